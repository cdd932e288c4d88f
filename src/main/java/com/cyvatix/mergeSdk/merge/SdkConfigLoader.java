/*
 * A lazily created singleton that loads key/value settings from an assets properties file into one
 * Properties object and hands them out wrapped in SDKParams. It also fetches the app's manifest
 * meta-data bundle for SDKTools.getMetaData.
 */
package com.cyvatix.mergeSdk.merge;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.param.SDKParams;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the SDK settings from the assets file merge_sdk_config.properties.
 */
public class SdkConfigLoader {

    private static final String CONFIG_FILE = "merge_sdk_config.properties";

    /**
     * Created on the first getInstance call, with no locking.
     */
    private static SdkConfigLoader instance;

    private final Properties config = new Properties();

    public static SdkConfigLoader getInstance() {
        if (instance == null) {
            instance = new SdkConfigLoader();
        }
        return instance;
    }

    /**
     * A missing or unreadable file is only logged, leaving config empty or partly filled. A second
     * load adds its keys to the same Properties, and later values win.
     */
    public void loadConfig(Context context) {
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            config.load(in);
        } catch (IOException e) {
            LogUtil.e("load " + CONFIG_FILE + " failed: " + e);
        }
    }

    public SDKParams getSdkParams(Context context) {
        // Each call wraps the same live Properties, so settings loaded later also show through
        // SDKParams objects handed out earlier.
        return new SDKParams(config);
    }

    /**
     * Returns null when the package lookup fails; metaData itself is null when the manifest
     * declares none.
     */
    public Bundle getMetaDataBundle(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
