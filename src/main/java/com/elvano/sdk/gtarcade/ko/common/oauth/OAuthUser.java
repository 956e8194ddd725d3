/*
 * A user signed in with a third party: the party's type name ("facebook", "googlenew"), the
 * user's id there and its token.
 */
package com.elvano.sdk.gtarcade.ko.common.oauth;

public class OAuthUser {
    private final String mOAuthTypeName;
    private final String mId;
    private final String mToken;

    public OAuthUser(String oauthTypeName, String id, String token) {
        mOAuthTypeName = oauthTypeName;
        mId = id;
        mToken = token;
    }

    public String getOAuthTypeName() {
        return mOAuthTypeName;
    }

    public String getId() {
        return mId;
    }

    public String getToken() {
        return mToken;
    }
}
