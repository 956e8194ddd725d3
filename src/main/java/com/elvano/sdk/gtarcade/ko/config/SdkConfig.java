/*
 * Keeps, for the whole process, the configuration entries delivered in a ConfigResponse and the
 * account currently logged in. One lazily created instance is shared. parse() routes each
 * InitConfig in a successful response to one of eleven fields by its key, and the matching getters
 * return those fields, so a getter yields null until a parsed response has carried that key. The
 * account is separate: setLoginAccount stores it, getAccount reads it, and parse never touches it.
 * Only getInstance is synchronized, so the other methods give no ordering between threads.
 */
package com.elvano.sdk.gtarcade.ko.config;

import com.elvano.sdk.gtarcade.ko.module.base.Account;
import com.elvano.sdk.gtarcade.ko.module.base.response.ConfigResponse;
import com.elvano.sdk.gtarcade.ko.module.base.response.InitConfig;

import java.util.List;

/**
 * SDK初始化配置
 */
public final class SdkConfig {
    /**
     * The one shared instance; it stays null until the first getInstance call creates it.
     */
    private static SdkConfig sSdkConfig;

    /**
     * Synchronized on the class so two threads making the first call together cannot each build an
     * instance; every later call returns the same object.
     */
    public static final synchronized SdkConfig getInstance() {
        if (sSdkConfig == null) {
            sSdkConfig = new SdkConfig();
        }
        return sSdkConfig;
    }

    /**
     * Private, leaving getInstance as the only way to obtain an instance.
     */
    private SdkConfig() {

    }

    /**
     * 找回密码配置信息
     */
    private InitConfig mForgetPswConfig;
    /**
     * 注册协议配置信息
     */
    private InitConfig mRegisterProtocalConfig;
    /**
     * 客服配置信息
     */
    private InitConfig mSupportConfig;
    /**
     * 登录界面配置信息
     */
    private InitConfig mLoginViewConfig;

    /**
     * 协议信息
     */
    private InitConfig mKoUserContract;
    /**
     * 个人信息最儿化保护政策
     */
    private InitConfig mKoPersonalInfoContract;
    /**
     * 青少年用户游戏环境保护和守护声明
     */
    private InitConfig mKoMGamePlayContract;
    /**
     * 广告营销及性能使用同意
     */
    private InitConfig mKoAdContract;

    /**
     * 支付隐私协议
     */
    private InitConfig mPayPrivacyContract;
    /**
     * H5用户中心配置信息
     */
    private InitConfig mH5UserHomeConfig;
    /**
     * 客服邮箱
     */
    private InitConfig mSupportEmail;

    /** 当前登录账号信息 */
    private Account mAccount;

    /**
     * Keys are matched exactly and case-sensitively, and any key not listed is skipped. A null or
     * unsuccessful response, or a null list, changes nothing, so values from an earlier parse
     * stay. A repeated key keeps the last entry: for the list [forgotpwdUrl A, supportUrl B,
     * forgotpwdUrl C], the forgot-password field ends as C and support as B, and every other field
     * keeps its old value.
     */
    public void parse(ConfigResponse response) {
        if (response != null
                && response.isSuccess()) {
            List<InitConfig> config = response.getConfig();
            if (config != null) {
                for (InitConfig cfg : config) {
                    // A null key simply fails every equals test, but a null element in the list
                    // throws NullPointerException at getKey.
                    if ("forgotpwdUrl".equals(cfg.getKey())) {
                        mForgetPswConfig = cfg;
                    } else if ("contractUrl".equals(cfg.getKey())) {
                        mRegisterProtocalConfig = cfg;
                    } else if ("supportUrl".equals(cfg.getKey())) {
                        mSupportConfig = cfg;
                    } else if ("loginViewType".equals(cfg.getKey())) {
                        mLoginViewConfig = cfg;
                    } else if ("koUserContract".equals(cfg.getKey())) {
                        mKoUserContract = cfg;
                    } else if ("koPersonalInfoContract".equals(cfg.getKey())) {
                        mKoPersonalInfoContract = cfg;
                    } else if ("koMGamePlayContract".equals(cfg.getKey())) {
                        mKoMGamePlayContract = cfg;
                    } else if ("koAdContract".equals(cfg.getKey())) {
                        mKoAdContract = cfg;
                    } else if ("payPrivacyContract".equals(cfg.getKey())) {
                        mPayPrivacyContract = cfg;
                    } else if ("H5UserHome".equals(cfg.getKey())) {
                        mH5UserHomeConfig = cfg;
                    } else if ("supportEmail".equals(cfg.getKey())) {
                        mSupportEmail = cfg;
                    }
                }
            }
        }
    }

    /**
    * 设置当前登录帐号
    *
    * @param account 当前登录帐号
    */
    public void setLoginAccount(Account account) {
        // Overwrites any stored account; passing null makes getAccount return null.
        this.mAccount = account;
    }

    /**
     * 获取当前登录帐号
     *
     * @return 当前登录帐号
     */
    public Account getAccount() {
        return mAccount;
    }

    public InitConfig getForgetPswConfig() {
        return mForgetPswConfig;
    }

    public InitConfig getRegisterProtocalConfig() {
        return mRegisterProtocalConfig;
    }

    public InitConfig getSupportConfig() {
        return mSupportConfig;
    }

    public InitConfig getLoginViewConfig() {
        return mLoginViewConfig;
    }

    public InitConfig getKoUserContract() {
        return mKoUserContract;
    }

    public InitConfig getKoPersonalInfoContract() {
        return mKoPersonalInfoContract;
    }

    public InitConfig getKoMGamePlayContract() {
        return mKoMGamePlayContract;
    }

    public InitConfig getKoAdContract() {
        return mKoAdContract;
    }

    public InitConfig getPayPrivacyContract() {
        return mPayPrivacyContract;
    }

    public InitConfig getH5UserHomeConfig() {
        return mH5UserHomeConfig;
    }

    public InitConfig getSupportEmail() {
        return mSupportEmail;
    }

}
