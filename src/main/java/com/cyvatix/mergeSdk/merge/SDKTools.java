/*
 * Static helpers shared across the merge SDK. They read manifest meta-data through
 * SdkConfigLoader, check connectivity, and store strings in the private SharedPreferences file
 * merge_sdk, which also holds a generated device id.
 */
package com.cyvatix.mergeSdk.merge;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.UUID;

public class SDKTools {

    private static final String PREFS = "merge_sdk";

    /**
     * The value comes back through toString, so numeric or boolean meta-data arrive as text; the
     * result is null when the bundle or the key is missing.
     */
    public static String getMetaData(Context context, String key) {
        Bundle bundle = SdkConfigLoader.getInstance().getMetaDataBundle(context);
        Object value = bundle == null ? null : bundle.get(key);
        return value == null ? null : value.toString();
    }

    /**
     * Returns false when either the ConnectivityManager or the active network is missing, so a
     * missing service reads as no network instead of throwing.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setSharePreferences(Context context, String key, String value) {
        // apply writes to disk asynchronously, but the new value is visible at once to the next
        // getString on the same file.
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getStringKeyForValue(Context context, String key) {
        // A missing key reads as the empty string, never as null.
        return preferences(context).getString(key, "");
    }

    /**
     * A random device id, made on the first call and kept.
     */
    public static synchronized String creatUUID(Context context) {
        // An empty stored value counts as absent, so the id is made once and reused after that;
        // synchronized stops two threads from each storing a different id.
        String uuid = getStringKeyForValue(context, "uuid");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            setSharePreferences(context, "uuid", uuid);
        }
        return uuid;
    }
}
