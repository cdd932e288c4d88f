/*
 * A singleton through which channel code reports back into the merge SDK; each method forwards to
 * MergeSdkManager. Login payloads go on to token verification, and a paid order is reported to the
 * server on a background task.
 */
package com.cyvatix.mergeSdk.merge;

import android.os.AsyncTask;

import com.cyvatix.mergeSdk.merge.verify.VerifyClient;

/**
 * The channel's way back into the merge SDK.
 */
public class absImpl {

    private static absImpl instance;

    public static absImpl getInstance() {
        if (instance == null) {
            instance = new absImpl();
        }
        return instance;
    }

    private MergeSdkManager manager() {
        return MergeSdkManager.getInstance();
    }

    public void setActivityCallback(IActivityCallback callback) {
        manager().addActivityCallback(callback);
    }

    public void onInit() {
        manager().onInitSuccess();
    }

    public void onLoginResult(String result) {
        // result is the channel's raw login payload and is passed unchanged to the manager's token
        // check.
        manager().verifyToken(result);
    }

    public void onLogout() {
        manager().logout();
    }

    public void onResult(int code, String msg) {
        manager().notifyResult(code, msg);
    }

    public void onPayResult() {
        manager().onPaySuccess();
    }

    /**
     * Tells the server that the channel reports the order paid.
     */
    public void onPayNotify(final String orderId) {
        // VerifyClient.payNotify blocks on the network, so it runs in the AsyncTask's background
        // thread. Its outcome is discarded, so the caller never learns whether the notify reached
        // the server.
        new AsyncTask<Void, Object, Void>() {
            @Override
            protected Void doInBackground(Void[] voids) {
                VerifyClient.payNotify(orderId);
                return null;
            }
        }.execute();
    }

    public String getChannelInfo() {
        return manager().getInitResult();
    }

    public void showToast(String msg) {
        manager().showToast(msg);
    }
}
