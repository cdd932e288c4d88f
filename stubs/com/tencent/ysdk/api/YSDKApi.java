package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.libware.ui.res.ResourceUtil;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Tencent's YSDK (QQ / WeChat sign-in and Midas billing), which is not part of this
 * project. Each call is logged under the tag "YSDKApi". login signs in at once with an open_id kept
 * per platform; a wakeup is an intent with the extras "platform" and "open_id"; recharge answers
 * unpaid unless a test called setPaid(true).
 */
public class YSDKApi {

    private static final String TAG = "YSDKApi";

    private static UserListener userListener;
    private static final Map<ePlatform, String> openIds = new HashMap<>();
    private static ePlatform platform = ePlatform.None;
    private static ePlatform wokenPlatform;
    private static String wokenOpenId;
    private static boolean paid;

    /**
     * The merge core calls the static members by reflection on an instance.
     */
    public YSDKApi() {
    }

    private static void log(String call) {
        Log.d(TAG, call);
    }

    public static void onCreate(Activity activity) {
        log("onCreate");
        ResourceUtil.init(activity);
    }

    public static void onResume(Activity activity) {
        log("onResume");
    }

    public static void onPause(Activity activity) {
        log("onPause");
    }

    public static void onStop(Activity activity) {
        log("onStop");
    }

    public static void onRestart(Activity activity) {
        log("onRestart");
    }

    public static void onDestroy(Activity activity) {
        log("onDestroy");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode);
    }

    public static void setUserListener(UserListener listener) {
        log("setUserListener");
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        log("setBuglyListener");
    }

    /**
     * Signs in with QQ or WeChat and answers OnLoginNotify; other platforms answer flag 3100.
     */
    public static void login(ePlatform loginPlatform) {
        log("login " + loginPlatform);
        UserLoginRet ret = new UserLoginRet();
        if (loginPlatform == ePlatform.QQ || loginPlatform == ePlatform.WX) {
            if (!openIds.containsKey(loginPlatform)) {
                openIds.put(loginPlatform, UUID.randomUUID().toString().replace("-", ""));
            }
            platform = loginPlatform;
            getLoginRecord(ret);
        } else {
            ret.flag = 3100;
            ret.msg = "platform " + loginPlatform + " cannot sign in";
        }
        userListener.OnLoginNotify(ret);
    }

    /**
     * Fills ret with the signed-in account and returns its platform (0 when none).
     */
    public static int getLoginRecord(UserLoginRet ret) {
        log("getLoginRecord");
        ret.platform = platform.val();
        if (platform == ePlatform.None) {
            ret.flag = 3100;
            return 0;
        }
        ret.flag = 0;
        ret.ret = 0;
        ret.open_id = openIds.get(platform);
        ret.pf = platform.name().toLowerCase();
        ret.pf_key = Integer.toHexString(ret.open_id.hashCode());
        ret.user_type = 1;
        ret.login_type = 1;
        ret.access_token = UUID.randomUUID().toString();
        ret.pay_token = UUID.randomUUID().toString();
        return platform.val();
    }

    public static void logout() {
        log("logout");
        platform = ePlatform.None;
    }

    /**
     * An intent with "platform" and "open_id" wakes the game with that account.
     */
    public static void handleIntent(Intent intent) {
        log("handleIntent");
        String name = intent == null ? null : intent.getStringExtra("platform");
        String openId = intent == null ? null : intent.getStringExtra("open_id");
        if (name == null || openId == null || userListener == null) {
            return;
        }
        WakeupRet ret = new WakeupRet();
        ret.platform = ePlatform.getEnum(name).val();
        if (platform == ePlatform.None) {
            ret.flag = 3301;
        } else if (platform.val() == ret.platform && openId.equals(openIds.get(platform))) {
            ret.flag = 3302;
        } else {
            ret.flag = 3303;
            wokenPlatform = ePlatform.getEnum(name);
            wokenOpenId = openId;
        }
        userListener.OnWakeupNotify(ret);
    }

    /**
     * true takes the account that woke the game and signs it in; false keeps the local one.
     */
    public static boolean switchUser(boolean useWokenAccount) {
        log("switchUser " + useWokenAccount);
        if (!useWokenAccount) {
            return platform != ePlatform.None;
        }
        if (wokenOpenId == null) {
            return false;
        }
        openIds.put(wokenPlatform, wokenOpenId);
        wokenOpenId = null;
        platform = wokenPlatform;
        UserLoginRet ret = new UserLoginRet();
        getLoginRecord(ret);
        userListener.OnLoginNotify(ret);
        return true;
    }

    /**
     * This stub ignores isCanChange, appResData and ysdkExt, opens no pay screen and calls
     * OnPayNotify before returning. YSDK's recharge opens Midas's pay UI and reports the outcome
     * only after the user leaves it.
     */
    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
                                String ysdkExt, PayListener listener) {
        log("recharge " + zoneId + " " + saveValue);
        PayRet ret = new PayRet();
        ret.ret = 0;
        ret.payState = paid ? 0 : 2;
        listener.OnPayNotify(ret);
    }

    /**
     * Test hook: makes recharge answer paid.
     */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }
}
