package com.zalretor.login;

/**
 * The login manager under the name its callers use: the same requests, listeners and results as
 * LoginManager2.
 */
public class LoginBuilder extends LoginManager2 {
    private static final LoginBuilder INSTANCE = new LoginBuilder();

    protected LoginBuilder() {
    }

    public static LoginBuilder getInstance() {
        return INSTANCE;
    }

    public static LoginBuilder get() {
        return INSTANCE;
    }

    public static LoginBuilder create() {
        return INSTANCE;
    }
}
