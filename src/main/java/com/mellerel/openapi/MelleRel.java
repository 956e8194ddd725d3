/*
 * The platform layer the game calls: init loads a plugin for each module from the table in
 * assets, invoke* hand a call to its module's plugin, and lifecycle hands each activity event to
 * every plugin.
 */
package com.mellerel.openapi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * A static registry: init fills it from the asset table, invoke looks a module up in it, and
 * lifecycle walks its plugins. It needs init before any call.
 */
public class MelleRel {
	private static final String TAG = "MelleRel";
	/** module=plugin class, one line a module */
	private static final String PLUGIN_TABLE = "mellerel_plugins.properties";

	/**
	 * Module name to its plugin; several modules may map to one instance.
	 */
	private static final Map<String, MelleRelPlugin> sModules = new HashMap<String, MelleRelPlugin>();
	/** each plugin once, however many modules it serves */
	private static final Map<String, MelleRelPlugin> sPlugins = new HashMap<String, MelleRelPlugin>();

	/**
	 * Lifecycle reaches only loaded plugins; before init, or after init found no table, no plugin
	 * gets events.
	 */
	public static final Lifecycle lifecycle = new Lifecycle();

	public static void init(Activity activity, MelleRelListener listener) {
		// Clearing first means a second init drops the old plugins. A missing table leaves both
		// maps empty, so every invoke then returns null.
		sModules.clear();
		sPlugins.clear();
		Properties table = new Properties();
		try (InputStream in = activity.getAssets().open(PLUGIN_TABLE)) {
			table.load(in);
		} catch (IOException e) {
			Log.e(TAG, "no plugin table " + PLUGIN_TABLE, e);
			return;
		}
		// Plugins are shared by class name. With platform=com.x.P and elvano=com.x.P, one instance
		// is built and two modules point to it.
		for (String module : table.stringPropertyNames()) {
			String className = table.getProperty(module).trim();
			MelleRelPlugin plugin = sPlugins.get(className);
			if (plugin == null) {
				try {
					// The no-arg constructor is required; a class that cannot be loaded or built
					// is logged and its module skipped.
					plugin = (MelleRelPlugin) Class.forName(className).getDeclaredConstructor().newInstance();
				} catch (Exception e) {
					Log.e(TAG, "cannot load plugin " + className + " for " + module, e);
					// The module stays without a plugin, so invoke for it logs and returns null.
					continue;
				}
				sPlugins.put(className, plugin);
			}
			sModules.put(module, plugin);
		}
		// Plugins are initialised only after the whole table is read, each once, in HashMap order.
		for (MelleRelPlugin plugin : sPlugins.values()) {
			plugin.init(activity, listener);
		}
	}

	/**
	 * The answer of the module's plugin; null when no plugin serves the module.
	 */
	public static Object invoke(String moduleName, String funcName, Map<String, ?> params) {
		MelleRelPlugin plugin = sModules.get(moduleName);
		if (plugin == null) {
			Log.w(TAG, "no plugin for module " + moduleName + ", " + funcName + " not called");
			return null;
		}
		return plugin.invoke(moduleName, funcName, params);
	}

	public static String invokeString(String moduleName, String funcName, Map<String, ?> params) {
		Object ret = invoke(moduleName, funcName, params);
		// Any answer becomes its toString; null stays null.
		return ret == null ? null : ret.toString();
	}

	public static boolean invokeBool(String moduleName, String funcName, Map<String, ?> params) {
		// Only Boolean.TRUE gives true; null, FALSE or the string "true" give false.
		return Boolean.TRUE.equals(invoke(moduleName, funcName, params));
	}

	public static class Lifecycle {
		private Collection<MelleRelPlugin> plugins() {
			return sPlugins.values();
		}

		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			for (MelleRelPlugin plugin : plugins()) {
				plugin.onActivityResult(requestCode, resultCode, data);
			}
		}

		public void onSaveInstanceState(Bundle outState) {
			for (MelleRelPlugin plugin : plugins()) {
				plugin.onSaveInstanceState(outState);
			}
		}

		public void onConfigurationChanged(Configuration newConfig) {
			for (MelleRelPlugin plugin : plugins()) {
				plugin.onConfigurationChanged(newConfig);
			}
		}

		public void onDestroy() {
			for (MelleRelPlugin plugin : plugins()) {
				plugin.onDestroy();
			}
		}

		public void onNewIntent(Intent intent) {
			for (MelleRelPlugin plugin : plugins()) {
				plugin.onNewIntent(intent);
			}
		}

		public void onPause() {
			for (MelleRelPlugin plugin : plugins()) {
				plugin.onPause();
			}
		}

		public void onResume() {
			for (MelleRelPlugin plugin : plugins()) {
				plugin.onResume();
			}
		}

		public void onRestart() {
			for (MelleRelPlugin plugin : plugins()) {
				plugin.onRestart();
			}
		}

		public void onStart() {
			for (MelleRelPlugin plugin : plugins()) {
				plugin.onStart();
			}
		}

		public void onStop() {
			for (MelleRelPlugin plugin : plugins()) {
				plugin.onStop();
			}
		}
	}
}
