package com.cyvatix.sdk.pay;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the user-centre pay SDK (a billing service, not part of this project). wdPay logs
 * what it was asked for and answers unpaid, onResult(-3, ...), unless a test called setPaid(true).
 */
public class CyvaTixPaySDK {

    private static final String TAG = "CyvaTixPaySDK";

    private static CyvaTixPaySDK instance;

    private CyvaTixPayListener listener;
    private boolean paid;

    public static CyvaTixPaySDK getInstance() {
        if (instance == null) {
            instance = new CyvaTixPaySDK();
        }
        return instance;
    }

    public void wdInital(Activity activity, String appId, String cpLoginKey) {
        Log.d(TAG, "init " + appId + " " + cpLoginKey);
    }

    public void wdSetListener(CyvaTixPayListener payListener) {
        listener = payListener;
    }

    public void wdPay(String money, String serverName, String serverId, String roleName, String roleId,
                      String roleLevel, String productName, int productId, String orderId, String extension) {
        Log.d(TAG, "pay " + money + " for order " + orderId + " product " + productId + " " + extension);
        if (paid) {
            listener.onPayResult(orderId);
        } else {
            listener.onResult(-3, "支付未完成");
        }
    }

    /**
     * Test hook: makes wdPay answer paid.
     */
    public void setPaid(boolean isPaid) {
        paid = isPaid;
    }
}
