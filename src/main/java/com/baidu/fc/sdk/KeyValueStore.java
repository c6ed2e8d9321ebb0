/*
 * Stores any object under a key and reads back Integer, Boolean or Long values, via instance.
 */
package com.baidu.fc.sdk;

import java.util.concurrent.atomic.AtomicReference;

public interface KeyValueStore {
    AtomicReference<KeyValueStore> instance = new AtomicReference(); 

    void encode(String key, Object value);
    Integer decodeInt(String key);
    Boolean decodeBoolean(String key);
    Long decodeLong(String key);
    
}
