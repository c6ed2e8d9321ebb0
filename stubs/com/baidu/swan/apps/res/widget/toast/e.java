// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.res.widget.toast;

import android.content.Context;
import android.widget.Toast;

/** The SDK's toast: b(context, text) makes it, bOU shows it. */
public final class e {
    private final Context context;
    private final CharSequence text;

    private e(Context context, CharSequence text) {
        this.context = context;
        this.text = text;
    }

    public static e b(Context context, CharSequence text) {
        return new e(context, text);
    }

    public void bOU() {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
