package com.zalretor.login.base;

/**
 * A login callback whose steps all do nothing until a caller overrides them.
 */
public class LoginListener extends LoginCallback {
    public LoginListener() {
    }

    public LoginListener(String tag) {
        super(tag);
    }
}
