package com.cyvatix.mergeSdk.merge.plugin;

import com.cyvatix.mergeSdk.merge.ISDK;
import com.cyvatix.mergeSdk.merge.MergeSdkManager;
import com.cyvatix.mergeSdk.merge.param.PayParams;

/**
 * Holds the channel's ISDK, named by SDK_PLUGIN_&lt;channelId&gt; in the config.
 */
public class PayPlugin {

    private static PayPlugin instance;

    /**
     * Package-private so SharePlugin reaches the same instance. It is null until init runs.
     */
    ISDK sdk;

    public static PayPlugin getInstance() {
        if (instance == null) {
            instance = new PayPlugin();
        }
        return instance;
    }

    /**
     * The class that the config names under key + channelId.
     */
    static Class<?> channelClass(String key, int channelId) throws ClassNotFoundException {
        // For example, key "SDK_PLUGIN_" with channelId 3 reads SDK_PLUGIN_3. A missing key passes
        // null to Class.forName, which throws NullPointerException instead of
        // ClassNotFoundException.
        return Class.forName(MergeSdkManager.getInstance().getSdkParams().getString(key + channelId));
    }

    public void init(int channelId) throws Exception {
        // The named class needs a public static no-argument getInstance(). Any reflection failure
        // is thrown to the caller.
        sdk = (ISDK) channelClass("SDK_PLUGIN_", channelId).getMethod("getInstance").invoke(null);
    }

    public void pay(PayParams payParams) {
        sdk.pay(payParams);
    }
}
