/*
 * Implements the /ui/config provider as a thin wrapper over a ConfigCache created in init. put,
 * remove and clear pass straight through, while query unwraps each CacheEntry into its raw value.
 */
package com.lorvidor.elvetor.arouter;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorvidor.elvetor.arouter.cache.CacheEntry;
import com.lorvidor.elvetor.arouter.cache.ConfigCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Route(path = "/ui/config")
public class UiConfigServiceImpl implements UiConfigService {
    private static final String TAG = UiConfigService.class.getSimpleName();
    private ConfigCache delegate;

    @Override
    public void init(Context context) {
        // delegate is only assigned here, so any other method called before ARouter runs init
        // throws NullPointerException.
        delegate = new ConfigCache();
    }

    @Override
    public void put(String key, Object value) {
        delegate.put(key, value);
    }

    @Override
    public void remove(String key) {
        delegate.remove(key);
    }

    @Override
    public List<Object> query(String key) {
        List<CacheEntry> entries = delegate.query(key);
        // A null result and an empty result both become an immutable empty list, so callers never
        // receive null.
        if (entries != null && !entries.isEmpty()) {
            List<Object> values = new ArrayList<>();
            for (CacheEntry entry : entries) {
                values.add(entry.getValue());
            }
            return values;
        }
        return Collections.emptyList();
    }

    @Override
    public void clear() {
        delegate.clear(TAG);
    }

    @Override
    public void clearRoot() {
        delegate.remove("/");
    }
}
