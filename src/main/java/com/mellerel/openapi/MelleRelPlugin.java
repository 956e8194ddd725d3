/*
 * A MelleRel plugin: it serves the modules that the plugin table names it for. The lifecycle
 * events do nothing unless a plugin needs them.
 */
package com.mellerel.openapi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Map;

public interface MelleRelPlugin {

	void init(Activity activity, MelleRelListener listener);

	/**
	 * Answers a String for invokeString, a Boolean for invokeBool, or null.
	 */
	Object invoke(String moduleName, String funcName, Map<String, ?> params);

	default void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	default void onSaveInstanceState(Bundle outState) {
	}

	default void onConfigurationChanged(Configuration newConfig) {
	}

	default void onDestroy() {
	}

	default void onNewIntent(Intent intent) {
	}

	default void onPause() {
	}

	default void onResume() {
	}

	default void onRestart() {
	}

	default void onStart() {
	}

	default void onStop() {
	}
}
