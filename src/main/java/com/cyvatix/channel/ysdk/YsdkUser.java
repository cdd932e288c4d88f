/*
 * Exposes YSDK login to the merge framework's IUser interface by delegating each call to the
 * shared YsdkSDK instance. Building one initializes that SDK with the given activity, so it must
 * be created before any login call.
 */
package com.cyvatix.channel.ysdk;

import android.app.Activity;

import com.cyvatix.mergeSdk.merge.IUser;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.cyvatix.mergeSdk.merge.utils.Arrays;

public class YsdkUser implements IUser {

    private String[] supportedMethods;

    public YsdkUser(Activity context){
        supportedMethods = new String[]{"login","logout"};
        YsdkSDK.getInstance().init(context);
    }

    @Override
    public void exit() {
        YsdkSDK.getInstance().exit();
    }

    @Override
    public boolean isSupportMethod(String methodType) {
        // Only "login" and "logout" are reported as supported, even though other calls are also
        // forwarded.
        return Arrays.contain(supportedMethods, methodType);
    }

    @Override
    public void login() {
        YsdkSDK.getInstance().login();
    }

    @Override
    public void loginCustom(String loginType) {
        YsdkSDK.getInstance().loginCustom(loginType);
    }

    @Override
    public void logout() {
        YsdkSDK.getInstance().logout();
    }

    @Override
    public void postGiftCode(String giftCode) {

    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public void realNameRegister() {

    }

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void submitExtraData(UserExtraData userExtraData) {
        YsdkSDK.getInstance().submitExtendData(userExtraData);
    }

    @Override
    public void switchLogin() {
        YsdkSDK.getInstance().switchLogin();
    }
}
