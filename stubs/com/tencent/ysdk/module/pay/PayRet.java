package com.tencent.ysdk.module.pay;

/**
 * Stand-in for YSDK's pay result: ret 0 with payState 0 paid, 1 cancelled, 2 failed; else flag.
 */
public class PayRet {

    public int ret;
    public int flag;
    public int payState;
    public String msg = "";

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", flag=" + flag + ", payState=" + payState + ", msg=" + msg + "}";
    }
}
