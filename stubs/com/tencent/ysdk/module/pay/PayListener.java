package com.tencent.ysdk.module.pay;

/**
 * Stand-in for YSDK's pay callback (Tencent's Midas billing is not part of this project).
 */
public interface PayListener {

    void OnPayNotify(PayRet payRet);
}
