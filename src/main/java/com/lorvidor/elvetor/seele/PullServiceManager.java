package com.lorvidor.elvetor.seele;

import android.content.Context;

public class PullServiceManager {
    public static PullServiceManager get(Context arg0) {
        return null;
    }

    public void stop() {
    }
}
