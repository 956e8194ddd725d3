/*
 * STAND-IN for the advert (ad tracking), stats (stats service), social (game community) and
 * mobsharesdk (share service) plugins, which are outside services that can't be had here. It logs
 * the module, the function and every parameter it got, and answers nothing.
 */
package com.mellerel.stub;

import android.app.Activity;
import android.util.Log;

import com.mellerel.openapi.MelleRelListener;
import com.mellerel.openapi.MelleRelPlugin;

import java.util.Map;

public class LogPlugin implements MelleRelPlugin {
	private static final String TAG = "LogPlugin";

	@Override
	public void init(Activity activity, MelleRelListener listener) {
		Log.d(TAG, "init");
	}

	@Override
	public Object invoke(String moduleName, String funcName, Map<String, ?> params) {
		Log.d(TAG, moduleName + "." + funcName + " " + params);
		return null;
	}
}
