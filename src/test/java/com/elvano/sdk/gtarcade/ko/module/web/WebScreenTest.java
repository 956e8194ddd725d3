package com.elvano.sdk.gtarcade.ko.module.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.elvano.android.framework.util.OtherUtils;
import com.elvano.sdk.gtarcade.ko.module.WebActivity;
import com.elvano.sdk.gtarcade.ko.module.web.view.CustomerServiceLayout;
import com.privolin.game.q5.GameTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebScreenTest extends GameTestBase {
    /**
     * Child indexes in the toolbar row; index 4 is never used here.
     */
    private static final int CLOSE = 0, BACK = 1, REFRESH = 2, FORWARD = 3, RIGHT = 5, RIGHT_CLOSE = 6, MORE = 7;

    private WebActivity web;
    private CustomerServiceLayout layout;
    private WebView webView;

    /**
     * The call must start the web screen before openedWebScreen consumes that intent. The layout
     * is the first child of the content root, and its first child is the toolbar.
     */
    private void open(Runnable call) {
        call.run();
        web = openedWebScreen();
        layout = (CustomerServiceLayout) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        webView = layout.getWebView();
    }

    private View bar(int index) {
        return ((ViewGroup) layout.getChildAt(0)).getChildAt(index);
    }

    /**
     * Idling the main looper runs work the click posted, such as dialogs and loads, before the
     * next assertion.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Passes the link to the WebViewClient as if the page navigated there, which is how a page
     * declares toolbar behaviour.
     */
    private void declare(String link) {
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link);
    }

    private CustomerServiceModel.JSInterface page() {
        // Null when the screen registers no bridge under "sdkAndroid", as on the customer service
        // page.
        return (CustomerServiceModel.JSInterface) shadowOf(webView).getJavascriptInterface("sdkAndroid");
    }

    @Test
    public void customerServiceLoadsWithTheRewrittenUserAgent() {
        open(activity::ShowCustomServer);
        assertEquals(server.url() + "support", shadowOf(webView).getLastLoadedUrl());
        // The expected user agent is the system one with every "Linux" replaced by "Android".
        assertEquals(OtherUtils.getUserAgent(web).replaceAll("Linux", "Android"), webView.getSettings().getUserAgentString());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertNull(page());
        assertEquals(View.VISIBLE, bar(BACK).getVisibility());

        // Two history entries and a successful load make canGoBack true, so the Back button
        // becomes enabled after the next load.
        shadowOf(webView).pushEntryToHistory(server.url() + "support");
        shadowOf(webView).pushEntryToHistory(server.url() + "faq");
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        webView.loadUrl(server.url() + "faq");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bar(BACK).isEnabled());
        click(bar(BACK));
        click(bar(REFRESH));
        click(bar(FORWARD));
        // The Back button and this onBackPressed each call goBack, which gives the two goBack
        // invocations. The activity stays open while the WebView can still go back.
        web.onBackPressed();
        assertEquals(2, shadowOf(webView).getGoBackInvocations());
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        assertEquals(1, shadowOf(webView).getGoForwardInvocations());
        assertFalse(web.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        // Once the WebView cannot go back, Back finishes the activity.
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void closingACallbackPageReportsItsFunction() throws Exception {
        open(activity::ShowCustomServer);
        click(bar(CLOSE));
        assertTrue(web.isFinishing());
        // The report is expected only after a WebActivity built from the same intent has gone
        // through setup and destroy; it arrives as id 8 with data "closed".
        Robolectric.buildActivity(WebActivity.class, web.getIntent()).setup().destroy();
        assertEquals("closed", unity(8).getString("data"));
    }

    @Test
    public void closeAsksFirstWhenThePageDeclaredIt() {
        open(activity::ShowCustomServer);
        // Declares confirm=1 with a message, so Close now shows a dialog. Negative keeps the page
        // open, and Positive on the next Close finishes it.
        declare("gtako://leftButton?confirm=1&title=Leave&message=Sure");
        click(bar(CLOSE));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sure", shadowOf(dialog).getMessage());
        click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(web.isFinishing());
        click(bar(CLOSE));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(web.isFinishing());
    }

    @Test
    public void rightButtonLoadsItsActionOrShowsTheError() {
        open(activity::ShowCustomServer);
        click(bar(RIGHT));
        // Before any action is declared, the right button shows the string resource looked up by
        // name, gtako_error.
        assertEquals(web.getString(web.getResources().getIdentifier("gtako_error", "string", web.getPackageName())),
                ShadowToast.getTextOfLatestToast());
        // Uri.encode keeps the action URL's own ':' and '/' inside the single action parameter.
        declare("gtako://rightButton?text=FAQ&action=" + Uri.encode(server.url() + "faq"));
        click(bar(RIGHT));
        assertEquals(server.url() + "faq", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, bar(RIGHT).getVisibility());
    }

    @Test
    public void moreCopiesTheLinkWithoutItsQueryAndOpensTheBrowser() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Runs once with no role event and once after a complete one. The copied link never
        // carries a query. The browser link gains "?role_id=r7&server_id=3" only in the second
        // run.
        for (String role : new String[] {"", "?role_id=r7&server_id=3"}) {
            if (!role.isEmpty()) {
                activity.logSpCustomEvent("role", "{'stype':'1','eventName':'enterGame','roleID':'r7','roleName':'Hero','serverID':3,"
                        + "'serverName':'S3','roleCTime':1,'opSid':3,'vip':2,'roleLevel':'10'}");
            }
            open(activity::showAccountCenter);
            click(bar(MORE));
            ViewGroup items = (ViewGroup) shadowOf(web.getApplication()).getLatestPopupWindow().getContentView();
            click(items.getChildAt(1));
            assertEquals(server.url() + "home", clipboard.getText().toString());
            click(bar(MORE));
            // Reuses the view group taken from the first popup.
            click(items.getChildAt(0));
            assertEquals(server.url() + "home" + role, shadowOf(web).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void payPageShowsOnlyCloseAndReportsPayWhenItCloses() throws Exception {
        // The pay page must show Close (index 0) and hide Back. RIGHT_CLOSE finishes it, and the
        // closing report arrives as id 4 with data "closed".
        open(() -> activity.purchase("pay", "{'productId':'gem60','price':1200,'productName':'gems','productDesc':'d','rate':10,"
                + "'pointName':'gem','shopName':'shop','payExtra':'o-1'}"));
        assertEquals(View.VISIBLE, bar(CLOSE).getVisibility());
        assertEquals(View.GONE, bar(BACK).getVisibility());
        click(bar(RIGHT_CLOSE));
        assertTrue(web.isFinishing());
        Robolectric.buildActivity(WebActivity.class, web.getIntent()).setup().destroy();
        assertEquals("closed", unity(4).getString("data"));

        // The same intent with web_is_title false and an empty web_is_pay_callback must hide Close
        // as well.
        Intent noTitle = new Intent(web.getIntent()).putExtra("web_is_title", false).putExtra("web_is_pay_callback", "");
        web = Robolectric.buildActivity(WebActivity.class, noTitle).setup().get();
        layout = (CustomerServiceLayout) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(View.GONE, bar(CLOSE).getVisibility());
    }

    @Test
    public void userCenterBridgeBindsUpgradesAndLogsOut() throws Exception {
        activity.doLogin();
        unity(2);
        open(activity::showAccountCenter);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        page().bindThird("google");
        // The bridge answers asynchronously by loading a javascript: URL, so the test polls for
        // it; testCallJS is expected to load the facebook call.
        waitFor(() -> "javascript:goBind('google','0')".equals(shadowOf(webView).getLastLoadedUrl()));
        page().testCallJS();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:goBind('facebook','0')", shadowOf(webView).getLastLoadedUrl());

        // A login under another device id becomes the third Unity message. After the first id is
        // restored, the expected second argument of the google goBind changes from '0' to '2'.
        setDeviceId("ffff000011112222");
        activity.doLogin();
        waitFor(() -> unityCount() == 3);
        setDeviceId("a1b2c3d4e5f60718");
        page().bindThird("google");
        waitFor(() -> "javascript:goBind('google','2')".equals(shadowOf(webView).getLastLoadedUrl()));

        page().upgradeAccount("facebook");
        waitFor(() -> unityCount() == 4);
        // unityData(2) returns the latest id-2 message, the one the upgrade produced, which must
        // no longer be a guest.
        assertFalse(unityData(2).getBoolean("isguest"));
        page().logout();
        assertEquals(0, unity(3).getInt("code"));
        page().accountOut();
        // Six messages in all: init, two logins, the upgrade, the logout (id 3) and the
        // account-out message.
        waitFor(() -> unityCount() == 6);
        page().close();
        assertTrue(web.isFinishing());
    }

    @Test
    public void fileChooserGetsThePick() {
        open(activity::showAccountCenter);
        // A one-slot array lets the lambda store the Uri array the WebView callback receives.
        Uri[][] picked = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> picked[0] = value;
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        });
        Intent chooser = shadowOf(web).getNextStartedActivityForResult().intent;
        // The chooser is started for a result; feeding RESULT_OK with a content Uri must hand that
        // Uri to the callback as the first element.
        shadowOf(web).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pics/1")));
        assertEquals("content://pics/1", picked[0][0].toString());
    }
}
