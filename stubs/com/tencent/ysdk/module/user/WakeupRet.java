package com.tencent.ysdk.module.user;

/**
 * Stand-in for YSDK's wakeup result: 3301 none signed in, 3302 the same account, 3303 another one.
 */
public class WakeupRet {

    public int flag;
    public String msg = "";
    public int platform;
}
