/*
 * Looks up string properties in a Properties object first and falls back to a
 * SystemPropertyReader, skipping either source when it is null.
 */
package com.baidu.haokan.app.hkvideoplayer.b;

import android.text.TextUtils;

import java.util.Properties;

public class CompositePropertyReader {
    public Properties properties;
    public SystemPropertyReader fallback;

    public CompositePropertyReader(Properties properties, SystemPropertyReader fallback) {
        this.properties = properties;
        this.fallback = fallback;
    }

    /**
     * A key counts here even with an empty local value, while the fallback counts a key only when
     * its value is non-empty.
     */
    public boolean containsKey(String key) {
        if (properties != null && properties.containsKey(key)) {
            return true;
        }
        if (fallback != null && fallback.containsKey(key)) {
            return true;
        }
        return false;
    }

    public String getProperty(final String key) {
        String value = null;
        if (properties != null) {
            value = properties.getProperty(key);
        }
        // A null or empty local value is treated as absent, so the fallback is consulted; a miss
        // in both gives null.
        if (TextUtils.isEmpty(value) && fallback != null) {
            value = fallback.getProperty(key);
        }

        return value;
    }
}
