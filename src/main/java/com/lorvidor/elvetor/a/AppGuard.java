package com.lorvidor.elvetor.a;

import android.content.Context;

/**
 * The app's native integrity guard, attached from Application.onCreate. Its checks live in a
 * native library that is not in the tree; without it nothing is checked.
 */
public final class AppGuard {

    private AppGuard() {
    }

    public static void attach(Context context) {
    }
}
