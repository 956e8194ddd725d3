/*
 * Exercises Q5MainActivity's bridge methods under Robolectric against the local GameServer.
 * Results are checked through Unity messages by id, started intents, PluginImpl and LogPlugin log
 * lines, dialogs, permission requests and files. Unity message counts mark when an asynchronous
 * reply has come in: init is message 1, and each later call adds one.
 */
package com.privolin.game.q5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.elvano.sdk.gtarcade.ko.config.SdkConfig;
import com.elvano.sdk.gtarcade.ko.constant.H;
import com.mellerel.openapi.MelleRel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class Q5MainActivityTest extends GameTestBase {
    /**
     * A complete role event; the tests use its roleID and serverID in page queries, and opSid 5 in
     * a PluginImpl log line.
     */
    private static final String ROLE = "{'stype':'1','eventName':'enterGame','roleID':'r7','roleName':'Hero','serverID':3,"
            + "'serverName':'S3','roleCTime':1700000000,'opSid':5,'vip':2,'roleLevel':'10'}";
    private static final String ORDER = "{'productId':'gem60','price':1200,'productName':'60 gems','productDesc':'gems',"
            + "'rate':10,'pointName':'gem','shopName':'shop','payExtra':'o-1'}";

    @Test
    public void loginAndLogoutReachUnity() throws Exception {
        activity.doLogin();
        JSONObject login = unityData(2);
        assertEquals("a1b2c3d4e5f60718", login.getString("deviceId"));
        assertTrue(login.getBoolean("isguest"));
        activity.InToLogin();
        // The third message is the re-login. unityData(2) would otherwise return the first login's
        // data.
        waitFor(() -> unityCount() == 3);
        JSONObject again = unityData(2);
        assertEquals(login.getString("account"), again.getString("account"));
        assertNotEquals(login.getString("token"), again.getString("token"));

        activity.logout();
        assertEquals(0, unity(3).getInt("code"));
        assertNull(SdkConfig.getInstance().getAccount());
        activity.exit();
        assertEquals(0, unity(5).getInt("code"));
    }

    @Test
    public void pagesCarryTheRoleOfACompleteRoleEvent() throws Exception {
        // Without 'vip' the event is incomplete, and the account center URL must carry no role
        // query.
        activity.logSpCustomEvent("role", ROLE.replace("'vip':2,", ""));
        activity.showAccountCenter();
        assertEquals(server.url() + "home", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        activity.logSpCustomEvent("role", ROLE);
        assertTrue(logged("PluginImpl", "opSid=5"));
        activity.ShowCustomServer();
        Intent page = shadowOf(activity).getNextStartedActivity();
        // server_id comes from serverID (3), not from opSid (5).
        assertEquals(server.url() + "support?role_id=r7&server_id=3", page.getStringExtra("url"));
        assertEquals("isCustomerService", page.getStringExtra("web_is_pay_callback"));
        assertTrue(activity.isSupportAccountCenter() && activity.IsShowCustomServer());
    }

    @Test
    public void forumAndHomePageOpenNothing() {
        assertFalse(activity.isSupportForum());
        activity.showForum();
        activity.gotoGameMain();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void reportsReachTheirPlugins() throws Exception {
        activity.logSpAllCustomEvent("report", "{'event_id':'e1','desc':'d','account':'a','roleID':'r7','roleName':'Hero',"
                + "'legionId':'l','serverID':3,'roleCreateTime':1700000000,'serverName':'S3','roleCTime':1,'opSid':3,"
                + "'power':99,'vip':2,'roleLevel':'10'}");
        activity.logAdvertCustomEvent("level_up", "10");
        activity.showCafeStartHome();
        activity.shareImage("/sdcard/shot.png", "{'url':'u','title':'t','content':'c','platform':2,'titleUrl':'tu'}");
        // Sharing is logged asynchronously; the lines logged synchronously before it are checked
        // after this wait.
        waitFor(() -> logged("LogPlugin", "mobsharesdk.mobShare"));
        assertTrue(logged("LogPlugin", "\"opgameid\":\"1071\""));
        // The tracked map prints its keys in either order, so both orders are accepted.
        assertTrue(logged("LogPlugin", "advert.track {event_value=10, event_id=level_up}")
                || logged("LogPlugin", "advert.track {event_id=level_up, event_value=10}"));
        assertTrue(logged("LogPlugin", "social.CafeStartHome"));
        assertTrue(logged("LogPlugin", "images=/sdcard/shot.png"));
    }

    @Test
    public void opValuesComeFromTheManifest() {
        assertEquals("2731", activity.getOpId());
        assertEquals("1071", activity.getOpGameId());
        assertTrue(activity.isShowAge());
    }

    @Test
    public void purchaseOpensThePayPageWithTheOrderAndAccount() throws Exception {
        // The first order lacks 'rate'. After login nothing has been started, so the full order
        // below is the first to open a page, and it opens asynchronously.
        activity.purchase("pay", ORDER.replace("'rate':10,", ""));
        activity.doLogin();
        String uid = unityData(2).getString("account");
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.purchase("pay", ORDER);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Uri page = Uri.parse(shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        assertTrue(page.toString().startsWith(H.GTA_PAY + "?"));
        assertEquals(uid, page.getQueryParameter("uid"));
        assertEquals("1200", page.getQueryParameter("price"));
        assertEquals("gem60", page.getQueryParameter("productId"));
    }

    @Test
    public void phoneBindThenBindCheck() throws Exception {
        activity.doLogin();
        unity(2);
        activity.checkBindPhone();
        // Compared as the whole serialized message, so key order, escaping and the type text must
        // match exactly. Before any binding, bindCode is 0.
        assertEquals("{\"id\":7,\"code\":-1,\"data\":\"{\\\"type\\\":\\\"checkPhonShareImageeVerifyState\\\",\\\"bindCode\\\":0}\"}",
                unity(7).toString());
        activity.bindPhone();
        // Messages: init, login, check, bind (the fourth) and the second check (the fifth).
        waitFor(() -> unityCount() == 4);
        assertEquals(0, unity(7).getInt("code"));
        assertEquals(2, unityData(7).getInt("bindCode"));
        activity.checkBindPhone();
        waitFor(() -> unityCount() == 5);
        assertEquals(1, unityData(7).getInt("bindCode"));
    }

    /**
     * Mounts external storage and writes a zip under the package's obb folder with a single entry
     * of the given name.
     */
    private File obb(String entry) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.privolin.game.q5");
        dir.mkdirs();
        File obb = new File(dir, "main.1.com.privolin.game.q5.obb");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            zip.putNextEntry(new ZipEntry(entry));
        }
        return obb;
    }

    @Test
    public void checkObbKeepsTheObbOfThisBuildAndDeletesAnother() throws Exception {
        File obb = obb("assets/5c1f7f8e-2d4b-4c39-9a0e-6b1d2e3f4a5b");
        // An obb holding this entry name is kept. The same file rewritten with another entry is
        // deleted by TestObb, after which CheckObb is false.
        assertTrue(activity.CheckObb());
        assertTrue(obb.exists());
        obb("assets/0000");
        activity.TestObb();
        assertFalse(obb.exists());
        assertFalse(activity.CheckObb());
    }

    @Test
    public void localShareSendsTheImageToTheChosenAppOnly() throws Exception {
        // Target 4 starts nothing, while target 2 sends a FileProvider content URI for the file to
        // one named activity.
        activity.localShare(new File(activity.getFilesDir(), "shot.png").getPath(), 4, "Share", "OnShare");
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.localShare(new File(activity.getFilesDir(), "shot.png").getPath(), 2, "Share", "OnShare");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", share.getComponent().getClassName());
        assertEquals("content://com.privolin.game.q5.fileProvider/files/shot.png",
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void recordPermissionIsRequestedUntilGranted() {
        assertFalse(activity.checkRecordPermission());
        // The codes are joined with '#', and RECORD_AUDIO must be the first permission requested.
        activity.requestPermission("1#2", "Mic", "OnMic");
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(activity.checkRecordPermission());
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.requestPermissionKo();
        // The same request code after requestPermissionKo means no request under a new code
        // followed the grant.
        assertEquals(requestCode, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void storagePermissionDenialsAskAgainThenSendToSettings() {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Startup shows a dialog with contentKo; its positive button requests storage under code
        // 100.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(com.privolin.game.main.R.string.contentKo), shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Empty result arrays change nothing: the same dialog stays the latest.
        activity.onRequestPermissionsResult(100, new String[0], new int[0]);
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
        // The first denial shows write_permission1. The second shows write_permission2, whose
        // positive button opens the app's settings page.
        activity.onRequestPermissionsResult(100, storage, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(com.privolin.game.main.R.string.need_to_get_write_permission1),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        activity.onRequestPermissionsResult(100, storage, new int[] {PackageManager.PERMISSION_DENIED});
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(com.privolin.game.main.R.string.need_to_get_write_permission2), shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        activity.onPause();
        assertFalse(Q5MainActivity.isActivityVisible());
        activity.onResume();
        // After the user has been sent to settings, resuming finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void restartGameSchedulesTheLaunchAndEnds() {
        activity.restartGame();
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertEquals(AlarmManager.RTC, shadowOf(alarms).getNextScheduledAlarm().getType());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openUdidIsStableForADeviceAndRandomForTheEmulatorId() throws Exception {
        // The expected value is the name-based UUID of the id's UTF-8 bytes, so the same id always
        // yields the same UDID. With the other id, two calls must differ.
        assertEquals(UUID.nameUUIDFromBytes("a1b2c3d4e5f60718".getBytes("utf8")).toString(), activity.getOpenUDID());
        setDeviceId("9774d56d682e549c");
        assertNotEquals(activity.getOpenUDID(), activity.getOpenUDID());
    }

    @Test
    public void batteryFigures() {
        BatteryManager battery = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 50);
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER, 2000000);
        assertEquals(50f, activity.getBatteryCapacity(), 0);
        // 2,000,000 divided by 1000 gives 2000, and 2000 at 50 percent gives the expected full
        // capacity of 4000.
        assertEquals(4000f, activity.getBatteryCapacityMax(), 0.01);
    }

    @Test
    public void installedAppsAndStorePages() {
        // App 1 counts as installed only once com.tencent.mm is in the package manager.
        assertFalse(activity.IsAppInstalled(1));
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        assertTrue(activity.IsAppInstalled(1));

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://store.example/q5"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // A resolvable browser is registered so the VIEW intent for the store URL can start.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, browser);
        activity.LaunchAppDetailByUrl("https://store.example/q5");
        assertEquals(view.getData(), shadowOf(activity).getNextStartedActivity().getData());

        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(activity.getPackageManager()).installPackage(store);
        // With com.android.vending installed, the details page targets that package with a market
        // URI for this app.
        activity.LaunchAppDetail();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.vending", detail.getPackage());
        assertEquals("market://details?id=com.privolin.game.q5", detail.getDataString());
    }

    @Test
    public void copyTextToClipboard() {
        activity.CopyTextToClipboard("guid-1");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("guid-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void anUnknownModuleAnswersNullAndFalse() {
        assertTrue(Q5MainActivity.isActivityVisible());
        // The "payment" module has no plugin, so string calls return null, boolean calls return
        // false, and the first MelleRel log line names the module.
        assertNull(MelleRel.invokeString("payment", "getValue", null));
        assertFalse(MelleRel.invokeBool("payment", "hasUserCenter", null));
        assertTrue(ShadowLog.getLogsForTag("MelleRel").get(0).msg.contains("no plugin for module payment"));
    }
}
