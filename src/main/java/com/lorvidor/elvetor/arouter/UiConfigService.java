/*
 * Declares an ARouter provider contract for storing, removing, querying and clearing values
 * grouped under string keys.
 */
package com.lorvidor.elvetor.arouter;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

public interface UiConfigService extends IProvider, BaseRouteService {
    void put(String key, Object value);

    void remove(String key);

    List<Object> query(String key);

    void clear();
}
