package com.tencent.midas.control;

import android.app.Activity;
import android.app.ProgressDialog;

import com.tencent.midas.comm.APLog;

/**
 * Stand-in for Midas's pay helper (Tencent's billing SDK is not part of this project): toH5Midas
 * shows a progress dialog and switches to H5 pay once waitLock is notified. There is no H5 pay
 * here: the switch logs its request and answers unpaid.
 */
public class APMidasPayHelper {

    static final Object waitLock = new Object();

    public Thread toH5Midas(Activity activity, String offerId, String openId, String payUrl) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        Thread waiter = new Thread(new APMidasPayHelper$11(this, progressDialog, activity, offerId, openId, payUrl));
        waiter.start();
        return waiter;
    }

    static void access$3100(APMidasPayHelper helper, Activity activity, String offerId, String openId,
                            String payUrl) {
        APLog.w("APMidasPayHelper", "H5 pay " + offerId + " " + openId + " " + payUrl + ": unpaid");
    }
}
