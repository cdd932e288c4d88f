/*
 * Covers the WeChat QR login screen. startScan starts QRActivity through the given context.
 * Robolectric records that Intent instead of launching it, so the test builds the activity from
 * the Intent. It then checks the layout and the YSDK log lines for init, back-press cancel and
 * destroy release. A second test hands startScan a context whose startActivity throws, and expects
 * the error to be logged while startScan returns normally.
 */
package com.tencent.ysdk.module.user.impl.wx.qrcode;

import static com.cyvatix.mergeSdk.merge.SdkTestBase.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QRActivityTest {

    @Test
    public void scanScreenShowsItsLayoutBackCancelsAndDestroyReleases() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        YSDKApi.onCreate(game);
        QRActivity.startScan(game);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(QRActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<QRActivity> controller = Robolectric.buildActivity(QRActivity.class, started).setup();
        QRActivity screen = controller.get();
        // The layout is the content frame's first child, and its own first child is the TextView
        // whose text is checked.
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("请使用微信扫码登录", ((TextView) layout.getChildAt(0)).getText().toString());
        assertTrue(logged("YSDK", "QRCode init"));

        screen.onBackPressed();
        assertTrue(logged("YSDK", "QRCode cancel"));
        // A back press must log the cancel and also finish the screen; the release line is checked
        // after the controller destroys it.
        assertTrue(screen.isFinishing());
        controller.destroy();
        assertTrue(logged("YSDK", "QRCode release"));
    }

    @Test
    public void aContextThatCannotStartTheScreenIsLogged() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        QRActivity.startScan(new ContextWrapper(game) {
            @Override
            public void startActivity(Intent intent) {
                throw new ActivityNotFoundException();
            }
        });
        assertTrue(logged("YSDK", "Start Scan for Login Activity error"));
        assertTrue(logged("QRCode", "扫码登录Activity未声明"));
    }
}
