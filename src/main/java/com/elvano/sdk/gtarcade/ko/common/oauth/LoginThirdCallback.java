/*
 * The result of a third-party sign-in.
 */
package com.elvano.sdk.gtarcade.ko.common.oauth;

public interface LoginThirdCallback {
    void onSuccess(OAuthUser oauthUser);

    void onFilure(String msg);
}
