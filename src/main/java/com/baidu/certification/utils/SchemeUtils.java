package com.baidu.certification.utils;

import android.text.TextUtils;

/**
 * Names and scripts of the certification schemes.
 */
public class SchemeUtils {

    /** "scheme://host/path", the name a scheme is matched by. */
    public static String format2SchemeStr(String scheme, String host, String path) {
        return (scheme == null ? "" : scheme) + "://" + (host == null ? "" : host) + (path == null ? "" : path);
    }

    /** The page's callback called with the answer: "javascript:CALLBACK(JSON)". */
    public static String format2Js(String callback, String json) {
        if (TextUtils.isEmpty(callback)) {
            return "";
        }
        return "javascript:" + callback + "(" + (json == null ? "null" : json) + ")";
    }
}
