/*
 * Keeps at most one collector per type code in a SparseArray and builds VolumeCollector,
 * BatteryCollector, GpsCollector, ActivityCollector or ProximityCollector on demand for codes 7,
 * 9, 4, 8 and 10. Lookups and removals lock on the map after getLock rejects any other code.
 */
package com.baidu.awareness.impl;

import android.content.Context;
import android.util.SparseArray;

public class CollectorFactory {
  public SparseArray<BaseCollector> collectors;
  public Context mContext;

  public CollectorFactory(Context context) {
    mContext = context;
    collectors = new SparseArray<>();
  }

  public BaseCollector getCollector(int type, boolean create) {
    synchronized (getLock(type)) {
      BaseCollector collector = collectors.get(type);
      // With create false, this returns whatever is stored, possibly null, and never adds. With
      // create true, it reuses the stored collector or builds and stores a new one.
      if (!create) {
        return collector;
      }

      if (collector == null) {
        switch (type) {
          case 7:
            collector = new VolumeCollector(mContext);
            break;
          case 9:
            collector = new BatteryCollector(mContext);
            break;
          case 4:
            collector = new GpsCollector(mContext);
            break;
          case 8:
            collector = new ActivityCollector(mContext);
            break;
          case 10:
            collector = new ProximityCollector(mContext);
            break;
          default:
            throw new IllegalArgumentException("wrong featureType");
        }
      }
      collectors.put(type, collector);
      return collector;
    }
  }

  public void removeCollector(int type) {
    synchronized (getLock(type)) {
      collectors.remove(type);
    }
  }

  // Validates the feature type; the shared collector map serves as the lock for every type.
  private Object getLock(int type) {
    Class clazz = null;
    switch (type) {
      case 7:
        clazz = VolumeCollector.class;
        break;
      case 9:
        clazz = BatteryCollector.class;
        break;
      case 4:
        clazz = GpsCollector.class;
        break;
      case 8:
        clazz = ActivityCollector.class;
        break;
      case 10:
        clazz = ProximityCollector.class;
        break;
    }
    if (clazz == null) {
      throw new IllegalArgumentException("wrong collectorType ");
    }
    return collectors;
  }
}
