package com.tencent.ysdk.module.user.impl.wx.qrcode;

import android.app.Activity;

import com.tencent.ysdk.module.ModuleLog;

/**
 * Stand-in for YSDK's WeChat QR sign-in (Tencent's service is not part of this project): no code
 * is fetched; it logs each step of the scan's life.
 */
class QRCodeController {

    private Activity activity;

    QRCodeController(Activity activity) {
        this.activity = activity;
    }

    void init() {
        ModuleLog.log("QRCode init on " + activity);
    }

    void cancel() {
        ModuleLog.log("QRCode cancel");
    }

    void release() {
        ModuleLog.log("QRCode release");
        activity = null;
    }
}
