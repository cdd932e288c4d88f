/*
 * Connects a game to pluggable user, pay and share plugins, to remote verification calls and to
 * CyvaTixPaySDK, through one shared singleton. init stores the game Activity and calls initSdk,
 * which fetches a server configuration on the calling thread, reads the channel id, the
 * account-check flag and the ad settings from it, and initializes the plugins; the initialized
 * flag becomes true only in onInitSuccess. Login either hands off to the user plugin or verifies
 * stored credentials in a background task, and every verified result goes through
 * handleLoginResult. Payment can fetch a server order first; processPay then sends it to the pay
 * plugin or to CyvaTixPaySDK, depending on extension fields and stored keys. Results reach at most
 * one IListener, and Activity lifecycle events reach at most one IActivityCallback.
 */
package com.cyvatix.mergeSdk.merge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.param.OrderParams;
import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.merge.param.SDKParams;
import com.cyvatix.mergeSdk.merge.param.ShareParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.cyvatix.mergeSdk.merge.plugin.PayPlugin;
import com.cyvatix.mergeSdk.merge.plugin.SessionPlugin;
import com.cyvatix.mergeSdk.merge.plugin.SharePlugin;
import com.cyvatix.mergeSdk.merge.plugin.UserPlugin;
import com.cyvatix.mergeSdk.merge.utils.AdTracker;
import com.cyvatix.mergeSdk.merge.verify.SDKToken;
import com.cyvatix.mergeSdk.merge.verify.VerifyClient;
import com.cyvatix.sdk.pay.CyvaTixPayListener;
import com.cyvatix.sdk.pay.CyvaTixPaySDK;
import com.cyvatix.sdk.pay.inner.base.LoginResult;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most public entry points check initialized first and show the retry/exit dialog instead of
 * acting while it is false; submitExtraData, logout and verifyToken skip that check.
 */
public class MergeSdkManager {

    /**
     * Created lazily by getInstance; the CyvaTixPaySDK listener in payWithSdk reaches the manager
     * through this static field rather than through an outer reference.
     */
    private static MergeSdkManager instance;

    private Activity activity;
    /**
     * Stays "0" until a successful login replaces it; buildOrderParams and requestOrder pass it to
     * Integer.parseInt, so it must always hold a decimal integer.
     */
    private String userId = "0";
    private String sdkUserId = "0";

    /**
     * Null until handleLoginResult gets a successful token; pay answers -40 while it is null, and
     * processPay and saveLoginCredentials read it without a null check.
     */
    private SDKToken loginToken;

    /**
     * Holds the order id from the last successful server order in pay; onPaySuccess reports this
     * value, which is "" until an order has been fetched.
     */
    private String orderId;
    /**
     * appId, cpLoginKey and cpPayKey are overwritten by saveLoginCredentials and by processPay
     * from extension JSON; when all three are empty, processPay's account-check branch pays
     * through the plugin instead of CyvaTixPaySDK.
     */
    private String appId = "";
    private String cpLoginKey = "";// 平台服务告知商户接入的key
    private String cpPayKey = "";// 平台服务告知商户接入的key

    private String gameId;
    private String gameKey;
    private SDKParams sdkParams;
    private Bundle sdkBundle;
    /**
     * Channel string from setGameInfo, separate from the numeric sdkChannelId parsed from the
     * server; processPay writes it into the pay extension as payCooperation.
     */
    private String channelId;
    private int sdkChannelId = 0;

    private String orderResult;

    private boolean initialized = false;
    private boolean loggedIn = false;
    /**
     * "1" turns on stored-credential login and the rebuilt pay extension; any other value uses
     * direct plugin login. Set from server config, and reset to "0" by loginDirect and logout.
     */
    private String checkAccountPwd = "0";

    /**
     * activityCallbacks and listeners each keep at most one entry, because the add methods only
     * insert into an empty list.
     */
    private List<IActivityCallback> activityCallbacks;
    private List<IListener> listeners;
    private boolean showLog = false;

    /**
     * Bound to the main looper, so runOnMainThread can post work to the UI thread from any thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Raw text of the last init response that isInitSuccess accepted; exposed through
     * getInitResult.
     */
    private String initResult;
    /**
     * Text shown by the init error dialog; it is replaced by the server's state msg in
     * isInitSuccess, by the message of a -10 notifyResult, or by the network-failure text in init.
     */
    String initErrorMsg = "初始化错误";

    /**
     * Private, so the only instance comes from getInstance; it sets the same defaults as the field
     * initializers and creates both lists.
     */
    private MergeSdkManager() {
        //默认不输出日志

        loginToken = null;
        orderResult = null;
        orderId = "";
        cpLoginKey = "";
        cpPayKey = "";
        sdkChannelId = 0;
        initialized = false;
        loggedIn = false;
        checkAccountPwd = "0";
        showLog = false;
        initErrorMsg = "初始化错误";
        mainHandler = new Handler(Looper.getMainLooper());
        sdkUserId = "0";
        userId = "0";
        listeners = new ArrayList<>();
        activityCallbacks = new ArrayList<>(1);
    }

    /**
     * 弹出错误提示
     */
    private void showInitErrorDialog() {

        LogUtil.e("context:" + activity);

        // The dialog is built on the stored activity, so init must have run before any guarded
        // call can reach this method.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("错误");

        builder.setMessage("未初始化成功:" + initErrorMsg);
        builder.setCancelable(true);
        // Retry calls initSdk directly, without init's network check; initialized still turns true
        // only when onInitSuccess is called.
        builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                initSdk();
            }
        });

        builder.setNeutralButton("退出", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Exit finishes the stored activity and then ends the whole process with status 0.
                MergeSdkManager.this.activity.finish();
                System.exit(0);
            }
        });

        builder.show();
    }

    /**
     * Creates the instance on first call and returns the same object afterwards, so login, init
     * and order state is shared by every caller.
     */
    public static MergeSdkManager getInstance() {
        if (instance == null) {
            instance = new MergeSdkManager();
        }
        return instance;
    }

    /**
     * Resets the account-check flag before the user plugin login, so if a later verification
     * fails, handleLoginResult reports the failure instead of falling back into login again.
     */
    private void loginDirect() {
        //不需进行账号密码验证或校验是失败
        checkAccountPwd = "0";

        runOnMainThread(new Runnable() {
            @Override
            public void run() {

                UserPlugin.getInstance().login();
            }
        });
    }

    /**
     * Run this before setGameInfo and the sdkParams getters, which treat a null sdkParams as no
     * configuration: channel "2", empty version code, splash off.
     */
    public void loadSdkConfig(Context context) {
        SdkConfigLoader.getInstance().loadConfig(context);
        sdkParams = SdkConfigLoader.getInstance().getSdkParams(context);
        sdkBundle = SdkConfigLoader.getInstance().getMetaDataBundle(context);
    }

    /**
     * Turns nested objects that arrive as escaped strings into real objects. For
     * {"data":"{\"a\":1}"}, removing backslashes gives {"data":"{"a":1}"}, and dropping the quote
     * before { and after } gives {"data":{"a":1}}, which JSONObject can parse.
     */
    private int parseChannelConfig(String ret) {
        String result = ret.replaceAll("\\\\", "");
        result = result.replaceAll("\"\\{", "\\{").replaceAll("\\}\"", "\\}");
        try {
            JSONObject retObj = new JSONObject(result);
            JSONObject stateObj = retObj.optJSONObject("state");
            int code = stateObj.optInt("code", 0);
            // Only state code 1 updates the channel id, the flag and ad tracking; for any other
            // code or a parse error, the current sdkChannelId is returned unchanged.
            if (code == 1) {
                JSONObject dataObj = retObj.optJSONObject("data");
                // A missing sdkChannelID becomes 0 and a missing isCheckAccountPwd becomes "0",
                // which selects direct login.
                sdkChannelId = dataObj.optInt("sdkChannelID", 0);
                checkAccountPwd = dataObj.optString("isCheckAccountPwd", "0");
                JSONObject adExtensionObj = dataObj.optJSONObject("adExtension");
                //config by channel
                if (adExtensionObj != null){

                    // Ad tracking starts only when adExtension is an object; missing keys are
                    // passed on as empty strings.
                    final String gdtActionSetId = adExtensionObj.optString("gdt_user_action_set_id", "");
                    final String gdtKey = adExtensionObj.optString("gdt_key", "");

                    AdTracker.getInstance().init(activity, gdtActionSetId, gdtKey);
                }

            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return sdkChannelId;
    }

    /**
     * 按渠道ID初始化用户与支付插件
     */
    private void initPlugins(int channelId) {
        // Exceptions are printed and swallowed; if UserPlugin.init throws, PayPlugin.init is
        // skipped for this call.
        try {
            UserPlugin.getInstance().init(channelId);
            PayPlugin.getInstance().init(channelId);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public void notifyExit() {
        for (final IListener listener : listeners) {
            listener.onExit();
        }
    }

    /**
     * 发起支付
     */
    private void processPay(PayParams payParams) {

        //存储登录信息到本地
        saveLoginCredentials(loginToken);

        // Routing: a payCooperation above 0 goes to CyvaTixPaySDK. Otherwise, flag "1" rebuilds
        // the extension and uses CyvaTixPaySDK unless all three keys are empty. Anything else goes
        // to the pay plugin. saveLoginCredentials ran first, so the keys start from the login
        // token.
        int payCooperation = 0;
        // 使用用户中心支付所带参数处理
        try {
            String extension = payParams.getExtension();
            // The extension is parsed only when it is non-empty, is not the text "null" and
            // contains "{"; values such as "null" or "abc" leave the keys and the extension
            // untouched and payCooperation at 0.
            if (!TextUtils.isEmpty(extension)
                    && !"null".equalsIgnoreCase(extension)
                    && extension.contains("{")) {
                JSONObject jsonObject = new JSONObject(extension);
                payCooperation = jsonObject.optInt("payCooperation", 0);
                appId = jsonObject.optString("appid");
                cpLoginKey = jsonObject.optString("cpLoginKey");
                cpPayKey = jsonObject.optString("cpPayKey");
                // userName falls back to the SDK user id when the token has no SDK username.
                if (TextUtils.isEmpty(loginToken.getSdkUsername())) {
                    jsonObject.put("userName", loginToken.getSdkUserID());
                } else {
                    jsonObject.put("userName", loginToken.getSdkUsername());
                }
                // Replaces payCooperation in the outgoing extension with channelId after the
                // incoming number was read, so routing uses the incoming value while CyvaTixPaySDK
                // or the plugin sees the channel.
                jsonObject.put("payCooperation", channelId);

                payParams.setExtension(jsonObject.toString());
            }
            if (payCooperation > 0) {// 支付跳转SDK接口支付
                payWithSdk(payParams, appId, cpLoginKey, cpPayKey);
            } else {

                if ("1".equals(checkAccountPwd)) {
                    // In this branch the extension is replaced by a new object that holds only
                    // userName and payCooperation.
                    JSONObject extensionObj = new JSONObject();
                    if (TextUtils.isEmpty(loginToken.getSdkUsername())) {
                        extensionObj.put("userName", loginToken.getSdkUserID());
                    } else {
                        extensionObj.put("userName", loginToken.getSdkUsername());
                    }
                    extensionObj.put("payCooperation", channelId);
                    payParams.setExtension(extensionObj.toString());

                    if (TextUtils.isEmpty(appId)
                            && TextUtils.isEmpty(cpLoginKey)
                            && TextUtils.isEmpty(cpPayKey)) {

                        submitPay(payParams);

                    } else {
                        payWithSdk(payParams, appId, cpLoginKey, cpPayKey);
                    }
                } else {
                    submitPay(payParams);
                }
            }
        } catch (JSONException e) {
            // A JSON error stops the payment with a printed trace and no listener notification.
            e.printStackTrace();
        }

    }

    /**
     * Turns PayParams into the positional arguments of CyvaTixPaySDK.wdPay, initializes that SDK
     * with appId and cpLoginKey, and registers a listener that turns its results into manager
     * notifications.
     */
    private void payWithSdk(PayParams payParams, String appId,
                            String cpLoginKey, String cpPayKey) {

        LogUtil.d("PayParams:" + payParams);
        // The amount is buyNum times price with no scaling, while buildOrderParams multiplies by
        // 100; for buyNum 2 and price 6 this gives 12, but the order total is 1200.
        String money = "" + payParams.getBuyNum() * payParams.getPrice();// 原价，单位元
        String serverName = payParams.getServerName();
        String serverId = payParams.getServerID() + "";
        String roleName = payParams.getRoleName();
        String roleID = payParams.getRoleID();
        String roleLevel = payParams.getRoleLevel() + "";
        String productName = payParams.getProductName();
        // The product id must parse as a decimal integer; otherwise NumberFormatException leaves
        // this method, and nothing in processPay catches it.
        int productId = Integer.parseInt(payParams.getProductID());
        String orderID = payParams.getOrderID();
        String extension = payParams.getExtension();

        final CyvaTixPaySDK sdk = CyvaTixPaySDK.getInstance();
        sdk.wdInital(activity, appId, cpLoginKey);
        sdk.wdSetListener(new CyvaTixPayListener() {

            @Override
            public void onPayResult(String obj) {
                // 支付成功
                instance.onPaySuccess();
            }

            @Override
            public void onResult(int code, String msg) {
                // Maps SDK codes to manager codes: -4 to -70, -3 to -50, -2 to -30, -1 to -10;
                // other codes pass through. notifyResult treats -10 as an init failure, so an SDK
                // -1 also clears initialized and replaces initErrorMsg.
                switch (code) {
                    case -4: {
                        instance.notifyResult(-70, msg);
                    }
                    break;
                    case -3: {
                        instance.notifyResult(-50, msg);
                    }
                    break;
                    case -2: {
                        instance.notifyResult(-30, msg);
                    }
                    break;
                    case -1: {
                        instance.notifyResult(-10, msg);
                    }
                    break;
                    default: {
                        instance.notifyResult(code, msg);
                    }
                    break;
                }
            }

            // The login, logout, init and enter-game callbacks are ignored; onIDVerification only
            // logs.
            @Override
            public void onLoginResult(LoginResult loginResult) {
            }

            @Override
            public void onLogout() {
            }

            @Override
            public void onInit() {
            }

            @Override
            public void onIDVerification() {
                LogUtil.e("onIDVerification......");
            }

            @Override
            public void onEnterGameResult() {
            }
        });

        sdk.wdPay(money, serverName, serverId, roleName, roleID, roleLevel, productName, productId, orderID, extension);

    }

    /**
     * Runs on the main thread from the tasks' onPostExecute. On success it sets ids and the token,
     * marks the user logged in, notifies the listener, then saves credentials, which needs
     * loginToken already set.
     */
    private void handleLoginResult(SDKToken token) {
        if (token.isSuc()) {
            sdkUserId = token.getSdkUserID();
            userId = token.getUserID();
            loginToken = token;

            loggedIn = true;
            for (final IListener listener : listeners) {
                listener.onLoginResult(token);
            }

            //存储登录信息到本地
            saveLoginCredentials(loginToken);

            showToast("登录成功!");
        } else {
            // With flag "1", a failed verification falls back to plugin login; loginDirect resets
            // the flag to "0", so a second failure takes the -60 branch instead of repeating.
            if ("1".equals(checkAccountPwd)) {
                showToast("登录失败:" + token.getErrorMsg());
                loginDirect();
            } else {
                LogUtil.e("验证失败:" + token.getErrorMsg());
                notifyResult(-60, "msg:" + token.getErrorMsg());
                showToast("登录失败!");
            }
        }
    }

    /**
     * 支付回调
     */
    public void onPaySuccess() {
        // Reports orderId, the value from the last order fetched in pay.
        showToast("充值成功");
        for (final IListener listener : listeners) {
            listener.onPayResult(orderId);
        }
    }

    private void submitPay(final PayParams payParams) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayPlugin.getInstance().pay(payParams);
            }
        });
    }

    /**
     * Parses the token extension only when it contains "{". appId and both keys are always
     * overwritten, with "" for missing ones. user and pwd go to shared preferences only when
     * non-empty, so values stored earlier stay.
     */
    private void saveLoginCredentials(SDKToken loginToken) {
        String ext = loginToken.getExtension();

        //反馈拓展字段
        if (ext.contains("{")) {
            try {
                JSONObject jsonObject = new JSONObject(ext);
                String user = jsonObject.optString("user", "");
                String pwd = jsonObject.optString("pwd", "");
                appId = jsonObject.optString("appid", "");
                cpLoginKey = jsonObject.optString("cpLoginKey", "");
                cpPayKey = jsonObject.optString("cpPayKey", "");

                if (!TextUtils.isEmpty(user)) {
                    SDKTools.setSharePreferences(activity, "user", user);
                }
                if (!TextUtils.isEmpty(pwd)) {
                    SDKTools.setSharePreferences(activity, "pwd", pwd);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void reportLogin(final String params) {

        // Sends the login report in the background without waiting for or checking the result.
        new AsyncTask<Void, Object, Void>() {
            @Override
            protected Void doInBackground(Void[] voids) {
                VerifyClient.reportLogin(params);
                return null;
            }
        }.execute();
    }

    public void share(final ShareParams shareParams) {
        if (!initialized) {
            showInitErrorDialog();
            return;
        }

        // Sharing is posted to the main thread; the plugin gets the same ShareParams object.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SharePlugin.getInstance().share(shareParams);
            }
        });
    }

    public void submitExtraData(final UserExtraData userExtraData) {
        // When logged in, the data goes both to the user plugin on the main thread and to
        // VerifyClient in the background; initialized is not checked here.
        if (loggedIn) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    UserPlugin.getInstance().submitExtraData(userExtraData);
                }
            });

            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void[] voids) {
                    VerifyClient.submitExtraData(userExtraData);
                    return null;
                }
            }.execute();
        } else {
            notifyResult(-40, "用户未登录");
        }
    }

    /**
     * mainHandler is set in the constructor, so the post branch is the one taken; posting delays
     * the runnable even when called on the main thread.
     */
    public void runOnMainThread(Runnable runnable) {
        if (mainHandler != null) {
            mainHandler.post(runnable);
        } else if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    public void submitData(final String userDataJson) {

        if (!initialized) {
            showInitErrorDialog();
            return;
        }

        // Acts only while not logged in, passing the JSON to the plugin's custom login; when
        // already logged in the call does nothing.
        if (!loggedIn) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    UserPlugin.getInstance().loginCustom(userDataJson);
                }
            });
        }
    }

    /**
     * 初始化SDK
     */
    public void init(Activity activity, Boolean showLog) {
        //检测到重复的游戏Activity时关闭旧的
        if (this.activity != null && !this.activity.equals(activity)) {
            // A different Activity replaces the stored one, and the old one is finished first;
            // passing the same instance again keeps it.
            Log.d("MergeSDK", "Warning!Reduplicate game activity was detected.Activity will finish immediately!");
            this.activity.finish();
        }

        this.activity = activity;

        // YSDKApi onCreate runs before the config and network checks, so it happens even if
        // initialization then fails.
        dispatchYsdkCreate(this.activity);

        //AndroidManifest 中的配置
        String debug = SDKTools.getMetaData(activity, "SHOW_LOG");
        // Here showLog is the Boolean parameter, so a SHOW_LOG meta value replaces the caller's
        // argument before it is copied to the field; argument true with meta "false" stores false.
        if (debug != null) {
            showLog = Boolean.parseBoolean(debug);
        }

        Log.e("debug", showLog + "");
        this.showLog = showLog;

        // With no network, the error dialog shows the network text and initSdk is not called; its
        // Retry button calls initSdk anyway.
        if (SDKTools.isNetworkAvailable(activity)) {

            initSdk();
        } else {
            initErrorMsg = "网络连接失败";
            showInitErrorDialog();
        }
    }

    /**
     * Loads YSDKApi by reflection, so builds without that class just print the exception; onCreate
     * and handleIntent are each called on a fresh instance from newInstance.
     */
    public void dispatchYsdkCreate(final Activity activity){
        Log.e("MergeSDK", "onCreate" + activity);
        try {
            final Class<?> ysdk = Class.forName("com.tencent.ysdk.api.YSDKApi");
            final Method method = ysdk.getMethod("onCreate", Activity.class);
            method.invoke(ysdk.newInstance(), activity);

            final Method handleIntent = ysdk.getMethod("handleIntent", Intent.class);
            handleIntent.invoke(ysdk.newInstance(), activity.getIntent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setGameInfo(String gameId, String gameKey) {
        this.gameId = gameId;
        this.gameKey = gameKey;

        // Only MERGE_CHANNEL from sdkParams sets the channel; without loadSdkConfig or that key,
        // channelId is "2".
        if (sdkParams != null && sdkParams.contains("MERGE_CHANNEL")) {
            this.channelId = sdkParams.getString("MERGE_CHANNEL");
        } else {
            this.channelId = "2";
        }
    }

    public SDKParams getSdkParams() {
        return sdkParams;
    }

    public void submitRoleEvent(final String event) {
        if (!initialized) {
            showInitErrorDialog();
            return;
        }

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                UserPlugin.getInstance().submitRoleEvent(event);
            }
        });
    }

    public boolean isShowLog() {
        return showLog;
    }

    public Bundle getSdkBundle() {
        return sdkBundle;
    }

    public void verifyToken(String token) {
        // Token verification runs in the background and the result goes through handleLoginResult
        // on the main thread, just like account verification.
        new VerifyTokenTask().execute(token);
    }

    public String getGameId() {
        return gameId;
    }

    public void showToast(final String toast) {
        // The message is always logged; the toast appears only when an activity is stored, and it
        // is posted to the main thread.
        LogUtil.e(toast + "");
        if (activity != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public String getGameKey() {
        return gameKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getSdkChannelId() {
        return sdkChannelId;
    }

    public String getDeviceUuid() {
        return SDKTools.creatUUID(activity);
    }

    public String getOrderResult() {
        return orderResult;
    }

    public String getSdkVersionCode() {
        // Returns "" when sdkParams or the key is missing.
        return sdkParams != null && sdkParams.contains("SDK_VERSION_CODE") ? sdkParams
                .getString("SDK_VERSION_CODE") : "";
    }

    public boolean isSplashEnabled() {
        // Only the value "true", in any letter case, turns on the splash; missing or other values
        // give false.
        return sdkParams != null && sdkParams.contains("SDK_SHOW_SPLASH") && "true".equalsIgnoreCase(sdkParams.getString("SDK_SHOW_SPLASH"));
    }

    public String getSdkUserId() {
        return sdkUserId;
    }

    public String getUserId() {
        return userId;
    }

    public SDKToken getLoginToken() {
        return loginToken;
    }

    /**
     * Calls VerifyClient.requestInit on the calling thread and waits for its answer. A rejected
     * response clears initialized and sends -10 with initErrorMsg. An accepted one stores the
     * text, parses the channel config and initializes plugins, but leaves initialized for
     * onInitSuccess.
     */
    @SuppressLint("StaticFieldLeak")
    public void initSdk() {
        //初始化SDK
        String ret = VerifyClient.requestInit();

        if (!isInitSuccess(ret)) {
            LogUtil.e("init faile." + initErrorMsg);
            initialized = false;
            notifyResult(-10, initErrorMsg);
        } else {
            initResult = ret;
            sdkChannelId = parseChannelConfig(ret);
            initPlugins(sdkChannelId);
        }
    }

    /**
     * A null or empty result is rejected. Otherwise only state code 0 rejects, and a missing code
     * counts as 0. initErrorMsg takes the state msg first. {"state":{"code":0,"msg":"x"}} gives
     * false with msg "x"; code 1 gives true, and so does text that is not JSON.
     */
    private boolean isInitSuccess(String result) {
        boolean initOk = false;
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonState = new JSONObject(result).optJSONObject("state");
                int code = jsonState.optInt("code", 0);
                //记录失败的错误信息
                initErrorMsg = jsonState.optString("msg");
                if (code == 0) {
                    return initOk;
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }
            // 非空结果只有在code为0时才视为失败
            initOk = true;
        }
        return initOk;
    }

    public String getInitResult() {
        return initResult;
    }

    /**
     * Refuses before init and when already logged in. With flag "1", credentials stored by
     * saveLoginCredentials are verified; an empty stored user, or any other flag value, uses
     * plugin login.
     */
    public void login() {
        if (!initialized) {
            showInitErrorDialog();
            return;
        }

        if (loggedIn) {
            showToast("已登录");
            return;
        }

        // 自动登录
        if ("1".equals(checkAccountPwd)) {

            String user = SDKTools.getStringKeyForValue(activity, "user");
            String pwd = SDKTools.getStringKeyForValue(activity, "pwd");
            if (TextUtils.isEmpty(user)) {
                loginDirect();
            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("user", user);
                    jsonObject.put("pwd", pwd);

                    // The stored user and pwd go as one JSON string to LoginVerifyTask, whose
                    // result reaches handleLoginResult.
                    new LoginVerifyTask().execute(jsonObject.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else {
            loginDirect();
        }
    }

    class VerifyTokenTask extends AsyncTask<String, Object, SDKToken> {
        @Override
        protected SDKToken doInBackground(String[] strings) {
            return VerifyClient.verifyToken(strings[0]);
        }

        @Override
        protected void onPostExecute(SDKToken token) {
            handleLoginResult(token);
        }
    }

    /**
     * 用户登录验证
     */
    class LoginVerifyTask extends AsyncTask<String, Object, SDKToken> {
        @Override
        protected SDKToken doInBackground(String[] strings) {
            try {
                // Waits one second on the background thread before verifying; an interrupt only
                // cuts the wait short, and verification still runs.
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return VerifyClient.verifyAccount(strings[0]);
        }

        @Override
        protected void onPostExecute(SDKToken token) {
            handleLoginResult(token);
        }
    }

    /**
     * Like the other panel methods below, it only checks initialized and posts the user plugin
     * call to the main thread; login is not checked.
     */
    public void openUserCenter() {
        if (!initialized) {
            showInitErrorDialog();
            return;
        }

        runOnMainThread(new Runnable() {
            @Override
            public void run() {

                UserPlugin.getInstance().showUserCenter();
            }
        });
    }

    public void openPlatformPanel() {
        if (!initialized) {
            showInitErrorDialog();
            return;
        }

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                UserPlugin.getInstance().showPlatformPanel();
            }
        });
    }

    public void openToolPanel() {
        if (!initialized) {
            showInitErrorDialog();
            return;
        }

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                UserPlugin.getInstance().showToolPanel();
            }
        });
    }

    public Activity getActivity() {
        return activity;
    }

    public void openSettings() {
        if (!initialized) {
            showInitErrorDialog();
            return;
        }

        runOnMainThread(new Runnable() {
            @Override
            public void run() {

                UserPlugin.getInstance().showSettings();
            }
        });
    }

    /**
     * Does not check initialized or loggedIn. It notifies the listener and the session plugin,
     * then clears loggedIn and resets the flag to "0", so later logins go direct until initSdk
     * parses the config again; loginToken and the ids are kept.
     */
    public void logout() {
        showToast("登出成功");
        for (final IListener listener : listeners) {
            listener.onLogout();
        }
        SessionPlugin.getInstance().onLogout();

        loggedIn = false;
        checkAccountPwd = "0";
    }

    /**
     * The toast appears only when initialized was false; the listener gets onInit on every call.
     */
    public void onInitSuccess() {
        if (!initialized) {
            showToast("初始化成功");
        }
        initialized = true;

        for (final IListener listener : listeners) {
            listener.onInit();
            LogUtil.e("init success!!!");
        }
    }

    /**
     * A callback is added only when the list is empty and it is not null, so the first one stays
     * and later ones, even distinct ones, are ignored.
     */
    public void addActivityCallback(IActivityCallback activityCallback) {
        if (!activityCallbacks.contains(activityCallback)) {
            if (activityCallbacks.size() == 0) {
                if (activityCallback != null) {
                    activityCallbacks.add(activityCallback);
                }
            }
        }
    }

    public void dispatchOnNewIntent(Intent intent) {
        if (activityCallbacks != null) {
            for (final IActivityCallback activityCallback : activityCallbacks) {
                LogUtil.e("onNewIntent");
                activityCallback.onNewIntent(intent);
            }
        }
    }

    /**
     * Same rule as activity callbacks: only the first non-null listener is kept, so every
     * notification reaches at most one listener.
     */
    public void addListener(IListener listener) {
        //检验监听，保证不被重复添加
        if (!listeners.contains(listener)) {
            if (listeners.size() == 0 ){
                if (listener != null) {
                    listeners.add(listener);
                }
            }
        }
    }

    /**
     * Needs initialized and a login token. With isOrder, the call waits for a server order; code 1
     * copies orderID and extension into payParams for processPay, while a null result or another
     * code gives -50. Without isOrder, payParams is used as given.
     */
    public void pay(final PayParams payParams, boolean isOrder) {
        if (!initialized) {
            showInitErrorDialog();
            return;
        }
        if (loginToken == null) {
            notifyResult(-40, "用户未登录");
            return;
        }
        //发起支付之前获取订单
        if (isOrder) {
            // The order request carries the game's own order id and extension; the server's values
            // replace them only after code 1.
            OrderParams orderParams = buildOrderParams(payParams);

            String result = requestOrder(orderParams);

            if (result == null) {
                LogUtil.e("获取订单失败,result:" + result);
                notifyResult(-50, "获取订单失败,result:" + result);
                return;
            } else {
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONObject stateObj = obj.optJSONObject("state");
                    JSONObject orderObj = obj.optJSONObject("data");

                    int code = stateObj.optInt("code", 0);

                    if (code == 1) {
                        LogUtil.e("获取订单成功,result:" + result);

                        orderId = orderObj.optString("orderID");

                        String extension = orderObj.optString("extension");

                        payParams.setOrderID(orderId);
                        payParams.setExtension(extension);

                    } else {
                        String msg = stateObj.optString("msg", "获取订单失败");
                        notifyResult(-50, "获取订单失败");
                        LogUtil.e("获取订单失败. state = " + code + "; msg = " + msg);
                        return;
                    }
                } catch (JSONException e) {
                    LogUtil.e("获取订单异常,result:" + result);
                    e.printStackTrace();
                    // A malformed order response ends the payment after logging, with no listener
                    // notification.
                    return;
                }
            }
        }

        //发起支付
        processPay(payParams);
    }

    /**
     * Amounts are scaled by 100: price 6 and buyNum 2 give money 600 and total 1200. The game's
     * order id goes in gameOrder, and uid comes from parsing userId.
     */
    private OrderParams buildOrderParams(PayParams payParams) {
        OrderParams orderParams = new OrderParams();
        orderParams.setIsClientPay("1");
        orderParams.setUid(Integer.parseInt(userId));
        orderParams.setNums(payParams.getBuyNum());
        orderParams.setMoney(payParams.getPrice() * 100f);
        orderParams.setTotal(payParams.getPrice() * payParams.getBuyNum() * 100f);
        orderParams.setGameOrder(payParams.getOrderID());
        orderParams.setProductID(payParams.getProductID());
        orderParams.setProductName(payParams.getProductName());
        orderParams.setRoleID(payParams.getRoleID());
        orderParams.setRoleName(payParams.getRoleName());
        orderParams.setRoleLevel(payParams.getRoleLevel());
        orderParams.setServerID(payParams.getServerID());
        orderParams.setServerName(payParams.getServerName());
        orderParams.setNotifyUrl(payParams.getPayNotifyUrl());
        orderParams.setExtension(payParams.getExtension());
        return orderParams;
    }

    /**
     * The caller waits on get() until the background request returns. Returns null before init, on
     * interrupt or when the request threw; orderResult is reset first so a failed call does not
     * return an earlier order.
     */
    @SuppressLint("StaticFieldLeak")
    public String requestOrder(final OrderParams orderParams) {
        if (!initialized) {
            showInitErrorDialog();
            return null;
        }

        orderResult = null;
        try {
            // uid is set again here, so callers that build OrderParams themselves still send the
            // current user.
            orderParams.setUid(Integer.parseInt(userId));

            AsyncTask<Object, Object, String> orderTask = new AsyncTask<Object, Object, String>() {

                @Override
                protected String doInBackground(Object[] strings) {
                    //向服务端请求下单
                    return VerifyClient.requestOrder(orderParams);
                }

                @Override
                protected void onPostExecute(String order) {
                    onOrderFetched(order);
                }

                protected void onOrderFetched(String order) {

                }
            };

            orderTask.execute();

            orderResult = orderTask.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return orderResult;
    }

    /**
     * Like the other dispatch methods, it forwards to the single registered callback and logs each
     * call.
     */
    public void dispatchOnActivityResult(int requestCode, int resultCode, Intent intent) {
        if (this.activityCallbacks != null) {
            for (IActivityCallback activityCallback : this.activityCallbacks) {
                LogUtil.e("onActivityResult");
                activityCallback.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    /**
     * Every status shows its message as a toast. -10 also clears initialized and stores the
     * message for the init error dialog; then the listener receives the code.
     */
    public void notifyResult(int statusCode, String msg) {

        showToast(msg);

        if (statusCode == -10) {
            initialized = false;
            this.initErrorMsg = msg;
            LogUtil.e("init faile!!!" + initErrorMsg);
        }

        for (IListener listener : listeners) {
            listener.onResult(statusCode, msg);
        }
    }

    public void dispatchOnPause() {
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                LogUtil.e("onPause");
                activityCallback.onPause();
            }
        }
    }

    public void dispatchOnRestart() {
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                LogUtil.e("onRestart");
                activityCallback.onRestart();
            }
        }
    }

    public void dispatchOnDestroy() {
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                LogUtil.e("onDestroy");
                activityCallback.onDestroy();
            }
        }
    }

    public void dispatchOnStop() {
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                LogUtil.e("onStop");
                activityCallback.onStop();
            }
        }
    }

    /**
     * Unlike the other dispatch methods, it does not reach activity callbacks; it resumes ad
     * tracking only after init, then calls YSDKApi onResume by reflection and prints any failure.
     */
    public void dispatchOnResume()  {

        LogUtil.e("onResume" + activity);
        if (initialized) {
            AdTracker.getInstance().onResume();
        }

        try {
            final Class<?> ysdk = Class.forName("com.tencent.ysdk.api.YSDKApi");
            final Method method = ysdk.getMethod("onResume", Activity.class);
            method.invoke(ysdk.newInstance(), activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the stored activity, so init must have run for the callback to receive a non-null
     * Activity.
     */
    public void dispatchOnCreate() {
        if (activityCallbacks != null) {
            for (final IActivityCallback activityCallback : activityCallbacks) {
                LogUtil.e("onCreate");
                activityCallback.onCreate(activity);
            }
        }
    }

    public void dispatchOnStart() {
        if (activityCallbacks != null) {
            for (final IActivityCallback activityCallback : activityCallbacks) {
                LogUtil.e("onStart");
                activityCallback.onStart();
            }
        }
    }
}
