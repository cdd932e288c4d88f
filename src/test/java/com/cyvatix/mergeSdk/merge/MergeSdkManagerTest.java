/*
 * Checks MergeSdkManager end to end against MergeServerStub, starting from what SdkTestBase sets
 * up: config loaded, listener registered, init not yet called. Each test steers the server through
 * its public fields, drives the SDK and runs the looper through the base class's await helpers. It
 * then reads the listener events, the form fields the server recorded per path, or the logs of the
 * channel and pay classes. The server keeps its users and order counter for the whole test, so
 * later steps see what earlier ones created.
 */
package com.cyvatix.mergeSdk.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.merge.param.ShareParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.cyvatix.sdk.pay.CyvaTixPaySDK;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Map;

public class MergeSdkManagerTest extends SdkTestBase {

    /**
     * The order every pay test places. With price 6, ratio 10 and a buy number of 1, the tests
     * expect money 600.0 in the order request and recharge 1 60 in the channel log.
     */
    static PayParams gem() {
        PayParams params = new PayParams();
        params.setProductID("101");
        params.setProductName("gem");
        params.setPrice(6f);
        params.setBuyNum(1);
        params.setRatio(10);
        params.setServerID(1);
        params.setServerName("s1");
        params.setRoleID("r1");
        params.setRoleName("hero");
        params.setRoleLevel(3);
        return params;
    }

    private void assertErrorDialogShown() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    /** A game restarted with what the SDK stored, as after a kill. */
    private void restartGame() {
        // Clearing the static field makes getInstance build a new manager. The Activity, what the
        // SDK stored through it and the server's accounts all carry over, and the stored-login
        // test relies on that.
        ReflectionHelpers.setStaticField(MergeSdkManager.class, "instance", null);
        events.clear();
        startSdk();
        initSdk();
    }

    @Test
    public void settingsComeFromConfigAndServer() {
        // Channel id, version code and the splash flag come from the loaded config, so they are
        // readable before init. The SDK channel id exists only after init, from the server's
        // answer; 5 is the server's default.
        assertEquals("3", sdk.getChannelId());
        assertEquals("100", sdk.getSdkVersionCode());
        assertFalse(sdk.isSplashEnabled());
        initSdk();
        assertEquals(5, sdk.getSdkChannelId());
        String uuid = sdk.getDeviceUuid();
        assertEquals(uuid, sdk.getDeviceUuid());
        Map<String, String> init = server.received("/init").get(0);
        assertEquals("1", init.get("gameID"));
        assertEquals("3", init.get("channelID"));
        assertEquals(uuid, init.get("deviceID"));
    }

    @Test
    public void unknownGameIsRefusedAndLaterCallsShowTheErrorDialog() {
        // The server answers every path with code 0 when gameID differs from its own. The game
        // sends 1, so init ends in result -10 and no init event.
        server.gameId = "2";
        sdk.init(activity, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("result:-10"));
        assertFalse(events.contains("init"));
        sdk.login();
        assertErrorDialogShown();
    }

    @Test
    public void noNetworkShowsTheErrorDialog() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        sdk.init(activity, true);
        assertErrorDialogShown();
        assertTrue(server.received("/init").isEmpty());
    }

    @Test
    public void loginThenLogoutClearsTheStoredAccount() {
        // With this flag the server puts the account name and password into each token, and the
        // SDK stores them under user and pwd.
        server.isCheckAccountPwd = "1";
        initSdk();
        loginWithQQ();
        assertFalse(SDKTools.getStringKeyForValue(activity, "user").isEmpty());
        sdk.login();
        assertEquals(1, server.received("/user/verifyToken").size());

        sdk.logout();
        assertTrue(events.contains("logout"));
        assertEquals("", SDKTools.getStringKeyForValue(activity, "user"));
        assertEquals("", SDKTools.getStringKeyForValue(activity, "pwd"));
    }

    @Test
    public void storedAccountIsCheckedAndARefusedOneFallsBackToTheChannel() throws Exception {
        server.isCheckAccountPwd = "1";
        initSdk();
        loginWithQQ();

        restartGame();
        sdk.login();
        awaitEvent("login:1");
        assertEquals(1, server.received("/user/verifyAccount").size());

        // The server holds a different password, so verifyAccount fails and the SDK must fall back
        // to a channel login. That sends a second verifyToken and is expected to give login:1
        // again. The counts are read only after a 1.5 s sleep and one more looper run.
        SDKTools.setSharePreferences(activity, "pwd", "wrong");
        restartGame();
        sdk.login();
        awaitEvent("login:1");
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, server.received("/user/verifyAccount").size());
        assertEquals(2, server.received("/user/verifyToken").size());
    }

    @Test
    public void payGetsTheOrderAndAnswersWhatTheChannelSays() {
        initSdk();
        loginWithQQ();
        sdk.pay(gem(), true);
        awaitEvent("result:-50");
        assertTrue(logged("YSDKApi", "recharge 1 60"));
        Map<String, String> order = server.received("/pay/getOrderID").get(0);
        assertEquals("101", order.get("productID"));
        assertEquals("600.0", order.get("money"));
        assertEquals("1", order.get("userID"));

        YSDKApi.setPaid(true);
        sdk.pay(gem(), true);
        // Order ids come from the server's counter, which starts at 1000. The first pay got 1001
        // and this one gets 1002, which both the paid event and the notify request must carry.
        awaitEvent("paid:1002");
        awaitRequest("/pay/notify");
        assertEquals("1002", server.received("/pay/notify").get(0).get("orderID"));
    }

    @Test
    public void payWithoutLoginOrOrderIsRefused() {
        initSdk();
        sdk.pay(gem(), false);
        assertTrue(events.contains("result:-40"));

        loginWithQQ();
        server.gameId = "2";
        sdk.pay(gem(), true);
        assertTrue(events.contains("result:-50"));

        server.gameId = "1";
        events.clear();
        sdk.pay(gem(), true);
        awaitEvent("result:-50");
        YSDKApi.setPaid(true);
        events.clear();
        // The channel is now paid, yet an interrupt set on the test thread before pay must still
        // end in -50, with no notify request. No await follows, since its sleep would throw if the
        // flag were still set.
        Thread.currentThread().interrupt();
        sdk.pay(gem(), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("result:-50"), events);
        assertTrue(server.received("/pay/notify").isEmpty());
    }

    @Test
    public void payCooperationGoesThroughTheUserCentre() {
        // A payCooperation above 0 makes the order answer carry an extension with appid app1 and
        // cpLoginKey login1. Payment then goes through CyvaTixPaySDK, initialised with those
        // values.
        server.payCooperation = 1;
        initSdk();
        loginWithQQ();
        sdk.pay(gem(), true);
        assertTrue(events.contains("result:-50"));
        assertTrue(logged("CyvaTixPaySDK", "pay 6.0 for order 1001 product 101"));
        assertTrue(logged("CyvaTixPaySDK", "init app1 login1"));

        CyvaTixPaySDK.getInstance().setPaid(true);
        sdk.pay(gem(), true);
        assertTrue(events.contains("paid:1002"));
    }

    @Test
    public void extraDataNeedsLoginAndReachesTheServer() {
        initSdk();
        UserExtraData data = new UserExtraData();
        data.setDataType(2);
        data.setRoleID("r1");
        data.setServerID(1);
        sdk.submitExtraData(data);
        assertTrue(events.contains("result:-40"));

        loginWithQQ();
        sdk.submitExtraData(data);
        sdk.reportLogin("{\"role\":\"r1\"}");
        awaitRequest("/user/reportLogin");
        assertEquals("r1", server.received("/user/submitExtraData").get(0).get("roleID"));
        assertEquals("{\"role\":\"r1\"}", server.received("/user/reportLogin").get(0).get("extension"));
    }

    @Test
    public void submitDataLogsInThroughTheChannel() {
        initSdk();
        sdk.submitData("WX");
        awaitEvent("login:1");
        assertTrue(logged("YSDKApi", "login WX"));
    }

    @Test
    public void panelsShareAndExitReachTheChannelAndTheGame() {
        initSdk();
        sdk.openUserCenter();
        sdk.openPlatformPanel();
        sdk.openToolPanel();
        sdk.openSettings();
        sdk.submitRoleEvent("levelUp");
        sdk.share(new ShareParams());
        sdk.notifyExit();
        shadowOf(Looper.getMainLooper()).idle();
        // Features the channel lacks are logged by MergeSDK under the channel's method names, such
        // as showPlatformPanel for openPlatformPanel.
        assertTrue(logged("MergeSDK", "does not offer showPlatformPanel"));
        assertTrue(logged("MergeSDK", "does not offer showSettings"));
        assertTrue(logged("MergeSDK", "does not offer submitRoleEvent"));
        assertTrue(events.contains("exit"));
    }

    @Test
    public void lifecycleReachesYsdkAndTheAdTracker() {
        // With an ad action set id, the server's init answer carries adExtension. AdTracker is
        // then set up with 1110 and reports START_APP for it on resume.
        server.adActionSetId = "1110";
        initSdk();
        assertEquals(1, ShadowLog.getLogsForTag("YSDKApi").stream().filter(l -> l.msg.equals("handleIntent")).count());
        sdk.dispatchOnCreate();
        assertEquals(2, ShadowLog.getLogsForTag("YSDKApi").stream().filter(l -> l.msg.equals("handleIntent")).count());
        sdk.dispatchOnStart();
        sdk.dispatchOnResume();
        sdk.dispatchOnPause();
        sdk.dispatchOnStop();
        sdk.dispatchOnRestart();
        sdk.dispatchOnActivityResult(1, 2, null);
        sdk.dispatchOnDestroy();
        for (String call : new String[]{"onResume", "onPause", "onStop", "onRestart", "onActivityResult 1 2", "onDestroy"}) {
            assertTrue(call, logged("YSDKApi", call));
        }
        assertTrue(logged("AdTracker", "report START_APP for 1110"));
    }
}
