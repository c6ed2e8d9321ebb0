package com.baidu.common.param;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Encodes values for a url's query. */
public final class UrlEncodeUtils {

    private UrlEncodeUtils() {
    }

    /** The value, url-encoded in UTF-8; "" for null. */
    public static String getEncodeValue(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
