package com.zalretor.login.callback;

import com.lorvidor.elvetor.util.EMConstant.LoginFailEnum;

public interface LoginCallback {
    void onLoginSuccess();

    void onLogout();

    void onLoginFail(LoginFailEnum arg0);

    void onUserMent();

    void onUserPrivacy();

    void onCloseDrawers();

    void onLoginCancel();

    void onOauth(String arg0, String arg1);
}
