/*
 * What a page declared for its right button: gtako://rightButton?text=..&action=<url>&local=0.
 * A local button names a function of the app, not a page to load.
 */
package com.elvano.sdk.gtarcade.ko.module.web.view;

import android.net.Uri;

public class RightButton {
    private final boolean mLocalFunction;
    private final String mAction;
    private final String mText;

    public RightButton(Uri declaration) {
        mLocalFunction = "1".equals(declaration.getQueryParameter("local"));
        mAction = declaration.getQueryParameter("action");
        mText = declaration.getQueryParameter("text");
    }

    public boolean isLocalFunction() {
        return mLocalFunction;
    }

    public String getAction() {
        return mAction;
    }

    public String getText() {
        return mText;
    }
}
