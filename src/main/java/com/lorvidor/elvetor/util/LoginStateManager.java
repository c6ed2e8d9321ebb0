/*
 * A lazily created singleton holding a login flag that setLoggedIn overwrites; getInstance is
 * synchronized, so first use from two threads yields one instance.
 */
package com.lorvidor.elvetor.util;

public class LoginStateManager {
    private static LoginStateManager sInstance;
    private boolean loggedIn;

    public static synchronized LoginStateManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginStateManager();
        }
        return sInstance;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
