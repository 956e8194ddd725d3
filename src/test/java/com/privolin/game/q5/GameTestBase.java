/*
 * Base class that starts the game for each Robolectric test and reads what reached Unity back from
 * ShadowLog. Unity messages are found under the "Unity" log tag as JSON with id, code and data.
 * Helpers wait on conditions by idling the main looper between sleeps, because server replies come
 * back asynchronously. After the activity is built, a test may open the web screen the activity
 * started.
 */
package com.privolin.game.q5;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.elvano.sdk.gtarcade.ko.constant.H;
import com.elvano.sdk.gtarcade.ko.module.WebActivity;
import com.elvano.sdk.gtarcade.ko.server.GameServer;
import com.privolin.game.utils.SDKCallback;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

/** Starts the game as StartGame does: the server stand-in, a device id, Unity's target, the activity. */
public abstract class GameTestBase {
    protected GameServer server;
    protected Q5MainActivity activity;

    @Before
    public void startGame() throws Exception {
        server = GameServer.start();
        // The SDK base URL must point at the local server before the activity is built, or its
        // init would contact another host.
        H.URL_V5 = server.url();
        setDeviceId("a1b2c3d4e5f60718");
        SDKCallback.SetObjectAndMethodName4QSDK("SDKManager", "OnQSDKCallback");
        activity = Robolectric.buildActivity(Q5MainActivity.class).setup().get();
        // Waits for the init message (id 1), so each test starts after init has answered.
        unity(1);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void setDeviceId(String id) {
        // The OAuth sign-in classes and the login read ANDROID_ID, so this decides the device
        // identity the server sees.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of idle plus 20 ms sleep, about five seconds, before the final check
        // fails with "timed out".
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The last message that reached Unity with this id: {"id":..,"code":..,"data":..}, waiting for one. */
    protected static JSONObject unity(int id) throws Exception {
        // unity returns immediately if an earlier message with this id exists. Tests that expect a
        // newer one first wait for unityCount to grow.
        waitFor(() -> lastUnity(id) != null);
        return lastUnity(id);
    }

    private static JSONObject lastUnity(int id) {
        JSONObject found = null;
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("Unity")) {
            try {
                // Takes the text between the first '(' and the last character as the JSON payload;
                // a message that does not parse fails the test.
                JSONObject message = new JSONObject(log.msg.substring(log.msg.indexOf('(') + 1, log.msg.length() - 1));
                // Keeps the last match, so a later message with the same id replaces an earlier
                // one.
                found = message.getInt("id") == id ? message : found;
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        }
        return found;
    }

    protected static JSONObject unityData(int id) throws Exception {
        return new JSONObject(unity(id).getString("data"));
    }

    protected static int unityCount() {
        return ShadowLog.getLogsForTag("Unity").size();
    }

    protected static boolean logged(String tag, String part) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(part));
    }

    /** Opens the web screen that the last call started. */
    protected WebActivity openedWebScreen() {
        // getNextStartedActivity consumes the intent, so each started screen can be opened only
        // once.
        Intent started = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(WebActivity.class, started).setup().get();
    }
}
