/*
 * Bridges a Unity game to the MelleRel platform library, crash reporting and Android services,
 * with public methods called from the game side and results returned through SDKCallback. Every
 * lifecycle event is passed on to MelleRel.lifecycle after the Unity player handles it. At
 * startup, onCreate sets up crash reporting and MelleRel, then on API 23 and later runs a
 * storage-permission flow across checkShowPermission, showPermission, onRequestPermissionsResult,
 * showPermission4 and onResume, which share the static mPermissBack flag and a SharedPreferences
 * record. Other methods check the expansion (OBB) file against the Unity build id, share images,
 * restart the app, build a device id and open store pages.
 */
package com.privolin.game.q5;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.storage.OnObbStateChangeListener;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.privolin.game.lifecallback.SDKLifeCallback;
import com.privolin.game.main.R;
import com.privolin.game.utils.DeviceUtils;
import com.privolin.game.utils.PermissionUtils;
import com.privolin.game.utils.SDKCallback;
import com.mellerel.openapi.MelleRel;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class Q5MainActivity extends UnityPlayerActivity
{
    /**
     * Application id passed to CrashReport.initCrashReport at the start of onCreate.
     */
    public static final String ANDROID_APPID = "YOUR_BUGLY_APP_ID";
	private final static String TAG = "Q5MainActivity";
	public static boolean isActivityVisible() {
		return mIsActivityVisible;
	}
	/**
	 * Holds the activity stored by onCreate, so it returns null until the first onCreate has run.
	 */
	public static Activity getCurrentActivity() {
		return mCurrentActivity;
	}
	/**
	 * Request code used for every storage permission request; onRequestPermissionsResult reacts
	 * only to this code.
	 */
	private final static int REQUEST_CODE_STORAGE =100;
	private final static int BAIDU_READ_PHONE_STATE1 =101;

	private static boolean mIsActivityVisible = false;
	/**
	 * Static flag set when the user is sent to the settings page from showPermission4; the next
	 * onResume reads it and always clears it.
	 */
	private static boolean mPermissBack = false;
	private static Activity mCurrentActivity =null;
	private StorageManager storageManager;
	/**
	 * Created lazily by setListener on first use.
	 */
	private List<SDKLifeCallback> mSDKCallList = null;
	boolean isObbInit = false;

	/**
	 * Reacts to OBB mount events: on MOUNTED it turns the raw OBB path into the mounted directory
	 * and builds the path of the build-id asset under assets/; every other state is only logged.
	 */
	OnObbStateChangeListener onObbStateChange = new OnObbStateChangeListener() {
		@Override
		public void onObbStateChange(String path, int state) {
			super.onObbStateChange(path, state);
			Log.d("开始 PATH = ", path);
			Log.d("开始 STATE = ", "" + state);
			if (state == OnObbStateChangeListener.MOUNTED) {
				String mountedPath = storageManager.getMountedObbPath(path);
				Log.d("开始 STORAGE-->MOUNTED", mountedPath);
				String buildIdPath = mountedPath + "/assets/" + GetBuildId();
				new File(buildIdPath);
				Log.d("tmpFile = true", buildIdPath);
			} else {
				Log.d("开始 Path: ", path + "; state: " + state);
			}
		}
	};

	/**
	 * Appends the callback to the list, creating the list on the first call; the list is an
	 * ArrayList, so the same callback added twice is held twice.
	 */
	public void setListener(SDKLifeCallback sdkCallback) {
		Log.d(TAG, "setListener");
		if (mSDKCallList == null)
			mSDKCallList = new ArrayList<SDKLifeCallback>();
		mSDKCallList.add(sdkCallback);
		Log.d(TAG, "sdk call list length is: " + mSDKCallList.size());
	}

	/**
	 * Crash reporting is set up first, then this instance is stored as the current activity before
	 * MelleRel.init receives it; the ad_open track event goes out only after init because it uses
	 * the same SDK.
	 */
	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		Log.d(TAG,"fanki - activity onCreate");
		// 初始化异常捕获
        CrashReport.initCrashReport(getApplicationContext(), ANDROID_APPID, false);
		mCurrentActivity = this;
		MelleRel.init(this, GameReultHandler.getMelleRelListener(this));
		Log.d(TAG,"fanki - ad_open");
		Map<String, String> params = new HashMap<String, String>();
		params.put("event_id", "ad_open");
		MelleRel.invoke("advert", "track", params);
		// Runtime permissions start at API 23; on earlier releases the storage permission is
		// granted at install and no dialog is shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			checkShowPermission();
		}
	}


	/**
	 * Every lifecycle override follows the same order: super first, so the Unity player handles
	 * the event, then the matching MelleRel.lifecycle hook.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MelleRel.lifecycle.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		MelleRel.lifecycle.onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		MelleRel.lifecycle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MelleRel.lifecycle.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		MelleRel.lifecycle.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mIsActivityVisible = false;
		MelleRel.lifecycle.onPause();
	}

	/**
	 * Closes the app if the user came back from the settings page still without storage
	 * permission. The flag is cleared on every resume, so only the first resume after the jump to
	 * settings is checked.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mIsActivityVisible = true;
		MelleRel.lifecycle.onResume();
		Log.d(TAG, "mPermissBack -- >> " + mPermissBack);
		// 从设置页返回后仍未授权则退出
		if (mPermissBack
				&& ActivityCompat.checkSelfPermission(Q5MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		mPermissBack = false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		MelleRel.lifecycle.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
		MelleRel.lifecycle.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		MelleRel.lifecycle.onStop();
	}

	// 初始化
	private boolean mInit = false;
	private boolean mLogin = false;

	private String userId = null;

	/**
	 * Login, logout and the login page take no parameters; MelleRel.invoke picks the action by
	 * module name and function name alone.
	 */
	public void doLogin() {
		Log.d(TAG,"fanki doLogin -- >> ");
		MelleRel.invoke("platform", "login", null);
	}

	public void logout() {
		Log.d(TAG, "调用登出");
		MelleRel.invoke("platform", "logout", null);
	}
	
	public void InToLogin() {
		Log.d(TAG, "到达登录页面");
		MelleRel.invoke("platform", "openLoginPage", null);
	}

	/**
	 * Every key read below is required: a missing key or a value of the wrong type throws
	 * JSONException, which is caught and printed, and then no event is sent. The JSON field
	 * eventName is used as the SDK function name.
	 */
	public void logSpCustomEvent(String method, String paramString) {
		try {
			Log.d(TAG, "logSpCustomEvent" + paramString);
			JSONObject jsonobj = new JSONObject(paramString);
			String stype = jsonobj.getString("stype");
			String eventName = jsonobj.getString("eventName");
			String roleID = jsonobj.getString("roleID");
			String roleName = jsonobj.getString("roleName");
			long serverId = jsonobj.getLong("serverID");
			String serverName = jsonobj.getString("serverName");
			int roleCTime = jsonobj.getInt("roleCTime");
			int opSid = jsonobj.getInt("opSid");
			int vip = jsonobj.getInt("vip");
			String level = jsonobj.getString("roleLevel");
			// The SDK map takes only strings, so numbers are joined to "" to convert them; for
			// example a vip of 3 becomes "3".
			Map<String, String> params = new HashMap<String, String>();
			params.put("role_id", roleID);
			params.put("role_name", roleName);
			params.put("level", level);
			params.put("vip_grade", "" + vip);
			params.put("server_id", "" + serverId);
			params.put("server_name", serverName);
			params.put("opSid", "" + opSid);
			params.put("roleCreateTime", roleCTime + "");
			MelleRel.invoke("platform", eventName, params);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds a stats report: a top-level map holding event_id, a fixed label, desc and an empty
	 * stack, plus an extra JSON object with role and server data and the opid and opgameid values
	 * read from the SDK. As in logSpCustomEvent, any missing required key stops the whole report.
	 */
	public void logSpAllCustomEvent(String method, String paramString) {
		try {
			Log.d(TAG, "logSpAllCustomEvent" + paramString);
			JSONObject jsonObj = new JSONObject(paramString);
			String eventID = jsonObj.getString("event_id");
			String desc = jsonObj.getString("desc");
			String account = jsonObj.getString("account");
			String roleId = jsonObj.getString("roleID");
			String roleName = jsonObj.getString("roleName");
			String legionId = jsonObj.getString("legionId");
			long serverId = jsonObj.getLong("serverID");
			long roleCreateTime = jsonObj.getLong("roleCreateTime");
			String serverName = jsonObj.getString("serverName");
			int roleCTime = jsonObj.getInt("roleCTime");
			int opSid = jsonObj.getInt("opSid");
			int power = jsonObj.getInt("power");
			int vip = jsonObj.getInt("vip");
			String level = jsonObj.getString("roleLevel");

			String opId = getOpId();
			String opGameId = getOpGameId();
			// Declared as a raw Map because it holds the extra JSONObject alongside the string
			// values.
			Map params = new HashMap();
			params.put("event_id", eventID);
			params.put("event_label", "MelleRel_ClientReport");
			params.put("desc", desc);
			params.put("stack", "");
			JSONObject extra = new JSONObject();
			// Any exception while filling extra is swallowed, and the partly filled object is
			// still attached and sent.
			try {
				extra.put("eventname", "clientreport");
				extra.put("channel_id", "0");
				extra.put("client_ip", "");
				extra.put("opid", opId);
				extra.put("opgameid", opGameId);
				extra.put("server_id", serverId);
				extra.put("server_type", "");
				extra.put("account", account);
				extra.put("account_register_time", "");
				extra.put("account_first_ingame_time", "");
				extra.put("role_id", roleId);
				extra.put("role_name", roleName);
				extra.put("level", level);
				extra.put("vip_level", "" + vip);
				extra.put("role_register_time", roleCreateTime);
				extra.put("role_power", power);
				extra.put("role_union_id", legionId);
				extra.put("role_paid", "");
				extra.put("role_type", "");
				extra.put("ad_user", "");
				extra.put("extra_event_id", "");
				extra.put("loading_step", "");
				extra.put("is_key_loading_step", "");
				extra.put("extra_1", "");
				extra.put("extra_2", "");
				extra.put("extra_3", "");
				extra.put("extra_4", "");
				extra.put("extra_5", "");
			} catch (Exception e) {
			}
			params.put("extra", extra);
			MelleRel.invoke("stats", "reportCustomData", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * event_value is always put into the map, even when it is null or empty.
	 */
	public void logAdvertCustomEvent(String eventID, String eventValue) {
		Log.d(TAG, "logAdvertCustomEvent" + eventID);
		Map<String, String> params = new HashMap<String, String>();
		params.put("event_id", eventID);
		params.put("event_value", eventValue);
		MelleRel.invoke("advert", "track", params);
	}

	/**
	 * Reads a config value by key through the elvano module's getValue; getOpGameId does the same
	 * with the key opgameid.
	 */
	public String getOpId() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("key", "opid");
		String ret = MelleRel.invokeString("elvano", "getValue", params);
		Log.d(TAG, "opId=" + ret);
		return ret;
	}

	public String getOpGameId() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("key", "opgameid");
		String ret = MelleRel.invokeString("elvano", "getValue", params);
		Log.d(TAG, "opGameId=" + ret);
		return ret;
	}

	public boolean isSupportAccountCenter() {
		return MelleRel.invokeBool("platform", "hasUserCenter", null);
	}

	/**
	 * Asks hasUserCenter first, so openUserCenter runs only when the platform reports support. The
	 * customer-service and forum methods below follow the same check-then-open pattern.
	 */
	public void showAccountCenter() {
		boolean ret = MelleRel.invokeBool("platform", "hasUserCenter", null);
		Log.d(TAG, "showAccountCenter=" + ret);
		if (ret)
			MelleRel.invoke("platform", "openUserCenter", null);
	}

	public boolean IsShowCustomServer() {
		boolean ret = MelleRel.invokeBool("platform", "hasCustomerService",
				null);
		Log.d(TAG, "IsShowCustomServer=" + ret);
		return ret;
	}

	public void ShowCustomServer() {
		boolean ret = MelleRel.invokeBool("platform", "hasCustomerService",
				null);
		Log.d(TAG, "ShowCustomServer=" + ret);
		if (ret)
			MelleRel.invoke("platform", "openCustomerService", null);
	}

	public boolean isSupportForum() {
		boolean ret = MelleRel.invokeBool("platform", "hasForum", null);
		Log.d(TAG, "isSupportForum=" + ret);
		return ret;
	}

	public void showForum() {
		boolean ret = MelleRel.invokeBool("platform", "hasForum", null);
		Log.d(TAG, "showForum=" + ret);
		if (ret)
			MelleRel.invoke("platform", "openForum", null);
	}

	public void gotoGameMain() {
		Log.d(TAG, "gotoGameMain");
		MelleRel.invoke("platform", "openHomePage", null);
	}
	public void showCafeStartHome() {
		Log.d(TAG, "showCafeStartHome");
		MelleRel.invoke("social", "CafeStartHome", null);
	}

	/**
	 * Reads the opid value and returns true only when it equals "2731".
	 */
	public boolean isShowAge() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("key", "opid");
		String ret = MelleRel.invokeString("elvano", "getValue", params);
		Log.d(TAG, "opGameId=" + ret);
		if (ret.equals("2731")) {
			return true;
		}
		return false;
	}

	public void exit() {
		MelleRel.invoke("platform", "exit", null);
	}

	/**
	 * The work is posted to the UI thread with runOnUiThread because the caller may be on another
	 * thread, such as the Unity thread. All eight JSON keys are required; price and rate are read
	 * as ints and sent as strings, so a price of 600 becomes "600".
	 */
	public void purchase(String method, final String paramString) {
		Log.d(TAG, "purchase" + paramString);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "purchase run");
					try {
						JSONObject jsonobj = new JSONObject(paramString);
						String pid = jsonobj.getString("productId");
						int price = jsonobj.getInt("price");
						String name = jsonobj.getString("productName");
						String detail = jsonobj.getString("productDesc");
						int rate = jsonobj.getInt("rate");
						String coinname = jsonobj.getString("pointName");
						String orderTitle = jsonobj.getString("shopName");
						String payExtra = jsonobj.getString("payExtra");
						Map<String, String> params = new HashMap<String, String>();
						params.put("price", "" + price);
						params.put("productId", pid);
						params.put("productName", name);
						params.put("productDesc", detail);
						params.put("pointRate", "" + rate);
						params.put("pointName", coinname);
						params.put("orderTitle", orderTitle);
						params.put("payExtra", "" + payExtra);
						MelleRel.invoke("platform", "pay", params);
					} catch (JSONException e) {
						e.printStackTrace();
					}

			}
		});
	}

	/**
	 * Without the storage permission, shows a dialog the user cannot dismiss, whose only button
	 * calls showPermission. With the permission already granted, calls showPermission directly,
	 * which then does nothing.
	 */
	public void checkShowPermission() {
		// 当前无权限，申请权限
		if (ActivityCompat.checkSelfPermission(Q5MainActivity.this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			Log.d(TAG, "checkShowPermission");
			String my_title = "";
			String my_allowBtn = "";
			String my_message = "";

			my_allowBtn = getString(R.string.y_allow);
			my_title = getString(R.string.titleKo);
			my_message = getString(R.string.contentKo);

			AlertDialog.Builder builder = new AlertDialog.Builder(Q5MainActivity.this);
			builder.setTitle(my_title);
			builder.setMessage(my_message);
			builder.setCancelable(false);
			// 设置对话框的按钮
			builder.setPositiveButton(my_allowBtn,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							showPermission();
						}

					});
			builder.show();
		} else {
			showPermission();
		}
	}

	/**
	 * Checks the permission again because time may pass while the explanation dialog is open.
	 */
	public void showPermission() {
		// 当前无权限，申请权限
		if (ActivityCompat.checkSelfPermission(Q5MainActivity.this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			Log.d(TAG, "no permission ");
			ActivityCompat.requestPermissions(Q5MainActivity.this,
					new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
					REQUEST_CODE_STORAGE);
		}
	}

	// 响应允许或拒绝的结果
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A request that was cancelled or interrupted gives empty arrays: nothing was answered.
		if (grantResults.length == 0) {
			return;
		}
		// Only a denial of the REQUEST_CODE_STORAGE request is handled; a grant or any other
		// request code leaves nothing to do.
		Log.d(TAG, "grantResults[0]" + grantResults[0]);
		// 拒绝权限
		if ((requestCode == REQUEST_CODE_STORAGE)
				&& grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			Log.d(TAG, "获取存储空间权限失败，请手动开启");
			String my_title = "";
			String my_allowBtn = "";
			String my_cancelBtn = "";
			String my_message = "";

			// 记录每个权限是否为首次被拒绝
			SharedPreferences sp = getApplication().getSharedPreferences(
					"permissionIsFirstSetList", Context.MODE_PRIVATE);
			// Keeps a first-denial flag per permission name, defaulting to true. Example: the
			// first denial shows a dialog that asks again and stores false; a second denial finds
			// false and goes to showPermission4 and the settings page instead.
			boolean isFirstSet = sp.getBoolean(permissions[0], true);
			if (isFirstSet) {
				my_allowBtn = getString(R.string.y_allow);
				my_cancelBtn = getString(R.string.ck_cancel);

				my_title = getString(R.string.warning);
				my_message = getString(R.string.need_to_get_write_permission1);

				AlertDialog.Builder builder = new AlertDialog.Builder(
						Q5MainActivity.this);
				builder.setTitle(my_title);
				builder.setMessage(my_message);
				builder.setCancelable(false);
				// 设置对话框的按钮
				builder.setPositiveButton(my_allowBtn,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								ActivityCompat.requestPermissions(Q5MainActivity.this,
										new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
										REQUEST_CODE_STORAGE);
							}

						});

				builder.show();
				// AlertDialog.show does not block, so the flag is written as soon as the dialog
				// appears, whichever way the user answers; commit writes it synchronously.
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean(permissions[0], false);
				editor.commit();
			} else {
				showPermission4();
			}
		}

	}

	/**
	 * Last step of the permission flow, in a dialog the user cannot dismiss. Go to settings opens
	 * the permission page and sets mPermissBack for onResume to check on return; cancel finishes
	 * the activity and kills the process.
	 */
	private void showPermission4() {
		Log.d(TAG, "获取存储空间权限失败，请手动开启4");
		String my_settingBtn = "";
		String my_cancelBtn = "";
		String my_title = "";
		String my_message = "";

			my_settingBtn = getString(R.string.go_setting);
			my_cancelBtn = getString(R.string.ck_cancel);
			my_title = getString(R.string.warning);
			my_message = getString(R.string.need_to_get_write_permission2);
		// 提示用户手动开启权限
		AlertDialog.Builder builder = new AlertDialog.Builder(Q5MainActivity.this);
		builder.setTitle(my_title);
		builder.setMessage(my_message);
		builder.setCancelable(false);
		// 设置对话框的按钮
		builder.setPositiveButton(my_settingBtn,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						new PermissionPageUtils(Q5MainActivity.this)
						.jumpPermissionPage();
						// Set after the jump call; it is read in the onResume that follows the
						// return from settings.
						mPermissBack = true;
					}

				});
		builder.setNegativeButton(my_cancelBtn,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						android.os.Process.killProcess(android.os.Process
								.myPid());
					}
				});
		builder.show();
	}

	/**
	 * Only imageUrl and the platform number reach mobShare, yet url, title, content and titleUrl
	 * must still be in the JSON, or JSONException skips the share.
	 */
	public void shareImage(String imageUrl, final String paramString) {
		Log.d(TAG, "purchase" + paramString + "imageUrl" + imageUrl);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "purchase run");
					try {
						JSONObject jsonobj = new JSONObject(paramString);
						String url = jsonobj.getString("url");
						String title = jsonobj.getString("title");
						String content = jsonobj.getString("content");
						int platform = jsonobj.getInt("platform");
						String titleUrl = jsonobj.getString("titleUrl");
						Map<String, String> params = new HashMap<String, String>();
						params.put("images", imageUrl);
						params.put("platform", "" + platform);
						MelleRel.invoke("mobsharesdk", "mobShare", params);

					} catch (JSONException e) {
						e.printStackTrace();
					}

			}
		});
	}

	/**
	 * Opens the authentication view with type "2"; the result comes back through testPhone under
	 * the function name showAuthennticationView.
	 */
	public void bindPhone() {
		Log.d(TAG, "bindPhone");
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "2");
		MelleRel.invoke("platform", "showAuthennticationView", params);
	}

	/**
	 * Asks for authentication info with isMask "1"; testPhone handles the result under
	 * autheInfoJson.
	 */
	public void checkBindPhone() {
		Log.d(TAG, "checkBindPhone");
		Map<String, String> params = new HashMap<String, String>();
		params.put("isMask", "1");
		MelleRel.invoke("platform", "autheInfoJson", params);
	}

	/**
	 * Turns SDK results into Unity callbacks with id 7 and JSON holding a type and the raw
	 * bindCode. For autheInfoJson, paramInt 0 gives code -1 and any other value 0; for
	 * showAuthennticationView, only paramInt 2 gives code 0. Example: autheInfoJson with 1 sends
	 * code 0 and {"type":"checkPhonShareImageeVerifyState","bindCode":1}.
	 */
	public void testPhone(String moduleName, String funcName, int paramInt) {
		Log.d(TAG, "moduleName：" + moduleName + "\nfuncName：" + funcName
				+ "\nresult：" + paramInt);

		if ("platform".equals(moduleName) && "autheInfoJson".equals(funcName)) {
			Log.d("autheInfoJson", "autheInfoJson");
			int code = paramInt == 0 ? -1 : 0;
			JSONObject object = new JSONObject();
			try {
				object.put("type", "checkPhonShareImageeVerifyState");
				object.put("bindCode", paramInt);
				SDKCallback.unityCallback4QSDK(7,
						code, object.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("platform".equals(moduleName)
				&& "showAuthennticationView".equals(funcName)) {
			Log.d("showAuthennticationView", "showAuthennticationView");
			int code = paramInt == 2 ? 0 : -1;
			JSONObject object = new JSONObject();
			try {
				object.put("type", "bindPhone");
				object.put("bindCode", paramInt);
				SDKCallback.unityCallback4QSDK(7,
						code, object.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Lists the expansion files that exist as regular files, main before patch, so index 0 is the
	 * main file when it exists. Example: versionCode 12 gives
	 * .../Android/obb/com.privolin.game.q5/main.12.com.privolin.game.q5.obb. The array is empty when storage
	 * is not mounted, the folder is missing, versionCode is 0 or less, or the package lookup
	 * fails.
	 */
	private static String[] getObbPath(Context context) {
		String packageName = context.getPackageName();
		Vector<String> ret = new Vector<String>();

		try {
			int versionCode = context.getPackageManager().getPackageInfo(
					packageName, 0).versionCode;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File root = Environment.getExternalStorageDirectory();
				File expPath = new File(root.toString() + "/Android/obb/"
						+ packageName);
				if (expPath.exists()) {
					if (versionCode > 0) {
						String strMainPath = expPath + File.separator + "main."
								+ versionCode + "." + packageName + ".obb";
						File main = new File(strMainPath);
						if (main.isFile()) {
							ret.add(strMainPath);
						}
					}

					if (versionCode > 0) {
						String strPatchPath = expPath + File.separator
								+ "patch." + versionCode + "." + packageName
								+ ".obb";
						File patch = new File(strPatchPath);
						if (patch.isFile()) {
							ret.add(strPatchPath);
						}
					}

				}
			}
			String[] retArray = new String[ret.size()];
			ret.toArray(retArray);
			return retArray;
		} catch (PackageManager.NameNotFoundException e) {
			return new String[0];
		}
	}

	/**
	 * Hashes only the last min(size, 65558) bytes of the file. Example: a 100000-byte file skips
	 * 34442 bytes; a 1000-byte file skips 0 and is hashed whole. Returns null on an I/O or
	 * algorithm failure.
	 */
	private static String getMd5(String path) {
		MessageDigest messageDigest = null;
		try {
			Log.d("WARX", "path = " + path);
			messageDigest = MessageDigest.getInstance("MD5");

			FileInputStream in = new FileInputStream(path);

			long filesize = new File(path).length();
			long skipnum = filesize - Math.min(filesize, (0x10000 + 22));
			in.skip(skipnum);

			byte[] buffer = new byte[1024];
			int length = -1;
			while ((length = in.read(buffer)) != -1) {
				messageDigest.update(buffer, 0, length);
			}
			in.close();

			// BigInteger hex output drops leading zeros, so the result can be shorter than 32
			// characters.
			BigInteger bigInt = new BigInteger(1, messageDigest.digest());
			Log.d("WARX", "md5 = " + bigInt.toString(16));
			return bigInt.toString(16);
		} catch (IOException | NoSuchAlgorithmException e) {
			return null;
		}

	}

	/**
	 * Reads unity.build-id from the application meta-data. Returns an empty string when the
	 * package info or meta-data is missing, and null when the meta-data lacks that key.
	 */
	private String GetBuildId() {
		ApplicationInfo ai = null;
		try {
			ai = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (ai != null && ai.metaData != null) {
			String BuildId = ai.metaData.getString("unity.build-id");
			Log.d("GetBuildId", "GetBuildId = " + BuildId);
			return BuildId;
		}
		return new String();
	}

	/**
	 * Opens the first OBB path as a zip and returns true only if it holds assets/<build id>. When
	 * the entry is missing, the OBB is deleted, as a file or as a directory. Having no OBB or any
	 * exception gives false.
	 */
	public boolean CheckObb() {
		String BuildId = GetBuildId();
		boolean ret = false;
		try {
			String[] obbpaths = getObbPath(this);
			if (obbpaths != null && obbpaths.length > 0) {
				String obbFilePath = obbpaths[0];
				Log.d(TAG, "obbFilePath: " + obbFilePath);
				Log.d(TAG, "BuildId: " + BuildId);

				// An asset from the obb file.
				ZipResourceFile expansionFile = new ZipResourceFile(obbFilePath);
				InputStream inputStream = expansionFile.getInputStream("assets/"
						+ BuildId);
				Log.d(TAG, "inputStreamb: " + inputStream);
				expansionFile.close();
				// A null stream is treated as a missing entry, meaning the OBB does not match this
				// build.
				if (inputStream != null) {// 存在
					ret = true;
				} else {
					File file = new File(obbFilePath);
					if (!file.exists()) {
						System.out.println("删除文件失败:" + obbFilePath + "不存在！");
					} else {
						if (file.isFile()) {
							deleteFile(obbFilePath);
						} else {
							deleteDirectory(obbFilePath);
						}
					}
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "Exception loading obb: " + e);
		}
		return ret;
	}

	/**
	 * Unlike Context.deleteFile, which takes a file name in app-private storage, this override
	 * takes a full path. It returns false when the path is missing or is not a regular file.
	 */
	@Override
	public boolean deleteFile(String filePath){
		File file = new File(filePath);
		if (file.exists() && file.isFile()) {
			if (file.delete()) {
				System.out.println("删除单个文件" + filePath + "成功！");
				return true;
			} else {
				System.out.println("删除单个文件" + filePath + "失败！");
				return false;
			}
		} else {
			System.out.println("删除单个文件失败：" + filePath + "不存在！");
			return false;
		}
	}

	/**
	 * Deletes depth-first, stopping at the first child that fails, and then leaves the directory
	 * in place. Returns true only when every child and the directory itself are gone; for an empty
	 * directory the loop does nothing and only the directory is deleted.
	 */
	public boolean deleteDirectory(String filePath){
		boolean flag = false;
		// The separator is appended so the path always names a directory form.
		if (!filePath.endsWith(File.separator)) {
			filePath = filePath + File.separator;
		}
		File dirFile = new File(filePath);
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			System.out.println("删除目录失败：" + filePath + "不存在！");
			return false;
		}
		flag = true;
		File[] files = dirFile.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				flag = deleteFile(files[i].getAbsolutePath());
				if (!flag)
					break;
			} else if (files[i].isDirectory()) {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
		}
		if (!flag) {
			System.out.println("删除目录失败！");
			return false;
		}
		if (dirFile.delete()) {
			System.out.println("删除目录" + filePath + "成功！");
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Runs the OBB check and discards its result.
	 */
	public void TestObb() {
		CheckObb();
	}

	/**
	 * shareType must be 1 to 3; any other value is logged and returns before the Unity callback
	 * target is registered. The intent names an explicit target component, and its result goes
	 * through onActivityResult to MelleRel.
	 */
	public void localShare(String imagePath, int shareType,
			String strGameObject, String strCallbackFuncName) {
		Log.d(TAG, "localShare imagePath: " + imagePath + "; type: " + shareType);
		// 1: 微信好友, 2: 微信朋友圈, 3: QQ
		if((shareType<1)||(shareType>3)){
			Log.e(TAG, "localShare type(" + shareType + ") is error!");
			return;
		}
		SDKCallback.SetObjectAndMethodName4QOther(strGameObject,
				strCallbackFuncName);
		// 直接分享本地图片
		File file = new File(imagePath);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		Uri imageUri = null;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			imageUri = Uri.fromFile(file);
		}else {
			String authority = null;
			String packageName = this.getApplicationContext().getPackageName();
			if(packageName != null)
				authority = packageName + ".fileProvider";
			else {
				authority = "com.privolin.game.q5" + ".fileProvider";
			}
			Log.d(TAG, "local Share authority is: " + authority);
			imageUri = FileProvider.getUriForFile(getApplicationContext(),
					authority, file);
		}
		intent.putExtra(Intent.EXTRA_STREAM, imageUri);
		Log.d(TAG, "imageUri: " + imageUri);
		intent.setType("image/*");
		// 分享到指定应用，需要指定包名和类名
		String packageName = null;
		String clssName = null;
		switch (shareType) {
			case 1:
				packageName = "com.tencent.mm";
				clssName = "com.tencent.mm.ui.tools.ShareImgUI";
				break;
			case 2:
				packageName = "com.tencent.mm";
				clssName = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
				break;
			case 3:
				packageName = "com.tencent.mobileqq";
				clssName = "com.tencent.mobileqq.activity.JumpActivity";
				break;
		}
		// The range check above means every case sets both names, so neither is null here.
		intent.setClassName(packageName, clssName);
		startActivityForResult(intent, 10001);
	}

	/**
	 * 请求权限，固定请求代码 1
	 * @param reqcodeList 请求的权限代码列表，仅写入日志
	 * @param strGameObject 回调的GameObject名字
	 * @param strCallbackFuncName 回调的方法名
     */
	public void requestPermission(final String reqcodeList,
			final String strGameObject, final String strCallbackFuncName) {
		Log.d("PermissionUtils", "requestPermission, codeList: " + reqcodeList
				+ "; gameObject: " + strGameObject + "; methodName: "
				+ strCallbackFuncName);
		SDKCallback.SetObjectAndMethodName4QOther(strGameObject,
				strCallbackFuncName);
		Log.d("PermissionUtils", "requestPermission codeList is : "+"1");
		// Splitting "1" on "#" gives the single-element array {"1"}, whatever reqcodeList holds.
		codes = "1".split("#");
		PermissionUtils.requestPermission(UnityPlayer.currentActivity, codes);
	}
	/**
	 * Static and overwritten by every permission request from either method.
	 */
	private static String[] codes = {};
	public void requestPermissionKo() {
		codes = "1".split("#");
		PermissionUtils.requestPermission(UnityPlayer.currentActivity, codes);
	}
	/**
	 * 判断是否有录音权限
	 */
	public boolean checkRecordPermission() {
		return PermissionUtils
				.checkRecordPermission(UnityPlayer.currentActivity);
	}

	/**
	 * Restarts with a default delay of 200 ms.
	 */
	public void restartGame() {
		int delayTime = 200;
		restartGame(delayTime);
	}

	/**
	 * Sets an RTC alarm, which uses wall-clock time and does not wake the device, to fire the
	 * launch intent delayTime ms from now, then finishes and kills the process so the alarm starts
	 * a fresh one. Any exception is logged and the app keeps running.
	 */
	public void restartGame(int delayTime) {
		try {
			PendingIntent mRestartIntent = PendingIntent.getActivity(this, 0,
					getPackageManager().getLaunchIntentForPackage(
							getPackageName()),
					PendingIntent.FLAG_IMMUTABLE);
			AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			long triggerTime = System.currentTimeMillis() + delayTime;
			mgr.set(AlarmManager.RTC, triggerTime, mRestartIntent); // 重启应用
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		} catch (Exception e) {
			Log.e("Exit Error", e.getMessage());
		}
	}
	/**
	 * 获取设备唯一 guid
	 */
	public String getOpenUDID() {
		String uuid_str = null;
		Context applicationContext = this.getApplicationContext();
		String android_id = Settings.Secure.getString(applicationContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		Log.d(TAG, "ANDROID_ID is: " + android_id);
		UUID uuid = null;
		try {
			if(!"9774d56d682e549c".equals(android_id)){
				uuid = UUID
						.nameUUIDFromBytes(android_id.getBytes("utf8"));
			}else {
				String deviceId = null;
				if (ActivityCompat.checkSelfPermission(applicationContext,
						Manifest.permission.READ_PHONE_STATE) ==PackageManager.PERMISSION_GRANTED) {
					TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
					deviceId = tm.getDeviceId();
				}
				Log.d(TAG, "deviceId is: " + deviceId);
				if(deviceId != null)
					uuid = UUID
							.nameUUIDFromBytes(deviceId.getBytes("utf8"));
				else {
					uuid = UUID.randomUUID();
				}
			}
		} catch (UnsupportedEncodingException e) {
			Log.d(TAG, "getOpenUDID UnsupportedEncodingException");
			// Rethrown unchecked so callers need no checked-exception handling.
			throw new RuntimeException(e);
		}
		uuid_str = uuid.toString();
		Log.d(TAG, "uuid is: " + uuid_str);
		return uuid_str;
	}

	public float getBatteryCapacityMax(){
		return DeviceUtils.getBatteryCapacityMax(getApplicationContext());
	}

	public float getBatteryCapacity(){
		return DeviceUtils.getBatteryCapacity(getApplicationContext());
	}

	/**
	 * 判断应用的安装情况
	 */
	public boolean IsAppInstalled(int shareType) {
		String packageName = null;
		switch (shareType) {
			case 1:
				packageName = "com.tencent.mm";
				break;
			case 2:
				packageName = "com.tencent.mobileqq";
				break;
		}
		return IsAppInstalledByPackageName(packageName);
	}

	/**
	 * Scans the whole installed-package list in order; on newer Android releases that list holds
	 * only packages visible to this app.
	 */
	private boolean IsAppInstalledByPackageName(String packageName) {
		Context applicationContext = getApplicationContext();
		PackageManager packageManager = applicationContext
				.getPackageManager();
		// 获取手机安装的所有应用列表
		List<PackageInfo> pinfosList = packageManager
				.getInstalledPackages(0);
		if (pinfosList != null) {
			for (int i = 0; i < pinfosList.size(); i++) {
				if (pinfosList.get(i).packageName.equals(packageName))
					return true;
			}
		}
		return false;
	}
	/**
	 * 拷贝文本至剪切板
	 */
	public void CopyTextToClipboard(String text) {
		// Prepares a Looper on a calling thread that has none before the clipboard service is
		// fetched. The clip label is "guid".
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("guid", text);
		cmb.setPrimaryClip(clip);
	}

	/**
	 * 通过url在浏览器或google play中下载app
	 */
	public void LaunchAppDetailByUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(url));
		if (intent.resolveActivity(this
				.getApplicationContext().getPackageManager()) != null) {
			this.startActivity(intent);
			Log.i(TAG, "use explorer");
		}
		android.os.Process.killProcess(android.os.Process.myPid());

	}
	/**
	 * 打开 google store 中应用的详情页
	 */
	public void LaunchAppDetail() {
		String packageName = this.getApplicationContext().getPackageName();
		Log.i(TAG, "LaunchAppDetail, packageName: "+ packageName);
		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (IsAppInstalledByPackageName("com.android.vending")) {
			// Pins the intent to the store app. NEW_TASK starts it in its own task so it survives
			// the process kill that follows.
			intent.setPackage("com.android.vending");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(intent);
			Log.i(TAG, "use google play");
		}else {
			uri = Uri.parse("https://play.google.com/store/apps/details?id="
					+ packageName);
			intent.setData(uri);
			if (intent.resolveActivity(this
					.getApplicationContext().getPackageManager()) != null) {
				this.startActivity(intent);
				Log.i(TAG, "use explorer");
			}
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
