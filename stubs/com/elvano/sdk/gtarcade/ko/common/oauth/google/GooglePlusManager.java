/*
 * STAND-IN for Google sign-in, a service that can't be had here: it signs the device's user in
 * as a Google user whose id is made from the device id.
 */
package com.elvano.sdk.gtarcade.ko.common.oauth.google;

import android.app.Activity;
import android.provider.Settings;

import com.elvano.sdk.gtarcade.ko.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.ko.common.oauth.OAuthUser;

public class GooglePlusManager {
    private static final GooglePlusManager sInstance = new GooglePlusManager();

    public static GooglePlusManager getInstance() {
        return sInstance;
    }

    public void login(Activity activity, LoginThirdCallback callback) {
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        callback.onSuccess(new OAuthUser("googlenew", "g" + deviceId));
    }
}
