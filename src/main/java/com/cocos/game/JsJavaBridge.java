/*
 * Routes each script call by method name to the matching PlatformSDK method, always passing
 * AppActivity.instance, and sends native events back through JsbBridge. The single argument string
 * is parsed as an int, as JSON or passed unchanged, depending on the call.
 */
package com.cocos.game;

import android.app.Activity;
import android.util.Log;

import com.cocos.lib.JsbBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The way between the script and PlatformSDK: the script's calls arrive in onScript, and events
 * go back to the script through emitEvent.
 */
public class JsJavaBridge implements JsbBridge.ICallback {

    private static final String TAG = "JsJavaBridge";
    /**
     * Public and mutable; PlatformSDKTest resets it to false with PlatformSDK's statics before
     * each case.
     */
    public static boolean isLogoutCB = false;

    public static void emitEvent(String event) {
        JsbBridge.sendToScript(event);
    }

    public static void emitEvent(String event, String data) {
        JsbBridge.sendToScript(event, data);
    }

    @Override
    public void onScript(String method, String arg) {
        // Null until an AppActivity has run onCreate, since nothing else sets instance.
        Activity activity = AppActivity.instance;
        try {
            switch (method) {
                case "init": PlatformSDK.init(activity); break;
                case "initSDK": PlatformSDK.initSDK(activity); break;
                case "checkCanPermission": PlatformSDK.checkCanPermission(activity, Integer.parseInt(arg)); break;
                case "loginSDK": PlatformSDK.loginSDK(activity); break;
                case "logoutSDK": PlatformSDK.logoutSDK(activity); break;
                case "commitUserInfo": PlatformSDK.commitUserInfo(activity, new JSONObject(arg)); break;
                case "pay": PlatformSDK.pay(activity, new JSONObject(arg)); break;
                case "copyClipboard": PlatformSDK.copyClipboard(activity, arg); break;
                case "doExit": PlatformSDK.doExit(activity, false); break;
                case "enterWaitingScene": PlatformSDK.enterWaitingScene(); break;
                // An unknown name only logs a warning; the script gets no answer.
                default: Log.w(TAG, "no such call: " + method);
            }
        } catch (JSONException e) {
            // Malformed JSON for commitUserInfo or pay is logged and dropped, and nothing is sent
            // back.
            Log.e(TAG, method + " takes JSON, not: " + arg);
        }
    }
}
