/*
 * Resources that the SDK looks up by name.
 */
package com.elvano.sdk.gtarcade.ko.common.util;

import android.content.Context;

public class Tools {
    public static String getString(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
