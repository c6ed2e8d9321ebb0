/*
 * Keeps barrages in one list ordered by time; reads and writes lock on this object, and iteration
 * runs over a copy.
 */
package com.baidu.barrage.model.android;

import com.baidu.barrage.model.BarrageItem;
import com.baidu.barrage.model.BarrageModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Barrages kept sorted by their time. */
public class BarrageList implements BarrageModel {
    private final List<BarrageItem> items = new ArrayList<>();

    public synchronized void addItem(BarrageItem item) {
        if (item == null) {
            return;
        }
        int i = items.size();
        // Scans back from the end, so adding in time order costs one step, and equal times keep
        // arrival order. E.g. times 100, 200, 300 plus a new 200: i stops at 2, giving 100, 200,
        // new 200, 300.
        while (i > 0 && items.get(i - 1).getTime() > item.getTime()) {
            i--;
        }
        items.add(i, item);
    }

    @Override
    public void addBarrage(BarrageItem item) {
        addItem(item);
    }

    @Override
    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public synchronized int size() {
        return items.size();
    }

    @Override
    public synchronized Collection<BarrageItem> getCollection() {
        return new ArrayList<>(items);
    }

    @Override
    public synchronized BarrageItem firstItem() {
        return items.isEmpty() ? null : items.get(0);
    }

    @Override
    public void forEachBarrage(Consumer consumer) {
        // Loops over a copy, so the consumer may add barrages without disturbing the loop; any
        // nonzero return stops it.
        for (BarrageItem item : getCollection()) {
            if (consumer.accept(item) != 0) {
                return;
            }
        }
    }

    public synchronized void clear() {
        items.clear();
    }
}
