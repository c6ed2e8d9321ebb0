package com.lorvidor.elvetor.util;

import android.content.Context;

public class TokenManager {
    private static TokenManager sInstance;
    private String token;

    public static synchronized TokenManager getInstance() {
        if (sInstance == null) {
            sInstance = new TokenManager();
        }
        return sInstance;
    }

    public String getToken() {
        return token;
    }

    public void init(Context arg0) {
    }
}
