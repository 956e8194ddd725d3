/*
 * Answers a page's file chooser: the chooser's pick comes back through onActivityResult.
 */
package com.elvano.sdk.gtarcade.ko.module.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.elvano.sdk.gtarcade.ko.module.WebActivity;

/**
 * Opens the chooser that the page's FileChooserParams describe as an activity for result, keeping
 * the page's callback. onActivityResult must be handed the activity's results to answer it.
 */
public class WebChrome extends WebChromeClient {
    public static final int FILE_CHOOSER_REQUEST = 10002;

    private final WebActivity mActivity;
    private ValueCallback<Uri[]> mFilePathCallback;

    public WebChrome(WebActivity activity) {
        mActivity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        mFilePathCallback = filePathCallback;
        try {
            mActivity.startActivityForResult(fileChooserParams.createIntent(), FILE_CHOOSER_REQUEST);
        } catch (ActivityNotFoundException e) {
            // When no app can choose a file, the callback is dropped, and false tells the WebView
            // it will not be called.
            mFilePathCallback = null;
            return false;
        }
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, or a result with no page waiting, are ignored.
        if (requestCode == FILE_CHOOSER_REQUEST && mFilePathCallback != null) {
            Uri picked = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
            // A cancel or missing data answers null, which tells the page nothing was picked; a
            // pick answers a one-element array.
            mFilePathCallback.onReceiveValue(picked == null ? null : new Uri[] {picked});
            mFilePathCallback = null;
        }
    }
}
