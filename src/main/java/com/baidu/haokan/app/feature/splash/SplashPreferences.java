/*
 * Keeps the splash feature's small settings and per-ad show counts in one key-value store named
 * "splash", which it gets from MMKVHelper. Every accessor goes through getSharedPrefs, and that
 * call runs migrateToMmkv each time, so the one-time copy of show counts from the stored splash
 * images is checked before any read or write. Missing string and long keys are first imported
 * through MMKVHelper and then read with a default. Show counts are kept as two id sets. The first
 * set has a per-id int under "splash_id_<id>". The second set holds bare ids that always count as
 * 1. Each method first lets a non-null $ic replace its whole body with the InterceptResult it
 * returns.
 */
package com.baidu.haokan.app.feature.splash;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.haokan.LaunchState;
import com.baidu.haokan.app.feature.splash.entity.SplashImageEntity;
import com.baidu.haokan.utils.mmkv.MMKVHelper;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Has no instance state of its own; every operation is a static method over the "splash" store.
 */
public class SplashPreferences {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * Returns the MMKV-backed "splash" preferences and runs migrateToMmkv on them before handing
     * them out, so callers never need to call the migration themselves.
     */
    public static SharedPreferences getSharedPrefs() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65536, null);
            if (result != null) {
                return (SharedPreferences) result.objValue;
            }
        }
        // The store name "splash" must match the name passed to the import helpers in getString
        // and getLong.
        SharedPreferences sharedPreferences = MMKVHelper.getInstance().getMMKVSpImp("splash");
        migrateToMmkv(sharedPreferences);
        return sharedPreferences;
    }

    /**
     * Returns "" when the key is still missing after the import attempt, so callers get an empty
     * string rather than null for a missing key.
     */
    public static String getString(String key) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65549, null, key);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        SharedPreferences prefs = getSharedPrefs();
        // Importing is only tried for absent keys, so a value already in the store is never
        // overwritten by an import.
        if (!prefs.contains(key)) {
            MMKVHelper.getInstance().importStringKeyFromSharedPreferences("splash", key, "");
        }
        return prefs.getString(key, "");
    }

    /**
     * Goes through getSharedPrefs, so the migration check runs first, and reports true whenever no
     * interceptor result is returned.
     */
    public static boolean putString(String key, String value) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLL(65556, null, key, value);
            if (result != null) {
                return result.booleanValue;
            }
        }
        getSharedPrefs().edit().putString(key, value);
        return true;
    }

    /**
     * Works like getString, with the caller's default passed both to the import and to the final
     * read. For example, getLong("bes_splash_time_out", 1000) on an empty store yields 1000.
     */
    public static long getLong(String key, long defaultValue) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLJ(65548, null, key, defaultValue);
            if (result != null) {
                return result.longValue;
            }
        }
        SharedPreferences prefs = getSharedPrefs();
        if (!prefs.contains(key)) {
            MMKVHelper.getInstance().importLongKeyFromSharedPreferences("splash", key, Long.valueOf(defaultValue));
        }
        return prefs.getLong(key, defaultValue);
    }

    /**
     * Like putString, returns true whenever no interceptor result is returned.
     */
    public static boolean putLong(String key, long value) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLJ(65555, null, key, value);
            if (result != null) {
                return result.booleanValue;
            }
        }
        getSharedPrefs().edit().putLong(key, value);
        return true;
    }

    /**
     * Null or empty input is ignored, so an earlier stored value is left in place instead of being
     * blanked.
     */
    public static void setDataWhenOpen(String item) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65550, null, item) != null) {
            return;
        }
        if (TextUtils.isEmpty(item)) {
            return;
        }
        putString("data_when_open", item);
    }

    public static String getDataWhenOpen() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65537, null);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return getString("data_when_open");
    }

    public static String getAllSplashContentJson() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65538, null);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return getString("all_splash_content_json");
    }

    public static void setAllSplashContentJson(String item) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65551, null, item) != null) {
            return;
        }
        putString("all_splash_content_json", item);
    }

    public static void setBesSplashSwitch(long item) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeJ(65546, null, item) != null) {
            return;
        }
        putLong("bes_splash_switch", item);
    }

    /**
     * Falls back to 1000 when the key has never been stored.
     */
    public static long getBesSplashTimeOut() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65539, null);
            if (result != null) {
                return result.longValue;
            }
        }
        return getLong("bes_splash_time_out", 1000L);
    }

    public static void setBesSplashTimeOut(long item) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeJ(65547, null, item) != null) {
            return;
        }
        putLong("bes_splash_time_out", item);
    }

    public static void setHotSplashConfig(String item) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65552, null, item) != null) {
            return;
        }
        putString("hot_splash_config", item);
    }

    public static String getHotSplashConfig() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65540, null);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return getString("hot_splash_config");
    }

    /**
     * Reads the id set stored under tag. When the tag is absent, it returns a new empty HashSet
     * instead of null.
     */
    public static Set<String> getShowCountIds(String tag) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65553, null, tag);
            if (result != null) {
                return (Set<String>) result.objValue;
            }
        }
        return getSharedPrefs().getStringSet(tag, new HashSet<String>());
    }

    /**
     * Builds a fresh map of id to stored int for the first id set. An id with no stored int maps
     * to 1. For example, ids {"a","b"} with only "splash_id_a"=3 stored gives {a=3, b=1}.
     */
    public static Map<String, Integer> getShowCount1Map() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65541, null);
            if (result != null) {
                return (Map) result.objValue;
            }
        }
        Map<String, Integer> map = new HashMap<>();
        Set<String> ids = getShowCountIds("splash_show_count_1_id");
        if (ids != null && ids.size() > 0) {
            SharedPreferences sp = getSharedPrefs();
            Iterator<String> iterator = ids.iterator();
            while (iterator.hasNext()) {
                String id = iterator.next();
                // The per-id key is formed by prefixing the id, matching the key written by
                // saveShowCount1 and removed by clearShowCount1.
                int time = sp.getInt("splash_id_" + id, 1);
                map.put(id, time);
            }
        }
        return map;
    }

    /**
     * Every id in the second set maps to 1; no per-id value is read for this set.
     */
    public static Map<String, Integer> getShowCount2Map() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65542, null);
            if (result != null) {
                return (Map) result.objValue;
            }
        }
        Map<String, Integer> map = new HashMap<>();
        Set<String> ids = getShowCountIds("splash_show_count_2_id");
        if (ids != null && ids.size() > 0) {
            Iterator<String> iterator = ids.iterator();
            while (iterator.hasNext()) {
                String id = iterator.next();
                map.put(id, 1);
            }
        }
        return map;
    }

    /**
     * The second set is added last, so an id in both sets ends with the value from the second map.
     * For example, "a"=3 from the first map becomes "a"=1.
     */
    public static Map<String, Integer> getAllShowCountMap() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65543, null);
            if (result != null) {
                return (Map) result.objValue;
            }
        }
        Map<String, Integer> map = getShowCount1Map();
        map.putAll(getShowCount2Map());
        return map;
    }

    /**
     * Adds id to the first id set and stages the per-id int under "splash_id_<id>". Adding an id
     * that is already in the set leaves the set unchanged, but the int is still written again.
     */
    public static boolean saveShowCount1(String id, int time) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLI(65557, null, id, time);
            if (result != null) {
                return result.booleanValue;
            }
        }
        SharedPreferences sp = getSharedPrefs();
        // The set read here is the store's own returned set, and it is changed in place before
        // being put back.
        Set<String> ids = sp.getStringSet("splash_show_count_1_id", new HashSet<String>());
        ids.add(id);
        sp.edit().putStringSet("splash_show_count_1_id", ids);
        sp.edit().putInt("splash_id_" + id, time);
        return true;
    }

    /**
     * Adds id to the second id set only; no count value is kept for these ids.
     */
    public static boolean saveShowCount2(String id) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65554, null, id);
            if (result != null) {
                return result.booleanValue;
            }
        }
        SharedPreferences sp = getSharedPrefs();
        Set<String> ids = sp.getStringSet("splash_show_count_2_id", new HashSet<String>());
        ids.add(id);
        sp.edit().putStringSet("splash_show_count_2_id", ids);
        return true;
    }

    /**
     * Removes each per-id int of the first set before removing the set key itself, because the ids
     * are needed to build the per-id key names.
     */
    public static boolean clearShowCount1() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65544, null);
            if (result != null) {
                return result.booleanValue;
            }
        }
        SharedPreferences sp = getSharedPrefs();
        Set<String> ids = getShowCountIds("splash_show_count_1_id");
        if (ids != null && ids.size() > 0) {
            Iterator<String> iterator = ids.iterator();
            while (iterator.hasNext()) {
                String id = iterator.next();
                sp.edit().remove("splash_id_" + id);
            }
        }
        sp.edit().remove("splash_show_count_1_id");
        return true;
    }

    /**
     * Copies show counts from the stored splash images into the id sets. It is skipped for a
     * new-user launch and whenever the "data_move_2_mmkv" marker key is present. Images with show
     * count 1 go to the first set with their already-shown frequency. Images with count 2 go to
     * the second set. Any other count is skipped. The method returns true whether or not anything
     * was copied.
     */
    public static boolean migrateToMmkv(SharedPreferences originalPrefs) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65545, null, originalPrefs);
            if (result != null) {
                return result.booleanValue;
            }
        }
        if (!LaunchState.isNewUserLaunch() && !originalPrefs.contains("data_move_2_mmkv")) {
            // migrate还没有执行过
            originalPrefs.edit().putInt("data_move_2_mmkv", 1);

            // saveShowCount1 and saveShowCount2 each call getSharedPrefs, which calls back into
            // this method, so this loop runs inside the same migration check.
            List<SplashImageEntity> list = SplashUtils.loadAllSplashImages();
            if (list != null && list.size() > 0) {
                int count;
                for (SplashImageEntity entity : list) {
                    count = entity.getShowCount();
                    if (count == 1) {
                        saveShowCount1(entity.getSplashImageId(), entity.getAlreadyAdFrequency());
                    } else if (count == 2) {
                        saveShowCount2(entity.getSplashImageId());
                    }
                }
            }
        }
        return true;
    }
}
