/*
 * Fullscreen, title-less activity that hosts QR scan login: startScan launches it, onCreate builds
 * the controller and calls init, a back press cancels the controller, and onDestroy releases it.
 */
package com.tencent.ysdk.module.user.impl.wx.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.ysdk.libware.file.FileLogger;
import com.tencent.ysdk.libware.ui.res.ResourceUtil;
import com.tencent.ysdk.module.ModuleLog;

public class QRActivity extends Activity {
    private QRCodeController scanHelper;

    public static void startScan(Context context) {
        // If startActivity throws, for example when the activity is not declared in the manifest,
        // the error is only logged, so the caller gets no sign of failure.
        try {
            context.startActivity(new Intent(context, QRActivity.class));
        } catch (Exception e) {
            ModuleLog.log("Start Scan for Login Activity error");
            FileLogger.log("QRCode", "******************* 游戏接入过程中请重点关注  *********************");
            FileLogger.log("QRCode", "* 扫码登录Activity未声明，请对照YSDKDemo Mainfest文件中微信接入关于QRActivity的声明");
            FileLogger.log("QRCode", "***************************************************************");
        }
    }

    @Override
    public void onBackPressed() {
        // Cancel runs before the back press finishes the activity.
        this.scanHelper.cancel();
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The no-title window and fullscreen must both be set before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResourceUtil.getLayoutId("com_tencent_ysdk_qr"));
        this.scanHelper = new QRCodeController(this);
        this.scanHelper.init();
    }

    @Override
    protected void onDestroy() {
        // The controller was made in onCreate, so it is non-null here; release runs before
        // super.onDestroy.
        this.scanHelper.release();
        super.onDestroy();
    }
}
