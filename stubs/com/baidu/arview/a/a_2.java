// Stand-in for the AR SDK's set-up classes (obfuscated names kept as the project's callers, rislib/BDRISLibWrapper,
// spell them), which are not served.
// Keeps the application context that the AR view side works with.
package com.baidu.arview.a;

import android.content.Context;

public class a_2 {
    private static Context context;

    public static void a(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static Context b() {
        return context;
    }
}
