/*
 * The "more" popup of the web screen: open the page in a browser, copy its link.
 */
package com.elvano.sdk.gtarcade.ko.module.web.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.ko.common.util.Tools;

/**
 * A popup with two text rows in a vertical list, dropped below an anchor view. The click listeners
 * are set anew on each show, so one window can serve different pages.
 */
public class MyPopWindow {
    private final PopupWindow mPopupWindow;
    private final TextView mOpen;
    private final TextView mCopy;

    public MyPopWindow(Activity activity) {
        LinearLayout items = new LinearLayout(activity);
        items.setOrientation(LinearLayout.VERTICAL);
        mOpen = item(activity, "gtako_open_browser");
        mCopy = item(activity, "gtako_copy_url");
        items.addView(mOpen);
        items.addView(mCopy);
        mPopupWindow = new PopupWindow(items, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The white background gives the popup its fill, and outside touches close it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindow.setOutsideTouchable(true);
    }

    private static TextView item(Activity activity, String name) {
        TextView item = new TextView(activity);
        item.setText(Tools.getString(activity, name));
        item.setTextColor(Color.BLACK);
        // Padding is in pixels, not dp: 32 left and right, 24 top and bottom.
        item.setPadding(32, 24, 32, 24);
        return item;
    }

    /**
     * A click on an item does not dismiss the popup here; a listener that should close it has to
     * call hide.
     */
    public void show(View anchor, View.OnClickListener open, View.OnClickListener copy) {
        mOpen.setOnClickListener(open);
        mCopy.setOnClickListener(copy);
        mPopupWindow.showAsDropDown(anchor);
    }

    /**
     * The isShowing check lets hide be called when the popup is not shown.
     */
    public void hide() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
