/*
 * The start command's example. It does Unity's part: it starts the game-server stand-in, points
 * the SDK at it (H.URL_V5), gives the device an ANDROID_ID, mounted storage and a battery as a
 * device has, names Unity's QSDK target, launches Q5MainActivity under Robolectric, then calls
 * the public methods that -Dcalls lists on it ("method|arg|arg;method|arg", ints as digits,
 * arrays split at commas, "/sdcard" at the start of an argument naming the device's storage).
 * Since no person, page or system is here either, a call may also be what they do: "tap|word"
 * taps the shown, enabled button, item or dialog button with that word, "back" is the back key,
 * "page|link" is the page going to a link, "sdkAndroid.method|arg" is the page's script calling
 * the web screen's bridge, "file|uri" is the page's file input and the person's pick,
 * "permission|allow" or "permission|deny" the person's answer in the system's permission dialog
 * ("permission|cancel" closes it unanswered),
 * "return" the person coming back to the game from the app in front, "push|file|/sdcard/path" a
 * file of this machine put on the device. After each call it runs what was posted, launches any
 * activity of the app that was started (the web screen), finishes the front page's load as a
 * WebView does, printing its address when it changed, and ends the screen once it finished. The
 * app's log, Unity's messages among it, goes to stdout. It is not named like a test: `mvn test`
 * skips it.
 */
package com.privolin.game.q5;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.ko.constant.H;
import com.elvano.sdk.gtarcade.ko.server.GameServer;
import com.privolin.game.utils.SDKCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartGame {
    private static final List<String> ON_SCREEN = Arrays.asList("tap", "back", "page", "file", "permission", "return", "push");
    private static ActivityController<Q5MainActivity> sGame;
    /** the system's permission request that the app started and the person has not answered yet */
    private static Intent sPermissionRequest;
    /** the front page's address that was printed last */
    private static String sPage;
    /** the app's screens over Q5MainActivity while they are open, the front one first */
    private static final Deque<ActivityController<? extends Activity>> sScreens = new ArrayDeque<ActivityController<? extends Activity>>();

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        GameServer server = GameServer.start();
        H.URL_V5 = server.url();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "6f1e2d3c4b5a6978");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BatteryManager battery = (BatteryManager) RuntimeEnvironment.getApplication().getSystemService(Context.BATTERY_SERVICE);
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 76);
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER, 3040000);
        SDKCallback.SetObjectAndMethodName4QSDK("SDKManager", "OnQSDKCallback");
        sGame = Robolectric.buildActivity(Q5MainActivity.class).setup();
        Q5MainActivity activity = sGame.get();
        settle(activity);
        for (String call : System.getProperty("calls", "").split(";")) {
            if (!call.trim().isEmpty()) {
                String[] parts = call.trim().split("\\|", -1);
                for (int i = 1; i < parts.length; i++) {
                    parts[i] = parts[i].replaceFirst("^/sdcard", Environment.getExternalStorageDirectory().getPath());
                }
                if (ON_SCREEN.contains(parts[0]) || parts[0].startsWith("sdkAndroid.")) {
                    onScreen(activity, parts);
                } else {
                    call(activity, parts);
                }
                settle(activity);
            }
        }
        server.stop();
    }

    /** Calls the activity's public method of that name and number of arguments. */
    private static void call(Object target, String[] call) throws Exception {
        System.out.println("== calls " + String.join(" | ", call));
        String name = call[0].substring(call[0].indexOf('.') + 1);
        for (Method method : target.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals(name) && types.length == call.length - 1) {
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    String arg = call[i + 1];
                    args[i] = types[i] == int.class ? Integer.valueOf(arg) : types[i] == String[].class ? arg.split(",")
                            : types[i] == int[].class ? Arrays.stream(arg.split(",")).mapToInt(Integer::parseInt).toArray() : arg;
                }
                Object result = method.invoke(target, args);
                if (method.getReturnType() != void.class) {
                    System.out.println("== " + name + " returned " + result);
                }
                return;
            }
        }
        System.out.println("== " + target.getClass().getSimpleName() + " has no public " + name + " with " + (call.length - 1) + " arguments");
    }

    /**
     * What a person, the page or the system does: tap a word, the back key, a link, the page's
     * bridge, a file pick, a permission answer, the return to the game, a file put on the device.
     */
    private static void onScreen(Q5MainActivity activity, String[] call) throws Exception {
        Activity front = sScreens.isEmpty() ? activity : sScreens.peek().get();
        List<View> views = views(front.getWindow().getDecorView());
        WebView webView = webView(views);
        if (call[0].equals("back")) {
            System.out.println("== back key");
            front.onBackPressed();
        } else if (call[0].equals("page")) {
            System.out.println("== the page goes to " + call[1]);
            if (!shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, call[1])) {
                webView.loadUrl(call[1]);
            }
        } else if (call[0].equals("file")) {
            System.out.println("== the page's file input opens the chooser; the person picks " + call[1]);
            shadowOf(webView).getWebChromeClient().onShowFileChooser(webView,
                    picked -> System.out.println("== the page got " + Arrays.toString(picked)), new FileInput());
            shadowOf(front).receiveResult(shadowOf(front).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse(call[1])));
        } else if (call[0].equals("permission") && sPermissionRequest == null) {
            System.out.println("== no permission request is open");
        } else if (call[0].equals("permission") && call[1].equals("cancel")) {
            System.out.println("== the person closes the permission dialog");
            shadowOf(activity).receiveResult(sPermissionRequest, Activity.RESULT_CANCELED, null);
            sPermissionRequest = null;
        } else if (call[0].equals("permission")) {
            String[] names = sPermissionRequest.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            boolean allow = call[1].equals("allow");
            int[] results = new int[names.length];
            Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (allow) {
                shadowOf(activity.getApplication()).grantPermissions(names);
            }
            System.out.println("== the person answers " + call[1] + " to " + Arrays.toString(names));
            shadowOf(activity).receiveResult(sPermissionRequest, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
            sPermissionRequest = null;
        } else if (call[0].equals("return")) {
            System.out.println("== the person comes back to the game");
            sGame.pause().stop().restart().resume();
            System.out.println(activity.isFinishing() ? "== the game closed" : "== the game is in front");
        } else if (call[0].equals("push")) {
            System.out.println("== " + call[1] + " is put on the device as " + call[2]);
            new File(call[2]).getParentFile().mkdirs();
            Files.copy(Paths.get(call[1]), Paths.get(call[2]), StandardCopyOption.REPLACE_EXISTING);
        } else if (call[0].equals("tap")) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            PopupWindow popup = shadowOf(front.getApplication()).getLatestPopupWindow();
            List<View> shown = new ArrayList<View>();
            if (dialog != null && dialog.isShowing()) {
                shown.addAll(views(dialog.getWindow().getDecorView()));
            }
            if (popup != null && popup.isShowing()) {
                shown.addAll(views(popup.getContentView()));
            }
            shown.addAll(views);
            View word = shown.stream().filter(view -> view instanceof TextView && view.isShown()
                    && call[1].equals(((TextView) view).getText().toString())).findFirst().orElse(null);
            System.out.println(word == null ? "== nothing shows " + call[1]
                    : word.isEnabled() ? "== tap " + call[1] : "== " + call[1] + " is disabled");
            if (word != null && word.isEnabled()) {
                word.performClick();
            }
        } else {
            call(shadowOf(webView).getJavascriptInterface("sdkAndroid"), call);
        }
    }

    /** A page's <input type="file" accept="image/*">. */
    private static class FileInput extends WebChromeClient.FileChooserParams {
        public int getMode() { return MODE_OPEN; }
        public String[] getAcceptTypes() { return new String[] {"image/*"}; }
        public boolean isCaptureEnabled() { return false; }
        public CharSequence getTitle() { return null; }
        public String getFilenameHint() { return null; }
        public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
    }

    private static WebView webView(List<View> views) {
        return (WebView) views.stream().filter(view -> view instanceof WebView).findFirst().orElse(null);
    }

    private static List<View> views(View root) {
        List<View> views = new ArrayList<View>();
        views.add(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            views.addAll(views(((ViewGroup) root).getChildAt(i)));
        }
        return views;
    }

    /**
     * Runs what was posted, the SDK's requests' answers among it, launches the app's activities
     * that were started, and ends the web screen once it finished.
     */
    private static void settle(Activity activity) throws Exception {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Activity screen = sScreens.isEmpty() ? null : sScreens.peek().get();
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null
                || (screen != null && (next = shadowOf(screen).getNextStartedActivity()) != null); ) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(activity.getPackageName())) {
                Class<? extends Activity> started = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("== launching " + started.getSimpleName() + " " + next.getExtras());
                sScreens.push(Robolectric.buildActivity(started, next).setup());
            } else if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                sPermissionRequest = next;
                System.out.println("== the system asks the person for " + Arrays.toString(
                        next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
            } else {
                System.out.println("== the app started " + next + " " + next.getExtras());
            }
        }
        for (ActivityController<? extends Activity> open : new ArrayList<ActivityController<? extends Activity>>(sScreens)) {
            if (open.get().isFinishing()) {
                System.out.println("== " + open.get().getClass().getSimpleName() + " closed");
                sScreens.remove(open);
                open.pause().stop().destroy();
                settle(activity);
            }
        }
        if (!sScreens.isEmpty()) {
            finishLoad(sScreens.peek().get());
        }
    }

    /**
     * Once the front page's address changed, prints it and finishes its load as a WebView does:
     * a newly loaded page enters the history, then the page's client hears that it finished.
     */
    private static void finishLoad(Activity screen) {
        WebView webView = webView(views(screen.getWindow().getDecorView()));
        String url = webView == null ? null : webView.getUrl();
        if (url == null || url.startsWith("javascript:")) {
            return;
        }
        WebHistoryItem current = webView.copyBackForwardList().getCurrentItem();
        boolean loaded = current == null || !url.equals(current.getUrl());
        if (loaded || !url.equals(sPage)) {
            System.out.println("== the page is at " + url);
            sPage = url;
            if (loaded) {
                shadowOf(webView).pushEntryToHistory(url);
            }
            shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
            shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        }
    }
}
