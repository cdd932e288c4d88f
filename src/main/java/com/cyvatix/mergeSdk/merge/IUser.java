package com.cyvatix.mergeSdk.merge;

import com.cyvatix.mergeSdk.merge.param.UserExtraData;

/**
 * A channel's user plug-in; named by USER_PLUGIN_&lt;channelId&gt; in the config and built with
 * the game's Activity.
 */
public interface IUser {

    void exit();

    boolean isSupportMethod(String methodType);

    void login();

    void loginCustom(String loginType);

    void logout();

    void postGiftCode(String giftCode);

    void queryAntiAddiction();

    void realNameRegister();

    /**
     * Returns whether a center was shown. UserPlugin.showUserCenter ignores the result.
     */
    boolean showAccountCenter();

    void submitExtraData(UserExtraData userExtraData);

    void switchLogin();
}
