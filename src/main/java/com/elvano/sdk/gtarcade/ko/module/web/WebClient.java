/*
 * Keeps the bar of the web screen in step with the page: title, back and forward, the more
 * button. A page declares its close confirmation (gtako://leftButton?..) and its right button
 * (gtako://rightButton?..) by loading such a link, which is taken here instead of loaded.
 */
package com.elvano.sdk.gtarcade.ko.module.web;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvano.sdk.gtarcade.ko.module.WebActivity;
import com.elvano.sdk.gtarcade.ko.module.web.view.CustomerServiceLayout;
import com.elvano.sdk.gtarcade.ko.module.web.view.LeftButton;
import com.elvano.sdk.gtarcade.ko.module.web.view.RightButton;

public class WebClient extends WebViewClient {
    private static final String SCHEME = "gtako";

    private final CustomerServiceLayout mLayout;
    private final boolean mMoreVisible;
    private CustomerServiceModel.OnLiftCloseClickListener mCloseListener;
    private CustomerServiceModel.OnRightButtonClickListener mRightListener;

    public WebClient(WebActivity activity, CustomerServiceLayout layout, boolean moreVisible) {
        mLayout = layout;
        mMoreVisible = moreVisible;
    }

    public void setOnLiftCloseClickListener(CustomerServiceModel.OnLiftCloseClickListener listener) {
        mCloseListener = listener;
    }

    public void setOnRightClickListener(CustomerServiceModel.OnRightButtonClickListener listener) {
        mRightListener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        if (!SCHEME.equals(uri.getScheme())) {
            return false;
        }
        if ("leftButton".equals(uri.getHost()) && mCloseListener != null) {
            mCloseListener.setLeftButton(new LeftButton(uri));
        } else if ("rightButton".equals(uri.getHost()) && mRightListener != null) {
            RightButton button = new RightButton(uri);
            mRightListener.setRightButton(button);
            mLayout.setRightButton(button.getText());
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mLayout.setTitleText(view.getTitle());
        mLayout.updateNavigation(view.canGoBack(), view.canGoForward());
        mLayout.setMoreVisible(mMoreVisible);
    }
}
