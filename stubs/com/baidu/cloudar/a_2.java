// Stand-in for the AR SDK's set-up classes (obfuscated names kept as the project's callers, rislib/BDRISLibWrapper,
// spell them), which are not served.
// The cloud AR sign-in with the app's API key and secret key. Its server is not here: every sign-in is refused.
package com.baidu.cloudar;

import android.content.Context;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private boolean authorized;

    public static a_2 a() {
        return INSTANCE;
    }

    public boolean a(Context context, String ak, String sk) {
        authorized = false;
        return authorized;
    }
}
