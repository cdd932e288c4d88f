package com.cyvatix.mergeSdk.merge;

import android.content.Context;

import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.merge.param.ShareParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;

/**
 * A channel SDK as the merge layer drives it; named by SDK_PLUGIN_&lt;channelId&gt; in the config.
 */
public interface ISDK {

    void exit();

    void init(Context context);

    void login();

    void loginCustom(String loginType);

    void logout();

    void pay(PayParams params);

    void postGiftCode(String giftCode);

    void queryAntiAddiction();

    void realNameRegister();

    void share(ShareParams shareInfo);

    void showAccountCenter();

    /**
     * The name is submitExtendData here but submitExtraData in IUser. Each implementation must
     * match its own interface's spelling.
     */
    void submitExtendData(UserExtraData userExtraData);

    void switchLogin();
}
