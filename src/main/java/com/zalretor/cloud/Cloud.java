/*
 * Singleton store that saves key/value settings through a backend chosen once from Config, and
 * sends change notices to subscriber objects by reflection. attachContext must run first: it
 * builds either a DiskImpl over a cache subdirectory or an SpImpl, and every read, write and
 * SpImpl-only operation goes through that instance. subscribe scans a subscriber's class chain for
 * @CloudChange methods and caches them in a static map. sendChange walks that map, fills the bean
 * with the current stored values of the matched keys, and invokes each matching method.
 */
package com.zalretor.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.zalretor.cloud.annnotation.CloudChange;
import com.zalretor.cloud.bean.CloudChangeBean;
import com.zalretor.cloud.bean.CloudChangeMethod;
import com.zalretor.cloud.config.Config;
import com.zalretor.cloud.impl.DiskImpl;
import com.zalretor.cloud.impl.SpImpl;
import com.zalretor.cloud.store.Persistence;


import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import io.reactivex.Observable;

public class Cloud {

    private Persistence mStoreImpl;
    private Context mContext;
    /**
     * Read from Config when the single instance is constructed, so changing Config.mStoreType
     * after the first Cloud.get() has no effect.
     */
    private StoreType mStoreType = Config.mStoreType;
    private String savePath;

    /**
     * Maps each subscriber object to its annotated handlers; static, so the map keeps every
     * subscriber until unSubscribe removes it.
     */
    private static Map<Object, List<CloudChangeMethod>> mSubscribeMethods = new HashMap<>();

    public static Cloud get() {
        return Instance.INSTANCE.getInstance();
    }

    /**
     * Must be called before any other instance method, since mStoreImpl stays null until here. For
     * DISK the store lives in <cacheDir>/cloud_cache, created with mkdir if absent; any other type
     * uses SpImpl.
     */
    public void attachContext(Context context) {
        mContext = context;

        if (mStoreType == StoreType.DISK) {
            savePath = mContext.getCacheDir() + File.separator+ "cloud_cache";
            File path = new File(savePath);
            if (!path.exists()) {
                path.mkdir();
            }

            mStoreImpl = new DiskImpl(path);
           }
        else {
            mStoreImpl = new SpImpl(mContext);
        }
    }

    /**
     * Each subscriber is scanned only once; calling again with an object already in the map
     * returns early.
     */
    public void subscribe(Object who) {
        if (isSubscribe(who)) {
            return;
        }

        List<CloudChangeMethod> methodList = mSubscribeMethods.get(who);

        if (methodList == null) {
            methodList = findMethods(who);

            mSubscribeMethods.put(who, methodList);
        }
    }

    /**
     * Walks from the runtime class up through its superclasses and stops at the first class whose
     * name starts with java., javax., android. or androidx., so handlers declared in an Activity
     * subclass are found but platform bases are not scanned. Any annotated method with other than
     * one parameter aborts the scan with a RuntimeException.
     */
    private List<CloudChangeMethod> findMethods(Object who) {
        List<CloudChangeMethod> methodList = new ArrayList<>();

        Class<?> clz = who.getClass();
        while (clz != null) {
            String clzName = clz.getName();
            // 系统classId过滤
            if (clzName.startsWith("java.") || clzName.startsWith("javax.") ||
                    clzName.startsWith("android.") || clzName.startsWith("androidx.")) {
                break;
            }

            //获取类里的方法
            Method[] methods = clz.getDeclaredMethods();

            for (Method method : methods) {
                CloudChange cloudChange = method.getAnnotation(CloudChange.class);
                if (cloudChange == null) {
                    continue;
                }

                Class<?>[] parameters = method.getParameterTypes();
                if (parameters.length != 1) {
                    throw new RuntimeException("params length must be one");
                }

                String[] relationKeys = cloudChange.keys();
                // The parameter type is kept so sendChange can match it against the class of each
                // bean it sends.
                methodList.add(new CloudChangeMethod(method, parameters[0], relationKeys));
            }
            clz = clz.getSuperclass();
        }

        return methodList;
    }

    private boolean isSubscribe(Object who) {
        return mSubscribeMethods.containsKey(who);
    }

    private boolean isUnSubscribe(Object who) {
        return !mSubscribeMethods.containsKey(who);
    }

    /**
     * For every subscriber, each handler whose parameter type is the bean's class or a supertype
     * of it is called. Handlers with a null or empty keys array get an empty change map; the
     * others get only their own keys that appear in keys. The same changeBean instance goes to all
     * handlers, with its changes replaced before each call.
     */
    public void sendChange(CloudChangeBean changeBean, List<String> keys) {
        Set<Object> keySet = mSubscribeMethods.keySet();
        for (Object who : keySet) {
            List<CloudChangeMethod> methodList = mSubscribeMethods.get(who);

            for (CloudChangeMethod method : methodList) {
                if (method.getType().isAssignableFrom(changeBean.getClass())) {
                    String[] relationKeys = method.getKeys();
                    if (relationKeys == null || relationKeys.length == 0) {
                        send(null, changeBean, who, method);
                    } else {
                        send(isHaveChangeKey(keys, relationKeys), changeBean, who, method);
                    }
                }
            }
        }
    }

    /**
     * Builds the map from the current stored String value of each matched key, e.g. matched
     * [share_url] gives {share_url: its stored text}. If that map equals the one recorded for this
     * handler after its last delivery, the call is skipped, so an unchanged set of values is not
     * sent to it twice. Exceptions from the handler or from reflection are printed and swallowed.
     */
    private void send(List<String> changeKeys, CloudChangeBean changeBean, Object who, CloudChangeMethod method) {
        Map<String, String> changes = new HashMap<>();
        if (changeKeys != null && changeKeys.size() > 0) {
            for (String key : changeKeys) {
                changes.put(key, mStoreImpl.get(key, String.class));
            }
        }
        if (changes.equals(method.getLastSendData())) {
            return;
        }

        changeBean.setChanges(changes);
        // Recorded before the invoke, so a later call with equal values is skipped even if this
        // invocation throws.
        method.setLastSendData(changes);
        Method targetMethod = method.getMethod();

        try {
            targetMethod.invoke(who, changeBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the changed keys this handler listens for, in the order of keys; e.g. keys [a, b, c]
     * with handler keys {b, d} gives [b]. An empty result still leads send to deliver an empty
     * map.
     */
    private List<String> isHaveChangeKey(List<String> keys, String[] methodKeys) {
        List<String> strings = new ArrayList<>();
        List<String> list = Arrays.asList(methodKeys);
        for (String k : keys) {
            if (list.contains(k)) {
                strings.add(k);
            }
        }

        return strings;
    }

    /**
     * Unchecked cast: the caller's target type must match what the store returns for clz.
     */
    public <T> T get(String key, Class clz) {
        return (T) mStoreImpl.get(key, clz);
    }

    public <T> void save(String key, T value) {
        mStoreImpl.save(key, value);
    }


    /**
     * Values are read as text; missing, empty or unparsable text such as "12a" yields
     * defaultValue. The getters below follow the same pattern.
     */
    public int getInt(String key, int defaultValue) {
        String temp = mStoreImpl.get(key, String.class);

        if (TextUtils.isEmpty(temp)) return defaultValue;

        try {
            return Integer.valueOf(temp);
        }catch (Exception e) {
            return defaultValue;
        }
    }

    public float getFloat(String key, float defaultValue) {
        String temp = mStoreImpl.get(key, String.class);

        if (TextUtils.isEmpty(temp)) return defaultValue;

        try {
            return Float.valueOf(temp);
        }catch (Exception e) {
            return defaultValue;
        }
    }

    public double getDouble(String key, double defaultValue) {
        String temp = mStoreImpl.get(key, String.class);

        if (TextUtils.isEmpty(temp)) return defaultValue;

        try {
            return Double.valueOf(temp);
        }catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Parses a long but returns it widened to double, e.g. "5" gives 5.0.
     */
    public double getLong(String key, long defaultValue) {
        String temp = mStoreImpl.get(key, String.class);

        if (TextUtils.isEmpty(temp)) return defaultValue;

        try {
            return Long.valueOf(temp);
        }catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Boolean.valueOf never throws: empty text gives defaultValue, but any other text except
     * "true" (in any case) gives false, not the default.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        String temp = mStoreImpl.get(key, String.class);

        if (TextUtils.isEmpty(temp)) return defaultValue;

        try {
            return Boolean.valueOf(temp);
        }catch (Exception e) {
            return defaultValue;
        }
    }

    public String getString(String key, String defaultValue) {
        String temp = mStoreImpl.get(key, String.class);

        // A stored empty string is treated the same as a missing value.
        if (TextUtils.isEmpty(temp)) return defaultValue;

        return temp;
    }

    /**
     * 以异步的方式
     * 写入全部数据
     * @param map 写入的数据
     */
    public Observable<String[]> saveAllData(LinkedTreeMap map, boolean isClearOther) {
        return mStoreImpl.saveAll(map, isClearOther);
    }

    /**
     * The methods from here to resetSingleValue act only on an SpImpl store; with DISK they do
     * nothing or return false, an empty set or null.
     */
    public void setCloudControlMode() {
        if (mStoreImpl instanceof SpImpl)
            ((SpImpl)mStoreImpl).buildCloudControlSp();
    }

    public boolean isCloudControlMode() {
        if (mStoreImpl instanceof  SpImpl) {
            return ((SpImpl)mStoreImpl).isCloudControlMode();
        }
        return false;
    }

    public Set<String> getAllHighKeys() {
        if (mStoreImpl instanceof SpImpl) {
            return ((SpImpl)mStoreImpl).getAllHighKeys();
        }
        return new HashSet<>();
    }

    public Set<String> getAllNormalKeys() {
        if (mStoreImpl instanceof SpImpl) {
            return ((SpImpl)mStoreImpl).getAllNormalKeys();
        }
        return new HashSet<>();
    }

    public boolean saveDataByCloudControl(Map<String, String> source) {
        if (mStoreImpl instanceof SpImpl) {
            // Returns false without saving for null or empty input, as well as whenever the store
            // is not an SpImpl.
            if (source == null || source.size() <= 0) return false;

            ((SpImpl)mStoreImpl).saveByCloudControl(source);
            return true;
        }
        return false;
    }

    public void setSet(List<String> sources) {
        if (mStoreImpl instanceof SpImpl && sources != null) {

            ((SpImpl)mStoreImpl).saveSet(sources);
        }
    }

    public List<String> getSet() {
        if (mStoreImpl instanceof SpImpl)
            return ((SpImpl)mStoreImpl).getSet();

        return null;
    }

    public void resetSingleValue(String key) {
        if (mStoreImpl instanceof SpImpl) {
            ((SpImpl)mStoreImpl).resetSingleValue(key);
        }
    }

    public void clearData(boolean isCloudControl) {
        // Unlike the SpImpl-only methods above, this reaches the store for both store types.
        mStoreImpl.removeAll(isCloudControl);
    }

    public void unSubscribe(Object who) {
        if (isUnSubscribe(who)) {
            return;
        }

        // Drops the subscriber and its cached handlers, so a later subscribe rescans its class.
        mSubscribeMethods.remove(who);
    }

    /**
     * Holds the singleton in an enum: the Cloud is constructed once, when the enum is first
     * initialized on the first get() call.
     */
    private enum Instance {
        INSTANCE;

        private Cloud singleton;

        Instance() {
            singleton = new Cloud();
        }

        private Cloud getInstance() {
            return singleton;
        }
    }

}
