/*
 * Unlike the engine's bridge, sendToScript here only logs and hands the message to onNative.
 */
package com.cocos.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos engine's script bridge (the engine is not served by any registry).
 * The native side registers its callback and sends to the script; whoever plays the script
 * (the start example, tests) calls sendToNative and reads what is sent back through onNative.
 */
public class JsbBridge {

    public interface ICallback {
        void onScript(String arg0, String arg1);
    }

    private static ICallback callback;
    /** The script end: receives each message that the native side sends to the script. */
    public static ICallback onNative;

    public static void setCallback(ICallback cb) {
        callback = cb;
    }

    public static void sendToScript(String arg0) {
        sendToScript(arg0, null);
    }

    public static void sendToScript(String arg0, String arg1) {
        Log.i("JsbBridge", "to script: " + arg0 + (arg1 == null ? "" : " " + arg1));
        if (onNative != null) {
            onNative.onScript(arg0, arg1);
        }
    }

    /** The script's call into the native side. */
    public static void sendToNative(String arg0, String arg1) {
        if (callback != null) {
            callback.onScript(arg0, arg1);
        }
    }
}
