/*
 * Turns the platform's results into Unity callbacks. The two phone functions go to
 * Q5MainActivity.testPhone, which sends them under id 7; every other function has its own id.
 */
package com.privolin.game.q5;

import com.mellerel.openapi.MelleRelListener;
import com.privolin.game.utils.SDKCallback;

import java.util.HashMap;
import java.util.Map;

public class GameReultHandler {
	private static final Map<String, Integer> IDS = new HashMap<String, Integer>();
	static {
		IDS.put("init", 1);
		IDS.put("login", 2);
		IDS.put("logout", 3);
		IDS.put("pay", 4);
		IDS.put("exit", 5);
		IDS.put("openUserCenter", 6);
		IDS.put("openCustomerService", 8);
	}

	public static MelleRelListener getMelleRelListener(final Q5MainActivity activity) {
		return new MelleRelListener() {
			@Override
			public void onResult(String moduleName, String funcName, int code, String data) {
				if ("platform".equals(moduleName)
						&& ("autheInfoJson".equals(funcName) || "showAuthennticationView".equals(funcName))) {
					activity.testPhone(moduleName, funcName, code);
					return;
				}
				Integer id = IDS.get(funcName);
				SDKCallback.unityCallback4QSDK(id == null ? 0 : id, code, data);
			}
		};
	}
}
