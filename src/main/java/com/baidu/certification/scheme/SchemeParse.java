/*
 * Wraps a parsed URI and, for bdrm URIs only, flattens its query into a Bundle of strings. A query
 * parameter named params is read as a JSON object whose keys each become an entry; other non-empty
 * parameters are copied as they are. Parse errors are swallowed, leaving a null URI or a partly
 * filled bundle, and the bundle stays null when there is no query. A result callback can be
 * attached here and read back when replying.
 */
package com.baidu.certification.scheme;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public class SchemeParse {
    public static final String TAG_SCHEME_BAIDUMINIVIDEO = "bdrm";
    public Uri mUri;
    public SchemeParseCallBack mCallback;
    public Bundle mExtra;

    public SchemeParse(Uri uri) {
        uri(uri);
    }

    public SchemeParse(String url) {
        uri(url);
    }

    public SchemeParse uri(String url) {
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Throwable th) {
        }
        return uri(uri);
    }

    /**
     * Setting a new URI adds its parameters to any existing bundle rather than replacing it.
     */
    public SchemeParse uri(Uri uri) {
        mUri = uri;
        if (mUri != null && TextUtils.equals(mUri.getScheme(), TAG_SCHEME_BAIDUMINIVIDEO)) {
            processInternalUri();
        }
        return this;
    }

    private void processInternalUri() {
        try {
            Set<String> params = mUri.getQueryParameterNames();
            if (params == null || params.isEmpty()) {
                return;
            }
            if (mExtra == null) {
                mExtra = new Bundle();
            }
            // For example, ?params={"a":1}&b=2 yields a="1" and b="2", because optString turns
            // numbers into text; empty plain values are skipped.
            for (String key : params) {
                String value = mUri.getQueryParameter(key);
                if (key.equals("params")) {
                    if (!TextUtils.isEmpty(value)) {
                        try {
                            // Invalid JSON in params is dropped silently, while the other
                            // parameters are still copied.
                            JSONObject jsonObject = new JSONObject(value);
                            for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext();) {
                                String curKey = iterator.next();
                                mExtra.putString(curKey, jsonObject.optString(curKey, ""));
                            }
                        } catch (Exception e) {
                        }
                    }
                } else if (!TextUtils.isEmpty(value)) {
                    mExtra.putString(key, value);
                }
            }
        } catch (Throwable th) {
        }
    }

    public Uri getUri() {
        return mUri;
    }

    public Bundle getExtra() {
        return mExtra;
    }

    public String getExtraValue(String key) {
        return getExtraValue(key, null);
    }

    /**
     * Gives the default both when no bundle exists and when the key is absent.
     */
    public String getExtraValue(String key, String defaultValue) {
        if (mExtra == null) {
            return defaultValue;
        }
        return mExtra.getString(key, defaultValue);
    }

    public <T> SchemeParse callback(SchemeParseCallBack<T> callback) {
        mCallback = callback;
        return this;
    }

    public SchemeParseCallBack getCallback() {
        return mCallback;
    }
}
