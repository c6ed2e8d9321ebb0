/*
 * Holds the latest Result per type code in a SparseArray. put, remove and get all synchronize on
 * one shared lock after checking that the type is 4, 7, 8, 9 or 10. get hands out a clone, and
 * only while the stored result reports itself valid; an expired entry stays stored but reads as
 * null.
 */
package com.baidu.awareness.impl;

import android.util.SparseArray;

import com.baidu.awareness.model.ActivityResult;
import com.baidu.awareness.model.BatteryResult;
import com.baidu.awareness.model.GpsResult;
import com.baidu.awareness.model.ProximityResult;
import com.baidu.awareness.model.VolumeResult;

public class CacheManager {
  public SparseArray<Result> cache;

  public CacheManager() {
    cache = new SparseArray<>();
  }

  public <T extends Result> void put(T result) {
    // The key comes from the result itself, so a result with an unknown type throws
    // IllegalArgumentException before anything is stored.
    final int type = result.getType();
    synchronized (getLock(type)) {
      AwarenessLog.d("update cache: " + type);
      cache.put(type, result);
    }
  }

  public void remove(int type) {
    AwarenessLog.d("clean cache: " + type);
    synchronized (getLock(type)) {
      cache.remove(type);
    }
  }

  @SuppressWarnings("unchecked")
  public <T extends Result> T get(int type) {
    synchronized (getLock(type)) {
      T result = (T) cache.get(type);
      if (result != null && result.isValid()) {
        return (T) result.clone();
      }
      return null;
    }
  }

  public SparseArray<Result> getAll() {
    // Shallow copy of the whole map: the Result objects are shared, and entries are not filtered
    // by validity.
    return cache.clone();
  }

  // Checks the feature type; every type shares the cache itself as its lock.
  private Object getLock(int type) {
    Class clazz = null;
    switch (type) {
      case 4:
        clazz = GpsResult.class;
        break;
      case 7:
        clazz = VolumeResult.class;
        break;
      case 8:
        clazz = ActivityResult.class;
        break;
      case 9:
        clazz = BatteryResult.class;
        break;
      case 10:
        clazz = ProximityResult.class;
        break;
    }
    if (clazz == null) {
      throw new IllegalArgumentException("wrong feature type");
    }
    return cache;
  }
}
