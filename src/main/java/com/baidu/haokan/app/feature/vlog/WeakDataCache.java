/*
 * Keeps one shared map from string ids to weakly held objects, so one part of the app can save
 * data under an id and another can fetch it while it is still strongly reachable elsewhere. Each
 * of save, retrieve and remove logs the id and works on that single HashMap. An entry whose object
 * has been collected stays in the map until it is removed.
 */
package com.baidu.haokan.app.feature.vlog;

import android.text.TextUtils;

import com.baidu.rm.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 弱引用数据缓存
 * 在GC时，数据会被清除
 */
public class WeakDataCache {


    /**
     * The field is volatile so that a thread which reads it as non-null also sees a fully built
     * instance.
     */
    public static volatile WeakDataCache instance;

    public Map<String, WeakReference<Object>> cache;

    private WeakDataCache() {
        cache = new HashMap<>();
    }

    public static WeakDataCache getInstance() {
        if (instance == null) {
            synchronized (WeakDataCache.class) {
                // This second check, inside the lock, stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new WeakDataCache();
                }
            }
        }
        return instance;
    }

    public void save(String id, Object data) {
        LogUtils.d("DataHelper", "save->id:" + id + ",obj:" + data);
        if (cache != null) {
            // Saving under an existing id replaces the earlier entry. Only a weak reference is
            // held, so the cache alone does not keep data alive.
            cache.put(id, new WeakReference<>(data));
        }
    }

    public Object retrieve(String id) {
        LogUtils.d("DataHelper", "retrieve->id:" + id);
        if (cache != null) {
            WeakReference<Object> ref = cache.get(id);
            if (ref != null) {
                // The result is null once the object has been collected, so callers cannot tell
                // this apart from an unknown id.
                return ref.get();
            }

        }
        return null;
    }


    public void remove(String id) {
        LogUtils.d("DataHelper", "remove->id:" + id);
        if (cache != null) {
            cache.remove(id);
        }
    }

    //调试，输出当前缓存的数据
    public void print() {
        LogUtils.d("DataHelper", "print->start------------------------");
        WeakReference ref = null;
        Set<String> keySet = cache.keySet();
        for (String id : keySet) {
            if (!TextUtils.isEmpty(id)) {
                ref = cache.get(id);
                // Only entries with a non-empty id whose object is still alive are printed.
                if (ref != null && ref.get() != null) {
                    LogUtils.d("DataHelper", "========id:" + id + ",value:" + ref.get());
                }
            }
        }
        LogUtils.d("DataHelper", "print->end------------------------");
    }


}
