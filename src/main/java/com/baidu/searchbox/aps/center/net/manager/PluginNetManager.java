/*
 * Coordinates the cold-start plugin fetch with preset plugin initialization so that update
 * listeners hear about the network result only after both have finished. A single shared instance
 * owns a RequestNetTask set to force-fetch all packages. Its interceptor marks the request
 * finished and keeps each response cached instead of delivering it. Whichever of
 * setPresetPluginInitFinish and setRequestNetFinish gets the lock second flushes the cached result
 * through the task. Success and failure both end in notifyUpdated, which calls every registered
 * UpdateListener.
 */
package com.baidu.searchbox.aps.center.net.manager;

import android.content.Context;
import android.util.Log;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.pms.init.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载网络请求Manager，管理回调时机
 */
public class PluginNetManager {

    public static final String TAG = "PluginNetManager";

    /**
     * Fired once per delivered network result, on success and on failure alike, and carries no
     * payload.
     */
    public interface UpdateListener {
        void onUpdated();
    }

    public Context mAppContext;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    public static volatile PluginNetManager sInstance;

    // 预置插件是否初始化完毕
    public volatile boolean mPresetPluginInitFinish = false;

    // 冷启动网络请求是否结束
    public volatile boolean mRequestNetFinish = false;
    public RequestNetTask mRequestNetTask;
    /**
     * Guarded by the instance lock; holds each listener at most once, compared by identity.
     */
    public List<UpdateListener> mListenerList;

    private PluginNetManager(Context context) {
        mAppContext = context.getApplicationContext();
        mListenerList = new ArrayList<>();
        initChannel(context);
    }

    /**
     * Only the context from the call that creates the instance is used; contexts passed on later
     * calls are ignored.
     */
    public static PluginNetManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PluginNetManager.class) {
                if (sInstance == null) {
                    sInstance = new PluginNetManager(context);
                }
            }
        }
        return sInstance;
    }

    private void initChannel(final Context context) {
        mRequestNetTask = new RequestNetTask(context);
        mRequestNetTask.setForceFetch(true)
                       .setFetchAll(true)
                       .setResponseCallback(new RequestNetTask.ResponseCallback() {
                           // Always returns true, so RequestNetTask keeps the result cached rather
                           // than delivering it. Marking the request finished here flushes the
                           // cache at once only if preset plugins are already initialized.
                           @Override
                            public boolean onInterceptor(RequestNetTask.ResultCache result) {
                               setRequestNetFinish();
                               return true;
                           }

                           @Override
                            public void onSuccess(List<Plugin> list) {
                               //  通知更新监听
                               if (BaseConfiger.isDebug()) {
                                   Log.d("aps_PluginNetManager",
                                           "【网络结果】成功回调：list.size=" + (list != null ? list.size() : 0));
                               }
                                getInstance(context).notifyUpdated();
                            }

                           @Override
                            public void onFailed() {
                               if (BaseConfiger.isDebug()) {
                                   Log.d("aps_PluginNetManager", "【网络结果】失败回调");
                               }
                               getInstance(context).notifyUpdated();
                           }
                        });
    }

    /**
     * The task builds a fresh channel on each call, with its package callback attached, so a
     * response on the returned channel comes back into this manager.
     */
    public RequestParams.Channel getPluginChannel() {
        return mRequestNetTask.getChannel();
    }

    /**
     * 预置插件初始化完成
     * 若网络请求也已完成，回调缓存的网络结果
     */
    public void setPresetPluginInitFinish() {
        // Setting this flag and reading the other one under the same lock as setRequestNetFinish
        // means the later of the two calls sees both flags set and flushes the cached result.
        synchronized (this) {
            mPresetPluginInitFinish = true;
            // 如果网络请求已经返回，并且预置插件已经初始化完，立刻回调
            if (mRequestNetFinish) {
                notifyResult();
            }
        }
        if (BaseConfiger.isDebug()) {
            Log.d("aps_PluginNetManager", "【插件初始化】插件初始化完成" + (
                    mRequestNetFinish ? "冷起动请求早已加载完成，立刻回调" : "冷启动网络请求还没返回，需等待"));
        }
    }

    /**
     * 冷启动网络请求完成
     * 若预置插件也已初始化完成，回调缓存的网络结果
     */
    public void setRequestNetFinish() {
        synchronized (this) {
            mRequestNetFinish = true;
            // 如果网络请求已经返回，并且预置插件已经初始化完，立刻回调
            if (mPresetPluginInitFinish) {
                notifyResult();
            }
        }
        if (BaseConfiger.isDebug()) {
            Log.d("aps_PluginNetManager", "【网络请求完成】冷启动请求完成" + (
                    mPresetPluginInitFinish ? "预置插件早已初始化完成，立刻回调" : "预置插件还没初始化完成，需等待"));
        }
    }

    private void notifyResult() {
        if (mRequestNetTask != null) {
            mRequestNetTask.notifyCallback();
        }
    }

    public synchronized void addUpdateListener(UpdateListener updateListener) {
        if (updateListener == null) {
            return;
        }
        // Identity check, so registering the same instance again does nothing; null is ignored
        // above.
        for (UpdateListener l : mListenerList) {
            if (l == updateListener) {
                return;
            }
        }
        mListenerList.add(updateListener);
    }

    public synchronized void removeUpdateListener(UpdateListener updateListener) {
        if (updateListener == null) {
            return;
        }
        mListenerList.remove(updateListener);
    }

    /**
     * The list is copied under the lock and listeners are called outside it. A listener may then
     * add or remove listeners during onUpdated without a ConcurrentModificationException and
     * without holding the lock.
     */
    private void notifyUpdated() {
        List<UpdateListener> tempList = new ArrayList<>();
        synchronized (this) {
            for (UpdateListener l : mListenerList) {
                tempList.add(l);
            }
        }
        for (UpdateListener l : tempList) {
            l.onUpdated();
        }
    }
}
