/*
 * STAND-IN for Facebook sign-in, a service that can't be had here: it signs the device's user in
 * as a Facebook user whose id is made from the device id.
 */
package com.elvano.sdk.gtarcade.ko.common.oauth.facebook;

import android.app.Activity;
import android.provider.Settings;

import com.elvano.sdk.gtarcade.ko.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.ko.common.oauth.OAuthUser;

public class FacebookManager {
    private static final FacebookManager sInstance = new FacebookManager();

    public static FacebookManager getInstance() {
        return sInstance;
    }

    public void login(Activity activity, LoginThirdCallback callback) {
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        callback.onSuccess(new OAuthUser("facebook", "fb" + deviceId));
    }
}
