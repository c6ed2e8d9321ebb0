/*
 * Stores and reads the certification token in a private preferences file under the SDK's token
 * key. apply writes in the background, and a token never saved reads as an empty string.
 */
package com.baidu.certification;

import android.content.Context;

/**
 * The certification token, kept in the certification's own preferences file.
 */
public class SPUtils {
    private static final String FILE = "second_certification";

    public static void saveCertificationToken(Context context, String token) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
                .putString(SecondCertificationSdk.CERTIFICATION_TOKEN, token).apply();
    }

    public static String getCertificationToken(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
                .getString(SecondCertificationSdk.CERTIFICATION_TOKEN, "");
    }
}
