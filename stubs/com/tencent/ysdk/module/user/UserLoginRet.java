/*
 * Login result holder; each getter returns its field as set, and strings start empty.
 */
package com.tencent.ysdk.module.user;

/**
 * Stand-in for YSDK's login result.
 */
public class UserLoginRet {

    public int flag;
    public int ret;
    public int platform;
    public String msg = "";
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    public int user_type;
    public int login_type;
    public String access_token = "";
    public String pay_token = "";

    public int getUserType() {
        return user_type;
    }

    public int getLoginType() {
        return login_type;
    }

    public String getAccessToken() {
        return access_token;
    }

    public String getPayToken() {
        return pay_token;
    }

    @Override
    public String toString() {
        return "UserLoginRet{flag=" + flag + ", ret=" + ret + ", platform=" + platform + ", open_id=" + open_id + "}";
    }
}
