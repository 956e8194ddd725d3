/*
 * The result of binding a third-party user to the logged-in account, with the server's status.
 */
package com.elvano.sdk.gtarcade.ko.callback;

import com.elvano.sdk.gtarcade.ko.common.oauth.OAuthUser;

public interface BindThirdCallback {
    void onSuccess(int status, String msg, OAuthUser user);

    void onFilure(int status, String msg, OAuthUser user);
}
