package com.zalretor.login.base;

/**
 * A login callback whose steps all do nothing until a caller overrides them.
 */
public class DefaultLoginCallback extends LoginCallback {
    public DefaultLoginCallback() {
    }

    public DefaultLoginCallback(String tag) {
        super(tag);
    }
}
