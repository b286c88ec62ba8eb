/*
 * One static helper that reads the first, most preferred entry of Build.SUPPORTED_ABIS.
 */
package com.cocos.game;

import android.os.Build;

public class MyUtil {

    // 设备首选的 CPU ABI
    public static String getCPUABI() {
        return Build.SUPPORTED_ABIS[0];
    }
}
