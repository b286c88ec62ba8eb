/*
 * Drives AppActivity under Robolectric through ScriptSession.step, the same one-line commands the
 * session player uses, and checks what reaches the script and the SDK. Every message sent to the
 * script is captured into events as "name" or "name data"; last and count search that list, and
 * sdkLog reads the lines the QuickSDK classes log. start runs before each case because PlatformSDK
 * keeps its session in static fields and JsbBridge's hooks are static too, so one case's state
 * would otherwise leak into the next.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.InsetsState;
import android.view.ViewRootImpl;

import com.cocos.lib.JsbBridge;
import com.quicksdk.Extend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Each job of PlatformSDK, played as the script, the person and Android would through AppActivity. */
@RunWith(RobolectricTestRunner.class)
public class PlatformSDKTest {

    /**
     * Filled by the onNative hook set in start, in arrival order, so cases can compare exact
     * sequences.
     */
    private final List<String> events = new ArrayList<>();
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void start() throws Exception {
        // PlatformSDK's session lives in statics that outlive a test: set them as at a fresh start.
        Object[] fresh = {"sdkInited", false, "needAutoLogin", false, "isLogin", false, "userId", "",
                "userToken", "", "realName", false, "realAge", 0, "needCheckCount", 0, "_orientation", 0};
        // Even indices name a private static field and odd ones hold its value; each is opened
        // with setAccessible and set with a null receiver. Renaming such a field in PlatformSDK
        // makes getDeclaredField throw NoSuchFieldException here.
        for (int i = 0; i < fresh.length; i += 2) {
            Field field = PlatformSDK.class.getDeclaredField((String) fresh[i]);
            field.setAccessible(true);
            field.set(null, fresh[i + 1]);
        }
        JsJavaBridge.isLogoutCB = false;
        // null makes Extend answer the real-name check as failed, the state every case starts
        // from.
        Extend.realNameAnswer = null;
        // Installed before the activity is built, so nothing sent while it starts is missed.
        JsbBridge.onNative = (event, data) -> events.add(data == null ? event : event + " " + data);
        // setup runs create, start and resume, so each case begins with a resumed activity.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    private void play(String... lines) {
        for (String line : lines) {
            ScriptSession.step(activity, line);
        }
    }

    /**
     * Searches newest first and parses the text after "name " as JSON; an event that only ever
     * came without data gives null, and one with non-JSON data throws.
     */
    private JSONObject last(String event) throws Exception {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).startsWith(event + " ")) {
                return new JSONObject(events.get(i).substring(event.length() + 1));
            }
        }
        return null;
    }

    private int count(String event) {
        // Counts bare events and ones with data, but not other names that merely start alike, such
        // as onLoginX for onLogin.
        return (int) events.stream().filter(e -> e.equals(event) || e.startsWith(event + " ")).count();
    }

    private List<String> sdkLog() {
        List<String> lines = new ArrayList<>();
        // Only lines logged under the QuickSDK tag, such as the role and order lines.
        ShadowLog.getLogsForTag("QuickSDK").forEach(item -> lines.add(item.msg));
        return lines;
    }

    /**
     * Builds a commitUserInfo argument where only subType and roleLevel vary; zone 1, role r1 and
     * name Hero come back in the role log line.
     */
    private static String role(String subType, String level) {
        return "{\"subType\":\"" + subType + "\",\"zoneId\":\"1\",\"zoneName\":\"S1\",\"roleName\":\"Hero\","
                + "\"roleId\":\"r1\",\"balance\":\"0\",\"vipLevel\":\"0\",\"roleLevel\":\"" + level + "\","
                + "\"guildName\":\"\",\"roleCreateTime\":\"0\",\"guildId\":\"\",\"sex\":\"0\",\"power\":\"1\","
                + "\"guildTitle\":\"\",\"guildTitleName\":\"\",\"job\":\"1\",\"jobName\":\"W\"}";
    }

    /**
     * goods is spliced in raw: pass a whole "key":"value", pair with its trailing comma, or an
     * empty string to leave goodsName1 out.
     */
    private static String order(String goods) {
        return "{\"zoneId\":\"1\",\"zoneName\":\"S1\",\"roleName\":\"Hero\",\"roleId\":\"r1\",\"balance\":\"0\","
                + "\"vipLevel\":\"0\",\"roleLevel\":\"1\",\"guildName\":\"\",\"roleCreateTime\":\"0\","
                + "\"orderId\":\"o1\"," + goods + "\"count\":2,\"price\":6.0,\"productId\":\"p1\",\"desc\":\"d\",\"extra\":\"\"}";
    }

    @Test
    public void initSendsDeviceInfoThenBatteryAndNetwork() throws Exception {
        shadowOf((BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 57);
        play("init");
        JSONObject info = last("onInit");
        assertEquals("1001", info.getString("pid"));
        assertEquals("1", info.getString("channel"));
        assertEquals("1", info.getString("group"));
        assertEquals("0", info.getString("isDebug"));
        assertEquals("1.0", info.getString("versionName"));
        assertEquals(1, info.getInt("versionCode"));
        assertEquals("com.lccqzkb.yx9917", info.getString("packageName"));
        // Only non-empty is checked, since the ABI depends on the runtime.
        assertFalse(info.getString("cpuabi").isEmpty());
        // No cutout is set in this case, so the height is 0.
        assertEquals(0, info.getInt("notchHeight"));
        // onInit sits at index 0, then battery at the shadowed 57, then network, which under
        // Robolectric's default connection counts as mobile.
        assertEquals(List.of("onBatteryState 57", "onNetworkState mobile"), events.subList(1, 3));
    }

    @Test
    public void permissionAnswerReportsRefusedWriteAndStartsTheSdk() {
        play("checkCanPermission 3");
        assertEquals(List.of("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"),
                List.of(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        play("deny");
        // Refusing all three sends onRefuseWrite with 1 and nothing else.
        assertEquals(List.of("onRefuseWrite 1"), events);
        // The SDK was initialised by the answer, so login opens its dialog at once.
        play("loginSDK");
        assertEquals("Login", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        play("checkCanPermission 3", "grant");
        // A grant is silent, so the count stays at the one from the earlier refusal.
        assertEquals(1, count("onRefuseWrite"));
    }

    @Test
    public void loginBeforeSdkInitIsDeferredUntilInit() {
        play("loginSDK");
        // Login before initSDK shows nothing; initSDK then runs the held login, opening exactly
        // one dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        play("initSDK");
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void loginSendsTheTypedAccount() throws Exception {
        play("initSDK", "loginSDK", "ok");
        // OK on an empty account makes User call onFailed, which sends no onLogin.
        assertEquals(0, count("onLogin"));
        play("loginSDK", "type alice");
        JSONObject login = last("onLogin");
        assertEquals("alice", login.getString("account"));
        // The token is a random UUID, so only its presence is checked.
        assertFalse(login.getString("token").isEmpty());
        // channel is Extend's channel type as text.
        assertEquals(String.valueOf(Extend.getInstance().getChannelType()), login.getString("channel"));
        assertEquals(1, login.getInt("showQuitUI"));
        // A third loginSDK while logged in re-sends onLogin without a new dialog, so still only
        // two were shown.
        play("loginSDK");
        assertEquals(2, count("onLogin"));
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void accountSwitchSendsTheNewAccountWithItsRealNameAnswer() throws Exception {
        play("initSDK", "loginSDK", "type alice");
        // With no real-name answer the check fails and the script gets a bare realName event.
        assertTrue(events.contains("realName"));
        // Set before the switch, so bob's check succeeds and age 20 is carried in both realName
        // and onLogin.
        Extend.realNameAnswer = new JSONObject("{\"realName\":true,\"age\":20}");
        play("switch bob");
        assertEquals("bob", last("onLogin").getString("account"));
        assertEquals(20, last("realName").getInt("age"));
        assertTrue(last("onLogin").getBoolean("isRealName"));
        assertEquals(20, last("onLogin").getInt("age"));
        // This answer has no age, and for carol no further realName event is sent: the count stays
        // at 2.
        Extend.realNameAnswer = new JSONObject("{\"realName\":true}");
        play("switch carol");
        assertEquals(2, count("realName"));
    }

    @Test
    public void firstLogoutOnlyClearsTheSessionLaterOnesReachTheScript() {
        // Logout right after the first login sends no onLogout, and the role report made while
        // logged out never reaches the SDK's log.
        play("initSDK", "loginSDK", "type alice", "logoutSDK", "commitUserInfo " + role("3", "1"));
        assertEquals(0, count("onLogout"));
        assertFalse(sdkLog().stream().anyMatch(line -> line.startsWith("role")));
        // After a second login the logout does reach the script, once.
        play("loginSDK", "type bob", "logoutSDK");
        assertEquals(1, count("onLogout"));
    }

    @Test
    public void roleReportsReachTheSdkByTheirRules() {
        // The report before login is dropped, so only the six after it are judged.
        play("commitUserInfo " + role("3", "1"), "initSDK", "loginSDK", "type alice");
        play("commitUserInfo " + role("3", "1"), "commitUserInfo " + role("5", "2"),
                "commitUserInfo " + role("4", "20"), "commitUserInfo " + role("4", "21"),
                "commitUserInfo " + role("1", "30"), "commitUserInfo " + role("3", "40").replace("\"power\":\"1\",", ""));
        // Of the six, only subType 3 (create true), 5 (false) and 4 at level 20 (true) are logged;
        // 4 at level 21, subType 1 and a report without power are dropped.
        assertEquals(List.of("role server 1 id r1 name Hero level 1 true", "role server 1 id r1 name Hero level 2 false",
                "role server 1 id r1 name Hero level 20 true"),
                sdkLog().stream().filter(line -> line.startsWith("role")).toList());
    }

    @Test
    public void orderAfterLoginIsAnsweredUnpaid() {
        play("pay " + order("\"goodsName1\":\"gems\","), "initSDK", "loginSDK", "type alice");
        // The order before login and the one without goodsName1 are dropped, so one order is
        // logged, with count 2, price 6.0 and amount 6.0.
        play("pay " + order(""), "pay " + order("\"goodsName1\":\"gems\","));
        assertEquals(List.of("order o1 goods gems count 2 amount 6.0 price 6.0: unpaid"),
                sdkLog().stream().filter(line -> line.startsWith("order")).toList());
        // Payment always answers unpaid, and this text is then the last line under the hhy tag.
        assertEquals("支付失败", ShadowLog.getLogsForTag("hhy").get(ShadowLog.getLogsForTag("hhy").size() - 1).msg);
    }

    @Test
    public void copyClipboardPutsTheText() {
        play("copyClipboard hello");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText());
    }

    // OK on the exit dialog ends the process, as on a phone, so only Cancel can be tried in the JVM.
    @Test
    public void backKeyShowsTheGamesExitDialogAndCancelKeepsRunning() {
        play("back");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The game shows its own dialog because QuickSDK reports no exit dialog of its own.
        assertEquals("退出", shadowOf(dialog).getTitle());
        play("cancel");
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog and leaves the activity running.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void waitingSceneAndRotationReachTheScript() {
        play("enterWaitingScene");
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        controller.configurationChange();
        // enterWaitingScene answers true, and two changes into landscape give one rotation event
        // with 1.
        assertEquals(List.of("onEnterWaiting true", "onStatusBarOrientation 1"), events);
    }

    @Test
    public void notchHeightIsTheSingleCutoutsBottom() {
        ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
        InsetsState state = new InsetsState(root.getInsetsController().getState(), true);
        // A cutout with a 90 px top inset and one bounding rectangle whose bottom is 90.
        state.setDisplayCutout(new DisplayCutout(Insets.of(0, 90, 0, 0), null, new Rect(400, 0, 680, 90), null, null));
        root.getInsetsController().onStateChanged(state);
        // Idling the main looper applies the new insets before getNotchHeight reads them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(90, PlatformSDK.getNotchHeight(activity));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void vendorNotchRules() {
        // xhdpi scales by 2, so 64 and 48 px are 32 and 24 dp; getNotchSizeAtHuawei gives 0 here.
        assertEquals(64, PlatformSDK.getNotchSizeAtVivo(activity));
        assertEquals(48, PlatformSDK.getSysStatusBarHeight(activity));
        assertEquals(0, PlatformSDK.getNotchSizeAtHuawei(activity));
    }
}
