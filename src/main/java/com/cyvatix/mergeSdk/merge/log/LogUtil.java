/*
 * Wraps android.util.Log with the tag MergeSDK and drops each message unless MergeSdkManager
 * reports showLog on. The flag is checked on every call.
 */
package com.cyvatix.mergeSdk.merge.log;

import android.util.Log;

import com.cyvatix.mergeSdk.merge.MergeSdkManager;

/**
 * Logs only when the SDK's showLog is on.
 */
public class LogUtil {

    private static final String TAG = "MergeSDK";

    public static void d(String msg) {
        if (MergeSdkManager.getInstance().isShowLog()) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (MergeSdkManager.getInstance().isShowLog()) {
            Log.e(TAG, msg);
        }
    }
}
