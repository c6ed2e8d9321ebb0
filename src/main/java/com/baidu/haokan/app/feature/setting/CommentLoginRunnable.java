/*
 * Main-thread task, posted by PopupManager.openCommentLogin, that opens a comment-sourced login
 * screen and picks between SMS login and the main login.
 */
package com.baidu.haokan.app.feature.setting;

import android.content.Context;

import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginFromManager;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.preference.Preference;

public class CommentLoginRunnable implements Runnable {
    private final PopupManager popupManager;
    private final Context context;
    private final ILoginListener listener;

    public CommentLoginRunnable(PopupManager popupManager,Context context, ILoginListener listener) {
        this.popupManager = popupManager;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        // SMS login is chosen only when the user is logged out, the intercept switch is on and the
        // comment switch is on. Every other combination falls back to the same main login screen.
        if (PopupManager.shouldInterceptLogin()) {
            if (Preference.getCommentSwitchOn()) {
                LoginManager.openSMSLogin(context, LoginFromManager.LoginFrom.COMMENT, listener);
            } else {
                LoginManager.openMainLogin(context, LoginFromManager.LoginFrom.COMMENT, listener);
            }
        } else {
            LoginManager.openMainLogin(context, LoginFromManager.LoginFrom.COMMENT, listener);
        }
    }
}
