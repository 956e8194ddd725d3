/*
 * The start command's example. It does Unity's part and no more: it starts the game-server
 * stand-in, points the SDK at it (H.URL_V5), gives the device an ANDROID_ID as a device has,
 * names Unity's QSDK target, launches Q5MainActivity under Robolectric, then calls the public
 * methods that -Dcalls lists on it ("method|arg|arg;method|arg", ints as digits, arrays split at
 * commas), runs what they post, launches any activity of the app that a call starts (the web
 * screen), and prints the app's log, Unity's messages among it, to stdout. It is not named like a test: `mvn test` skips it.
 */
package com.privolin.game.q5;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.elvano.sdk.gtarcade.ko.constant.H;
import com.elvano.sdk.gtarcade.ko.server.GameServer;
import com.privolin.game.utils.SDKCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        GameServer server = GameServer.start();
        H.URL_V5 = server.url();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "6f1e2d3c4b5a6978");
        SDKCallback.SetObjectAndMethodName4QSDK("SDKManager", "OnQSDKCallback");
        Q5MainActivity activity = Robolectric.buildActivity(Q5MainActivity.class).setup().get();
        settle(activity);
        for (String call : System.getProperty("calls", "").split(";")) {
            if (!call.trim().isEmpty()) {
                call(activity, call.trim().split("\\|"));
                settle(activity);
            }
        }
        server.stop();
    }

    /** Calls the activity's public method of that name and number of arguments. */
    private static void call(Q5MainActivity activity, String[] call) throws Exception {
        System.out.println("== Unity calls " + String.join(" | ", call));
        for (Method method : Q5MainActivity.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals(call[0]) && types.length == call.length - 1) {
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    String arg = call[i + 1];
                    args[i] = types[i] == int.class ? Integer.valueOf(arg) : types[i] == String[].class ? arg.split(",")
                            : types[i] == int[].class ? Arrays.stream(arg.split(",")).mapToInt(Integer::parseInt).toArray() : arg;
                }
                Object result = method.invoke(activity, args);
                if (method.getReturnType() != void.class) {
                    System.out.println("== " + call[0] + " returned " + result);
                }
                return;
            }
        }
        System.out.println("== Q5MainActivity has no public " + call[0] + " with " + (call.length - 1) + " arguments");
    }

    /** Runs what was posted, the SDK's requests' answers among it, and launches the app's activities that were started. */
    private static void settle(Activity activity) throws Exception {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(activity.getPackageName())) {
                Class<? extends Activity> started = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("== launching " + started.getSimpleName() + " " + next.getExtras());
                Robolectric.buildActivity(started, next).setup();
            } else {
                System.out.println("== the app started " + next);
            }
        }
    }
}
