package com.zalretor.login;

/**
 * The login manager under the name its callers use: the same requests, listeners and results as
 * LoginManager2.
 */
public class LoginPageLauncher extends LoginManager2 {
    private static final LoginPageLauncher INSTANCE = new LoginPageLauncher();

    protected LoginPageLauncher() {
    }

    public static LoginPageLauncher getInstance() {
        return INSTANCE;
    }

    public static LoginPageLauncher get() {
        return INSTANCE;
    }
}
