/*
 * SharedPreferences-backed store with up to three files: high, normal, and a cloud-control file
 * that exists only after buildCloudControlSp. Reads check the cloud-control file first, but only
 * in that mode and only for entries not reset to the sentinel; they then check high, then normal.
 * Batch saves write one level plus its MapUtil mirror and commit once. Whether the cloud-control
 * preferences object has been created is itself the cloud-control mode flag.
 */
package com.zalretor.cloud.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.zalretor.cloud.Cloud;
import com.zalretor.cloud.config.Config;
import com.zalretor.cloud.fetch.CloudFetchManager;
import com.zalretor.cloud.store.IStore;
import com.zalretor.cloud.util.MapUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * description: sharedPreference方式存取数据
 *
 */

public class SpImpl implements IStore {

    private SharedPreferences sharedPreferencesHigh;
    private SharedPreferences sharedPreferencesNormal;
    /**
     * Null until buildCloudControlSp; every cloud-control method checks it first.
     */
    private SharedPreferences sharedPreferencesCloudControl;
    private Context mContext;

    public SpImpl(Context context) {
        this.mContext = context;
        sharedPreferencesHigh = mContext.getSharedPreferences("sp_high_key", Context.MODE_PRIVATE);
        sharedPreferencesNormal = mContext.getSharedPreferences("sp_normal_key", Context.MODE_PRIVATE);
    }

    @Override
    public Observable<String[]> saveAll(final LinkedTreeMap linkedTreeMap, final boolean isHigh) {
        return Observable.just(linkedTreeMap)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Registered with the fetch manager so clear() cancels the batch save.
                        CloudFetchManager.get().addCompositeDisposable(disposable);
                    }
                }).flatMap(new Function<LinkedTreeMap, ObservableSource<String[]>>() {
                    @Override
                    public ObservableSource<String[]> apply(LinkedTreeMap stringStringLinkedTreeMap) throws Exception {
                        return optionData(stringStringLinkedTreeMap, isHigh);
                    }
                });
    }

    @Override
    public ObservableSource<String[]> optionData(final LinkedTreeMap linkedTreeMap, final boolean isHigh) {
        return Observable.just(linkedTreeMap)
                .map(new Function<LinkedTreeMap, String[]>() {
                    @Override
                    public String[] apply(LinkedTreeMap stringStringLinkedTreeMap) throws Exception {
                        List<String> highKeys = null;
                        if (isHigh) {
                            highKeys = new ArrayList<>();
                        }

                        SharedPreferences.Editor editorHigh = sharedPreferencesHigh.edit();
                        // Both editors are created, but a batch only fills the one for its level;
                        // committing the untouched one writes nothing new.
                        SharedPreferences.Editor editorNormal = sharedPreferencesNormal.edit();

                        for (String key : (Set<String>) linkedTreeMap.keySet()) {
                            String value = "";
                            try {
                                // A value that fails here (for example a JSON null) is stored as
                                // "".
                                value = linkedTreeMap.get(key).toString();
                            } catch (Exception e) {
                                //ignore
                            }
                            if (isHigh) {
                                // The in-memory mirror is updated before the commit, so it can
                                // briefly hold values not yet on disk.
                                MapUtil.storeHighValue(key, value);
                                editorHigh.putString(key, value);
                            } else {
                                MapUtil.storeNormalValue(key, value);
                                editorNormal.putString(key, value);
                            }
                            if (highKeys != null) {
                                highKeys.add(key);
                            }
                        }
                        // One synchronous commit per batch, run on the io scheduler set up by the
                        // fetch manager.
                        commit(editorHigh, editorNormal);
                        // RxJava map must not return null, so the normal level yields an empty array.
                        return isHigh ? highKeys.toArray(new String[highKeys.size()]) : new String[0];
                    }
                });
    }

    /**
     * description: 保存值
     *
     * @param key   键
     * @param value 数值
     * @return: void
     */
    @Override
    public <T> void save(String key, T value) {
        // Only strings are accepted, because both files store plain string entries.
        if (!(value instanceof String)) {
            throw new IllegalArgumentException("value must be string type");
        }

        SharedPreferences.Editor editorHigh = sharedPreferencesHigh.edit();
        SharedPreferences.Editor editorNormal = sharedPreferencesNormal.edit();
        // MapUtil decides the level; a key it does not mark as high goes to the normal file.
        if (MapUtil.isHighKey(key)) {
            editorHigh.putString(key, (String) value);
        } else {
            editorNormal.putString(key, (String) value);
        }
        commit(editorHigh, editorNormal);
    }

    /**
     * description: 读取值
     *
     * @param key 键
     * @return: java.lang.String
     */
    @Override
    public <T> T get(String key, Type type) {
        // The type argument is unused: whatever string is stored comes back cast to T, so callers
        // must expect a String.
        if (Cloud.get().isCloudControlMode()
                && sharedPreferencesCloudControl.contains(key)
                && !Config.CLOUD_MODULE_INVALID_VALUE.equals(sharedPreferencesCloudControl.getString(key, ""))) {
            return (T) sharedPreferencesCloudControl.getString(key, "");
        } else if (sharedPreferencesHigh.contains(key)) {
            // High wins over normal when a key exists in both files.
            return (T) sharedPreferencesHigh.getString(key, null);
        } else {
            // A key in neither file gives null, letting the three-argument get apply its default.
            return (T) sharedPreferencesNormal.getString(key, null);
        }
    }

    @Override
    public <T> T get(String key, Type type, T defaultValue) {
        T t = get(key, type);
        if (t == null) {
            return defaultValue;
        } else {
            return t;
        }
    }

    /**
     * description: 是否含有某个键值
     *
     * @return: boolean
     */
    @Override
    public boolean containsKey(String key) {
        // Cloud-control entries are not counted.
        return sharedPreferencesHigh.contains(key) || sharedPreferencesNormal.contains(key);
    }


    @Override
    public void remove(String key) {

    }

    /**
     * description: 删除所有
     *
     * @return: void
     */
    @Override
    public void removeAll(boolean isHigh) {
        if (isHigh) {
            // Wipes the whole level file synchronously and its MapUtil mirror, not just the keys
            // from the last response.
            sharedPreferencesHigh.edit().clear().commit();
            MapUtil.clearHighValue();
        } else {
            sharedPreferencesNormal.edit().clear().commit();
            MapUtil.clearNormalValue();
        }
    }

    /**
     * High is committed before normal; each commit blocks until written.
     */
    public void commit(SharedPreferences.Editor editorHigh, SharedPreferences.Editor editorNormal) {
        editorHigh.commit();
        editorNormal.commit();
    }

    public void buildCloudControlSp() {
        // Idempotent; after the first call the store is in cloud-control mode for the rest of its
        // life.
        if (sharedPreferencesCloudControl == null) {
            sharedPreferencesCloudControl = mContext.getSharedPreferences("sp_cloud_control_key", Context.MODE_PRIVATE);
        }
    }

    /**
     * description: 云控值的保存
     *
     * @return: void
     */
    public void saveByCloudControl(Map<String, String> map) {
        // Before buildCloudControlSp this does nothing.
        if (sharedPreferencesCloudControl != null) {
            SharedPreferences.Editor edit = sharedPreferencesCloudControl.edit();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Compares with the value Cloud currently resolves, which may already be a
                // cloud-control override; empty or unchanged entries are not written.
                String oldValue = Cloud.get().get(entry.getKey(), String.class);
                if (!TextUtils.isEmpty(entry.getValue()) && !entry.getValue().equals(oldValue)) {
                    edit.putString(entry.getKey(), entry.getValue());
                }
            }
            // apply writes to disk asynchronously, unlike resetSingleValue.
            edit.apply();
        }
    }

    /**
     * description: 存储集合
     *
     * @return: void
     */
    public void saveSet(List<String> list) {
        if (sharedPreferencesCloudControl != null) {
            // The list is kept as JSON text under "select_set_key" in the cloud-control file.
            sharedPreferencesCloudControl.edit().putString("select_set_key", new Gson().toJson(list)).apply();
        }
    }

    public List<String> getSet() {
        if (sharedPreferencesCloudControl != null) {
            String girlListJson = sharedPreferencesCloudControl.getString("select_set_key", null);
            // Returns null when nothing was saved, since Gson yields null for null input.
            return new Gson().fromJson(girlListJson, new TypeToken<List<String>>() {
            }.getType());
        }
        return null;
    }

    /**
     * description: 重置单个值，保存一个无效的值，使用commit()立即写到硬盘中
     *
     * @return: void
     */
    public void resetSingleValue(String key) {
        if (sharedPreferencesCloudControl != null) {
            // Written with commit so the reset is on disk before returning; get then falls back to
            // the high or normal value.
            sharedPreferencesCloudControl.edit().putString(key, Config.CLOUD_MODULE_INVALID_VALUE).commit();
        }
    }

    /**
     * description: 是否处于云控模式
     *
     * @return: boolean
     */
    public boolean isCloudControlMode() {
        return sharedPreferencesCloudControl != null;
    }

    public Set<String> getAllHighKeys() {
        // Includes keys written by single saves as well as by batch saves.
        return sharedPreferencesHigh.getAll().keySet();
    }

    public Set<String> getAllNormalKeys() {
        return sharedPreferencesNormal.getAll().keySet();
    }
}
