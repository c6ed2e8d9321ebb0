/*
 * Replaces MMKV's native methods under Robolectric with plain maps held in static lists for the
 * whole JVM run. The static open calls turn the current root and an id into a handle, which is the
 * store's 1-based position in STORES; MMKV keeps that handle in its nativeHandle field and passes
 * it back to the instance methods, which find the map by it. Methods that MMKV declares without a
 * handle read nativeHandle from the real object instead. Nothing here removes a store, so opening
 * an id again sees its earlier writes.
 */
package host;

import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of MMKV: on a device its store is the native libmmkv, which a JVM host has none
 * of (nor ReLinker's library lookup). This keeps each store (root dir + id) in memory for the run,
 * behind MMKV's own Java class, so the program's reads see what it wrote.
 */
@Implements(MMKV.class)
public class ShadowMMKV {
    /**
     * Maps "root/id" to the handle already given out, so reopening one id under one root returns
     * the same handle.
     */
    private static final Map<String, Long> HANDLES = new HashMap<>();
    /**
     * Store maps in opening order: the map at index i belongs to handle i + 1, so handle 0 names
     * no store.
     */
    private static final List<Map<String, Object>> STORES = new ArrayList<>();
    /**
     * The id each store was opened with, at the same index as its map.
     */
    private static final List<String> IDS = new ArrayList<>();
    /**
     * Prefixes every HANDLES key; if open runs before initialize, keys start with "null/".
     */
    private static String root;

    @RealObject
    private MMKV real;

    @Implementation
    public static String initialize(String rootDir, MMKV.LibLoader loader, MMKVLogLevel logLevel) {
        root = rootDir;
        // The loader and log level go unused, so no library is loaded; MMKV's own static rootDir
        // is set by reflection so its Java code that reads the field finds it set.
        ReflectionHelpers.setStaticField(MMKV.class, "rootDir", rootDir);
        return rootDir;
    }

    @Implementation
    protected static long getMMKVWithID(String mmapID, int mode, String cryptKey, String relativePath) {
        // Mode, crypt key and relative path are ignored: two opens that differ only in these share
        // one map.
        return open(mmapID);
    }

    @Implementation
    protected static long getMMKVWithIDAndSize(String mmapID, int size, int mode, String cryptKey) {
        return open(mmapID);
    }

    @Implementation
    protected static long getDefaultMMKV(int mode, String cryptKey) {
        // The default store is just the id "mmkv.default", so opening that id by name returns the
        // same handle.
        return open("mmkv.default");
    }

    @Implementation
    protected static boolean checkProcessMode(long handle) {
        // Every handle passes the process-mode check.
        return true;
    }

    @Implementation
    public static void onExit() {
    }

    /**
     * Synchronized so that two threads opening the same new id cannot both add a store. Example:
     * opening "a" gives handle 1, then "b" gives 2, then "a" again gives 1.
     */
    private static synchronized long open(String mmapID) {
        String key = root + "/" + mmapID;
        Long handle = HANDLES.get(key);
        if (handle == null) {
            STORES.add(new LinkedHashMap<>());
            IDS.add(mmapID);
            handle = (long) STORES.size();
            HANDLES.put(key, handle);
        }
        return handle;
    }

    private static Map<String, Object> store(long handle) {
        // Handle 1 is index 0; a handle that open never returned, such as 0, throws
        // IndexOutOfBoundsException.
        return STORES.get((int) handle - 1);
    }

    private Map<String, Object> store() {
        return store((Long) ReflectionHelpers.getField(real, "nativeHandle"));
    }

    private static boolean put(long handle, String key, Object value) {
        // A null value removes the key, so a later decode returns the default or null and
        // containsKey is false.
        if (value == null) {
            store(handle).remove(key);
        } else {
            store(handle).put(key, value);
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(long handle, String key, Class<T> type, T defaultValue) {
        Object value = store(handle).get(key);
        // A missing key or a value of another type returns the default: after encodeInt,
        // decodeLong on that key gives its default, since an Integer is not a Long.
        return type.isInstance(value) ? (T) value : defaultValue;
    }

    @Implementation
    protected boolean encodeBool(long handle, String key, boolean value) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean decodeBool(long handle, String key, boolean defaultValue) {
        return get(handle, key, Boolean.class, defaultValue);
    }

    @Implementation
    protected boolean encodeInt(long handle, String key, int value) {
        return put(handle, key, value);
    }

    @Implementation
    protected int decodeInt(long handle, String key, int defaultValue) {
        return get(handle, key, Integer.class, defaultValue);
    }

    @Implementation
    protected boolean encodeLong(long handle, String key, long value) {
        return put(handle, key, value);
    }

    @Implementation
    protected long decodeLong(long handle, String key, long defaultValue) {
        return get(handle, key, Long.class, defaultValue);
    }

    @Implementation
    protected boolean encodeFloat(long handle, String key, float value) {
        return put(handle, key, value);
    }

    @Implementation
    protected float decodeFloat(long handle, String key, float defaultValue) {
        return get(handle, key, Float.class, defaultValue);
    }

    @Implementation
    protected boolean encodeDouble(long handle, String key, double value) {
        return put(handle, key, value);
    }

    @Implementation
    protected double decodeDouble(long handle, String key, double defaultValue) {
        return get(handle, key, Double.class, defaultValue);
    }

    @Implementation
    protected boolean encodeString(long handle, String key, String value) {
        return put(handle, key, value);
    }

    @Implementation
    protected String decodeString(long handle, String key, String defaultValue) {
        return get(handle, key, String.class, defaultValue);
    }

    @Implementation
    protected boolean encodeSet(long handle, String key, String[] value) {
        // The array is cloned both in and out, so a caller changing its array later cannot alter
        // the stored value.
        return put(handle, key, value == null ? null : value.clone());
    }

    @Implementation
    protected String[] decodeStringSet(long handle, String key) {
        String[] value = get(handle, key, String[].class, null);
        return value == null ? null : value.clone();
    }

    @Implementation
    protected boolean encodeBytes(long handle, String key, byte[] value) {
        return put(handle, key, value == null ? null : value.clone());
    }

    @Implementation
    protected byte[] decodeBytes(long handle, String key) {
        byte[] value = get(handle, key, byte[].class, null);
        return value == null ? null : value.clone();
    }

    @Implementation
    protected boolean containsKey(long handle, String key) {
        return store(handle).containsKey(key);
    }

    @Implementation
    protected long count(long handle) {
        return store(handle).size();
    }

    @Implementation
    protected void removeValueForKey(long handle, String key) {
        store(handle).remove(key);
    }

    @Implementation
    public String[] allKeys() {
        // Keys in the order they were first put, because each store is a LinkedHashMap.
        return store().keySet().toArray(new String[0]);
    }

    @Implementation
    public void removeValuesForKeys(String[] keys) {
        // Keys that are absent are ignored; a null array throws NullPointerException.
        store().keySet().removeAll(Arrays.asList(keys));
    }

    @Implementation
    public void clearAll() {
        store().clear();
    }

    @Implementation
    public String mmapID() {
        return IDS.get((int) (long) (Long) ReflectionHelpers.getField(real, "nativeHandle") - 1);
    }
}
