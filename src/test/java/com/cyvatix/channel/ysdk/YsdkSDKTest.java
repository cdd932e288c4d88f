/*
 * Robolectric tests for the YSDK channel, run through the merge SDK test base. They cover dialog
 * login and its orientation, how YSDK login and pay results map to core codes, wakeup intents, and
 * the relation and crash-message listeners. Outcomes are checked through the events list, with
 * entries such as login:1, result:40 or logout, and through logged output.
 */
package com.cyvatix.channel.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyvatix.mergeSdk.merge.SdkTestBase;
import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

public class YsdkSDKTest extends SdkTestBase {

    private String lastEvent() {
        // Throws when no event has arrived yet, which fails the test.
        return events.get(events.size() - 1);
    }

    private int orientationOfLoginButtons() {
        // Takes the dialog's content frame and assumes its first child is the LinearLayout that
        // LoginDialog set as content view.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return ((LinearLayout) content.getChildAt(0)).getOrientation();
    }

    @Test
    public void dialogLoginEndsInTheCoreAndIsReplayedFromCache() {
        initSdk();
        sdk.login();
        // Runs the queued main-looper work so the dialog has been shown before it is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginPortraitDialog);
        assertEquals(LinearLayout.VERTICAL, orientationOfLoginButtons());
        // Index 1 is the second button LoginDialog adds, the one bound to ePlatform.WX, which the
        // login WX log line confirms.
        tapLoginButton(1);
        awaitEvent("login:1");
        assertFalse(dialog.isShowing());
        assertTrue(logged("YSDKApi", "login WX"));

        // After logout, a second login yields login:1 while the latest dialog is still the same
        // hidden object, so no new dialog was shown and the session came from the cache.
        sdk.logout();
        events.clear();
        sdk.login();
        awaitEvent("login:1");
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertFalse(dialog.isShowing());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeGameGetsTheButtonsInARow() {
        initSdk();
        sdk.login();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginLandscapeDialog);
        assertEquals(LinearLayout.HORIZONTAL, orientationOfLoginButtons());
    }

    @Test
    public void loginFailureFlagsMapToCoreCodes() {
        initSdk();
        // Each pair is a YSDK flag and the code the game should get, for example flag 1001 gives
        // result:40 and flag 1002 gives result:-30.
        int[][] flagToCode = {{1001, 40}, {1002, -30}, {1003, -30}, {1004, -30}, {1005, -30}, {2000, -30},
                {2001, -30}, {2002, 40}, {2003, 40}, {2004, -30}, {3101, -30}};
        for (int[] pair : flagToCode) {
            UserLoginRet ret = new UserLoginRet();
            ret.flag = pair[0];
            YsdkSDK.getInstance().mUserListener.OnLoginNotify(ret);
            assertEquals("flag " + pair[0], "result:" + pair[1], lastEvent());
        }
        UserLoginRet expired = new UserLoginRet();
        expired.flag = 3100;
        // Flag 3100 must produce no event at all, which the test checks by comparing the event
        // count before and after.
        int seen = events.size();
        YsdkSDK.getInstance().mUserListener.OnLoginNotify(expired);
        assertEquals(seen, events.size());
        UserLoginRet failed = new UserLoginRet();
        // A result with ret set to 1 and no flag set must end in a logout event.
        failed.ret = 1;
        YsdkSDK.getInstance().mUserListener.OnLoginNotify(failed);
        assertEquals("logout", lastEvent());
    }

    @Test
    public void wakeupKeepsSwitchesOrDropsTheSession() {
        initSdk();
        loginWithQQ();
        UserLoginRet record = new UserLoginRet();
        // Reads the stored login record so the next intent can carry the same open_id.
        YSDKApi.getLoginRecord(record);
        events.clear();

        // A wakeup for the same platform and open_id changes nothing and emits no event.
        sdk.dispatchOnNewIntent(new Intent().putExtra("platform", "QQ").putExtra("open_id", record.open_id));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());

        // A wakeup with a different platform and open_id shows an alert. Clicking its neutral
        // button switches accounts, which is reported as login:2.
        sdk.dispatchOnNewIntent(new Intent().putExtra("platform", "WX").putExtra("open_id", "other"));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        awaitEvent("login:2");
        // The regex takes the open_id value out of the extension field of the second
        // /user/verifyToken request, which must be other.
        assertEquals("other", server.received("/user/verifyToken").get(1).get("extension")
                .replaceAll(".*\"open_id\":\"([^\"]*)\".*", "$1"));

        YsdkSDK.getInstance().logout();
        assertEquals("logout", lastEvent());
        events.clear();
        // Once logged out, the same foreign wakeup yields exactly one logout event.
        sdk.dispatchOnNewIntent(new Intent().putExtra("platform", "WX").putExtra("open_id", "other"));
        assertEquals(Collections.singletonList("logout"), events);
    }

    @Test
    public void payChargesTheRoundedAmountAndResultsMapToCoreCodes() {
        initSdk();
        PayParams params = new PayParams();
        // 1.05f times 100 is just under 105 in float arithmetic, so the logged charge of 105 shows
        // the amount is rounded, not truncated.
        params.setPrice(1.05f);
        params.setRatio(100);
        YsdkSDK.getInstance().pay(params);
        assertTrue(logged("YSDKApi", "recharge 1 105"));

        // Each row holds ret, flag, payState and the expected code. ret 0 gives 60 with payState 1
        // and -50 with payState 2; ret 1 gives 60 with flag 4001, and -50 with flag 4002 or -1.
        int[][] retFlagStateToCode = {{0, 0, 1, 60}, {0, 0, 2, -50}, {1, 4001, 0, 60}, {1, 4002, 0, -50},
                {1, -1, 0, -50}};
        for (int[] row : retFlagStateToCode) {
            PayRet ret = new PayRet();
            ret.ret = row[0];
            ret.flag = row[1];
            ret.payState = row[2];
            YsdkSDK.getInstance().mPayListener.OnPayNotify(ret);
            assertEquals(ret.toString(), "result:" + row[3], lastEvent());
        }
        PayRet expired = new PayRet();
        // ret 1 with flag 3100 ends in logout here, while the login listener emitted nothing for
        // flag 3100.
        expired.ret = 1;
        expired.flag = 3100;
        YsdkSDK.getInstance().mPayListener.OnPayNotify(expired);
        assertEquals("logout", lastEvent());
    }

    @Test
    public void relationIsLoggedAndCrashesCarryAMessage() {
        initSdk();
        UserRelationRet relation = new UserRelationRet();
        PersonInfo person = new PersonInfo();
        // The nickname must appear in MergeSDK-tagged log output as nick_name: ann.
        person.nickName = "ann";
        relation.persons.add(person);
        YsdkSDK.getInstance().mUserListener.OnRelationNotify(relation);
        assertTrue(logged("MergeSDK", "nick_name: ann"));
        // Only the fixed prefix of the crash listener's extra message is checked; the rest is not.
        assertTrue(YsdkSDK.getInstance().mBuglyListener.OnCrashExtMessageNotify()
                .startsWith("new Upload extra crashing message for bugly on "));
    }
}
