package com.zalretor.login;

/**
 * The login manager under the name its callers use: the same requests, listeners and results as
 * LoginManager2.
 */
public class LoginHelper extends LoginManager2 {
    private static final LoginHelper INSTANCE = new LoginHelper();

    protected LoginHelper() {
    }

    public static LoginHelper getInstance() {
        return INSTANCE;
    }

    public static LoginHelper get() {
        return INSTANCE;
    }
}
