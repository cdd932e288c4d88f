/*
 * Runnable that puts the load task's target bitmap above the label of its icon view, reading the
 * target's fields only when run.
 */
package com.tencent.ysdk.module.share.impl;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tencent.ysdk.libware.ui.DisplayUtil;

class ShareIconSetter implements Runnable {
    final IconLoadTask loadTask;

    ShareIconSetter(IconLoadTask task) {
        this.loadTask = task;
    }

    @Override // java.lang.Runnable
    public void run() {
        Drawable bitmapDrawable = new BitmapDrawable(this.loadTask.target.iconBitmap);
        // Icon is shown as a 54dp square above the label
        int iconSize = DisplayUtil.dipToPx(this.loadTask.target.iconView.getContext(), 54.0f);
        // setCompoundDrawables uses the drawable's existing bounds, so these must be set first.
        bitmapDrawable.setBounds(new Rect(0, 0, iconSize, iconSize));
        this.loadTask.target.iconView.setCompoundDrawables(null, bitmapDrawable, null, null);
    }
}
