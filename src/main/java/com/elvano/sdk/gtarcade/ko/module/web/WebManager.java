/*
 * Opens the SDK's web pages and does what they ask of the account: logout, upgrade of a guest
 * account to a third-party one. Results go to the SdkCallback of the last page opened.
 */
package com.elvano.sdk.gtarcade.ko.module.web;

import android.app.Activity;
import android.content.Intent;

import com.elvano.sdk.gtarcade.ko.callback.SdkCallback;
import com.elvano.sdk.gtarcade.ko.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.ko.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.ko.common.oauth.facebook.FacebookManager;
import com.elvano.sdk.gtarcade.ko.common.oauth.google.GooglePlusManager;
import com.elvano.sdk.gtarcade.ko.common.util.HttpUtils;
import com.elvano.sdk.gtarcade.ko.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.ko.config.SdkConfig;
import com.elvano.sdk.gtarcade.ko.constant.Constants;
import com.elvano.sdk.gtarcade.ko.constant.H;
import com.elvano.sdk.gtarcade.ko.module.WebActivity;
import com.elvano.sdk.gtarcade.ko.module.base.Account;
import com.elvano.sdk.gtarcade.ko.module.upgrade.UpgradeManager;

import org.json.JSONObject;

public class WebManager {
    private static final WebManager sInstance = new WebManager();

    public static WebManager getInstance() {
        return sInstance;
    }

    private SdkCallback mCallback;

    /**
     * Opens url in the web screen as a page of the given type (Constants.KEY_IS_...); with
     * isCallback its close is reported.
     */
    public void openWeb(Activity activity, String url, String type, boolean isCallback, SdkCallback callback) {
        mCallback = callback;
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(Constants.GO_TO_PAGE, Constants.CUSTOMER_SERVICE_MODEL);
        intent.putExtra(Constants.KEY_WEB_URL, url);
        intent.putExtra(Constants.KEY_PAY_CALLBACK, type);
        intent.putExtra(Constants.KEY_DIALOG_CALLBACK, isCallback);
        activity.startActivity(intent);
    }

    public void pageClosed(String type) {
        mCallback.onResult(type, 0, "closed");
    }

    public void payFinish() {
        pageClosed(Constants.KEY_IS_PAY);
    }

    /**
     * Logs the account out at the server, forgets it, and reports "logout" with the server's code.
     */
    public void logout(final SdkCallback callback) {
        HttpUtils.post(H.LOGOUT, HttpUtils.tokenParams(), new HttpUtils.Callback() {
            @Override
            public void onResponse(JSONObject response) {
                SdkConfig.getInstance().setLoginAccount(null);
                callback.onResult("logout", response.optInt("code", -1), response.optString("msg"));
            }
        });
    }

    public void webLogout(WebActivity activity) {
        logout(mCallback);
    }

    /**
     * The account lives in SdkConfig alone, so closing it leaves nothing on the device once it is
     * logged out.
     */
    public void webCloseAccount(WebActivity activity) {
        logout(mCallback);
    }

    /**
     * Signs in with the named third party ("facebook" or "google"), upgrades the guest account to
     * it, and reports the new login.
     */
    public void upgradeAccount(final WebActivity activity, String name) {
        LoginThirdCallback signedIn = new LoginThirdCallback() {
            @Override
            public void onSuccess(OAuthUser oauthUser) {
                UpgradeManager.postOAuth(H.OAUTH_UPGRADE, oauthUser, new HttpUtils.Callback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optInt("code", -1) == 0) {
                            SdkConfig.getInstance().setLoginAccount(new Account(response.optJSONObject("data")));
                            mCallback.onResult("login", 0, null);
                        } else {
                            ToastUtils.show(activity, response.optString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onFilure(String msg) {
                ToastUtils.show(activity, msg);
            }
        };
        if (Constants.KEY_FACEBOOK.equals(name)) {
            FacebookManager.getInstance().login(activity, signedIn);
        } else if (Constants.KEY_GOOGLE.equals(name)) {
            GooglePlusManager.getInstance().login(activity, signedIn);
        }
    }
}
