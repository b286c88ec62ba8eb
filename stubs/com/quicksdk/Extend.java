/*
 * Answers the real-name check from realNameAnswer; the channel type is fixed.
 */
package com.quicksdk;

import android.app.Activity;

import org.json.JSONObject;

/** Stand-in for the channel SDK's extra functions: only the real-name check (105) is known. */
public class Extend {

    private static final Extend instance = new Extend();
    /** The verified real-name answer, such as {"realName":true,"age":20}; null answers not verified. */
    public static JSONObject realNameAnswer;

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return 9917;
    }

    public boolean isFunctionSupported(int funcType) {
        return funcType == 105;
    }

    public void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack callBack) {
        if (realNameAnswer == null) {
            callBack.onFailed("not verified");
        } else {
            callBack.onSuccess(realNameAnswer);
        }
    }
}
