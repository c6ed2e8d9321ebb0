// Stand-in for LitePal's LitePalApplication (LitePal, an ORM for Android's SQLite, is not served
// by the registries). Only the members that the code calls: it keeps the application context
// that the stand-in's database helper opens its file with.
package org.litepal;

import android.content.Context;

public class LitePalApplication {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("LitePalApplication.initialize was not called");
        }
        return sContext;
    }
}
