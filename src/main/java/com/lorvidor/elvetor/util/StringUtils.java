/*
 * isNotEmpty is true only for a non-null string of nonzero length.
 */
package com.lorvidor.elvetor.util;

import android.text.TextUtils;

public class StringUtils {
    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }
}
