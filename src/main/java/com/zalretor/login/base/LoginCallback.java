package com.zalretor.login.base;

import com.lorvidor.elvetor.util.EMConstant;

/**
 * What a page hears back from a login or phone-bind flow that it started. Every step is optional:
 * the defaults do nothing. The tag names the caller, for its own logs.
 */
public class LoginCallback implements com.zalretor.login.callback.LoginResultCallback,
        com.zalretor.login.listener.LoginListener, com.zalretor.login.listener.BindListener {
    private final String tag;

    public LoginCallback() {
        this("");
    }

    public LoginCallback(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public void onLoginSuccess() {
    }

    @Override
    public void onLoginFail(EMConstant.LoginFailEnum reason) {
    }

    @Override
    public void onLoginCancel() {
    }

    /** The user left the phone-bind step without binding. */
    @Override
    public void onLoginBindSkip() {
    }

    @Override
    public void onLogout() {
    }

    /** The user asked for the user agreement from the login page. */
    @Override
    public void onUserMent() {
    }

    /** The user asked for the privacy policy from the login page. */
    @Override
    public void onUserPrivacy() {
    }

    /** The login page handed over to another app (WeChat), so side drawers may close. */
    @Override
    public void onCloseDrawers() {
    }

    /** A WeChat authorisation came back with its token and open id. */
    @Override
    public void onOauth(String token, String openid) {
    }
}
