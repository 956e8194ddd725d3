/*
 * Asks before the web screen closes: confirm closes it, cancel keeps it.
 */
package com.elvano.sdk.gtarcade.ko.module.web.view;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.elvano.sdk.gtarcade.ko.module.WebActivity;

/**
 * The setters only store texts, and show reads them when it builds the dialog. They must be set
 * before show, and later changes affect only the next dialog.
 */
public class PayExitDialog {
    private final WebActivity mActivity;
    private String mCancelText;
    private String mConfirmText;
    private String mTitle;
    private String mNote;

    public PayExitDialog(WebActivity activity) {
        mActivity = activity;
    }

    public void setButtonText(String cancel, String confirm) {
        mCancelText = cancel;
        mConfirmText = confirm;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setNote(String note) {
        mNote = note;
    }

    public void show() {
        // Any text never set is null. A null title or message leaves that part out, and a null
        // button text leaves that button out.
        new AlertDialog.Builder(mActivity)
                .setTitle(mTitle)
                .setMessage(mNote)
                .setNegativeButton(mCancelText, null)
                .setPositiveButton(mConfirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finish closes the whole web activity, not only the dialog.
                        mActivity.finish();
                    }
                })
                .show();
    }
}
