/*
 * When the login popup is dismissed, this unregisters from LoginManager the same listener the
 * popup's constructor registered. It reads that listener from the popup's field, not from the
 * dismiss callback's argument.
 */
package com.baidu.haokan.widget.dialog;

import android.content.DialogInterface;

import com.baidu.haokan.external.login.LoginManager;

/**
 * 取消登录监听
 */
public class LoginDismissListener implements DialogInterface.OnDismissListener {
    private final LoginPopupDialog dialog;
    public LoginDismissListener(LoginPopupDialog dlg) {
        dialog = dlg;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        //取消注册登录监听
        LoginManager.unRegisterLoginListener(LoginPopupDialog.getLoginListener(this.dialog));
    }
}
