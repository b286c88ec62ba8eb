/*
 * Connects the Android activity to the game's script layer through static calls: it forwards
 * lifecycle calls to the SDK singleton, turns SDK callbacks into JsJavaBridge events, and packs
 * device facts such as version, model and cutout height into JSON for the game. Static fields
 * shared by all methods hold the login state, the user id and token, the real-name result, and
 * whether the SDK has finished initialising. initSDK is started from onRequestPermissionsResult
 * once the permissions requested through checkCanPermission have been answered. If loginSDK is
 * called before the SDK is ready, it only sets a flag, and the init success callback carries out
 * the login. commitUserInfo and pay do nothing until a login has stored a non-empty userId.
 */
package com.cocos.game;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.lccqzkb.yx9917.R;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformSDK {

    /**
     * Last orientation passed on by statusBarOrientation; it starts at 0, so a first call with 0
     * emits nothing.
     */
    private static int _orientation;
    /**
     * The three permission names; onRequestPermissionsResult sets an entry to an empty string once
     * that permission has been answered, using fixed indexes 0, 1 and 2, so reordering the array
     * changes which entry is cleared.
     */
    private static String[] PERMISSIONS = {
            "android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
    };
    private static String TAG = "hhy";
    /**
     * Activity last passed to init or initSDK.
     */
    private static Activity mainActivity;
    private static String appName;
    private static String mDeviceId;
    /**
     * True between onLogin and onLogout; loginSDK uses it to resend the stored login instead of
     * opening the SDK login, and logoutSDK acts only while it is set.
     */
    private static boolean isLogin;
    /**
     * Channel sent with the login event; a login success replaces it with the SDK channel type as
     * a decimal string, while an account switch keeps the earlier value.
     */
    public static String channel = "0";
    /**
     * An empty string means no logged-in user: commitUserInfo and pay return at once while it is
     * empty, and onLogout resets it to empty.
     */
    private static String userId = "";
    private static String userToken = "";
    /**
     * Real-name result stored by verifyRealName, sent with later login events and reset by
     * onLogout.
     */
    private static boolean realName = false;
    private static int realAge = 0;
    /**
     * Set only by the SDK init success callback; initSDK skips all work once it is true, and
     * loginSDK defers the login while it is false.
     */
    private static boolean sdkInited = false;
    /**
     * Set when loginSDK runs before init succeeds; the init success callback clears it and
     * performs the deferred login.
     */
    private static boolean needAutoLogin = false;
    /**
     * Number of permission answers expected before initSDK runs; compared with the answers counted
     * in a single onRequestPermissionsResult call, and reset to 0 when they match.
     */
    private static int needCheckCount = 0;

    // 权限申请
    public static void checkCanPermission(Activity activity, int needCheckCount) {
        // The count is kept in the static field that the permission answer is compared with,
        // and passed on to AppActivity.
        PlatformSDK.needCheckCount = needCheckCount;
        AppActivity.instance.checkCanPermission(needCheckCount);
    }

    // 检查更新
    public static void checkUpdate(Activity activity) {}

    // 上报游戏数据
    public static void commitUserInfo(Activity activity, JSONObject params) {
        // No role data is reported until a login has stored a user id.
        if("".equals(userId)) return;
        try {
            // Only sub-types 3, 4 and 5 are reported; any other value is ignored without error.
            String subType = params.getString("subType");
            if("3".equals(subType) || "4".equals(subType) || "5".equals(subType)) {
                GameRoleInfo gameRoleInfo = new GameRoleInfo();
                // Every field is read with getString, so a missing key throws JSONException and
                // the whole report is dropped after logging.
                gameRoleInfo.setServerID(params.getString("zoneId"));
                gameRoleInfo.setServerName(params.getString("zoneName"));
                gameRoleInfo.setGameRoleName(params.getString("roleName"));
                gameRoleInfo.setGameRoleID(params.getString("roleId"));
                gameRoleInfo.setGameBalance(params.getString("balance"));
                gameRoleInfo.setVipLevel(params.getString("vipLevel"));
                gameRoleInfo.setGameUserLevel(params.getString("roleLevel"));
                gameRoleInfo.setPartyName(params.getString("guildName"));
                gameRoleInfo.setRoleCreateTime(params.getString("roleCreateTime"));

                gameRoleInfo.setPartyId(params.getString("guildId"));
                gameRoleInfo.setGameRoleGender(params.getString("sex"));
                gameRoleInfo.setGameRolePower(params.getString("power"));
                gameRoleInfo.setPartyRoleId(params.getString("guildTitle"));
                gameRoleInfo.setPartyRoleName(params.getString("guildTitleName"));
                gameRoleInfo.setProfessionId(params.getString("job"));
                gameRoleInfo.setProfession(params.getString("jobName"));
                // The friend list is always sent as the same fixed text.
                gameRoleInfo.setFriendlist("无");

                if("3".equals(subType)) {       // 3创建/4升级/5进区
                    User.getInstance().setGameRoleInfo(activity, gameRoleInfo, true);
                } else if("4".equals(subType)) {
                    // Level-up reports are sent only when the level is a multiple of 10, e.g.
                    // level 20 is reported while level 21 returns here; getInt also accepts a
                    // numeric string such as "20", and level 0 is reported.
                    if(params.getInt("roleLevel") % 10 != 0) return;
                    User.getInstance().setGameRoleInfo(activity, gameRoleInfo, true);
                } else {
                    // Zone entry passes false as the last argument, while creation and level-up
                    // pass true.
                    User.getInstance().setGameRoleInfo(activity, gameRoleInfo, false);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "【-----原始数据错误-----】");
            e.printStackTrace();
            Log.e(TAG, "【-----end-----】");
        }
    }

    public static void copyClipboard(Activity activity, String content) {
        // Copies the content as plain text; if the clipboard service is unavailable, the call does
        // nothing.
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", content);
        if (cmb != null) {
            cmb.setPrimaryClip(clip);
        }
    }

    public static void doAgreenPivacy(Activity activity) {}

    // 退出
    static void doExit(final Activity activity, final boolean isCustom) {
        Log.i(TAG, "使用游戏的退出UI已经确定了");
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "退出成功");
                // finish followed by System.exit(0) ends the whole process, not just this
                // activity.
                activity.finish();
                System.exit(0);
            }

            @Override
            public void onFailed(String arg0, String arg1) {
                Log.i(TAG, "退出失败");
            }
        });
        // 此接口为SDK提供退出提示UI，游戏无需添加自己的退出UI
        Sdk.getInstance().exit(activity);
    }

    /**
     * Converts density-independent pixels to pixels using the display density and truncates the
     * fraction; for example, 32 dp at density 3.0 gives 96.
     */
    private static int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    // 进入游戏准备完毕，等待游戏开始
    public static void enterWaitingScene() {
        JsJavaBridge.emitEvent("onEnterWaiting", "true");
    }

    /**
     * Returns 0 unless hasNotchInScreen reports a cutout; otherwise the manufacturer string,
     * compared ignoring case, chooses where the height comes from, and the first matching branch
     * wins.
     */
    @TargetApi(Build.VERSION_CODES.P)
    public static int getNotchHeight(Activity activity) {
        int notchHeight = 0;

        // 手机品牌
        String manufacturer = Build.MANUFACTURER;
        if (hasNotchInScreen(activity)) {
            if (manufacturer.equalsIgnoreCase("xiaomi")) {
                // This branch reports the system status bar height as the notch height.
                notchHeight = getSysStatusBarHeight(activity);
            } else if (manufacturer.equalsIgnoreCase("huawei") || manufacturer.equalsIgnoreCase("honour")) {
                // 华为刘海高度
                notchHeight = getNotchSizeAtHuawei(activity);
            } else if (manufacturer.equalsIgnoreCase("vivo")) {
                // VIVO刘海高度
                notchHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, activity.getResources().getDisplayMetrics());
            } else if (manufacturer.equalsIgnoreCase("oppo")) {
                // OPPO刘海高度
                notchHeight = 80;
            } else if (manufacturer.equalsIgnoreCase("smartisan")){ // 锤子
                // Like the branch above, this returns a fixed pixel count that does not scale with
                // display density, unlike the 32 dp branch.
                notchHeight = 82;
            } else {
                // 其他手机
                if (activity != null && activity.getWindow() != null) {
                    // Any other manufacturer uses the platform cutout API, which needs API 28 for
                    // getDisplayCutout; on older versions, or when the insets are not yet
                    // attached, the height stays 0.
                    View decorView = activity.getWindow().getDecorView();
                    int androidVersion = Build.VERSION.SDK_INT;
                    if (androidVersion >= Build.VERSION_CODES.M) {
                        WindowInsets windowInsets = decorView.getRootWindowInsets();
                        if (windowInsets != null) {
                            if (androidVersion >= Build.VERSION_CODES.P) {
                                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                                if (displayCutout != null) {
                                    List<Rect> rectList = displayCutout.getBoundingRects();
                                    // The first bounding rect gives the height whenever the
                                    // cutout reports one.
                                    if (rectList != null && rectList.size() > 0) {
                                        Rect bottomRect = rectList.get(0);
                                        if (bottomRect != null) {
                                            // bottom is the rect's lower edge measured from the
                                            // window top, so for a cutout that touches the top
                                            // edge it equals the cutout height, e.g. a rect
                                            // spanning 0 to 96 gives 96.
                                            notchHeight = bottomRect.bottom;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return notchHeight;
    }

    /**
     * 刘海屏全面屏手机
     * 获得华为刘海屏高度
     */
    public static int getNotchSizeAtHuawei(Context context){
        // Loads the vendor utility class by name through the context's class loader and calls its
        // static getNotchSize, taking the second element of the returned array as the height; any
        // failure, including a missing class or a too-short array, is logged and returns 0.
        int notchHeight = 0;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // The Class object is passed as the receiver; for a static method, reflection ignores
            // the receiver.
            int[] ret = (int[]) get.invoke(HwNotchSizeUtil);
            notchHeight =  ret[1];
        }catch (ClassNotFoundException e) {
            Log.e("NotchScreenUtil", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("NotchScreenUtil", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("NotchScreenUtil", "getNotchSize Exception");
        }
        return notchHeight;
    }

    /**
     * 刘海屏全面屏手机
     * 获得vivo刘海屏高度
     */
    public static int getNotchSizeAtVivo(Context context){
        // VIVO刘海高度
        return dp2px(context, 32);
    }

    /**
     * 刘海屏全面屏手机
     * 获得OPPO刘海屏高度
     */
    public static int getNotchSizeAtOppo() {
        // OPPO刘海高度
        return 80;
    }

    /**
     * 刘海屏全面屏手机
     * 获得小米刘海屏高度
     */
    public static int getNotchSizeAtXiaoMi(Context context, String propertyName){
        // Returns the integer system property named by propertyName, read through reflection with
        // a default of 0. On other manufacturers, or on any failure, it returns 0.
        int value = 0;
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")){
            try {
                ClassLoader cl = context.getClassLoader();
                Class SystemProperties = cl.loadClass("android.os.SystemProperties");
                Method get = SystemProperties.getMethod("getInt", String.class, int.class);
                value = (int) get.invoke(SystemProperties, propertyName, 0);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * 刘海屏全面屏手机
     * 获得系统状态栏高度的方法
     */
    public static int getSysStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform status_bar_height dimension by name at runtime; an id of 0 means
        // the resource was not found, and the method then returns 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * 华为刘海
     *
     * @param activity the activity
     * @return 是否有刘海
     */
    private static boolean hasNotchHw(Activity activity) {
        // Returns the boolean from the vendor utility's static hasNotchInScreen; any reflection
        // failure, such as the class being absent, gives false.
        try {
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            return (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 是否有刘海
     *
     * @param activity the activity
     * @return 是否有刘海
     */
    public static boolean hasNotchInScreen(Activity activity) {
        // From API 28 the answer comes only from the platform cutout, so the per-manufacturer
        // checks below are never used there; below API 28 the manufacturer string chooses the
        // check, and a null or empty string means no notch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            // Android P 后，可以使用官方API判断是否有刘海
            DisplayCutout cutout = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            return cutout != null;
        } else {
            String manufacturer = Build.MANUFACTURER;
            if (manufacturer == null || "".equals(manufacturer)) {
                return false;
            } else if (manufacturer.equalsIgnoreCase("HUAWEI")) { // 华为
                return hasNotchHw(activity);
            } else if (manufacturer.equalsIgnoreCase("xiaomi")) { // 小米
                return hasNotchXiaoMi(activity);
            } else if (manufacturer.equalsIgnoreCase("oppo")) { // oppo
                return hasNotchOPPO(activity);
            } else if (manufacturer.equalsIgnoreCase("vivo")) { // vivo
                return  hasNotchVIVO(activity);
            } else { // 其他
                return isOtherBrandHasNotch(activity);
            }
        }
    }

    /*
     * OPPO 是否有刘海屏
     *
     * @param activity the activity
     * @return 是否有刘海屏
     */
    private static boolean hasNotchOPPO(Activity activity) {
        // True when the package manager reports this vendor system feature name.
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * VIVO 是否有刘海屏
     *
     * @param activity the activity
     * @return 是否有刘海屏
     */
    private static boolean hasNotchVIVO(Activity activity) {
        try {
            Class<?> ftFeatureUtil = Class.forName("android.util.FtFeature");
            Method get = ftFeatureUtil.getMethod("isFeatureSupport", int.class);
            // Passes a fixed flag argument to the vendor feature class; any failure, including the
            // class being absent, returns false.
            return (boolean)get.invoke(ftFeatureUtil, 0x00000020);
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean hasNotchXiaoMi(Activity activity){
        try {
            // Reads the integer system property through reflection with a default of 0; only the
            // value 1 means a notch, so an absent property gives false.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            //参数类型
            Class<?>[] paramTypes = new Class<?>[2];
            paramTypes[0] = String.class;
            paramTypes[1] = int.class;
            Method getInt = systemProperties.getMethod("getInt", paramTypes);
            //参数
            Object[] params = new Object[2];
            params[0] = "ro.miui.notch";
            params[1] = 0;
            return (Integer) getInt.invoke(systemProperties, params) == 1;
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 刘海屏全面屏手机
     * 其他品牌 (非小米，华为，OPPO，VIVO)
     * @param activity the activity
     * @return 是否有刘海屏
     */
    @TargetApi(Build.VERSION_CODES.P)
    private static boolean isOtherBrandHasNotch(Activity activity) {
        // Needs API 23 for root insets and API 28 for cutouts; a cutout with no bounding rects
        // counts as no notch.
        if (activity != null && activity.getWindow() != null) {
            View decorView = activity.getWindow().getDecorView();
            int androidVersion = Build.VERSION.SDK_INT;
            if (androidVersion >= Build.VERSION_CODES.M) {
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                if (windowInsets != null) {
                    if (androidVersion >= Build.VERSION_CODES.P) { // 9.0以上
                        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                        if (displayCutout != null) {
                            List<Rect> rectList = displayCutout.getBoundingRects();
                            if (rectList != null && rectList.size() > 0) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    // 初始化
    public static void init(Activity activity) {
        // Records the activity, collects app and device facts into one JSON object and sends it as
        // the onInit event; the SDK itself is started separately by initSDK.
        mainActivity = activity;
        int versionCode = 0;
        String versionName = "";
        try {
            // If this lookup fails, versionCode stays 0 and versionName stays empty, and the event
            // is still sent.
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            versionName = pInfo.versionName;
            versionCode = pInfo.versionCode;
        } catch (Exception e) {}

        appName = activity.getString(R.string.app_name);

        // 读取手机信息
        JSONObject params = new JSONObject();
        // A JSONException stops filling at the failing key, but the partly filled object is still
        // emitted below.
        try {
            params.put("group", activity.getString(R.string.group));
            // 包ID(渠道号)
            params.put("pid", activity.getString(R.string.pid));
            // 渠道
            params.put("channel", activity.getString(R.string.channel));
            // 手机系统编号
            params.put("deviceOsVer", Build.VERSION.RELEASE);
            // 厂商
            params.put("deviceProduct", Build.MANUFACTURER);
            // 机型
            params.put("deviceType", Build.MODEL);
            // 设备唯一号
            mDeviceId = "";
            // The device id is always sent as an empty string.
            params.put("deviceId", mDeviceId);
            // 0:正式环境,1:测试环境
            params.put("isDebug", activity.getString(R.string.isDebug));
            // 版本名
            params.put("versionName", versionName);
            // 版本号
            params.put("versionCode", versionCode);

            params.put("packageName", activity.getPackageName());
            // 渠道标识, 分包标志
            params.put("flag", activity.getString(R.string.flag));
            // cpu 类型
            params.put("cpuabi", MyUtil.getCPUABI());
            // Cutout height in pixels from getNotchHeight, or 0 when no notch is found.
            params.put("notchHeight", getNotchHeight(activity));

            params.put("legend", activity.getString(R.string.legend));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsJavaBridge.emitEvent("onInit", params.toString());

        Log.d(TAG, "init successful");

        // These calls need AppActivity.instance to be set before init runs.
        AppActivity.instance.refreshbatterystate();
        AppActivity.instance.refreshNetworkState();
        AppActivity.instance.initScreenOrient();
    }

    // 初始化SDK
    public static void initSDK(final Activity activity) {
        // Registers every SDK listener before calling Sdk.init, so callbacks fired by init find
        // their handlers; mainActivity is stored even when one of the early returns below is
        // taken.
        mainActivity = activity;
        // In debug builds, where the isDebug resource equals "1", the SDK is never started, so
        // sdkInited stays false and loginSDK only ever records a deferred login.
        if(activity.getString(R.string.isDebug).equals("1")) return;
        // Repeat calls after a successful init are ignored; a call made while an init is still
        // pending registers the listeners again.
        if(sdkInited) return;

        //SDK相关回调
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "--- >> sdk  初始化成功");
                sdkInited = true;
                // A login requested before init finished is carried out here; loginSDK itself
                // switches to the UI thread for the SDK login.
                if(needAutoLogin) {
                    needAutoLogin = false;
                    loginSDK(activity);
                }
            }

            @Override
            public void onFailed(String arg0, String arg1) {
                Log.i(TAG, "sdk 初始化失败");
            }
        });
        // 登录的回调
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.i(TAG, "登录成功 id== " + userInfo.getUID());
                userId = userInfo.getUID();
                userToken = userInfo.getToken();
                // The channel type is converted to its decimal string form.
                channel = Extend.getInstance().getChannelType() +"";

                // verifyRealName posts its work to the UI thread and reports through its own
                // realName event, so the onLogin event below is sent with whatever realName and
                // realAge were stored before this call.
                verifyRealName(activity);

                onLogin();
            }

            @Override
            public void onFailed(String arg0,String arg1) {
                Log.i(TAG, "登录失败");
                // Both failure and cancel run onLogout, which clears the stored user and may
                // notify the game.
                onLogout();
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "登录取消");
                onLogout();
            }
        });

        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "注销成功");
                onLogout();
            }

            @Override
            public void onFailed(String arg0,String arg1) {
                Log.i(TAG, "注销失败");
            }

        });


        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.i(TAG, "切换账号成功："+userInfo.getUID());
                // An account switch updates the id and token but keeps the earlier channel value.
                userId = userInfo.getUID();
                userToken = userInfo.getToken();
                verifyRealName(activity);
                onLogin();
            }

            @Override
            public void onFailed(String arg0,String arg1) {
                Log.i(TAG, "切换账号失败");
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "切换账号取消");
            }
        });

        //初始化SDK
        Sdk.getInstance().init(activity, activity.getString(R.string.appId), activity.getString(R.string.appKey));
    }

    // 登入
    public static void loginSDK(final Activity activity) {
        // There are three outcomes: before SDK init it only records a deferred login; when already
        // logged in it emits onLogin again with the stored values; otherwise it opens the SDK
        // login on the UI thread, and the result arrives in the LoginNotifier registered by
        // initSDK.
        if(activity == null) return;
        if(!sdkInited) {
            needAutoLogin = true;
            Log.i(TAG, "SDK未初始化完成，登录");
            return;
        }
        // Cleared so that a later init success does not start a second login.
        needAutoLogin = false;
        if(isLogin) {
            onLogin();
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                User.getInstance().login(activity);
            }
        });

    }

    public static void logoutSDK(final Activity activity) {
        // Does nothing when no login is recorded; the SDK result reaches the LogoutNotifier, which
        // calls onLogout.
        if (isLogin) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    User.getInstance().logout(activity);
                }
            });
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Passes the activity result to the SDK unchanged; the other lifecycle hooks below forward
        // in the same way, except the empty configuration and save-state hooks.
        Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    public static void onCreate(Activity activity) {
        Sdk.getInstance().onCreate(activity);
    }

    public static void onDestroy(Activity activity) {
        Sdk.getInstance().onDestroy(activity);
    }

    public static void onLogin() {
        // 准备向游戏里发送登录成功的信息
        isLogin = true;
        // isLogin is set before the payload is built from the stored fields; a JSONException
        // leaves a partial object, which is still emitted.
        JSONObject params = new JSONObject();
        try {
            params.put("account", userId);
            params.put("token", userToken);
            params.put("channel", channel);

            params.put("isRealName", realName);
            params.put("age", realAge);
            // showQuitUI is 0 when the SDK shows its own exit dialog and 1 otherwise; showExit
            // uses the same test to decide whether to show the game's dialog.
            if(QuickSDK.getInstance().isShowExitDialog()) {
                params.put("showQuitUI", 0);
            } else {
                params.put("showQuitUI", 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsJavaBridge.emitEvent("onLogin", params.toString());
    }
    public static void onLogout() {
        // Clears every stored user field. While JsJavaBridge.isLogoutCB is false, a call only sets
        // it to true and emits nothing; once it is true, every call emits onLogout.
        isLogin = false;
        userId = "";
        userToken = "";
        realName = false;
        realAge = 0;

        Log.i(TAG, "注销 11111");
        if(JsJavaBridge.isLogoutCB) {
            Log.i(TAG, "注销回调 js onLogout");
            JsJavaBridge.emitEvent("onLogout");
        } else {
            JsJavaBridge.isLogoutCB = true;
        }
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        // Only the intent is forwarded; the activity argument is not passed on.
        Sdk.getInstance().onNewIntent(intent);
    }

    public static void onPause(Activity activity) {
        Sdk.getInstance().onPause(activity);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Counts answers only for the three permissions listed in PERMISSIONS and ignores any
        // others in the same result; only a refused write permission is reported to the game, as
        // onRefuseWrite.
        int answeredCount = 0;
        for(int i = 0; i < permissions.length; i++) {
            if(Objects.equals(permissions[i], "android.permission.WRITE_EXTERNAL_STORAGE")) {
                // Index 1 holds the write permission, so clearing it marks that permission as
                // answered.
                PERMISSIONS[1] = "";
                answeredCount ++;
                if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    JsJavaBridge.emitEvent("onRefuseWrite", "1");
                    Log.i(TAG, "You denied the permission");
                }
                continue;
            }

            if(Objects.equals(permissions[i], "android.permission.READ_EXTERNAL_STORAGE")) {
                answeredCount ++;
                PERMISSIONS[2] = "";
                continue;
            }

            if(Objects.equals(permissions[i], "android.permission.READ_PHONE_STATE")) {
                answeredCount ++;
                PERMISSIONS[0] = "";
            }
        }
        // This starts initSDK only while the SDK is not yet initialised, once every permission
        // asked for by checkCanPermission has been answered.
        if(!sdkInited && answeredCount == needCheckCount) {
            // For example, with needCheckCount 2 and a result holding the write and phone-state
            // permissions, answeredCount is 2 and initSDK runs whether or not they were granted.
            needCheckCount = 0;
            initSDK(activity);
            Log.i(TAG, "权限获取结束，调用sdk初始化, " + answeredCount + " agree count ");
        }
    }

    public static void onRestart(Activity activity) {
        Sdk.getInstance().onRestart(activity);
    }

    public static void onResume(Activity activity) {
        Sdk.getInstance().onResume(activity);
    }

    public static void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    public static void onStart(Activity activity) {
        Sdk.getInstance().onStart(activity);
    }

    public static void onStop(Activity activity) {
        Sdk.getInstance().onStop(activity);
    }

    // 支付
    public static void pay(final Activity activity, final JSONObject params) {
        // No order is placed without a stored user id; the pay listener below only logs, and
        // nothing reaches the game from it.
        if("".equals(userId)) return;
        //设置支付回调监听
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String arg0, String arg1, String arg2) {
                Log.i(TAG, "支付成功："+arg0+"==========="+arg1+"==============="+arg2);
            }

            @Override
            public void onFailed(String arg0,String arg1,String arg2) {
                Log.i(TAG, "支付失败");
            }

            @Override
            public void onCancel(String arg0) {
                Log.i(TAG, "支付取消");
            }
        });

        // 下单
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Runs on the UI thread; any missing key in params throws JSONException, which is
                // printed, and no payment is started.
                try{
                    GameRoleInfo roleInfo = new GameRoleInfo();
                    roleInfo.setServerID(params.getString("zoneId"));
                    roleInfo.setServerName(params.getString("zoneName"));
                    roleInfo.setGameRoleName(params.getString("roleName"));
                    roleInfo.setGameRoleID(params.getString("roleId"));
                    roleInfo.setGameBalance(params.getString("balance"));
                    roleInfo.setVipLevel(params.getString("vipLevel"));
                    roleInfo.setGameUserLevel(params.getString("roleLevel"));
                    roleInfo.setPartyName(params.getString("guildName"));
                    roleInfo.setRoleCreateTime(params.getString("roleCreateTime"));

                    OrderInfo orderInfo = new OrderInfo();
                    orderInfo.setCpOrderID(params.getString("orderId")); //订单号
                    orderInfo.setGoodsName(params.getString("goodsName1")); //商品名称
                    orderInfo.setCount(params.getInt("count")); //购买数量
                    // Both the amount and the unit price come from the same price key, e.g. price
                    // 6.0 with count 2 sends amount 6.0 and price 6.0.
                    orderInfo.setAmount(params.getDouble("price")); //总价格
                    orderInfo.setGoodsID(params.getString("productId")); //产品ID
                    orderInfo.setGoodsDesc(params.getString("desc")); //商品描述
                    orderInfo.setPrice(params.getDouble("price"));
                    orderInfo.setExtrasParams(params.getString("extra")); //透传参数
                    Log.i(TAG, "setGameRoleID:" + params.getString("roleId"));
                    Log.i(TAG, "setGameRoleName:" + params.getString("roleName"));
                    Log.i(TAG, "getGameRoleID:" + roleInfo.getGameRoleID());
                    Log.i(TAG, "getGameRoleName:" + roleInfo.getGameRoleName());

                    Payment.getInstance().pay(activity, orderInfo, roleInfo);
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void reloginSDK(Activity activity) {
    }

    /**
     * Uses the same exit listener as doExit but differs in the prompt: when the SDK shows its own
     * exit dialog, that dialog is used directly; otherwise a game dialog asks first, and only
     * confirming calls Sdk.exit, while cancelling just closes it.
     */
    static void showExit(final Activity activity, final boolean isCustom) {
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "退出成功");
                activity.finish();
                System.exit(0);
            }

            @Override
            public void onFailed(String arg0, String arg1) {
                Log.i(TAG, "退出失败");
            }
        });
        if (QuickSDK.getInstance().isShowExitDialog()) {
            // 此接口为SDK提供退出提示UI，游戏无需添加自己的退出UI
            Sdk.getInstance().exit(activity);
        } else {
            // The dialog is built and shown directly, so this method has to be called on a thread
            // that can show dialogs, normally the UI thread.
            new AlertDialog.Builder(activity)
                    .setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Sdk.getInstance().exit(activity);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    // 屏幕方向信息
    public static void statusBarOrientation(int orientation) {
        // Repeated orientations are dropped, so the game hears only changes.
        if(_orientation == orientation) {
            return;
        }
        _orientation = orientation;

        JsJavaBridge.emitEvent("onStatusBarOrientation", Integer.toString(orientation));
    }

    public static void switchToolBar(Activity activity, boolean isShow) {

    }

    /**
     * Asks the SDK whether function id 105 is supported and, if so, calls it with a callback;
     * failure emits realName with no payload, success stores the values and emits the JSON, and an
     * unsupported function emits nothing.
     */
    private static void verifyRealName(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            public void run() {// 根据参数获取功能是否有效
                Log.d(TAG,"是否支持=========="+Extend.getInstance().isFunctionSupported(105));
                if(Extend.getInstance().isFunctionSupported(105)){// 有效
                    // 调用实名认证功能  带回调
                    Extend.getInstance().callFunctionWithParamsCallBack(activity, 105,new BaseCallBack() {

                        public void onFailed(Object... arg0) {
                            JsJavaBridge.emitEvent("realName");
                        }

                        public void onSuccess(Object... arg0) {
                            if(null!=arg0&&arg0.length>0){
                                // The first callback argument is cast to JSONObject; a missing key
                                // stops processing at that point, so realName may be stored
                                // without age, and no event is sent.
                                JSONObject obj = (JSONObject ) arg0[0];
                                Log.d(TAG,"=========="+obj.toString());
                                try {
                                    realName = obj.getBoolean("realName");
                                    realAge = obj.getInt("age");
                                    JsJavaBridge.emitEvent("realName", obj.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    });
                }
            }
        });
    }
}
