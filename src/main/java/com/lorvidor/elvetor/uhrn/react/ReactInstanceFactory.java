package com.lorvidor.elvetor.uhrn.react;

import android.content.Context;
import com.facebook.react.ReactInstanceManager;

public class ReactInstanceFactory {
    public static ReactInstanceManager create(Context arg0) {
        return null;
    }
}
