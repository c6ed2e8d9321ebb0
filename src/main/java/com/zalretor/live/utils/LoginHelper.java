/*
 * Opens the shared sign-in page, tagged with the stream source and carrying a short tip text, for
 * the given activity and callback; showLogin only forwards to login.
 */
package com.zalretor.live.utils;

import androidx.fragment.app.FragmentActivity;

import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.login.LoginManager2;
import com.zalretor.login.base.LoginCallback;

/**
 * Asks a viewer to sign in before acting in a live room.
 */
public final class LoginHelper {
    private LoginHelper() {
    }

    public static void login(FragmentActivity activity, LoginCallback callback) {
        // The builder calls run in this order: source tag, then activity and callback, then tip
        // text, and show() comes last.
        LoginManager2.getInstance().source(EMConstant.LoginPageSource.stream.toString())
                .with(activity, callback).tip("登录后才能互动哦").show();
    }

    public static void showLogin(FragmentActivity activity, LoginCallback callback) {
        login(activity, callback);
    }
}
