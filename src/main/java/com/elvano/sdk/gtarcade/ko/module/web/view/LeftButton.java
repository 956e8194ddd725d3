/*
 * What a page declared for its close: gtako://leftButton?confirm=1&title=..&message=..
 */
package com.elvano.sdk.gtarcade.ko.module.web.view;

import android.net.Uri;

/**
 * All three values are read once from the query of the declaration uri.
 */
public class LeftButton {
    private final boolean mNeedConfirm;
    private final String mCloseTitle;
    private final String mCloseMessage;

    public LeftButton(Uri declaration) {
        // Only the exact value "1" asks for a confirm; a missing parameter, "0" or "true" all give
        // false. Title and message are null when the query lacks them.
        mNeedConfirm = "1".equals(declaration.getQueryParameter("confirm"));
        mCloseTitle = declaration.getQueryParameter("title");
        mCloseMessage = declaration.getQueryParameter("message");
    }

    public boolean needConfirm() {
        return mNeedConfirm;
    }

    public String getCloseTitle() {
        return mCloseTitle;
    }

    public String getCloseMessage() {
        return mCloseMessage;
    }
}
