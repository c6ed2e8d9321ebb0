package com.zalretor.login;

import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

/**
 * Asks the user to sign in before an action that needs an account: "登录" opens the login page,
 * "取消" (or backing out) ends the request as cancelled.
 */
public class QuickLoginDialog {
    private final FragmentActivity activity;
    private final LoginManager2 manager;
    private String tip;
    private AlertDialog dialog;

    QuickLoginDialog(FragmentActivity activity, LoginManager2 manager) {
        this.activity = activity;
        this.manager = manager;
    }

    public QuickLoginDialog withTip(String tip) {
        this.tip = tip;
        return this;
    }

    public void show() {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(TextUtils.isEmpty(tip) ? "请登录" : tip)
                .setPositiveButton("登录", (d, which) -> manager.openLoginPage(activity))
                .setNegativeButton("取消", (d, which) -> d.cancel())
                .setOnCancelListener(d -> manager.notifyAction(LoginManager2.ACTION_CANCEL))
                .create();
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
