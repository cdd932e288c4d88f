/*
 * A singleton whose onLogout blanks the stored user and pwd strings in the SDK's shared
 * preferences, using the manager's current Activity as the Context.
 */
package com.cyvatix.mergeSdk.merge.plugin;

import com.cyvatix.mergeSdk.merge.MergeSdkManager;
import com.cyvatix.mergeSdk.merge.SDKTools;

public class SessionPlugin {

    private static SessionPlugin instance;

    public static SessionPlugin getInstance() {
        if (instance == null) {
            instance = new SessionPlugin();
        }
        return instance;
    }

    /**
     * Forgets the stored account, so the next login goes through the channel.
     */
    public void onLogout() {
        // Empty strings are written instead of removing the keys; getStringKeyForValue reads both
        // cases as empty. The manager's activity must already be set.
        SDKTools.setSharePreferences(MergeSdkManager.getInstance().getActivity(), "user", "");
        SDKTools.setSharePreferences(MergeSdkManager.getInstance().getActivity(), "pwd", "");
    }
}
