/*
 * Stores and reads long values by string key, with a fallback for get, plus checkFlag; Session
 * keeps times here.
 */
package com.baidu.fc.sdk;

import java.util.concurrent.atomic.AtomicReference;

public interface TimeStore {
    AtomicReference<TimeStore> instance = new AtomicReference();
    
    boolean checkFlag(String s1, String s2, boolean exists);
    long get(String s1, long whenAbsent);
    void put(String key, long value);
}
