/*
 * The device's identity as the platform reports it.
 */
package com.mellerel.framework.util;

import android.app.Activity;
import android.provider.Settings;

public class DeviceUtil {
	public static String getDeviceID(Activity activity) {
		return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
