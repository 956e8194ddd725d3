/*
 * Opens this app's page in the system settings, where the user grants permissions by hand.
 */
package com.privolin.game.q5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PermissionPageUtils {
	private final Activity mActivity;

	public PermissionPageUtils(Activity activity) {
		mActivity = activity;
	}

	public void jumpPermissionPage() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", mActivity.getPackageName(), null));
		mActivity.startActivity(intent);
	}
}
