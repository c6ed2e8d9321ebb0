// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.apps.res.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** The SDK's alert dialog; a_2 builds it (title q, message DF, buttons c and d) and bOC shows it. */
public class h {
    public static class a_2 {
        private final AlertDialog.Builder builder;

        public a_2(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public a_2 q(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public a_2 DF(String message) {
            builder.setMessage(message);
            return this;
        }

        public a_2 c(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public a_2 d(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public AlertDialog bOC() {
            return builder.show();
        }
    }
}
