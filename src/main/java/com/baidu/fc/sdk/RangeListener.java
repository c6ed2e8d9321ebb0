/*
 * Receives item changes and range changes, each with two long values and int arrays.
 */
package com.baidu.fc.sdk;

public interface RangeListener {

    void onItemsChanged(int[] items, long t1, long t2, int count, int flag);
    void onRangeChanged(long t1, long t2, int i, int[] original, int[] confirmed);
    
}
