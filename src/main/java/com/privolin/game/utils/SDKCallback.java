/*
 * Sends results to the Unity game. Unity names one target (GameObject and method) per channel:
 * QSDK for the platform's results, QOther for the other requests.
 */
package com.privolin.game.utils;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKCallback {
	private static String sQSDKObject;
	private static String sQSDKMethod;
	private static String sQOtherObject;
	private static String sQOtherMethod;

	public static void SetObjectAndMethodName4QSDK(String gameObject, String methodName) {
		sQSDKObject = gameObject;
		sQSDKMethod = methodName;
	}

	public static void SetObjectAndMethodName4QOther(String gameObject, String methodName) {
		sQOtherObject = gameObject;
		sQOtherMethod = methodName;
	}

	/**
	 * Sends {"id":..,"code":..,"data":..} to the QSDK target.
	 */
	public static void unityCallback4QSDK(int id, int code, String data) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("code", code);
			json.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UnityPlayer.UnitySendMessage(sQSDKObject, sQSDKMethod, json.toString());
	}
}
