package com.zalretor.login;

/**
 * The login manager under the name its callers use: the same requests, listeners and results as
 * LoginManager2.
 */
public class LoginStateManager extends LoginManager2 {
    private static final LoginStateManager INSTANCE = new LoginStateManager();

    protected LoginStateManager() {
    }

    public static LoginStateManager getInstance() {
        return INSTANCE;
    }

    public static LoginStateManager get() {
        return INSTANCE;
    }
}
