/*
 * Bridges a game to the YSDK library through the merge framework's ISDK interface: it forwards the
 * host activity's lifecycle events to YSDK, shows a login dialog, and turns YSDK login, wake-up
 * and payment results into calls on the shared absImpl instance. init must run first, because it
 * registers the listeners, stores the activity that every later call uses, and sets the flag that
 * handleLogin checks. Login results reach handleLogin either from the user listener or from a
 * cached result replayed by login(). Payment results are matched to the order id that pay() last
 * stored.
 */
package com.cyvatix.channel.ysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvatix.mergeSdk.merge.ActivityCallbackAdapter;
import com.cyvatix.mergeSdk.merge.ISDK;
import com.cyvatix.mergeSdk.merge.absImpl;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.merge.param.ShareParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class YsdkSDK implements ISDK{

    /**
     * Created on the first getInstance call, so every caller shares the same activity, login state
     * and pending order.
     */
    private static YsdkSDK instance;
    /**
     * Set by init and replaced in onCreate when a different activity instance arrives; lifecycle
     * forwarding, dialogs and pay all use it.
     */
    private Activity mActivity;
    /**
     * Read once in init; it decides which login dialog class is created.
     */
    private boolean isLandScape;
    private int mPlatform;
    /**
     * Only one order is tracked, so a second pay call before the first result arrives makes both
     * results report the newer id.
     */
    private String mOrderId;
    /**
     * Set only after a successful login and cleared by logout; while true, login() will not show
     * the dialog.
     */
    private boolean isLogin = false;
    /**
     * Set only at the end of init; handleLogin drops any result that arrives before then.
     */
    private boolean isInit = false;

    /**
     * Created on first need and then reused, so its orientation stays whatever isLandScape held at
     * that moment.
     */
    private Dialog loginDialog;

    /**
     * Registered with absImpl in init, so the game activity's lifecycle callbacks reach YSDK
     * through it.
     */
    ActivityCallbackAdapter mActivityCallbackAdapter = new ActivityCallbackAdapter() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            YSDKApi.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onCreate(Activity activity) {
            super.onCreate();
            // A second, different activity instance makes YSDK handle the new intent, finishes the
            // old activity, then adopts the new one so that later callbacks target it.
            if (mActivity != null && !mActivity.equals(activity))
            {
                LogUtil.d("Warning!Reduplicate game activity was detected.Activity will finish immediately.");
                YSDKApi.handleIntent(activity.getIntent());
                mActivity.finish();
                mActivity = activity;
            }else {
                // With the same or the first activity, the stored activity's intent is handed to
                // YSDK.
                YSDKApi.handleIntent(mActivity.getIntent());
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // These callbacks pass the stored activity rather than any parameter, so they rely on
            // mActivity having been set.
            YSDKApi.onDestroy(mActivity);
        }

        @Override
        public void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            YSDKApi.handleIntent(intent);
        }

        @Override
        public void onPause() {
            super.onPause();
            YSDKApi.onPause(mActivity);
        }

        @Override
        public void onRestart() {
            super.onRestart();
            YSDKApi.onRestart(mActivity);
        }

        @Override
        public void onResume() {
            super.onResume();
            LogUtil.e("onResume:"+mActivity);
            YSDKApi.onResume(mActivity);
        }

        @Override
        public void onStart() {
            super.onStart();
            LogUtil.d("onStart..."+mActivity);
        }

        @Override
        public void onStop() {
            super.onStop();
            YSDKApi.onStop(mActivity);
        }
    };

    /**
     * The crash hook attaches no binary data and adds a text message stamped with the current
     * time, formatted to the second.
     */
    BuglyListener mBuglyListener = new BuglyListener()
    {
        @Override
        public byte[] OnCrashExtDataNotify()
        {
            return null;
        }

        @Override
        public String OnCrashExtMessageNotify()
        {
            LogUtil.e("OnCrashExtMessageNotify called");
            Date now = new Date();
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = sDateFormat.format(now);
            LogUtil.e("time:" + time);
            return "new Upload extra crashing message for bugly on " + time;
        }
    };

    /**
     * Registered with YSDK in init; it receives login, relation and wake-up results.
     */
    UserListener mUserListener = new UserListener() {
        @Override
        public void OnLoginNotify(UserLoginRet userLoginRet) {
            LogUtil.e("OnLoginNotify:"+userLoginRet);
            // The dialog is closed before the result is handled, so it does not stay over the game
            // on either success or failure.
            if (loginDialog != null && loginDialog.isShowing()){
                LogUtil.e("dismiss:"+loginDialog);
                loginDialog.dismiss();
            }
            // The result is cached so that a later login() call can replay a successful login
            // without showing UI.
            mLoginRet = userLoginRet;
            handleLogin(mLoginRet);
        }

        @Override
        public void OnRelationNotify(UserRelationRet userRelationRet) {
            // Only builds a log text; when the persons list is empty only a marker is added,
            // otherwise only the first person's fields are used.
            String text = "";
            text += "flag:" + userRelationRet.flag + "\n";
            text += "msg:" + userRelationRet.msg + "\n";
            text += "platform:" + userRelationRet.platform + "\n";
            if (userRelationRet.persons == null || userRelationRet.persons.size() <= 0) {
                text += "relationRet.persons is bad";
            } else {
                PersonInfo info = userRelationRet.persons.firstElement();
                String nick_name = "nick_name: " + info.nickName + "\n";
                String open_id = "open_id: " + info.openId + "\n";
                String userId = "userId: " + info.userId + "\n";
                String gender = "gender: " + info.gender + "\n";
                String picture_small = "picture_small: " + info.pictureSmall + "\n";
                String picture_middle = "picture_middle: " + info.pictureMiddle + "\n";
                String picture_large = "picture_large: " + info.pictureLarge + "\n";
                String provice = "provice: " + info.province + "\n";
                String city = "city: " + info.city + "\n";
                String country = "country: " + info.country + "\n";
                text += "UserInfoResponse json: \n" + nick_name + open_id + userId + gender + picture_small + picture_middle
                        + picture_large + provice + city + country;
            }
            LogUtil.e("OnRelationNotify:"+text);
        }

        @Override
        public void OnWakeupNotify(WakeupRet wakeupRet) {
            LogUtil.d("OnWakeupNotify");
            LogUtil.d("flag:" + wakeupRet.flag);
            LogUtil.d("msg:" + wakeupRet.msg);
            LogUtil.d("platform:" + wakeupRet.platform);
            // The platform is recorded for every wake-up; flag 3302 does nothing more, 3303 asks
            // the user which account to keep, and 3301 or any other flag logs out.
            mPlatform = wakeupRet.platform;
            if (3302 == wakeupRet.flag) {
                // 不做任何操作
            } else if (wakeupRet.flag == 3303) {
                LogUtil.d("diff account");
                showDiffLogin();
            } else if (wakeupRet.flag == 3301) {
                LogUtil.d("need login");
                logout();

            } else {
                LogUtil.d("logout");
                 logout();
            }
        }
    };

    /**
     * Handed to each recharge call. When ret is 0 the result is picked by payState, otherwise by
     * flag; values not listed fall through with no callback.
     */
    PayListener mPayListener = new PayListener() {
        @Override
        public void OnPayNotify(PayRet payRet) {
            LogUtil.e("OnPayNotify:"+payRet.toString());
            LogUtil.e("orderId:"+mOrderId);
            if (payRet.ret == 0) {
                switch (payRet.payState) {
                    case 0:
                        // onPayResult is called before onPayNotify, which carries the stored order
                        // id.
                        sdkImpl.onPayResult();
                        sdkImpl.onPayNotify(mOrderId);
                        break;
                    case 2:
                        sdkImpl.onResult(-50, "支付失败");
                        break;
                    case 1:
                        sdkImpl.onResult(60, "取消支付");
                        break;
                    case -1:
                        // This state reports only the order notification, with no success or
                        // failure result.
                        sdkImpl.onPayNotify(mOrderId);
                        break;
                }
            } else {
                switch (payRet.flag) {
                    case 3100:
                        // Flag 3100 clears the login instead of reporting a pay result.
                        logout();
                        break;
                    case -1:
                        sdkImpl.onResult(-50, "支付错误");
                        break;
                    case 4002:
                        sdkImpl.onResult(-50, "支付参数错误");
                        break;
                    case 4001:
                        sdkImpl.onResult(60, "用户取消支付");
                        break;
                }
            }
        }
    };
    private UserLoginRet mLoginRet;

    private absImpl sdkImpl = absImpl.getInstance();

    /**
     * Lazy creation without locking, so the first call is expected from a single thread.
     */
    public static YsdkSDK getInstance(){
        if (instance == null){
            instance = new YsdkSDK();
        }
        return instance;
    }

    @Override
    public void exit() {

    }

    @Override
    public void init(Context context) {
        LogUtil.e("ApplicationContext:"+context.getApplicationContext());
        LogUtil.e("initActivity:" + context);
        // 得到当前屏幕的方向
        int orientation = context.getResources().getConfiguration().orientation;
        // 判断是否为横向
        isLandScape = (orientation == Configuration.ORIENTATION_LANDSCAPE);
        // 设置activity回转调
        sdkImpl.setActivityCallback(mActivityCallbackAdapter);
        LogUtil.e("initYSDK...........");
        // YSDK is created before the listeners are set, and the activity is stored only after
        // them.
        YSDKApi.onCreate((Activity) context);
        // 设置用户登录回调
        YSDKApi.setUserListener(mUserListener);
        // 设置bugly回调

        YSDKApi.setBuglyListener(mBuglyListener);
        mActivity = (Activity) context;
        sdkImpl.onInit();
        try {
            // Blocks the calling thread for one second before marking init done; isInit becomes
            // true even if the sleep is interrupted.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        isInit = true;
    }

    @Override
    public void login() {
        // A cached result with flag 0 and ret 0 counts as logged in and is replayed; anything else
        // leads to the dialog.
        if (mLoginRet != null && mLoginRet.flag == 0 && mLoginRet.ret == 0){
            handleLogin(mLoginRet);
        }else{
            LogUtil.e("loginActivity:"+mActivity);
            if (loginDialog == null){
                if (isLandScape){
                    loginDialog = new LoginLandscapeDialog(mActivity);
                }
                else{
                    loginDialog = new LoginPortraitDialog(mActivity);
                }
            }
            // The dialog is shown only when it is not already open and no login has succeeded, so
            // repeated calls do not stack it.
            if(!loginDialog.isShowing() && !isLogin){
                loginDialog.show();
            }
        }
    }

    @Override
    public void loginCustom(String loginType) {
        LogUtil.e("loginCustom"+loginType);
        // The string is mapped through ePlatform.getEnum; the outcome arrives later through
        // OnLoginNotify, not as a return value.
        YSDKApi.login(ePlatform.getEnum(loginType));
    }

    @Override
    public void logout() {
        LogUtil.d("logout......");
        // YSDK is logged out first, then the framework is told; the cached result is cleared so
        // that the next login() shows the dialog again.
        YSDKApi.logout();
        sdkImpl.onLogout();
        isLogin = false;
        mLoginRet = null;
    }

    @Override
    public void pay(PayParams params) {
        // Stored before the request so that mPayListener can report it when YSDK answers.
        mOrderId = params.getOrderID();
        // The amount is price times ratio, rounded to the nearest unit before formatting. For
        // example, 6.0 × 10 gives "60", and 1.05 × 100 gives "105".
        String price = Math.round(params.getPrice() * params.getRatio()) + "";
        // The coin icon is looked up by the drawable name "yuanbao" in the app's own package and
        // sent as PNG bytes with the request.
        Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(),
                mActivity.getResources().getIdentifier("yuanbao", "drawable", mActivity.getPackageName()));
        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        byte[] appResData = os.toByteArray();
        LogUtil.e("serverId:1;price:"+price+";isCanChange:false;ysdkExt:ysdkExt;appResData:"+appResData.toString()+",");
        // The zone id is the fixed "1", the amount cannot be changed by the user, and "ysdkExt" is
        // the extra data.
        YSDKApi.recharge("1", price, false, appResData, "ysdkExt", mPayListener);
    }

    @Override
    public void postGiftCode(String giftCode) {

    }

    private void parseChannelInfo() {
        // Backslashes are removed and quoted objects are unquoted so nested JSON parses as
        // objects; for example "data":"{\"x\":1}" becomes "data":"{"x":1}", then "data":{"x":1}".
        String jsonString = sdkImpl.getChannelInfo().replaceAll("\\\\", "").replaceAll("\"\\{", "\\{").replaceAll("\\}\"", "\\}");
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONObject rootState = jsonObject.optJSONObject("state");
            int state = rootState.optInt("code", 0);
            // A missing code defaults to 0, so anything but an explicit 1 reports failure with
            // code -10 and the server's msg.
            if (state != 1) {
                sdkImpl.onResult(-10, "初始化时获取渠道信息失败 " + rootState.optString("msg"));
            } else {
                JSONObject data = jsonObject.optJSONObject("data");
                JSONObject extension = data.optJSONObject("extension");
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public void realNameRegister() {

    }

    @Override
    public void share(ShareParams shareInfo) {

    }

    @Override
    public void showAccountCenter() {

    }

    @Override
    public void submitExtendData(UserExtraData userExtraData) {

    }

    @Override
    public void switchLogin() {

    }

    /**
     * Shared by the listener and login(); results are ignored until init has finished. A flag of 0
     * with ret 0 builds the user JSON, other known flags map cancellations to 40 and failures to
     * -30, and unknown flags log out.
     */
    private void handleLogin(UserLoginRet ret){
        LogUtil.e("isInit:"+isInit);
        if(!isInit){
            return;
        }
        switch (ret.flag) {
            case 0: {
                if (ret.ret != 0) {
                    LogUtil.e("UserLogin error!!!");
                    logout();
                } else {
                    mPlatform = ret.platform;
                    // The platform from getLoginRecord replaces the one carried in the result and
                    // is what the JSON reports.
                    mPlatform = YSDKApi.getLoginRecord(ret);
                    // 1: QQ, 2: 微信, 7: 游客
                    if (mPlatform == 1) {
                        LogUtil.e("QQ登录成功");
                        sdkImpl.showToast("QQ授权成功");
                    }else if (mPlatform == 2) {
                        LogUtil.e("微信登录成功");
                        sdkImpl.showToast("微信授权成功");
                    }else if (mPlatform == 7){
                        LogUtil.e("游客登录成功");

                    }
                    // If a put fails the exception is only printed, and whatever was filled so far
                    // is still sent to onLoginResult.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("platform", mPlatform);
                        jsonObject.put("flag", ret.flag);
                        jsonObject.put("msg", ret.msg);
                        jsonObject.put("user_type", ret.getUserType());
                        jsonObject.put("login_type", ret.getLoginType());
                        jsonObject.put("open_id", ret.open_id);
                        jsonObject.put("pf", ret.pf);
                        jsonObject.put("pf_key", ret.pf_key);
                        jsonObject.put("payToken", ret.getPayToken());
                        jsonObject.put("accessToken", ret.getAccessToken());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sdkImpl.onLoginResult(jsonObject.toString());
                    // Set only after the framework has the login result, which stops login() from
                    // reopening the dialog.
                    isLogin = true;
                }
                break;
            }
            case 1001: {
                sdkImpl.onResult(40, "用户取消授权，请重试");
                break;
            }
            case 1002: {
                sdkImpl.onResult(-30, ret.msg);
                break;
            }
            case 1003:
                sdkImpl.onResult(-30, "QQ登录异常，请重试");
                break;
            case 1004:
                sdkImpl.onResult(-30, "手机未安装手Q，请安装后重试");
                break;
            case 1005:
                sdkImpl.onResult(-30, "手机手Q版本太低，请升级后重试");
                break;
            case 2000:
                sdkImpl.onResult(-30, "手机未安装微信，请安装后重试");
                break;
            case 2001:
                sdkImpl.onResult(-30, "手机微信版本太低，请升级后重试");
                break;
            case 2002:
                sdkImpl.onResult(40, "用户取消授权，请重试");
                break;
            case 2003:
                sdkImpl.onResult(40, "用户拒绝了授权，请重试");
                break;
            case 2004:
                sdkImpl.onResult(-30, "微信登录失败，请重试");
                break;
            case 3100:
                // Flag 3100 is only logged; no result is sent to the framework.
                LogUtil.e("您尚未登录或者之前的登录已过期，请重试");
                break;
            case 3101:
                sdkImpl.onResult(-30, "您的账号没有进行实名认证，请实名认证后重试");
                break;
            default:
                logout();
                break;
        }
    }

    public void showDiffLogin() {
        // The dialog is built on the activity's UI thread through runOnUiThread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("异账号提示");
                builder.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");
                builder.setPositiveButton("本地账号", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "本地账号" keeps the local account (switchUser(false)) and "拉起账号" takes the
                        // launched one (true); if switchUser returns false, the user is logged
                        // out. Closing the dialog any other way does nothing.
                        if (!YSDKApi.switchUser(false)) {
                            logout();
                        }
                    }
                });
                builder.setNeutralButton("拉起账号", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!YSDKApi.switchUser(true)) {
                            logout();
                        }
                    }
                });
                builder.show();
            }
        });
    }
}
