/*
 * Declares the login and phone-bind events a caller may hear. Every method has an empty default,
 * so implementers override only what they need.
 */
package com.zalretor.login.callback;

import com.lorvidor.elvetor.util.EMConstant.LoginFailEnum;

public interface LoginCallback {
    default void onLoginSuccess() {
    }

    default void onLogout() {
    }

    default void onLoginFail(LoginFailEnum failEnum) {
    }

    default void onUserMent() {
    }

    default void onUserPrivacy() {
    }

    default void onCloseDrawers() {
    }

    default void onLoginCancel() {
    }

    default void onOauth(String arg0, String arg1) {
    }

    default void onLoginBindSkip() {
    }

    default void setKey(String key) {
    }
}
