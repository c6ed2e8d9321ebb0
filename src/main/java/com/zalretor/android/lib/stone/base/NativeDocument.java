/*
 * Key-value store contract: typed read with optional default, write, presence check, deletion and
 * teardown.
 */
package com.zalretor.android.lib.stone.base;

public interface NativeDocument {

    <T> T read(String key);

    <T> T write(String key, T value);

    <T> T read(String key, T defaultValue);

    boolean contains(String key);

    boolean delete(String key);

    void destroy();
}
