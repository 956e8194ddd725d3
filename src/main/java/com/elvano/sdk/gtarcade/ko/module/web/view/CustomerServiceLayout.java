/*
 * The web screen, built in code: a title bar (close, back, refresh, forward | title | right
 * button, close, more) over a WebView.
 */
package com.elvano.sdk.gtarcade.ko.module.web.view;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.constant.Constants;

/**
 * A vertical layout with a horizontal title bar on top and the WebView below it. The constructor
 * builds every view once; afterwards the methods only change visibility, enabled state, text and
 * listeners.
 */
public class CustomerServiceLayout extends LinearLayout {
    private final Button mLeftClose;
    private final Button mLeftBack;
    private final Button mLeftRefresh;
    private final Button mLeftForward;
    private final TextView mTitle;
    private final Button mRightButton;
    private final Button mRightClose;
    private final Button mRightMore;
    private final WebView mWebView;

    public CustomerServiceLayout(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        mLeftClose = button(bar, "gtako_close", Constants.YZ_ICON_TITLE_CLOSE);
        mLeftBack = button(bar, "gtako_back", Constants.YZ_ICON_TITLE_BACK);
        // Refresh and forward get only their word and no icon.
        mLeftRefresh = button(bar, "gtako_refresh", null);
        mLeftForward = button(bar, "gtako_forward", null);
        mTitle = new TextView(activity);
        mTitle.setTextColor(Color.rgb(0x22, 0x22, 0x22));
        mTitle.setSingleLine();
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 gives the title all the bar width the buttons leave. A long title
        // is then cut with an ellipsis instead of pushing the right buttons off the bar.
        bar.addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // The right button starts with no text and no icon and stays hidden until setRightButton
        // gives it text.
        mRightButton = button(bar, null, null);
        mRightButton.setVisibility(GONE);
        mRightClose = button(bar, "gtako_close", Constants.YZ_ICON_TITLE_CLOSE);
        mRightMore = button(bar, "gtako_more", null);
        mRightMore.setVisibility(GONE);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mWebView = new WebView(activity);
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        // Back and forward start disabled, and so grey, until updateNavigation enables them.
        updateNavigation(false, false);
    }

    /**
     * A bar button with its word and, where the bar has one, its icon; grey while disabled.
     */
    private Button button(LinearLayout bar, String text, String icon) {
        // text is a string resource name resolved by Tools.getString. icon is a drawable name,
        // looked up in the app's package and drawn left of the text.
        Button button = new Button(getContext());
        if (text != null) {
            button.setText(Tools.getString(getContext(), text));
        }
        if (icon != null) {
            // getIdentifier gives 0 when no drawable has that name, and 0 here means no drawable,
            // so an unknown icon shows only the word.
            button.setCompoundDrawablesWithIntrinsicBounds(getResources().getIdentifier(
                    icon, "drawable", getContext().getPackageName()), 0, 0, 0);
        }
        // State lists are matched in order. The first set, not enabled, gives grey AAAAAA. The
        // empty set matches every state, so enabled buttons get 222222. With the two swapped,
        // disabled buttons would also be dark.
        button.setTextColor(new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {}},
                new int[]{Color.rgb(0xAA, 0xAA, 0xAA), Color.rgb(0x22, 0x22, 0x22)}));
        bar.addView(button);
        return button;
    }

    public WebView getWebView() {
        return mWebView;
    }

    public View getTitle() {
        return mTitle;
    }

    public void setTitleText(String title) {
        mTitle.setText(title);
    }

    /**
     * @param closeVisible the left close button shows
     * @param navigationVisible back, refresh and forward show
     */
    public void setLeftLayout(boolean closeVisible, boolean navigationVisible) {
        // GONE rather than INVISIBLE, so hidden buttons give their room to the title.
        mLeftClose.setVisibility(closeVisible ? VISIBLE : GONE);
        int navigation = navigationVisible ? VISIBLE : GONE;
        mLeftBack.setVisibility(navigation);
        mLeftRefresh.setVisibility(navigation);
        mLeftForward.setVisibility(navigation);
    }

    /**
     * Only back and forward are toggled; refresh stays enabled whatever the history.
     */
    public void updateNavigation(boolean canGoBack, boolean canGoForward) {
        mLeftBack.setEnabled(canGoBack);
        mLeftForward.setEnabled(canGoForward);
    }

    public void setMoreVisible(boolean visible) {
        mRightMore.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Each call replaces the text and shows the button; no method here hides it again.
     */
    public void setRightButton(String text) {
        mRightButton.setText(text);
        mRightButton.setVisibility(VISIBLE);
    }

    /**
     * Goes one page back in the WebView.
     */
    public boolean onBackPressed() {
        // true is returned whether or not the WebView had a page to go back to.
        mWebView.goBack();
        return true;
    }

    public void setLeftClickListener(OnClickListener close, OnClickListener back, OnClickListener refresh,
                                     OnClickListener forward) {
        mLeftClose.setOnClickListener(close);
        mLeftBack.setOnClickListener(back);
        mLeftRefresh.setOnClickListener(refresh);
        mLeftForward.setOnClickListener(forward);
    }

    public void setRightClickListener(OnClickListener button, OnClickListener close, OnClickListener more) {
        mRightButton.setOnClickListener(button);
        mRightClose.setOnClickListener(close);
        mRightMore.setOnClickListener(more);
    }
}
