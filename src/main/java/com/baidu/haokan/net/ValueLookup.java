/*
 * Declares a single lookup from a string key to an object value.
 */
package com.baidu.haokan.net;

public interface ValueLookup {
    Object lookup(String key);
}
