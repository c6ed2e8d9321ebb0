package com.lorvidor.elvetor.util;

import android.view.View;

public class ViewCache {
    public static void clear() {
        // GEN
    }

    public static View take() {
        return null; // GEN
    }
}
