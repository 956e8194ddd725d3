/*
 * A screen that WebActivity hosts: WebActivity hands it the activity's result, back key and end.
 */
package com.elvano.sdk.gtarcade.ko.module;

import android.app.Activity;
import android.content.Intent;

import com.elvano.sdk.gtarcade.ko.constant.Constants;
import com.elvano.sdk.gtarcade.ko.module.web.WebManager;

public abstract class BaseModel {
    protected WebActivity mWebSdkActivity;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * @return true when the screen used the back key itself
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onDestroy() {
    }

    /**
     * Tells the SDK's caller that the page closed, when it was opened with dialog_is_callback.
     */
    public void isFinish(boolean isCallback) {
        if (isCallback) {
            WebManager.getInstance().pageClosed(mWebSdkActivity.getIntent().getStringExtra(Constants.KEY_PAY_CALLBACK));
        }
    }

    public void finish(Activity activity) {
        activity.finish();
    }
}
