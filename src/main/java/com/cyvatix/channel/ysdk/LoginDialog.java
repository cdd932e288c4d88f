/*
 * Each button's listener calls YSDKApi.login with the ePlatform it was built with, and the
 * subclasses differ only in orientation. Nothing here shows or dismisses the dialog, so it stays
 * open after a click until its owner closes it.
 */
package com.cyvatix.channel.ysdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

/**
 * The channel's login choice: a QQ button and a WeChat button, each starting YSDK's login.
 */
class LoginDialog extends Dialog {

    /**
     * Buttons are added in order, so the ePlatform.QQ button is child 0 and the ePlatform.WX
     * button is child 1.
     */
    LoginDialog(Activity activity, int orientation) {
        super(activity);
        setTitle("登录");
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(orientation);
        buttons.addView(loginButton(activity, "QQ登录", ePlatform.QQ));
        buttons.addView(loginButton(activity, "微信登录", ePlatform.WX));
        setContentView(buttons);
    }

    private Button loginButton(Activity activity, String text, final ePlatform platform) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YSDKApi.login(platform);
            }
        });
        return button;
    }
}
