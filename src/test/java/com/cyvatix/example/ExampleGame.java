/*
 * Drives the SDK the way a game would, inside Robolectric: it starts MergeServerStub on port
 * 18090, loads the SDK config into a fresh Activity, registers a listener, then calls init, login,
 * pay and logout in turn. Each listener method prints what it got and bumps one shared counter.
 * After each step the main loop runs until that counter reaches the running total so far: 1, then
 * 2, then 3. Nothing is asserted; the printed lines are the output.
 */
package com.cyvatix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.cyvatix.mergeSdk.merge.IListener;
import com.cyvatix.mergeSdk.merge.MergeSdkManager;
import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.merge.verify.SDKToken;
import com.cyvatix.mergeSdk.stub.MergeServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The example game: what a game's Activity does with the SDK, on Robolectric (the Android host
 * here) against the merge server stand-in. It is not part of the test run; start it with
 * mvn -B -q test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    /**
     * Total callbacks the listener has seen across the whole run. The targets passed to
     * runUntilCallbacks are cumulative, so any callback moves it on, an onResult error included.
     */
    private int callbacks;

    /**
     * Runs the game's main loop until the SDK has called back count times in all.
     */
    private void runUntilCallbacks(int count) throws InterruptedException {
        // At most 500 rounds of idling plus a 20 ms sleep, about 10 s in all. Running out returns
        // quietly with no failure, so a stalled step simply lets the next one start.
        for (int i = 0; i < 500 && callbacks < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void play() throws Exception {
        MergeServerStub server = MergeServerStub.start(18090);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MergeSdkManager sdk = MergeSdkManager.getInstance();
        sdk.loadSdkConfig(activity);
        sdk.setGameInfo("1", "example-key");
        sdk.addListener(new IListener() {
            public void onInit() {
                callback("onInit");
            }

            public void onLoginResult(SDKToken token) {
                callback("onLoginResult userID=" + token.getUserID() + " sdkUserID=" + token.getSdkUserID());
            }

            public void onLogout() {
                callback("onLogout");
            }

            public void onPayResult(String orderId) {
                callback("onPayResult orderId=" + orderId);
            }

            public void onResult(int code, String msg) {
                callback("onResult " + code + " " + msg);
            }

            public void onExit() {
                callback("onExit");
            }
        });

        sdk.init(activity, false);
        sdk.dispatchOnCreate();
        runUntilCallbacks(1);

        sdk.login();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets the login dialog show. Then the first button in its content's first
        // child is clicked, the same tap SdkTestBase.tapLoginButton(0) makes for QQ.
        ViewGroup dialog = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) dialog.getChildAt(0)).getChildAt(0).performClick();
        runUntilCallbacks(2);

        PayParams gems = new PayParams();
        gems.setProductID("1");
        gems.setProductName("60 gems");
        gems.setPrice(6f);
        gems.setBuyNum(1);
        gems.setRatio(10);
        gems.setServerID(1);
        gems.setServerName("server 1");
        gems.setRoleID("10001");
        gems.setRoleName("hero");
        gems.setRoleLevel(1);
        sdk.pay(gems, true);
        runUntilCallbacks(3);

        // The logout callback is not waited for; the server is stopped straight after.
        sdk.logout();
        server.stop();
    }

    private void callback(String what) {
        callbacks++;
        System.out.println("game: " + what);
    }
}
