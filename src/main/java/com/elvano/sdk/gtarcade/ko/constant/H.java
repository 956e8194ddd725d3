/*
 * Holds the network addresses the SDK talks to: absolute base and service URLs, plus endpoint
 * paths relative to a base. Each path is a version prefix, V5 or V6, joined to an action name when
 * the class loads, so INIT is the v5 prefix followed by config. URL_V5 is the only base that can
 * change at run time, because it is a non-final static initialized to normal. The payment,
 * risk-check and failure-report addresses are complete URLs and need no base.
 */
package com.elvano.sdk.gtarcade.ko.constant;

/**
 * V5 and V6 must be declared above the paths built from them, because Java rejects a forward
 * reference by simple name in a static initializer. Each path is computed once at class load, and
 * V5 and V6 are private and never reassigned here, so the paths stay fixed.
 */
public class H {

    /**
     * v5版本 Api 接口--生产服
     */
    public static final String normal = "https://sdk.platform.example/sdk/";


    /**
     * A second absolute base beside normal. Nothing in this class assigns it to URL_V5, so using
     * it needs an explicit choice elsewhere. Like normal it ends with a slash, so relative paths
     * such as INIT can follow it directly.
     */
    public static final String gtarcade = "https://sdk.portal.example/sdk/";


    /**
     * 游戏业务服务器请求支付配置接口url<br>
     * 支付环境地址：生产服
     */
    public static final String GTA_PAY = "https://pay.platform.example/korea/sdk/index";


    /**
     * 此字段控制此APK是 QA服(Alpha服)还是生产服
     */
    public final static String IS_QA = "";// 当该地址有值的时候是QA(Alpha服)，没有值为生产服

    /**
     * v5接口基础地址
     */
    public static String URL_V5 = normal;

    /**
     * v5相关url前缀
     */
    private static String V5 = "v5/";

    /**
     * v6相关url前缀
     */
    private static String V6 = "v6/";
    /**
     * v5初始化
     */
    public static final String INIT = V5 + "config";

    /**
     * v5校验账号
     */
    public static final String VERIFY = V5 + "verify";

    /**
     * v5账号注册
     */
    public static final String REGISTER = V5 + "register";

    /**
     * v5游客登录
     */
    public static final String GUEST_LOGIN = V5 + "tLogin";

    /**
     * v5账户登录
     */
    public static final String LOGIN = V5 + "login";

    /**
     * v5第三方授权登录
     */
    public static final String OTHER_AUTH = V5 + "otherAuth";

    /**
     * v5退出登录
     */
    public static final String LOGOUT = V5 + "logout";

    /**
     * v5第三方授权升级
     */
    public static final String OAUTH_UPGRADE = V5 + "otherAccountUpgrade";

    /**
     * v5第三方授权帐号绑定
     */
    public static final String OAUTH_BIND = V5 + "socialBind";

    /**
     * v5帐号判断
     */
    public static final String CHECK_ACCOUNT = V5 + "checkAccount";

    /**
     * v5游客升级
     */
    public static final String GUEST_UPDATE = V5 + "changeAccount";

    /**
     * v5账号类型组合查询
     */
    public static final String GET_ALL_USER_TYPE = V5 + "getAllUserType";

    /**
     * v5刷新验证码
     */
    public static final String REFRESH_CAPTCHA = V5 + "refreshCaptcha";

    /**
     * v5检查验证码
     */
    public static final String SHOW_CAPTCHA = V5 + "showCaptcha";

    /**
     * v5绑定检查
     */
    public static final String CHECK_BIND = V5 + "chkBind";

    /**
     * v5绑定登陆帐号到手机
     */
    public static final String BIND_PHONE = V5 + "bindPhone";

    /**
     * v5绑定登陆帐号到邮箱
     */
    public static final String BIND_EMAIL = V5 + "bindEmail";

    /**
     * v5验证邮箱验证码
     */
    public static final String SEND_EMAIL_CODE_VERIFY = V5 + "sendEmailCodeVerify";

    /**
     * v5验证手机验证码
     */
    public static final String SEND_SMS_CODE_VERIFY = V5 + "sendSmsCodeVerify";

    /**
     * v5发送邮箱验证码(包括重置验证码、安全验证码)
     */
    public static final String SEND_EMAIL_CODE = V5 + "sendEmailCode";

    /**
     * v5发送手机验证码(包括重置验证码、安全验证码)
     */
    public static final String SEND_SMS_CODE = V5 + "sendSmsCode";

    /**
     * v5根据绑定手机号找回账号
     */
    public static final String FIND_USER_BY_PHONE = V5 + "findUserByPhone";

    /**
     * v5根据绑定邮箱找回账号
     */
    public static final String FIND_USER_BY_EMAIL = V5 + "findUserByEmail";

    /**
     * v5手机短信重置验证码验证找回密码
     */
    public static final String FIND_PSW_BY_PHONE = V5 + "chkResetSmsCode";

    /**
     * v5邮箱邮件验证码验证找回密码
     */
    public static final String FIND_PSW_BY_EMAIL = V5 + "chkResetEmailCode";

    /**
     * v5获取已绑定帐好
     */
    public static final String GET_BIND = V5 + "getBind";

    /**
     * v5根据账号名获取绑定联系方式
     */
    public static final String GET_BIND_BY_ACCOUNT = V5 + "getBindByAccount";

    /**
     * v5重置密码
     */
    public static final String RESET_PSW = V5 + "resetPwd";

    /**
     * v6账号验证
     */
    public static final String VERIFY_NEW = V6 + "verify";

    /**
     * v6游客登录
     */
    public static final String GUEST_LOGIN_NEW = V6 + "tLogin";

    /**
     * v6账号登录
     */
    public static final String LOGIN_NEW = V6 + "login";

    /**
     * v6第三方授权登录
     */
    public static final String OTHER_AUTH_NEW = V6 + "otherAuth";

    /**
     * v6账号注册
     */
    public static final String REGISTER_NEW = V6 + "register";

    /**
     * 风控验证
     */
    public static final String WIND_CONTROL = "https://sdk.portal.example/risk/check";
    /**
     * 请求失败上报
     */
    public static final String TIMEOUT_SEND = "http://sdk.portal.example/api/monitor/failedreport";
}
