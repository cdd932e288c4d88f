package com.tencent.ysdk.libware.ui;

import android.content.Context;

/**
 * Stand-in for YSDK's display helper (Tencent's SDK is not part of this project).
 */
public class DisplayUtil {

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
