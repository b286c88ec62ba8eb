/*
 * Forwards each Android lifecycle, result, permission and configuration callback of the launched
 * activity to PlatformSDK, always after the superclass call, the back key excepted. onCreate must
 * come first: it publishes the activity in a static and installs the bridge before PlatformSDK
 * starts, so script calls that arrive later find an activity. The helpers at the end read battery,
 * network and rotation and push them to the script as events, and checkCanPermission starts the
 * request whose answer returns through onRequestPermissionsResult.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Bundle;

import com.cocos.lib.JsbBridge;

/**
 * The Activity Android launches. It registers the script bridge and hands each lifecycle call to
 * PlatformSDK.
 */
public class AppActivity extends Activity {

    /**
     * Set in onCreate and not cleared by onDestroy, so it holds the most recently created
     * activity; JsJavaBridge hands it to every PlatformSDK call.
     */
    public static AppActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Installed before PlatformSDK.onCreate, so script calls made from then on are dispatched
        // by JsJavaBridge.
        JsbBridge.setCallback(new JsJavaBridge());
        PlatformSDK.onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PlatformSDK.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PlatformSDK.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlatformSDK.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlatformSDK.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlatformSDK.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlatformSDK.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PlatformSDK.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PlatformSDK.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PlatformSDK.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PlatformSDK.onConfigurationChanged(this, newConfig);
        // Re-reads the rotation after every change; in the test, two changes into landscape still
        // give a single onStatusBarOrientation 1 event.
        initScreenOrient();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        PlatformSDK.onSaveInstanceState(this, outState);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key no longer finishes the activity by itself; after
        // Cancel on the exit dialog it keeps running.
        PlatformSDK.showExit(this, false);
    }

    // 权限申请
    public void checkCanPermission(int needCheckCount) {
        // Zero or less requests nothing, so no answer comes back; request code 1 is what that
        // answer carries.
        if (needCheckCount > 0) {
            requestPermissions(new String[]{
                    "android.permission.READ_PHONE_STATE",
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE"
            }, 1);
        }
    }

    // 电量百分比
    public void refreshbatterystate() {
        BatteryManager battery = (BatteryManager) getSystemService(Context.BATTERY_SERVICE);
        // The remaining charge as a whole percent, sent as text: 57 becomes "57".
        int level = battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        JsJavaBridge.emitEvent("onBatteryState", Integer.toString(level));
    }

    // 网络类型: wifi, mobile, none
    public void refreshNetworkState() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        String state = "none";
        // No active network, or one not connected, stays "none"; every connected type other than
        // Wi-Fi is reported as mobile.
        if (info != null && info.isConnected()) {
            state = info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        }
        JsJavaBridge.emitEvent("onNetworkState", state);
    }

    // 屏幕方向 (0 to 3)
    public void initScreenOrient() {
        // getRotation counts quarter turns from the natural orientation; landscape in the test
        // arrives as 1.
        PlatformSDK.statusBarOrientation(getWindowManager().getDefaultDisplay().getRotation());
    }
}
