/*
 * Battery figures for the game, read from BatteryManager.
 */
package com.privolin.game.utils;

import android.content.Context;
import android.os.BatteryManager;

public class DeviceUtils {

	/**
	 * Current charge in percent.
	 */
	public static float getBatteryCapacity(Context context) {
		BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
		return manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
	}

	/**
	 * Full capacity in mAh: the charge counter (µAh) scaled from the current percent to 100.
	 * 0 when the battery reports no charge.
	 */
	public static float getBatteryCapacityMax(Context context) {
		BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
		float percent = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
		if (percent <= 0) {
			return 0;
		}
		return manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER) / 1000f * 100 / percent;
	}
}
