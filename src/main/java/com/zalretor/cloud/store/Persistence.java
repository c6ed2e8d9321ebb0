/*
 * Declares a key-value store: save values, read them back as a reflected Type with an optional
 * default, remove one or all, check keys, and bulk-save a map as an Observable of string arrays.
 */
package com.zalretor.cloud.store;

import com.google.gson.internal.LinkedTreeMap;


import java.lang.reflect.Type;
import io.reactivex.Observable;

public interface Persistence {

    <T> void save(String key, T ab);

    <T> T get(String key, Type type);

    <T> T get(String key, Type type, T def);

    void remove(String key);

    void removeAll(boolean all);

    boolean containsKey(String key);

    Observable<String[]> saveAll(LinkedTreeMap map, boolean needReturn);
}
