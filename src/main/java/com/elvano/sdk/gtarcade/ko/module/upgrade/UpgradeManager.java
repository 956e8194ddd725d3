/*
 * Binds a third-party user to the logged-in account.
 */
package com.elvano.sdk.gtarcade.ko.module.upgrade;

import com.elvano.sdk.gtarcade.ko.callback.BindThirdCallback;
import com.elvano.sdk.gtarcade.ko.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.ko.common.util.HttpUtils;
import com.elvano.sdk.gtarcade.ko.constant.H;
import com.elvano.sdk.gtarcade.ko.module.WebActivity;

import org.json.JSONObject;

import java.util.Map;

public class UpgradeManager {
    private static final UpgradeManager sInstance = new UpgradeManager();

    public static UpgradeManager getInstance() {
        return sInstance;
    }

    /**
     * onSuccess or onFilure with the server's status and message.
     */
    public void oAuthBind(WebActivity activity, final OAuthUser user, final BindThirdCallback callback) {
        postOAuth(H.OAUTH_BIND, user, new HttpUtils.Callback() {
            @Override
            public void onResponse(JSONObject response) {
                int status = response.optInt("code", -1);
                if (status == 0) {
                    callback.onSuccess(status, response.optString("msg"), user);
                } else {
                    callback.onFilure(status, response.optString("msg"), user);
                }
            }
        });
    }

    /**
     * Posts the account's token with the third-party user (type and id) to path: a bind or an upgrade.
     */
    public static void postOAuth(String path, OAuthUser user, HttpUtils.Callback callback) {
        Map<String, String> params = HttpUtils.tokenParams();
        params.put("type", user.getOAuthTypeName());
        params.put("openId", user.getId());
        HttpUtils.post(path, params, callback);
    }
}
