/*
 * Loads the channel's IUser by reflection and forwards the game's user calls to it. init must come
 * first and needs MergeSdkManager's activity already set, because the plug-in is built with it;
 * any forwarding call before init finds user null. The last four public methods only log and reach
 * no channel code.
 */
package com.cyvatix.mergeSdk.merge.plugin;

import android.app.Activity;

import com.cyvatix.mergeSdk.merge.IUser;
import com.cyvatix.mergeSdk.merge.MergeSdkManager;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;

/**
 * Holds the channel's IUser, named by USER_PLUGIN_&lt;channelId&gt; in the config.
 */
public class UserPlugin {

    private static UserPlugin instance;

    private IUser user;

    public static UserPlugin getInstance() {
        if (instance == null) {
            instance = new UserPlugin();
        }
        return instance;
    }

    /**
     * Looks up the class name under USER_PLUGIN_ plus the channel id (for channel 3,
     * USER_PLUGIN_3) and needs a public constructor that takes an Activity. A missing key, class
     * or constructor throws out of init.
     */
    public void init(int channelId) throws Exception {
        user = (IUser) PayPlugin.channelClass("USER_PLUGIN_", channelId)
                .getConstructor(Activity.class).newInstance(MergeSdkManager.getInstance().getActivity());
    }

    public void login() {
        user.login();
    }

    public void loginCustom(String loginType) {
        user.loginCustom(loginType);
    }

    public void submitExtraData(UserExtraData userExtraData) {
        user.submitExtraData(userExtraData);
    }

    public void showUserCenter() {
        // The boolean result of showAccountCenter is discarded.
        user.showAccountCenter();
    }

    private void unsupported(String method) {
        // Goes through LogUtil.d, so nothing appears unless showLog is on.
        LogUtil.d("the channel does not offer " + method);
    }

    public void submitRoleEvent(String event) {
        unsupported("submitRoleEvent");
    }

    public void showPlatformPanel() {
        unsupported("showPlatformPanel");
    }

    public void showToolPanel() {
        unsupported("showToolPanel");
    }

    public void showSettings() {
        unsupported("showSettings");
    }
}
