package com.tencent.midas.comm;

import android.util.Log;

/**
 * Stand-in for Midas's log (Tencent's billing SDK is not part of this project).
 */
public class APLog {

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
