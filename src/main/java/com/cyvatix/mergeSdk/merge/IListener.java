package com.cyvatix.mergeSdk.merge;

import com.cyvatix.mergeSdk.merge.verify.SDKToken;

/**
 * The game's callbacks from the merge SDK.
 */
public interface IListener {

    void onInit();

    /**
     * The token can report a failure, so check isSuc() before reading its ids.
     */
    void onLoginResult(SDKToken token);

    void onLogout();

    void onPayResult(String orderId);

    void onResult(int code, String msg);

    void onExit();
}
