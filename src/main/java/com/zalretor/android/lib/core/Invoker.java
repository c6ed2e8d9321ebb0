/*
 * Sends a request to the content provider at the fixed authority by calling its method "shark"
 * through ContentResolver.call, and returns the provider's Bundle. Any exception, such as an
 * unknown authority, turns into a null result.
 */
package com.zalretor.android.lib.core;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public final class Invoker {

    public static Bundle invokeCore(Context context, Bundle params) {
        return call(context, "com.zalretor.android.kernel.zygote.CoreWrapper", "shark", null, params);
    }

    private static Bundle call(Context context, String authority, String method, String arg,
                               Bundle extras) {
        try {
            Uri uri = Uri.parse("content://" + authority);
            return context.getContentResolver().call(uri, method, arg, extras);
        } catch (Exception e) {
            return null;
        }
    }
}
