/*
 * File-backed store: each key is a file in cacheDir, and its value is stored doubly encoded, first
 * converted to JSON, then wrapped in a StoreHolder that is serialized again. get reverses both
 * steps. saveAll writes each response entry to its file and records it in MapUtil's high or normal
 * map. removeAll later uses those maps to find which files to delete, and the maps themselves are
 * not cleared there.
 */
package com.zalretor.cloud.impl;

import android.util.Log;

import com.google.gson.internal.LinkedTreeMap;
import com.zalretor.cloud.convert.Convert;
import com.zalretor.cloud.convert.GsonConvert;
import com.zalretor.cloud.fetch.CloudFetchManager;
import com.zalretor.cloud.store.IStore;
import com.zalretor.cloud.store.StoreHolder;
import com.zalretor.cloud.util.IOUtil;
import com.zalretor.cloud.util.MapUtil;
import com.zalretor.cloud.util.Precondition;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * description: disk方式存取数据
 *
 */
public class DiskImpl implements IStore {

    private Convert convert;

    private File cacheDir;

    public DiskImpl(File cacheDir) {
        this.cacheDir = cacheDir;
        convert = new GsonConvert();;
    }

    @Override
    public <T> void save(String key, T value) {
        FileOutputStream fileOutputStream = null;
        try {
            // The key is used directly as the file name; false truncates any existing file.
            File file = new File(cacheDir, key);
            fileOutputStream = new FileOutputStream(file, false);
            // For value "x", the holder carries the JSON text "\"x\"", and the holder itself is
            // written as JSON around it.
            convert.write(fileOutputStream, new StoreHolder(convert.toJson(value)));
        } catch (Exception e) {
            // Any failure is only logged, and the half-written file may remain.
            Log.e("LM", "disk impl save error");
        } finally {
            IOUtil.closeQuietly(fileOutputStream);
        }
    }

    @Override
    public <T> T get(String key, Type type) {
        FileInputStream fileInputStream = null;
        T t = null;
        try {
            File file = new File(cacheDir, key);
            if (!file.exists()) {
                IOUtil.closeQuietly((Closeable) null);
                return null;
            }
            fileInputStream = new FileInputStream(file);
            // First decode recovers the holder, second decode turns its inner JSON into the
            // requested type.
            StoreHolder holder = convert.read(fileInputStream, StoreHolder.class);
            if (holder != null) {
                String data = holder.getData();
                t = (T) convert.fromJson(data, type);
            }
        } catch (Exception e) {
            // Any read or parse failure yields null.
            Log.e("LM", "disk impl get error");
        } finally {
            IOUtil.closeQuietly(fileInputStream);
        }
        return t;
    }

    @Override
    public <T> T get(String key, Type type, T defaultValue) {
        T t = get(key, type);
        // Only null triggers the default, so a stored empty value is returned as is.
        if (t == null) {
            return defaultValue;
        } else {
            return t;
        }
    }

    @Override
    public boolean containsKey(String key) {
        boolean has = false;
        // cacheDir must be an existing directory: listFiles returns null otherwise and the loop
        // would throw.
        File[] listFiles = cacheDir.listFiles();
        for (File file : listFiles) {
            if (file.isFile() && file.getName().equals(key)) {
                has = true;
                break;
            }
        }
        return has;
    }

    @Override
    public void remove(String key) {
        File file = new File(cacheDir, key);
        // The delete result is ignored; a missing file is simply left missing.
        file.delete();
    }

    @Override
    public void removeAll(boolean isHigh) {
        Iterator<String> iterator = null;
        if (isHigh) {
            // Only keys recorded in MapUtil for that level are deleted; files for other keys
            // remain.
            iterator = MapUtil.highMap.keySet().iterator();
        } else {
            iterator = MapUtil.normalMap.keySet().iterator();
        }
        while (iterator.hasNext()) {
            File file = new File(cacheDir, iterator.next());
            if (Precondition.isNotBlank(file) && file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public Observable<String[]> saveAll(final LinkedTreeMap map, final boolean isHigh) {
        return Observable.just(map)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Tracked by the fetch manager so its clear() cancels the save.
                        CloudFetchManager.get().addCompositeDisposable(disposable);
                    }
                })
                .flatMap(new Function<LinkedTreeMap, ObservableSource<String[]>>() {
                    @Override
                    public ObservableSource<String[]> apply(LinkedTreeMap stringStringLinkedTreeMap) throws Exception {
                        return optionData(stringStringLinkedTreeMap, isHigh);
                    }
                });
    }

    @Override
    public ObservableSource<String[]> optionData(final LinkedTreeMap map, final boolean isHigh) {
        return Observable.just(map).map(new Function<LinkedTreeMap, String[]>() {
            @Override
            public String[] apply(LinkedTreeMap stringStringLinkedTreeMap) throws Exception {
                List<String> highKeys = null;
                if (isHigh) {
                    highKeys = new ArrayList<>();
                }

                for (String key : (Set<String>) map.keySet()) {
                    // Every value is stored as its toString text, whatever JSON type Gson
                    // produced.
                    String value = map.get(key).toString();
                    save(key, value);
                    if (highKeys != null) {
                        highKeys.add(key);
                    }
                    if (isHigh) {
                        // Mirrors the value into MapUtil so removeAll can find the file later.
                        MapUtil.storeHighValue(key, value);
                    } else {
                        MapUtil.storeNormalValue(key, value);
                    }
                }
                String[] keys = new String[highKeys != null ? highKeys.size() : 0];
                // For level high, {a:1, b:2} yields ["a","b"] in map order; otherwise the result
                // is an empty array.
                return isHigh ? highKeys.toArray(keys) : keys;
            }
        });
    }
}
