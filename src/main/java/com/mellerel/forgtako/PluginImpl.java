/*
 * The MelleRel plugin for the "platform" and "elvano" modules: it serves them through the GTArcade
 * KO SDK and reports every result to the MelleRel listener.
 */
package com.mellerel.forgtako;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.elvano.sdk.gtarcade.ko.callback.SdkCallback;
import com.elvano.sdk.gtarcade.ko.common.util.HttpUtils;
import com.elvano.sdk.gtarcade.ko.config.SdkConfig;
import com.elvano.sdk.gtarcade.ko.constant.Constants;
import com.elvano.sdk.gtarcade.ko.constant.H;
import com.elvano.sdk.gtarcade.ko.module.base.Account;
import com.elvano.sdk.gtarcade.ko.module.base.response.ConfigResponse;
import com.elvano.sdk.gtarcade.ko.module.base.response.InitConfig;
import com.elvano.sdk.gtarcade.ko.module.web.WebManager;
import com.mellerel.framework.util.DeviceUtil;
import com.mellerel.openapi.MelleRelListener;
import com.mellerel.openapi.MelleRelPlugin;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Every call from the game goes through invoke. Platform results come back asynchronously through
 * mSdkCallback or report, always to the MelleRel listener under the module "platform".
 */
public class PluginImpl extends PluginBase implements MelleRelPlugin {
	private static final String TAG = "PluginImpl";
	private static final String PLATFORM = "platform";
	/** the function that opens each type of web page, which its close is reported as */
	private static final Map<String, String> PAGE_FUNCS = new HashMap<String, String>();
	static {
		// Keys are the page types WebManager reports when a page closes. A name missing from the
		// map is reported as itself, so "login" and "logout" pass through unchanged.
		PAGE_FUNCS.put(Constants.KEY_IS_MY_CENTER, "openUserCenter");
		PAGE_FUNCS.put(Constants.KEY_IS_CUSTOMER_SERVICE, "openCustomerService");
		PAGE_FUNCS.put(Constants.KEY_IS_PAY, "pay");
	}

	private Activity mActivity;
	private MelleRelListener mListener;
	/** the role of the last role event; the web pages carry its role_id and server_id */
	private final Map<String, String> mRole = new HashMap<String, String>();

	/**
	 * All SDK results pass through here. On a successful login with a stored account, data is
	 * replaced by loginParam built from uid, token, guest flag and login time, so the game gets
	 * those instead of the server's message.
	 */
	private final SdkCallback mSdkCallback = new SdkCallback() {
		@Override
		public void onResult(String name, int code, String data) {
			Account account = SdkConfig.getInstance().getAccount();
			if ("login".equals(name) && code == 0 && account != null) {
				data = loginParam(mActivity, account.getUid(), account.getToken(), account.isGuest(),
						account.getLoginTs()).toString();
			}
			report(PAGE_FUNCS.containsKey(name) ? PAGE_FUNCS.get(name) : name, code, data);
		}
	};

	@Override
	public void init(Activity activity, MelleRelListener listener) {
		mActivity = activity;
		mListener = listener;
		// The config is parsed into SdkConfig before init is reported, so has* calls made after
		// the report see the configured pages. The code is 0 on success, else the server's code,
		// or -1 when it sends none.
		HttpUtils.post(H.INIT, new HashMap<String, String>(), new HttpUtils.Callback() {
			@Override
			public void onResponse(JSONObject response) {
				ConfigResponse config = new ConfigResponse(response);
				SdkConfig.getInstance().parse(config);
				report("init", config.isSuccess() ? 0 : response.optInt("code", -1), response.optString("msg"));
			}
		});
	}

	@Override
	public Object invoke(String moduleName, String funcName, Map<String, ?> params) {
		Log.d(TAG, moduleName + "." + funcName + " " + params);
		// The elvano module answers only getValue; every other function returns null.
		if ("elvano".equals(moduleName)) {
			return "getValue".equals(funcName) ? getValue((String) params.get("key")) : null;
		}
		SdkConfig config = SdkConfig.getInstance();
		switch (funcName) {
			case "login":
			case "openLoginPage":
				guestLogin();
				break;
			case "logout":
				WebManager.getInstance().logout(mSdkCallback);
				break;
			case "hasUserCenter":
				// A Boolean, read by invokeBool.
				return config.getH5UserHomeConfig() != null;
			case "openUserCenter":
				openWeb(config.getH5UserHomeConfig(), Constants.KEY_IS_MY_CENTER);
				break;
			case "hasCustomerService":
				return config.getSupportConfig() != null;
			case "openCustomerService":
				openWeb(config.getSupportConfig(), Constants.KEY_IS_CUSTOMER_SERVICE);
				break;
			case "pay":
				pay(params);
				break;
			case "exit":
				// Reported at once with code 0; nothing else is done.
				report("exit", 0, "");
				break;
			case "showAuthennticationView":
				bindPhone();
				break;
			case "autheInfoJson":
				checkBindPhone();
				break;
			case "hasForum":
				return false;
			case "openForum":
			case "openHomePage":
				Log.w(TAG, funcName + ": this SDK has no forum and no home page");
				break;
			default:
				// An unknown function whose params hold role_id counts as a role event. Each param
				// is stored as a string, so later events overwrite keys of the same name but keep
				// keys they lack.
				if (params != null && params.containsKey("role_id")) {
					for (Map.Entry<String, ?> param : params.entrySet()) {
						mRole.put(param.getKey(), String.valueOf(param.getValue()));
					}
				} else {
					Log.w(TAG, "unknown function " + funcName);
				}
		}
		return null;
	}

	/**
	 * The module is always "platform", whichever module was invoked.
	 */
	private void report(String funcName, int code, String data) {
		mListener.onResult(PLATFORM, funcName, code, data);
	}

	/**
	 * The application meta-data value of that name, or null.
	 */
	private String getValue(String key) {
		try {
			ApplicationInfo info = mActivity.getPackageManager().getApplicationInfo(
					mActivity.getPackageName(), PackageManager.GET_META_DATA);
			// Meta-data values may be numbers or booleans; toString turns an integer 5 into "5".
			Object value = info.metaData == null ? null : info.metaData.get(key);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	private void guestLogin() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("deviceId", DeviceUtil.getDeviceID(mActivity));
		HttpUtils.post(H.GUEST_LOGIN, params, new HttpUtils.Callback() {
			@Override
			public void onResponse(JSONObject response) {
				int code = response.optInt("code", -1);
				// The account is stored only on code 0. On failure the callback still reports
				// login, with the server's code and message left as they are.
				if (code == 0) {
					SdkConfig.getInstance().setLoginAccount(new Account(response.optJSONObject("data")));
				}
				mSdkCallback.onResult("login", code, response.optString("msg"));
			}
		});
	}

	/**
	 * The url with the role's role_id and server_id in its query, when a role event came.
	 */
	private String withRole(String url, Map<String, String> query) {
		// Only role_id and server_id are copied from the role; its other keys never reach a url.
		for (String key : new String[] {"role_id", "server_id"}) {
			if (mRole.containsKey(key)) {
				query.put(key, mRole.get(key));
			}
		}
		// An empty query leaves the url as it is. Otherwise the encoded query is joined with "&"
		// when the url already has a "?", as in ".../center?lang=ko", and with "?" when it has
		// none.
		return query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + HttpUtils.encode(query);
	}

	private void openWeb(InitConfig page, String type) {
		// With no page configured, nothing is opened and nothing is reported to the game.
		if (page == null) {
			Log.w(TAG, type + " has no page in the config");
			return;
		}
		WebManager.getInstance().openWeb(mActivity, withRole(page.getValue(), new HashMap<String, String>()),
				type, true, mSdkCallback);
	}

	/**
	 * Opens the pay page with the pay parameters and the account; the client only learns that the
	 * page closed, never whether money moved.
	 */
	private void pay(Map<String, ?> params) {
		// Built in layers, each able to overwrite the one before: token params, then uid (""
		// without an account), then the game's pay params, then role_id and server_id in withRole.
		Map<String, String> query = HttpUtils.tokenParams();
		Account account = SdkConfig.getInstance().getAccount();
		query.put("uid", account == null ? "" : account.getUid());
		for (Map.Entry<String, ?> param : params.entrySet()) {
			query.put(param.getKey(), String.valueOf(param.getValue()));
		}
		// isCallback is false for the pay page.
		WebManager.getInstance().openWeb(mActivity, withRole(H.GTA_PAY, query),
				Constants.KEY_IS_PAY, false, mSdkCallback);
	}

	/**
	 * Reports 2 when the phone is bound, else the server's code.
	 */
	private void bindPhone() {
		HttpUtils.post(H.BIND_PHONE, HttpUtils.tokenParams(), new HttpUtils.Callback() {
			@Override
			public void onResponse(JSONObject response) {
				// Server code 0 is reported as 2, any other code as it is, and a missing code as
				// -1.
				int code = response.optInt("code", -1);
				report("showAuthennticationView", code == 0 ? 2 : code, response.optString("msg"));
			}
		});
	}

	/**
	 * Reports 1 when the account's phone is bound, 0 when not.
	 */
	private void checkBindPhone() {
		HttpUtils.post(H.CHECK_BIND, HttpUtils.tokenParams(), new HttpUtils.Callback() {
			@Override
			public void onResponse(JSONObject response) {
				JSONObject data = response.optJSONObject("data");
				// 0 when data is missing or its phone flag is false or absent.
				report("autheInfoJson", data != null && data.optBoolean("phone") ? 1 : 0, response.optString("msg"));
			}
		});
	}
}
