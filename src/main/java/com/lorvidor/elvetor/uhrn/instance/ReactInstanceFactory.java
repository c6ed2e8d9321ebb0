package com.lorvidor.elvetor.uhrn.instance;

import android.content.Context;
import com.facebook.react.ReactInstanceManager;

public class ReactInstanceFactory {
    public static ReactInstanceManager getInstanceManager(Context arg0) {
        return null;
    }

    public static void release() {
    }
}
