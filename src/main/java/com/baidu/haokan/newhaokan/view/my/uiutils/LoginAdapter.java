/*
 * Adapts the host app's login listener to the messaging library's LoginListener, forwarding
 * success and cancel one to one. MessageCenterBridge.openMessageCenter creates one per login, and
 * with a null target both events are dropped.
 */
package com.baidu.haokan.newhaokan.view.my.uiutils;

import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.message.im.callback.LoginListener;

public class LoginAdapter implements ILoginListener {
    private LoginListener loginListener;

    public LoginAdapter(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void onSuccess() {
        if (loginListener != null) {
            loginListener.onSuccess();
        }
    }

    @Override
    public void onCancel() {
        if (loginListener != null) {
            loginListener.onCancel();
        }
    }
}
