package com.lorvidor.elvetor.jsbridge.base;

import android.content.Context;
import androidx.fragment.app.Fragment;

public class JsBridge {
    public static JsBridge create(Context arg0) {
        return null; // GEN
    }

    public static JsBridge create(Fragment arg0) {
        return null; // GEN
    }
}
