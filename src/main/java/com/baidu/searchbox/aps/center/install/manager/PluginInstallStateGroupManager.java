/*
 * Process-wide registry, keyed by plugin package name, for what is attached to an install: result
 * callbacks, one download callback, the state manager, install parameters and progress listeners.
 * Mutators and getters are synchronized on the instance. The notify methods copy or detach the
 * relevant list under that lock and then call listeners outside it, so registrations made during
 * delivery do not disturb the loop. It also keeps a small per-package InstallStateInfo as JSON in
 * a private SharedPreferences file, where removal writes an empty value that reads back as null.
 */
package com.baidu.searchbox.aps.center.install.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.center.install.api.PluginInstallCallback;
import com.baidu.searchbox.aps.center.install.install.PluginInstallProcessListener;
import com.baidu.searchbox.aps.download.DownloadCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the installation information for the group plugin management.
 *
 */

public final class PluginInstallStateGroupManager {

    public static final String TAG = "PluginInstallStateGroupManager";
    public static final String SP_INSTALL_STATE_INFO = "aps_install_state_info";

    /**
     * volatile is what makes the double-checked locking in getInstance work, by keeping other
     * threads from seeing a partly constructed instance.
     */
    public static volatile PluginInstallStateGroupManager sInstance = null;

    private PluginInstallStateGroupManager(Context context) {
        // Keeps the application context rather than the caller's context, since the instance lives
        // as long as the process.
        mAppContext = context.getApplicationContext();
    }

    /**
     * Only the first call constructs the instance, so only that call's context is used; contexts
     * passed later are ignored.
     */
    public static PluginInstallStateGroupManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PluginInstallStateGroupManager.class) {
                if (sInstance == null) {
                    sInstance = new PluginInstallStateGroupManager(context);
                }
            }
        }
        return sInstance;
    }

    //Registered installation callback set
    public Map<String, List<PluginInstallCallback>> mInstallCallbackMap = new HashMap<String, List<PluginInstallCallback>>();
    //Plug-in download status callback set
    public Map<String, DownloadCallback> mDownloadListenerMap = new HashMap<String, DownloadCallback>();
    //Plug-in status manager set
    public Map<String, PluginInstallStateManager> mInstallStateManagerMap = new HashMap<String, PluginInstallStateManager>();
    //Plug-in installation parameter set
    public Map<String, PluginInstallParams> mInstallParams = new HashMap<String, PluginInstallParams>();
    //Collection of plug-in installation status callbacks
    public Map<String, List<PluginInstallProcessListener>> mInstallListenerMap = new HashMap<String, List<PluginInstallProcessListener>>();

    public Context mAppContext;

    /**
     * Plug-in installation callback
     */
    public synchronized void addInstallCallback(String packageName, PluginInstallCallback callback) {
        // The list is created on first add. The == comparison stops the same object from being
        // added twice, while equal but distinct callback objects are both kept.
        if (!TextUtils.isEmpty(packageName) && callback != null) {
            List<PluginInstallCallback> callbackList = null;
            if (mInstallCallbackMap.containsKey(packageName)) {
                callbackList = mInstallCallbackMap.get(packageName);
            } else {
                callbackList = new ArrayList<PluginInstallCallback>();
                mInstallCallbackMap.put(packageName, callbackList);
            }
            boolean hasAdded = false;
            for (PluginInstallCallback c : callbackList) {
                if (c == callback) {
                    hasAdded = true;
                    break;
                }
            }
            if (!hasAdded) {
                callbackList.add(callback);
            }
        }
    }

    /**
     * List.remove compares with equals. Removing the last callback leaves an empty list mapped to
     * the package rather than removing the key.
     */
    public synchronized void removeInstallCallback(String packageName, PluginInstallCallback callback) {
        if (mInstallCallbackMap.containsKey(packageName)) {
            List<PluginInstallCallback> callbackList = mInstallCallbackMap.get(packageName);
            if (callbackList == null) {
                return;
            } else {
                callbackList.remove(callback);
            }
        }
    }

    /**
     * Drops every result callback for the package without notifying any of them.
     */
    public synchronized void clearInstallCallback(String packageName) {
        if (mInstallCallbackMap.containsKey(packageName)) {
            mInstallCallbackMap.remove(packageName);
        }
    }

    /**
     * Notify the callback to return the installation result
     */
    public void notifyInstallResult(String packageName, int result, String extraJson) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        List<PluginInstallCallback> list = null;
        synchronized (this) {
            if (mInstallCallbackMap.containsKey(packageName)) {
                // Removing the list under the lock detaches it, so each registered callback fires
                // at most once. A callback added during delivery goes into a new list and waits
                // for a later result.
                list = mInstallCallbackMap.remove(packageName);
            }
        }
        if (list == null) {
            return;
        }
        // Callbacks run on the caller's thread without holding this instance's lock.
        for (PluginInstallCallback c : list) {
            c.onResult(packageName, result, extraJson);
        }
    }

    /**
     * Plug-in download callback
     */
    public synchronized void addDownloadListener(String packageName, DownloadCallback listener) {
        if (!TextUtils.isEmpty(packageName) && listener != null) {
            // One download callback per package; adding a second one replaces the first.
            mDownloadListenerMap.put(packageName, listener);
        }
    }

    public synchronized void removeDownloadListener(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        if (mDownloadListenerMap.containsKey(packageName)) {
            mDownloadListenerMap.remove(packageName);
        }
    }

    public synchronized DownloadCallback getDownloadListener(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        } else {
            return mDownloadListenerMap.get(packageName);
        }
    }

    public synchronized boolean isRegistedDownloadListener(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        } else {
            // Because addDownloadListener rejects null listeners, a present key means a non-null
            // callback is registered.
            return mDownloadListenerMap.containsKey(packageName);
        }
    }

    /**
     * Plug-in installation state control
     */
    public synchronized void addInstallStateManager(String packageName, PluginInstallStateManager manager) {
        if (!TextUtils.isEmpty(packageName) && manager != null) {
            // A later manager for the same package replaces the earlier one.
            mInstallStateManagerMap.put(packageName, manager);
        }
    }

    public synchronized void removeInstallStateManager(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        if (mInstallStateManagerMap.containsKey(packageName)) {
            mInstallStateManagerMap.remove(packageName);
        }
    }

    /**
     * Returns null for an empty name or an unregistered package. PluginInstallFetch locks on the
     * returned manager's action lock, so a manager must be registered before a fetch reaches that
     * point.
     */
    public synchronized PluginInstallStateManager getPluginInstallStateManager(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        } else {
            return mInstallStateManagerMap.get(packageName);
        }
    }

    /**
     * Plugin installation parameters
     */
    public synchronized void addInstallParams(String packageName, PluginInstallParams params) {
        if (!TextUtils.isEmpty(packageName) && params != null) {
            // A later params object for the same package replaces the earlier one.
            mInstallParams.put(packageName, params);
        }
    }

    public synchronized void removeInstallParams(String packageName) {
        if (mInstallParams.containsKey(packageName)) {
            mInstallParams.remove(packageName);
        }
    }

    public synchronized PluginInstallParams getInstallParams(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        } else {
            return mInstallParams.get(packageName);
        }
    }

    /**
     * Plug-in installation status callback
     */
    public synchronized void addInstallListener(String packageName, PluginInstallProcessListener listener) {
        // Uses the same identity-based de-duplication as addInstallCallback.
        if (!TextUtils.isEmpty(packageName) && listener != null) {
            List<PluginInstallProcessListener> listenerList = null;
            if (mInstallListenerMap.containsKey(packageName)) {
                listenerList = mInstallListenerMap.get(packageName);
            } else {
                listenerList = new ArrayList<PluginInstallProcessListener>();
                mInstallListenerMap.put(packageName, listenerList);
            }
            boolean hasAdded = false;
            for (PluginInstallProcessListener l : listenerList) {
                if (l == listener) {
                    hasAdded = true;
                    break;
                }
            }
            if (!hasAdded) {
                listenerList.add(listener);
            }
        }
    }

    public synchronized void removeInstallListener(String packageName, PluginInstallProcessListener listener) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        if (mInstallListenerMap.containsKey(packageName)) {
            List<PluginInstallProcessListener> listenerList = mInstallListenerMap.get(packageName);
            if (listenerList == null) {
                return;
            } else {
                listenerList.remove(listener);
            }
        }
    }

    /**
     * 清理某个包名的进度回调
     *
     * @param packageName 对应插件包名
     */
    public synchronized void clearInstallListener(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        if (mInstallListenerMap.containsKey(packageName)) {
            mInstallListenerMap.remove(packageName);
        }
    }

    /**
     * Returns a copy taken under the lock, or an empty list when nothing is registered, so callers
     * can iterate without a null check and without holding the lock. It returns null only for an
     * empty key, which every caller rejects first.
     */
    private List<PluginInstallProcessListener> getProcessListenerList(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        List<PluginInstallProcessListener> listenerList = new ArrayList<PluginInstallProcessListener>();
        synchronized (this) {
            if (mInstallListenerMap.containsKey(key)) {
                List<PluginInstallProcessListener> orgList = mInstallListenerMap.get(key);
                if (orgList != null) {
                    for (PluginInstallProcessListener item : orgList) {
                        listenerList.add(item);
                    }
                }
            }
        }
        return listenerList;
    }

    public void notifyStateChangeBefore(String packageName, int newState) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        List<PluginInstallProcessListener> list = getProcessListenerList(packageName);
        for (PluginInstallProcessListener l : list) {
            l.onStateChangeBefore(packageName, newState);
        }
    }

    /**
     * PluginInstallFetch.fetch calls this once the network is confirmed up, before the plugin
     * request starts.
     */
    public void notifyCheckNetStart(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        List<PluginInstallProcessListener> list = getProcessListenerList(packageName);
        for (PluginInstallProcessListener l : list) {
            l.onCheckNetStart(packageName);
        }
    }

    /**
     * Values are forwarded unchanged; nothing here checks percent against total and current.
     */
    public void notifyDownloadUpdate(String packageName, int total, int current, int percent) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        List<PluginInstallProcessListener> list = getProcessListenerList(packageName);
        for (PluginInstallProcessListener l : list) {
            l.onDownloadUpdate(packageName, total, current, percent);
        }
    }

    public void notifyDownloadPause(String packageName, int total, int current, int percent) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        List<PluginInstallProcessListener> list = getProcessListenerList(packageName);
        for (PluginInstallProcessListener l : list) {
            l.onDownloadPause(packageName, total, current, percent);
        }
    }

    /**
     * Cache the installation status information
     */
    public static class InstallStateInfo {

        public String packageName;

        /** 1: 没有进行网络检查, 2: 正在检查, 3: 检查通过, 4: 检查失败 */
        public int checkNetState = 1;

        public boolean needRestart = false;

        public boolean hasDownload = false;
        public boolean autoPause = false;

        public static final String JSON_KEY_PACKAGE_NAME = "package_name";
        public static final String JSON_KEY_CHECK_NET_STATE = "check_net_state";
        public static final String JSON_KEY_NEED_RESTART = "need_restart";
        public static final String JSON_KEY_HAS_DOWNLOAD = "has_download";
        public static final String JSON_KEY_AUTO_PAUSE = "auto_pause";

        /**
         * packageName is written only when non-empty, but parse requires it, so info saved without
         * a name reads back as null.
         */
        public String toJSONString() {
            JSONObject json = new JSONObject();
            try {
                if (!TextUtils.isEmpty(packageName)) {
                    json.put(JSON_KEY_PACKAGE_NAME, packageName);
                }
                json.put(JSON_KEY_CHECK_NET_STATE, checkNetState);
                json.put(JSON_KEY_NEED_RESTART, needRestart);
                json.put(JSON_KEY_HAS_DOWNLOAD, hasDownload);
                json.put(JSON_KEY_AUTO_PAUSE, autoPause);
            } catch (JSONException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            }
            return json.toString();
        }

        /**
         * All five keys must be present with the right types. A missing key or bad JSON is caught
         * and yields null rather than a partly filled object. An empty value, as written by
         * removeCacheInstallStateInfo, returns null before any parsing.
         */
        public static InstallStateInfo parse(String value) {
            if (TextUtils.isEmpty(value)) {
                return null;
            }
            InstallStateInfo info = new InstallStateInfo();
            try {
                JSONObject json = new JSONObject(value);
                info.packageName = json.getString(JSON_KEY_PACKAGE_NAME);
                info.checkNetState = json.getInt(JSON_KEY_CHECK_NET_STATE);
                info.needRestart = json.getBoolean(JSON_KEY_NEED_RESTART);
                info.hasDownload = json.getBoolean(JSON_KEY_HAS_DOWNLOAD);
                info.autoPause = json.getBoolean(JSON_KEY_AUTO_PAUSE);
                return info;
            } catch (JSONException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    public synchronized void saveCacheInstallStateInfo(String packageName, InstallStateInfo info) {
        if (TextUtils.isEmpty(packageName) || info == null) {
            return;
        }
        // commit writes synchronously, and together with the instance lock this applies saves and
        // removals for a package in call order.
        SharedPreferences sp = mAppContext.getSharedPreferences(SP_INSTALL_STATE_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(packageName, info.toJSONString());
        editor.commit();
    }

    public synchronized void removeCacheInstallStateInfo(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        SharedPreferences sp = mAppContext.getSharedPreferences(SP_INSTALL_STATE_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Overwrites the entry with an empty value instead of deleting the key;
        // getCacheInstallStateInfo treats both cases the same.
        editor.putString(packageName, "");
        editor.commit();
    }

    /**
     * Calls two other synchronized methods. Java monitors are reentrant, so holding the lock here
     * does not block them.
     */
    public synchronized void clearInstall(String packageName) {
        removeCacheInstallStateInfo(packageName);
        resetPluginInstallParams(packageName);
    }

    public synchronized void resetPluginInstallParams(String packageName) {
        PluginInstallParams params = getInstallParams(packageName);
        if (params == null) {
            return;
        }
        // The params object stays registered in the map, so anyone holding the same reference sees
        // the reset applied to it.
        params.reset();
    }

    /**
     * Returns null when the key is absent, holds an empty value, or does not parse.
     */
    public synchronized InstallStateInfo getCacheInstallStateInfo(String packageName) {
        SharedPreferences sp = mAppContext.getSharedPreferences(SP_INSTALL_STATE_INFO, Context.MODE_PRIVATE);
        String value = sp.getString(packageName, null);
        InstallStateInfo info = InstallStateInfo.parse(value);
        return info;
    }

}
