/*
 * The account logged in: user id, token, guest flag and login time, as the server gave them.
 */
package com.elvano.sdk.gtarcade.ko.module.base;

import org.json.JSONObject;

public class Account {
    private final String mUid;
    private final String mToken;
    private final boolean mGuest;
    private final String mLoginTs;

    /**
     * From the data of a login answer: uid, token, guest, loginTs.
     */
    public Account(JSONObject data) {
        mUid = data.optString("uid");
        mToken = data.optString("token");
        mGuest = data.optBoolean("guest", true);
        mLoginTs = data.optString("loginTs");
    }

    public String getUid() {
        return mUid;
    }

    public String getToken() {
        return mToken;
    }

    public boolean isGuest() {
        return mGuest;
    }

    public String getLoginTs() {
        return mLoginTs;
    }
}
