package com.lorvidor.elvetor.util;

import android.content.Context;

import com.lorvidor.elvetor.MainApplication;

public class TokenManager {
    private static TokenManager sInstance;

    public static synchronized TokenManager getInstance() {
        if (sInstance == null) {
            sInstance = new TokenManager();
        }
        return sInstance;
    }

    /** The request token, as MainApplication keeps it once the network layer has fetched it. */
    public String getToken() {
        return MainApplication.token;
    }

    public void init(Context arg0) {
    }
}
