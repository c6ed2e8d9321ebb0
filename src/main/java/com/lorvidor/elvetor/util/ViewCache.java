/*
 * Static clear and take calls; take returns null on every call.
 */
package com.lorvidor.elvetor.util;

import android.view.View;

public class ViewCache {
    public static void clear() {
    }

    public static View take() {
        return null;
    }
}
