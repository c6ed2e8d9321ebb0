/*
 * Collects request parameters in insertion order and joins them as key=value pairs separated by &,
 * each side URL-encoded in UTF-8, for a form-encoded POST body.
 */
package com.baidu.haokan.external.share.common.net.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request's parameters, in the order they were put, form-encoded.
 */
public class RequestParams2 {
    /**
     * A LinkedHashMap keeps insertion order; putting an existing key again replaces its value but
     * keeps its first position.
     */
    public final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        // A null key or value is silently dropped, so the output never holds a "key=null" pair.
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public String toEncodedString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Example: a mapped to "x y" and b mapped to "&" give "a=x+y&b=%26".
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return toEncodedString();
    }
}
