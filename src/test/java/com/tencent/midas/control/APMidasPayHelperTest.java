/*
 * Checks the H5 pay switch that toH5Midas starts on its own thread. That thread must wait on
 * APMidasPayHelper.waitLock with a progress dialog showing. It must run the H5 pay once when
 * woken, whether by notifyAll or by an interrupt.
 */
package com.tencent.midas.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class APMidasPayHelperTest {

    private static Thread waitingSwitch(Activity activity) throws InterruptedException {
        Thread waiter = new APMidasPayHelper().toH5Midas(activity, "offer", "open", "url");
        // Polls until the thread sits in wait, so the notifyAll or interrupt that follows cannot
        // arrive too early.
        while (waiter.getState() != Thread.State.WAITING) {
            Thread.sleep(5);
        }
        return waiter;
    }

    private static long h5Calls() {
        long calls = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("APMidasPayHelper")) {
            calls += item.msg.equals("H5 pay offer open url: unpaid") ? 1 : 0;
        }
        return calls;
    }

    @Test
    public void h5SwitchRunsAfterTheLockOrAnInterruptAndClosesTheDialog() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Thread waiter = waitingSwitch(activity);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals(0, h5Calls());
        synchronized (APMidasPayHelper.waitLock) {
            APMidasPayHelper.waitLock.notifyAll();
        }
        waiter.join(5000);
        // Idling lets work posted to the main looper run before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
        assertEquals(1, h5Calls());

        Thread interrupted = waitingSwitch(activity);
        interrupted.interrupt();
        interrupted.join(5000);
        assertEquals(2, h5Calls());
        // Entry 0 is the first H5 call, so the exception in entry 1 is logged before the second
        // call.
        assertTrue(ShadowLog.getLogsForTag("APMidasPayHelper").get(1).msg.startsWith("toH5Midas e:java.lang.InterruptedException"));
    }
}
