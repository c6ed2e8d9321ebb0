/*
 * Keeps two shared static string maps, high and normal, each seeded at class load with its own
 * cache key mapped to an empty string. The store methods set a key's value, and the clear methods
 * empty a map and then restore that seed entry.
 */
package com.zalretor.cloud.util;

import java.util.HashMap;
import java.util.Map;

public class MapUtil{

    public static Map<String, Object> highMap = new HashMap<>();
    public static Map<String, Object> normalMap = new HashMap<>();

    public static final String SP_CLOUD_CONTROL_KEY = "sp_cloud_control_key";
    public static final String SP_HIGH_KEY = "sp_high_key";
    public static final String SP_NORMAL_KEY = "sp_normal_key";

    public static final String REQUEST_HiGH_CACHE_KEY = "request_cache_high_key";
    public static final String REQUEST_NORMAL_CACHE_KEY = "request_cache_normal_key";
    public static final String SELECT_SET_KEY = "select_set_key";

    static{
        highMap.put(REQUEST_HiGH_CACHE_KEY, "");
        normalMap.put(REQUEST_NORMAL_CACHE_KEY, "");
    }

    /**
     * True for REQUEST_HiGH_CACHE_KEY even when nothing has been stored, because of the seed
     * entry.
     */
    public static boolean isHighKey(String key){
        return highMap.containsKey(key);
    }

    public static void storeHighValue(String key, String v){
        if (highMap.containsKey(key)){
            highMap.remove(key);
        }

        highMap.put(key, v);
    }

    public static void clearHighValue(){
        if (null != highMap){
            highMap.clear();
            // Re-adds the seed so isHighKey still recognises the cache key after a clear.
            highMap.put(REQUEST_HiGH_CACHE_KEY, "");
        }
    }

    public static void clearNormalValue(){
        if (null != normalMap){
            normalMap.clear();
            normalMap.put(REQUEST_NORMAL_CACHE_KEY, "");
        }
    }

    public static void clearAllValue(){
        clearHighValue();
        clearNormalValue();
    }

    public static void storeNormalValue(String key, String v){
        if (normalMap.containsKey(key)){
            normalMap.remove(key);
        }

        normalMap.put(key, v);
    }



}
