package com.tencent.ysdk.module;

import android.util.Log;

/**
 * Stand-in for YSDK's module log (Tencent's SDK is not part of this project).
 */
public class ModuleLog {

    public static void log(String msg) {
        Log.i("YSDK", msg);
    }
}
