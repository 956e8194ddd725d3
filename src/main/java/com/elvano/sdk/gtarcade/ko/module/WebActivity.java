/*
 * The SDK's web screen: it hosts the model named by the extra Constants.GO_TO_PAGE, a class made
 * with (WebActivity, Intent).
 */
package com.elvano.sdk.gtarcade.ko.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elvano.sdk.gtarcade.ko.common.util.GtaLog;
import com.elvano.sdk.gtarcade.ko.constant.Constants;

/**
 * Hosts one BaseModel chosen by class name: onCreate builds the class named in
 * Constants.GO_TO_PAGE through its (WebActivity, Intent) constructor. If the extra is missing, the
 * class or constructor doesn't exist, or the constructor throws, it logs and finishes with no
 * model, so each later callback checks for null. Activity results go to the model, and onDestroy
 * tells the model before the activity's own teardown.
 */
public class WebActivity extends Activity {
    private BaseModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String page = getIntent().getStringExtra(Constants.GO_TO_PAGE);
        try {
            mModel = (BaseModel) Class.forName(page).getConstructor(WebActivity.class, Intent.class)
                    .newInstance(this, getIntent());
        } catch (Exception e) {
            GtaLog.d("no page " + page + ": " + e);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mModel != null) {
            mModel.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The model sees the back key first; the default, which finishes the screen, runs only
        // when the model returns false.
        if (mModel == null || !mModel.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mModel != null) {
            mModel.onDestroy();
        }
        super.onDestroy();
    }
}
