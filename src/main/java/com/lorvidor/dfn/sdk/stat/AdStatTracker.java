package com.lorvidor.dfn.sdk.stat;

public class AdStatTracker {
    private static AdStatTracker sInstance;

    public static synchronized AdStatTracker getInstance() {
        if (sInstance == null) {
            sInstance = new AdStatTracker();
        }
        return sInstance;
    }

    public void reportShow(Object arg0) {
    }

    public void reportClick(Object arg0) {
    }

    public void onShow(Object arg0) {
    }

    public void onClick(Object arg0) {
    }
}
