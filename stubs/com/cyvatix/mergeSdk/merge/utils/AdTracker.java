package com.cyvatix.mergeSdk.merge.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

/**
 * Stand-in for the ad-reporting service (not part of this project): keeps the ids the server's
 * init answer carries and logs a start-app report on each resume once they are set.
 */
public class AdTracker {

    private static final String TAG = "AdTracker";

    private static AdTracker instance;

    private String actionSetId = "";

    public static AdTracker getInstance() {
        if (instance == null) {
            instance = new AdTracker();
        }
        return instance;
    }

    public void init(Activity activity, String actionSetId, String key) {
        this.actionSetId = actionSetId;
        Log.d(TAG, "init " + actionSetId);
    }

    public void onResume() {
        if (!TextUtils.isEmpty(actionSetId)) {
            Log.d(TAG, "report START_APP for " + actionSetId);
        }
    }
}
