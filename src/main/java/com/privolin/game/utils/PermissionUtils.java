/*
 * Runtime permissions the game asks for by code: "1" is RECORD_AUDIO.
 */
package com.privolin.game.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
	private static final int REQUEST_CODE = 1;

	/**
	 * Requests the permissions of the given codes that are not granted yet; unknown codes are
	 * skipped, and nothing is asked when all are granted.
	 */
	public static void requestPermission(Activity activity, String[] codes) {
		List<String> missing = new ArrayList<String>();
		for (String code : codes) {
			if ("1".equals(code) && !checkRecordPermission(activity)) {
				missing.add(Manifest.permission.RECORD_AUDIO);
			}
		}
		if (!missing.isEmpty()) {
			ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
		}
	}

	public static boolean checkRecordPermission(Activity activity) {
		return ActivityCompat.checkSelfPermission(activity,
				Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
	}
}
