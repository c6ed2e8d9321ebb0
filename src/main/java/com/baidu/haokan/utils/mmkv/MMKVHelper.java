/*
 * Provides one shared key-value store on top of MMKV, where each map id names a separate MMKV file
 * and an empty or null id means the default MMKV instance. Calls go from the public encode,
 * decode, remove and import methods through getMMKV, which opens each instance once and caches it
 * in mmkvMap. Ids listed in multiProcessKeysArr are opened in multi-process mode, and all other
 * ids are opened in single-process mode. init must run before the first store access, because MMKV
 * has to be initialized before any instance is opened. The import methods copy values from the
 * SharedPreferences file with the same or a given id, using the same empty-id rule.
 */
package com.baidu.haokan.utils.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.haokan.Application;
import com.baidu.rm.utils.PreferenceUtils2;
import com.getkeepsafe.relinker.ReLinker;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVContentChangeNotification;
import com.tencent.mmkv.MMKVHandler;
import com.tencent.mmkv.MMKVLogLevel;
import com.tencent.mmkv.MMKVRecoverStrategic;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MMKVHelper extends MMKVAdapter implements MMKVContentChangeNotification, MMKVHandler {

    public static final String TAG = "MMKVHelper";
    /**
     * Cache of opened instances, keyed by map id, where a null id is stored under "". Entries are
     * only added and never removed.
     */
    public ConcurrentHashMap<String, MMKV> mmkvMap = new ConcurrentHashMap<>();
    /**
     * Used as a set: only the keys are read, and each value is the placeholder 1.
     */
    public ConcurrentHashMap<String, Object> supportMultiProcessKeys = new ConcurrentHashMap<>();
    public String[] multiProcessKeysArr = new String[]{
            "privacy_file",
            "device",
            "sp_update",
            "launch",
            "isstoragedblog"
    };

    private MMKVHelper() {
        // Copies the fixed id list into the lookup map, so getMMKV can check an id with
        // containsKey instead of scanning the array.
        int multiProcessKeysCount = multiProcessKeysArr.length;
        for (int i = 0; i < multiProcessKeysCount; i++) {
            supportMultiProcessKeys.put(multiProcessKeysArr[i], 1);
        }
    }

    /**
     * The JVM runs this initializer once, on the first getInstance call, so the singleton is built
     * lazily without explicit locking.
     */
    private static final class Holder {
        private static final MMKVHelper instance = new MMKVHelper();
    }

    public static MMKVHelper getInstance() {
        return Holder.instance;
    }

    @Override
    public void onContentChangedByOuterProcess(String mapId) {
        Log.d(TAG, "other process has changed content of : " + mapId);
    }

    /**
     * 检查CRC校验异常，采取的修复策略，默认值是OnErrorRecover
     *
     * @param mapId mmap ID
     * @return 具体策略
     */
    @Override
    public MMKVRecoverStrategic onMMKVCRCCheckFail(String mapId) {
        return MMKVRecoverStrategic.OnErrorRecover;
    }

    /**
     * 检查文件内容长度异常，采取的修复策略，默认值是OnErrorRecover
     *
     * @param mapId mmap ID
     * @return 具体策略
     */
    @Override
    public MMKVRecoverStrategic onMMKVFileLengthError(String mapId) {
        return MMKVRecoverStrategic.OnErrorRecover;
    }

    @Override
    public void mmkvLog(MMKVLogLevel level, String file, int line, String func, String message) {
        // Builds the prefix from the native source position, for example "<a.cpp:12::load> msg".
        // Levels not matched below are dropped.
        String log = "<" + file + ":" + line + "::" + func + "> " + message;
        switch (level) {
            case LevelDebug: {
                Log.d(TAG, log);
                break;
            }
            case LevelInfo: {
                Log.i(TAG, log);
                break;
            }
            case LevelWarning: {
                Log.w(TAG, log);
                break;
            }
            case LevelError: {
                Log.e(TAG, log);
                break;
            }
            default:
                break;
        }
    }


    public void init(final Application application) {
        // Data files live under the app's files directory in an "mmkv" subfolder, and native
        // logging is turned off with LevelNone.
        String rootDir = application.getFilesDir().getAbsolutePath() + "/mmkv";
        MMKVLogLevel logLevel = MMKVLogLevel.LevelNone;
        MMKV.initialize(rootDir, new MMKV.LibLoader() {
            @Override
            public void loadLibrary(String libName) {
                // ReLinker loads the native library that MMKV asks for, instead of the plain
                // system loader.
                ReLinker.loadLibrary(application, libName);
            }
        }, logLevel);
    }

    private MMKV getMMKV(String mmapId) {
        // Null and "" share one cache slot, and both resolve to the default MMKV.
        if (mmapId == null) {
            mmapId = "";
        }

        MMKV mmkv = mmkvMap.get(mmapId);
        // On a cache miss the instance is opened and then stored. For example, "device" is opened
        // with MULTI_PROCESS_MODE, while "foo" is opened in the default single-process mode.
        if (mmkv == null) {
            if (TextUtils.isEmpty(mmapId)) {
                mmkv = MMKV.defaultMMKV();
            } else if (supportMultiProcessKeys.containsKey(mmapId)) {
                mmkv = MMKV.mmkvWithID(mmapId, MMKV.MULTI_PROCESS_MODE);
            } else {
                mmkv = MMKV.mmkvWithID(mmapId);
            }
            mmkvMap.put(mmapId, mmkv);
        }
        return mmkv;
    }


    @Override
    public void encode(String key, Object value) {
        encode("", key, value);
    }


    @Override
    public void encode(String mmapId, String key, Object value) {
        MMKV mmkv = getMMKV(mmapId);
        // A null value deletes the key instead of storing anything, so encode(id, k, null) works
        // like removeKey(id, k).
        if (value == null) {
            mmkv.removeValueForKey(key);
        } else if (value instanceof String) {
            mmkv.encode(key, (String) value);
        } else if (value instanceof Integer) {
            mmkv.encode(key, (int) value);
        } else if (value instanceof Boolean) {
            mmkv.encode(key, (boolean) value);
        } else if (value instanceof Float) {
            mmkv.encode(key, (float) value);
        } else if (value instanceof Long) {
            mmkv.encode(key, (long) value);
        } else if (value instanceof Double) {
            mmkv.encode(key, (double) value);
        } else if (value instanceof byte[]) {
            mmkv.encode(key, (byte[]) value);
        } else if (value instanceof Parcelable) {
            mmkv.encode(key, (Parcelable) value);
        } else if (value instanceof Set) {
            // Any Set is passed on as a String set, and its elements are not checked here.
            mmkv.encode(key, (Set<String>) value);
        } else {
            // Types not matched above are stored as their toString text. For example, a Short 7 is
            // saved as the String "7" and must be read back with decodeString.
            mmkv.encode(key, value.toString());
        }
    }


    @Override
    public Integer decodeInt(String key) {
        return decodeInt("", key);
    }


    @Override
    public Integer decodeInt(String mmapId, String key) {
        // A missing key reads as 0, which cannot be told apart from a stored 0. Use hasKey to tell
        // them apart.
        return decodeInt(mmapId, key, 0);
    }


    @Override
    public Integer decodeInt(String mmapId, String key, int defValue) {
        return getMMKV(mmapId).decodeInt(key, defValue);
    }


    @Override
    public Double decodeDouble(String key) {
        return decodeDouble("", key);
    }


    @Override
    public Double decodeDouble(String mmapId, String key) {
        // A missing key reads as 0.0.
        return getMMKV(mmapId).decodeDouble(key, 0);
    }


    @Override
    public Long decodeLong(String key) {
        return decodeLong("", key);
    }


    @Override
    public Long decodeLong(String mmapId, String key) {
        // A missing key reads as 0L.
        return getMMKV(mmapId).decodeLong(key, 0);
    }


    @Override
    public Long decodeLong(String mmapId, String key, Long defValue) {
        return getMMKV(mmapId).decodeLong(key, defValue);
    }


    @Override
    public Boolean decodeBoolean(String key) {
        return decodeBoolean("", key);
    }


    @Override
    public Boolean decodeBoolean(String mmapId, String key) {
        return decodeBoolean(mmapId, key, false);
    }


    @Override
    public Boolean decodeBoolean(String mmapId, String key, boolean defValue) {
        return getMMKV(mmapId).decodeBool(key, defValue);
    }


    @Override
    public Float decodeFloat(String key) {
        return decodeFloat("", key);
    }


    @Override
    public Float decodeFloat(String mmapId, String key) {
        // A missing key reads as 0f.
        return getMMKV(mmapId).decodeFloat(key, 0);
    }


    @Override
    public Float decodeFloat(String mmapId, String key, Float defValue) {
        return getMMKV(mmapId).decodeFloat(key, defValue);
    }


    @Override
    public byte[] decodeBytes(String key) {
        return decodeBytes("", key);
    }


    @Override
    public byte[] decodeBytes(String mmapId, String key) {
        return getMMKV(mmapId).decodeBytes(key);
    }


    @Override
    public String decodeString(String key) {
        return decodeString("", key);
    }


    @Override
    public String decodeString(String mmapId, String key) {
        // A missing key reads as an empty string, not null.
        return decodeString(mmapId, key, "");
    }


    @Override
    public String decodeString(String mmapId, String key, String defValue) {
        return getMMKV(mmapId).decodeString(key, defValue);
    }


    @Override
    public Set<String> decodeStringSet(String key) {
        return decodeStringSet("", key);
    }


    @Override
    public Set<String> decodeStringSet(String mmapId, String key) {
        // A missing key reads as an empty immutable set, so callers must copy it before adding to
        // it.
        return getMMKV(mmapId).decodeStringSet(key, Collections.emptySet());
    }


    @Override
    public Parcelable decodeParcelable(String key) {
        return decodeParcelable("", key);
    }


    @Override
    public Parcelable decodeParcelable(String mmapId, String key) {
        // Passes null as the second argument to MMKV's decodeParcelable.
        return getMMKV(mmapId).decodeParcelable(key, null);
    }


    @Override
    public void removeKey(String key) {
        removeKey("", key);
    }


    @Override
    public void removeKey(String mmapId, String key) {
        getMMKV(mmapId).removeValueForKey(key);
    }


    @Override
    public void clearAll() {
        clearAll("");
    }


    @Override
    public void clearAll(String mmapId) {
        getMMKV(mmapId).clearAll();
    }

    @Override
    public boolean checkDataIsEmpty(String mmapId) {
        MMKV mKv = getMMKV(mmapId);
        // A store counts as empty when MMKV reports no keys, whether it returns null or a
        // zero-length array.
        return mKv.allKeys() == null || mKv.allKeys().length == 0;
    }

    @Override
    public void importFromSharedPreferences(String mmapId, SharedPreferences sp) {
        MMKV mmkv = getMMKV(mmapId);
        // Copies every entry of the given preferences into the MMKV file for mmapId.
        mmkv.importFromSharedPreferences(sp);
    }

    @Override
    public void importFromSharedPreferences(String spId) {
        // The source preferences come from getSharedPreferenceByMmapId, so an empty spId reads the
        // PreferenceUtils2 preferences and writes them into the default MMKV.
        importFromSharedPreferences(spId, getSharedPreferenceByMmapId(spId));
    }

    //从指定SP文件中导入指定的Boolean类型KV，并存入到同名的MMKV文件下
    @Override
    public void importBooleanKeyFromSharedPreferences(String mapId, String keyId, boolean defValue) {
        SharedPreferences sp = getSharedPreferenceByMmapId(mapId);
        // Returns early when the key is absent, so defValue is never written as if it were real
        // data. A stored value of another type makes getBoolean throw ClassCastException.
        if (!sp.contains(keyId)) return;
        encode(mapId, keyId, sp.getBoolean(keyId, defValue));
    }

    //从指定SP文件中导入指定的Boolean类型KV，并存入到指定的MMKV文件下
    @Override
    public void importBooleanKeyFromSharedPreferences(String spId, String mapId, String keyId, boolean defValue) {
        SharedPreferences sp = getSharedPreferenceByMmapId(spId);
        // The source file (spId) and the target store (mapId) may differ. The value keeps the same
        // key name in the target.
        if (!sp.contains(keyId)) return;
        //两个ID相同时即导入当前的KEY，不同时直接取出原来文件中的值写入新文件的同名KEY
        encode(mapId, keyId, sp.getBoolean(keyId, defValue));
    }

    //从指定SP文件中导入指定的Float类型KV，并存入到同名的MMKV文件下
    @Override
    public void importFloatKeyFromSharedPreferences(String mmapId, String key, Float defValue) {
        SharedPreferences sp = getSharedPreferenceByMmapId(mmapId);
        // Only keys that exist in the preferences are copied, so a missing key leaves the MMKV
        // store unchanged.
        if (!sp.contains(key)) return;
        encode(mmapId, key, sp.getFloat(key, defValue));
    }

    //从指定SP文件中导入指定的Integer类型KV，并存入到同名的MMKV文件下
    @Override
    public void importIntKeyFromSharedPreferences(String mmapId, String key, int defValue) {
        SharedPreferences sp = getSharedPreferenceByMmapId(mmapId);
        // Reads and writes the same id, so an empty id moves the value from the PreferenceUtils2
        // preferences into the default MMKV.
        if (!sp.contains(key)) return;
        encode(mmapId, key, sp.getInt(key, defValue));
    }

    //从指定SP文件中导入指定的Integer类型KV，并存入到指定的MMKV文件下
    @Override
    public void importIntKeyFromSharedPreferences(String spId, String mmapId, String key, int defValue) {
        SharedPreferences sp = getSharedPreferenceByMmapId(spId);
        // The value is read from spId and written under the same key into mmapId.
        if (!sp.contains(key)) return;
        encode(mmapId, key, sp.getInt(key, defValue));
    }

    //从指定SP文件中导入指定的Long类型KV，并存入到同名的MMKV文件下
    @Override
    public void importLongKeyFromSharedPreferences(String mmapId, String key, Long defValue) {
        SharedPreferences sp = getSharedPreferenceByMmapId(mmapId);
        // getLong unboxes defValue, so a null defValue throws NullPointerException here even when
        // the key exists.
        if (!sp.contains(key)) return;
        encode(mmapId, key, sp.getLong(key, defValue));
    }

    //从指定SP文件中导入指定的Long类型KV，并存入到指定的MMKV文件下
    @Override
    public void importLongKeyFromSharedPreferences(String spId, String mmapId, String key, Long defValue) {
        SharedPreferences sp = getSharedPreferenceByMmapId(spId);
        // The value is read from spId and written under the same key into mmapId, and a missing
        // key causes no write.
        if (!sp.contains(key)) return;
        encode(mmapId, key, sp.getLong(key, defValue));
    }

    //从指定SP文件中导入指定的String类型KV，并存入到同名的MMKV文件下
    @Override
    public void importStringKeyFromSharedPreferences(String mmapId, String key, String defValue) {
        SharedPreferences sp = getSharedPreferenceByMmapId(mmapId);
        // A stored null string goes through encode's null branch and removes the key in MMKV.
        if (!sp.contains(key)) return;
        encode(mmapId, key, sp.getString(key, defValue));
    }

    private SharedPreferences getSharedPreferenceByMmapId(String mmapId) {
        // Pairs ids the same way getMMKV does: an empty or null id maps to the PreferenceUtils2
        // preferences, and any other id to a private SharedPreferences file with that name.
        return TextUtils.isEmpty(mmapId) ? PreferenceUtils2.getPreference() : Application.get()
                .getSharedPreferences(mmapId, Context.MODE_PRIVATE);
    }

    @Override
    public boolean hasKey(String mmapId, String key) {
        MMKV mmkv = getMMKV(mmapId);
        return mmkv.containsKey(key);
    }

    public void exit() {
        // Calls MMKV's global shutdown. Cached instances in mmkvMap are not cleared.
        MMKV.onExit();
    }

    @Override
    public SharedPreferences getMMKVSpImp(String mmapId) {
        // MMKV implements SharedPreferences, so callers get the cached instance for mmapId behind
        // the standard preferences API.
        return getMMKV(mmapId);
    }

    @Override
    public boolean wantLogRedirecting() {
        // Returning true asks MMKV to route its native log lines to mmkvLog, as the MMKVHandler
        // interface defines.
        return true;
    }
}
