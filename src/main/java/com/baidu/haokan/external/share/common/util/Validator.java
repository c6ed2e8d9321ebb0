package com.baidu.haokan.external.share.common.util;

import android.text.TextUtils;

/**
 * Argument checks of the share SDK: a bad argument is an IllegalArgumentException naming it.
 */
public class Validator {
    public static void notNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
    }

    public static void notNullOrEmpty(String value, String name) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(name + " must not be null or empty");
        }
    }
}
