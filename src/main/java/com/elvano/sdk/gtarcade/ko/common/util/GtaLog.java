/*
 * The SDK's log.
 */
package com.elvano.sdk.gtarcade.ko.common.util;

import android.util.Log;

/**
 * Writes the SDK's messages to Android's log under tag GtaLog: d at debug, debugLog at info.
 */
public class GtaLog {
    private static final String TAG = "GtaLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void debugLog(String msg) {
        Log.i(TAG, msg);
    }
}
