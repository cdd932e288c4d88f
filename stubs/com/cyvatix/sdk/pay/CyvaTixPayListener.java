package com.cyvatix.sdk.pay;

import com.cyvatix.sdk.pay.inner.base.LoginResult;

/**
 * Stand-in for the user-centre pay SDK's callbacks (that billing service is not part of this
 * project).
 */
public interface CyvaTixPayListener {

    void onPayResult(String obj);

    void onResult(int code, String msg);

    void onLoginResult(LoginResult loginResult);

    void onLogout();

    void onInit();

    void onIDVerification();

    void onEnterGameResult();
}
