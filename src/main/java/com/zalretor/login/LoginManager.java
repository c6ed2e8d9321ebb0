package com.zalretor.login;

/**
 * The login manager under the name its callers use: the same requests, listeners and results as
 * LoginManager2, but for isLogin(), which its caller asks before an action: true while a login is
 * still needed (nobody is signed in).
 */
public class LoginManager extends LoginManager2 {
    private static final LoginManager INSTANCE = new LoginManager();

    protected LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public static LoginManager get() {
        return INSTANCE;
    }

    /** Whether the user must sign in first: true while nobody is signed in. */
    @Override
    public boolean isLogin() {
        return !super.isLogin();
    }
}
