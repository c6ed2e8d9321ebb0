package com.baidu.haokan.net.api;

import android.text.TextUtils;

import com.baidu.rm.utils.UrlUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The form parameters of an API request. Most requests send one field, named after the API or
 * "data", whose value is the request's own query string ("method=get&vid=...").
 */
public class ApiParams {

    public static HashMap<String, String> build(String key, String value) {
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put(key, value == null ? "" : value);
        return params;
    }

    public static HashMap<String, String> buildParams(String key, String value) {
        return build(key, value);
    }

    public static HashMap<String, String> of(String key, String value) {
        return build(key, value);
    }

    public static HashMap<String, String> create(String key, String value) {
        return build(key, value);
    }

    public static HashMap<String, String> createParams(String key, String value) {
        return build(key, value);
    }

    /** A field with no value. */
    public static HashMap<String, String> create(String key) {
        return build(key, "");
    }

    /** One field as form text: key=encoded value. */
    public static String buildParam(String key, String value) {
        return key + "=" + UrlUtils.encodeUrl(value);
    }

    /** The fields as form text, in their order: k1=v1&k2=v2, values encoded. */
    public static String buildParamString(LinkedHashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (TextUtils.isEmpty(e.getKey())) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(e.getKey()).append('=').append(UrlUtils.encodeUrl(e.getValue()));
            }
        }
        return sb.toString();
    }
}
