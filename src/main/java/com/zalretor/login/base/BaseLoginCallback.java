package com.zalretor.login.base;

/**
 * A login callback whose steps all do nothing until a caller overrides them.
 */
public class BaseLoginCallback extends LoginCallback {
    public BaseLoginCallback() {
    }

    public BaseLoginCallback(String tag) {
        super(tag);
    }
}
