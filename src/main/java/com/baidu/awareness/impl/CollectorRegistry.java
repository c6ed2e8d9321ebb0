/*
 * Keeps per-type listener lists, per-type wall-clock times of the last change, and a map from
 * provider key to the set of types it supplies. markUpdated, addListener and removeListeners each
 * notify the single RegistryObserver with the type and this registry, so it can read the current
 * state; markUpdated and addListener also record the time for that type. All methods except
 * setObserver synchronize on the registry.
 */
package com.baidu.awareness.impl;

import android.util.SparseArray;
import android.util.SparseLongArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *  用于收集器的信号提供方注册对应的收集器，同时发出更新通知。
 */
public class CollectorRegistry {

    // 用于记录信号本地收集到数据的最后变化时间戳
    public SparseLongArray timestamps = new SparseLongArray();

    // 当前监听中的信号请求方
    public SparseArray<List<ResultListener>> listeners = new SparseArray<>();

    // 当前服务支持的信号类型
    public HashMap<String, Set<Integer>> sensorTypes = new HashMap<>();

    // 注册表变更观察者
    public RegistryObserver observer;

    public void setObserver(RegistryObserver observer) {
        this.observer = observer;
    }

    /**
     * 收集器变更通知
     */
    public synchronized void markUpdated(int type) {
        // The observer runs on the caller's thread while the lock is held; the lock is reentrant,
        // so it may query this registry, but other threads wait until it returns.
        recordTimestamp(type);
        if (observer != null) {
            observer.onRegistryChanged(type, this);
        }
    }

    /**
     * 添加信号请求方
     */
    public synchronized void addListener(int type, ResultListener listener) {
        if (listener == null) {
            return;
        }

        // 保存信号请求方
        List<ResultListener> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
        }
        // Duplicates are not filtered: adding the same listener twice stores it twice for that
        // type.
        list.add(listener);
        listeners.put(type, list);

        recordTimestamp(type);

        if (observer != null) {
            observer.onRegistryChanged(type, this);
        }
    }

    /**
     * 移除指定类型的所有信号请求方
     */
    public synchronized void removeListeners(int type) {
        listeners.remove(type);
        if (observer != null) {
            observer.onRegistryChanged(type, this);
        }
    }

    /**
     * 获取指定类型的所有信号请求方
     */
    public synchronized List<ResultListener> getListeners(int type) {
        return listeners.get(type);
    }

    /**
     * 查找所有符合包含指定信号的信号提供方
     */
    public synchronized List<String> getKeysContaining(int type) {
        List<String> result = null;

        for (Map.Entry<String, Set<Integer>> entry : sensorTypes.entrySet()) {
            if (entry.getValue().contains(type)) {
                if (result == null) {
                    result = new ArrayList<>();
                }
                result.add(entry.getKey());
            }
        }
        // Returns null, not an empty list, when no provider key lists the type.
        return result;
    }

    /**
     * 获取指定信号的最后更新的本地时间戳
     */
    public synchronized long getTimestamp(int type) {
        Long timestamp = timestamps.get(type);
        if (timestamp == null) {
            return -1;
        }
        return timestamp;
    }

    private synchronized void recordTimestamp(int type) {
        timestamps.put(type, System.currentTimeMillis());
    }

    /**
     * 是否有对应信号的数据
     */
    public synchronized boolean hasData(int type) {
        // True if a listener entry exists for the type or any provider's set contains it;
        // removeListeners deletes the entry, so only listeners added since then count.
        boolean hasListener = listeners.get(type) != null;
        boolean hasKey = false;

        for (Map.Entry<String, Set<Integer>> entry : sensorTypes.entrySet()) {
            if (entry.getValue().contains(type)) {
                hasKey = true;
                break;
            }
        }
        return hasListener || hasKey;
    }

    public interface RegistryObserver {
        void onRegistryChanged(int type, CollectorRegistry registry);
    }
}
