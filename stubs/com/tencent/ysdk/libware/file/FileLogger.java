package com.tencent.ysdk.libware.file;

import android.util.Log;

/**
 * Stand-in for YSDK's file log (Tencent's SDK is not part of this project): writes to the log.
 */
public class FileLogger {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
