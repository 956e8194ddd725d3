/*
 * A user signed in with a third party: the party's type name ("facebook", "googlenew") and the
 * user's id there.
 */
package com.elvano.sdk.gtarcade.ko.common.oauth;

public class OAuthUser {
    private final String mOAuthTypeName;
    private final String mId;

    public OAuthUser(String oauthTypeName, String id) {
        mOAuthTypeName = oauthTypeName;
        mId = id;
    }

    public String getOAuthTypeName() {
        return mOAuthTypeName;
    }

    public String getId() {
        return mId;
    }
}
