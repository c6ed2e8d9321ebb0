package com.zalretor.login.base;

/**
 * A login callback whose steps all do nothing until a caller overrides them.
 */
public class SimpleLoginCallback extends LoginCallback {
    public SimpleLoginCallback() {
    }

    public SimpleLoginCallback(String tag) {
        super(tag);
    }
}
