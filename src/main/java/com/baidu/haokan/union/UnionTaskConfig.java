/*
 * Holds a label, a URL and a comma-separated key string, and keeps a lookup map rebuilt on every
 * key change so hasKey tests membership directly.
 */
package com.baidu.haokan.union;

import android.text.TextUtils;

import java.util.HashMap;

public class UnionTaskConfig {

    private String label;

    private String keys;

    private String mUrl;

    private HashMap<String, String> keyMap = new HashMap<>();

    public void update(String key, String url, String label) {
        setKeys(key);
        setUrl(url);
        setLabel(label);
    }

    public String getKeys() {
        return keys;
    }

    public void setKeys(String keys) {
        this.keys = keys;

        rebuildKeyMap();
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Clearing first drops keys from the previous string. Null or empty input leaves the map
     * empty. "a,,b" stores "a" and "b", and since parts are not trimmed, "a, b" stores " b".
     */
    private void rebuildKeyMap() {
        keyMap.clear();
        if (TextUtils.isEmpty(keys)) return ;

        String[] keyArr = keys.split(",");
        for (String k : keyArr) {
            if (!TextUtils.isEmpty(k)) {
                // The "0" values are placeholders; only the map's keys are read.
                keyMap.put(k, "0");
            }
        }
    }

    public boolean hasKey(String key) {
        return keyMap.containsKey(key);
    }


}
