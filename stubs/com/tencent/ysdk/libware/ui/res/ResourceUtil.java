package com.tencent.ysdk.libware.ui.res;

import android.content.Context;

/**
 * Stand-in for YSDK's resource lookup (Tencent's SDK is not part of this project): finds resources
 * by name in the context that YSDKApi.onCreate hands it.
 */
public class ResourceUtil {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static int getLayoutId(String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
