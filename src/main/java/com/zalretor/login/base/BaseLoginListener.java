package com.zalretor.login.base;

/**
 * A login callback whose steps all do nothing until a caller overrides them.
 */
public class BaseLoginListener extends LoginCallback {
    public BaseLoginListener() {
    }

    public BaseLoginListener(String tag) {
        super(tag);
    }
}
