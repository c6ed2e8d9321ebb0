/*
 * Handles the result of a login started by the young-mode password scheme. On success it opens the
 * password screen in mode 5 only when the scheme's value is "1", and otherwise shows a failure
 * toast. Cancelling the login does nothing.
 */
package com.baidu.haokan.scheme.youngmode;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.youngmode.YoungModePasswordActivity;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.framework.widget.MToast;

public class AuthLoginListener implements ILoginListener {

    public final YoungModeAuthScheme outer;
    /**
     * This is the raw is_authed value taken from the scheme. It is checked only after login
     * succeeds.
     */
    public final String authed;
    public final Context context;

    public AuthLoginListener(YoungModeAuthScheme youngModeAuthScheme, String authed, Context context) {
        this.outer = youngModeAuthScheme;
        this.authed = authed;
        this.context = context;
    }

    @Override
    public void onSuccess() {
        if (TextUtils.equals(authed, "1")) {
            YoungModePasswordActivity.start(context, 5
                    , "", "", "young_mode_reset_password");
        } else {
            MToast.showToastMessage("校验失败");
        }
    }

    @Override
    public void onCancel() {

    }
}
