/*
 * Runnable that waits on the shared static waitLock until another thread notifies it, then closes
 * the progress dialog if it is still showing and passes the activity and three strings to
 * APMidasPayHelper.access$3100. An interrupted wait is only logged, so the handoff still happens.
 */
package com.tencent.midas.control;

import android.app.Activity;
import android.app.ProgressDialog;

import com.tencent.midas.comm.APLog;

class APMidasPayHelper$11
  implements Runnable
{
  final APMidasPayHelper helper;
  final ProgressDialog progressDialog;
  final Activity activity;
  final String payArg1;
  final String payArg2;
  final String payArg3;
  
  APMidasPayHelper$11(APMidasPayHelper helper, ProgressDialog progressDialog, Activity activity, String payArg1, String payArg2, String payArg3)
  {
    this.helper = helper;
    this.progressDialog = progressDialog;
    this.activity = activity;
    this.payArg1 = payArg1;
    this.payArg2 = payArg2;
    this.payArg3 = payArg3;
  }
  
  public void run()
  {
    // Block until the helper signals the lock before switching to the H5 flow
    try
    {
      // wait() must be called while holding this monitor, or it throws
      // IllegalMonitorStateException.
      synchronized (APMidasPayHelper.waitLock)
      {
        APMidasPayHelper.waitLock.wait();
      }
    }
    catch (InterruptedException e)
    {
      APLog.w("APMidasPayHelper", "toH5Midas e:" + e.toString());
    }
    // Any Throwable from dismissing is swallowed so the call below always runs.
    try
    {
      if (progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
    }
    catch (Throwable ignored) {}
    APMidasPayHelper.access$3100(helper, activity, payArg1, payArg2, payArg3);
  }
}
