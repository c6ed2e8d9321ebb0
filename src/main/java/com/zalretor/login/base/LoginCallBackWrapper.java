package com.zalretor.login.base;

/**
 * A login callback registered under its caller's tag, so the caller can remove it again.
 */
public class LoginCallBackWrapper extends LoginCallback {
    public LoginCallBackWrapper(String tag) {
        super(tag);
    }
}
