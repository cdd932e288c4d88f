/*
 * Forwards share requests to the ISDK that PayPlugin loaded, so PayPlugin.init must run before
 * share, while sdk is still null.
 */
package com.cyvatix.mergeSdk.merge.plugin;

import com.cyvatix.mergeSdk.merge.param.ShareParams;

public class SharePlugin {

    private static SharePlugin instance;

    public static SharePlugin getInstance() {
        if (instance == null) {
            instance = new SharePlugin();
        }
        return instance;
    }

    public void share(ShareParams shareParams) {
        PayPlugin.getInstance().sdk.share(shareParams);
    }
}
