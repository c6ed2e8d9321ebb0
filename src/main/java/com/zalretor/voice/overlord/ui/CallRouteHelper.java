package com.zalretor.voice.overlord.ui;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Where the call screen goes when a call ends: the evaluate page, told why (the hang-up reason)
 * or from where (e.g. "intro").
 */
public final class CallRouteHelper {
    public static final String EVALUATE = "/voice/overlord/evaluate";

    private CallRouteHelper() {
    }

    public static String ofSource(String source) {
        return build("source", source);
    }

    public static String ofReason(String reason) {
        return build("reason", reason);
    }

    private static String build(String key, String value) {
        Uri.Builder b = Uri.parse(EVALUATE).buildUpon();
        if (!TextUtils.isEmpty(value)) {
            b.appendQueryParameter(key, value);
        }
        return b.build().toString();
    }
}
