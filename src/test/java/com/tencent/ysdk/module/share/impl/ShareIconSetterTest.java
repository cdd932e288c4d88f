/*
 * Runs IconLoadTask on the test thread against a PNG from the project's resource folder. It checks
 * that the bitmap the task keeps becomes the TextView's top compound drawable, 54 dp square.
 */
package com.tencent.ysdk.module.share.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareIconSetterTest {

    @Test
    public void loadedIconIsTheViewsTopDrawableAt54dp() {
        IconLoadTask.Target target = new IconLoadTask.Target();
        Activity panel = Robolectric.buildActivity(Activity.class).setup().get();
        target.iconView = new TextView(panel);
        panel.setContentView(target.iconView);
        // The path is relative, so it resolves against the working directory, which must be the
        // project root.
        new IconLoadTask(target, "src/main/res/drawable/yuanbao.png").run();
        shadowOf(Looper.getMainLooper()).idle();

        Drawable top = target.iconView.getCompoundDrawables()[1];
        assertNotNull(target.iconBitmap);
        assertSame(target.iconBitmap, ((BitmapDrawable) top).getBitmap());
        float density = target.iconView.getResources().getDisplayMetrics().density;
        // 54 dp rounded to pixels: at density 2, 54 × 2 + 0.5 = 108.5, which casts to 108.
        assertEquals((int) (54 * density + 0.5f), top.getBounds().width());
        assertEquals((int) (54 * density + 0.5f), top.getBounds().height());
    }
}
