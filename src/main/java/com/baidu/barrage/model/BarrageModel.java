package com.baidu.barrage.model;

import java.util.Collection;

/** A set of barrages, in the order they show. */
public interface BarrageModel {

    interface Consumer {
        /** Returns 0 to go on. */
        int accept(Object o);
    }

    boolean isEmpty();

    int size();

    Collection<BarrageItem> getCollection();

    void addBarrage(BarrageItem item);

    BarrageItem firstItem();

    void forEachBarrage(Consumer consumer);
}
