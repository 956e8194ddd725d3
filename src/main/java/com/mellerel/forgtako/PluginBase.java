/*
 * Builds the login JSON payload from a user id, token, guest flag and timestamp, adding the device
 * id that DeviceUtil reads from the activity.
 */
package com.mellerel.forgtako;

import android.app.Activity;

import com.mellerel.framework.util.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginBase {
	public static final JSONObject loginParam(Activity activity,String uid,String token, boolean isguest,String logints){
		JSONObject json = new JSONObject();
		try {
			// A null token or uid is stored as an empty string, so the key is still written.
			json.put("token", null==token?"":token);
			json.put("account", null==uid?"":uid);		//用户ID
			json.put("deviceId", DeviceUtil.getDeviceID(activity));
			json.put("isguest", isguest);
			json.put("loginTs", logints);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
