package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.TextView;

/**
 * Stand-in for YSDK's share-panel icon loader (Tencent's SDK is not part of this project): decodes
 * the icon file, then sets it on the item's view on the view's thread.
 */
class IconLoadTask implements Runnable {

    /**
     * A share-panel item.
     */
    static class Target {
        TextView iconView;
        Bitmap iconBitmap;
    }

    final Target target;
    private final String iconPath;

    IconLoadTask(Target target, String iconPath) {
        this.target = target;
        this.iconPath = iconPath;
    }

    @Override
    public void run() {
        target.iconBitmap = BitmapFactory.decodeFile(iconPath);
        target.iconView.post(new ShareIconSetter(this));
    }
}
