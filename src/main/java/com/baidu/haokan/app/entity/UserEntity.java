package com.baidu.haokan.app.entity;

import android.content.Intent;
import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;

import common.cookie.BaiduCookieJar;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user of the app: the uid, nick and icon of the account session, and the login
 * state that pages ask for. Each change of the login state is announced to the pages through
 * the local "action_refresh_login" broadcast, with status 0 for a login, 1 for a failed login
 * and 2 for a logout.
 */
public class UserEntity {

    public static final String ACTION_REFRESH_LOGIN = "action_refresh_login";
    public static final int STATUS_LOGIN = 0;
    public static final int STATUS_LOGIN_FAILED = 1;
    public static final int STATUS_LOGOUT = 2;

    private static final UserEntity INSTANCE = new UserEntity();

    public String uid;
    public String nick;
    public String icon;

    /** Listeners of the mini-app framework that hear when the session stops being valid. */
    private final List<Object> loginStatusListeners = new ArrayList<>();

    private UserEntity() {
    }

    public static UserEntity get() {
        INSTANCE.syncSession();
        return INSTANCE;
    }

    public boolean isLogin() {
        return LoginController.isLogin();
    }

    /** Reads the account session again, after a login or a change of the user's profile. */
    public void refreshInfo() {
        syncSession();
    }

    private void syncSession() {
        SapiAccount session = isLogin() ? SapiAccountManager.getInstance().getSession() : null;
        // The cookie jar sends the session's BDUSS with every request (none without a session).
        String bduss = session == null || session.bduss == null ? "" : session.bduss;
        if (!bduss.equals(BaiduCookieJar.getBduss())) {
            BaiduCookieJar.setBduss(bduss);
        }
        if (session == null) {
            uid = null;
            nick = null;
            icon = null;
            return;
        }
        uid = session.uid;
        nick = !TextUtils.isEmpty(session.displayname) ? session.displayname : session.username;
        icon = session.portrait;
    }

    public void login() {
        refreshInfo();
        notifyLoginState(STATUS_LOGIN);
    }

    public void loginFailed() {
        notifyLoginState(STATUS_LOGIN_FAILED);
    }

    public void logout() {
        boolean wasLogin = isLogin();
        SapiAccountManager.getInstance().logout();
        LoginController.webLogin(Application.get(), "");
        syncSession();
        if (wasLogin) {
            notifyLoginState(STATUS_LOGOUT);
        }
    }

    /** The BDUSS cookie of the session ("BDUSS=..."), or "" when nobody is signed in. */
    public String getCookieIfExist() {
        String bduss = isLogin() ? LoginController.getBDUSS() : "";
        return TextUtils.isEmpty(bduss) ? "" : LoginController.COOKIE_NAME + "=" + bduss;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getRegisterLoginStatusListeners() {
        return (List<T>) new ArrayList<>(loginStatusListeners);
    }

    private void notifyLoginState(int status) {
        Application app = Application.get();
        if (app != null) {
            app.sendHao123LocalBroadcast(new Intent(ACTION_REFRESH_LOGIN).putExtra("status", status));
        }
    }
}
