/*
 * Shared set-up for the SDK tests. Before each test it starts MergeServerStub, clears the static
 * singletons of the manager, the YSDK channel and AdTracker, resets the channel and pay classes to
 * logged out and unpaid, builds an Activity and calls startSdk. Tests then call initSdk and the
 * login helpers, and wait with awaitEvent or awaitRequest, both of which pump the main looper
 * while polling. The listener turns each callback into a short string such as login:1 or
 * result:-50, and the tests compare those.
 */
package com.cyvatix.mergeSdk.merge;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.cyvatix.channel.ysdk.YsdkSDK;
import com.cyvatix.mergeSdk.merge.utils.AdTracker;
import com.cyvatix.mergeSdk.merge.verify.SDKToken;
import com.cyvatix.mergeSdk.stub.MergeServerStub;
import com.cyvatix.sdk.pay.CyvaTixPaySDK;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A game as the SDK sees it: an Activity, a listener that records each callback, and the merge
 * server stand-in on the port that the config names. Singletons are reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected MergeServerStub server;
    protected Activity activity;
    protected MergeSdkManager sdk;
    /**
     * Each add, contains and toString locks the list; tests clear it between phases.
     */
    protected final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void startGame() throws Exception {
        // A new server per test, so its users and order counter start over; stopServer stops it.
        server = MergeServerStub.start(18090);
        // Static fields outlive a test, so these are cleared for getInstance to build new objects.
        ReflectionHelpers.setStaticField(MergeSdkManager.class, "instance", null);
        ReflectionHelpers.setStaticField(YsdkSDK.class, "instance", null);
        ReflectionHelpers.setStaticField(AdTracker.class, "instance", null);
        YSDKApi.logout();
        YSDKApi.setPaid(false);
        CyvaTixPaySDK.getInstance().setPaid(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        startSdk();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * What a game does on start, up to init.
     */
    protected void startSdk() {
        // Stops short of init, so a test can change server settings first. restartGame calls it
        // again after clearing the instance.
        sdk = MergeSdkManager.getInstance();
        sdk.loadSdkConfig(activity);
        sdk.setGameInfo("1", "key");
        sdk.addListener(new IListener() {
            public void onInit() {
                events.add("init");
            }

            public void onLoginResult(SDKToken token) {
                events.add("login:" + token.getUserID());
            }

            public void onLogout() {
                events.add("logout");
            }

            public void onPayResult(String orderId) {
                events.add("paid:" + orderId);
            }

            public void onResult(int code, String msg) {
                events.add("result:" + code);
            }

            public void onExit() {
                events.add("exit");
            }
        });
    }

    protected void initSdk() {
        sdk.init(activity, true);
        awaitEvent("init");
    }

    /**
     * Runs the main looper until the listener has seen event.
     */
    protected void awaitEvent(final String event) {
        await(event, new BooleanSupplier() {
            public boolean getAsBoolean() {
                return events.contains(event);
            }
        });
    }

    /**
     * Runs the main looper until the server has received a request on path.
     */
    protected void awaitRequest(final String path) {
        await(path, new BooleanSupplier() {
            public boolean getAsBoolean() {
                return !server.received(path).isEmpty();
            }
        });
    }

    private void await(String what, BooleanSupplier done) {
        // Up to 500 rounds of idle, check and a 20 ms sleep, about 10 s in all. The check comes
        // after the idle, so work posted to the main looper runs before it.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt during the wait becomes a test failure.
                throw new AssertionError(e);
            }
        }
        fail("no " + what + " in " + events);
    }

    /**
     * Taps a button of the channel's login dialog: 0 is QQ, 1 WeChat.
     */
    protected void tapLoginButton(int index) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The content's first child is taken as the button row, so index counts that row's
        // children.
        ViewGroup content = dialog.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(index).performClick();
    }

    protected void loginWithQQ() {
        sdk.login();
        tapLoginButton(0);
        // A fresh server numbers users from 1 in the order their open ids arrive, so the first
        // channel login is user 1.
        awaitEvent("login:1");
    }

    public static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Substring match over every line logged under tag.
            if (item.msg.contains(msg)) {
                return true;
            }
        }
        return false;
    }
}
