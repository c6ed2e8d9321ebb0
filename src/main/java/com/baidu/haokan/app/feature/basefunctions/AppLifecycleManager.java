/*
 * Turns activity lifecycle callbacks and system-dialog-close broadcasts into integer state codes,
 * which are pushed to every registered StateListener. The first addStateListener call registers
 * one LifecycleWatcher with the application. Creating HomeActivity registers the HomeKeyReceiver
 * and destroying it unregisters it, so home-key broadcasts are handled only while that activity
 * exists. The pendingExit flag is shared by the receiver and the watcher: a home or recent-apps
 * press sets it and emits 4, and resuming HomeActivity emits 5 if the flag was set, then clears
 * it. activityCheckTask reports 1 or 0 depending on whether any activity is tracked or the app is
 * in the foreground.
 */
package com.baidu.haokan.app.feature.basefunctions;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.haokan.ActivityTracker;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.downloader.DownloadManager2;
import com.baidu.haokan.app.hkvideoplayer.utils.NetStateHelper;
import com.baidu.haokan.external.push.OpenPushActivity;
import com.baidu.haokan.external.push.PushActivity;
import com.baidu.haokan.framework.manager.ActivityStack;
import com.baidu.haokan.scheme.SchemeActivity;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听页面生命周期及 Home 键等事件, 并以状态码通知所有监听者.
 */
public class AppLifecycleManager {

    public interface StateListener {
        void onStateChanged(int state);
    }

    public static AppLifecycleManager instance;
    public boolean pendingExit;

    public HomeKeyReceiver homeReceiver;
    /**
     * A copy-on-write list lets notifyListeners iterate while a listener adds or removes itself
     * inside onStateChanged, without a ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<StateListener> listeners;

    /**
     * Emits 1 when ActivityStack holds at least one activity or ActivityTracker reports the app in
     * the foreground, and 0 otherwise. It runs synchronously on whichever thread calls run().
     */
    public Runnable activityCheckTask = new Runnable() {
        @Override
        public void run() {
            if (ActivityStack.getInstance().getActivityCount() > 0) {
                notifyListeners(1);
                return;
            } else if (ActivityTracker.isForeground()) {
                notifyListeners(1);
                return;
            }
            notifyListeners(0);
        }
    };

    private AppLifecycleManager() {
        listeners = new CopyOnWriteArrayList<>();

    }

    /**
     * Lazily creates the single manager. The second null check inside the lock stops two threads
     * that both saw null from creating two instances.
     */
    public static AppLifecycleManager getInstance() {
        if (instance == null) {
            synchronized (AppLifecycleManager.class) {
                if (instance == null) {
                    instance = new AppLifecycleManager();
                }
            }
        }
        return instance;
    }

    public LifecycleWatcher watcher;

    public void addStateListener(StateListener listener) {
        // One watcher serves every listener.
        if (watcher == null) {
            watcher = new LifecycleWatcher();
            Application.get().registerActivityLifecycleCallbacks(watcher);
        }

        addListener(listener);
        // Pushes the current 1/0 state straight away, to every listener and not only the new one.
        activityCheckTask.run();
    }

    private void registerHomeReceiver(Context context) {
        if (homeReceiver == null) {
            homeReceiver = new HomeKeyReceiver();
            homeReceiver.register(context);
        }
    }

    private void unregisterHomeReceiver(Context context) {
        if (homeReceiver != null) {
            homeReceiver.unRegister(context);
            homeReceiver = null;
        }
    }

    /**
     * The contains check keeps each listener in the list at most once, so a listener added twice
     * still gets one callback per state.
     */
    public void addListener(StateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeStateListener(StateListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    private void notifyListeners(int state) {
        for (StateListener listener : listeners) {
            listener.onStateChanged(state);
        }

    }

    // 监听 Home 键、最近任务键与长按 Home
    private class HomeKeyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // Only this action is handled. Its "reason" extra tells apart the home key, recent
            // apps and assist (long-press home), and all three take the same path.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                final String reason = intent.getStringExtra("reason");
                if (reason == null) {
                    return;
                }
                if (reason.equalsIgnoreCase("homekey")) {
                    onHomeKeyAction();
                } else if (reason.equalsIgnoreCase("recentApps") || reason.equalsIgnoreCase("assist")) {
                    // recent apps / long press home
                    onHomeKeyAction();
                }
            }
        }

        private void onHomeKeyAction() {
            // Because of the flag, repeated presses emit 4 only once until HomeActivity resumes
            // and clears it. The network-state reset and the download confirmation reset run on
            // every press.
            if (!isPendingExit(AppLifecycleManager.this)) {
                setPendingExit(AppLifecycleManager.this, true);
                notifyListeners(4);
            }

            NetStateHelper.resetAllNetState();

            // after home/recent key down, the confirm value of downloads will reset.
            DownloadManager2.getInstance().setConfirmBeforeDownload(true);
        }

        private void register(Context context) {
            if (context == null) {
                return;
            }

            // Registration failures are swallowed, and registerHomeReceiver keeps the instance
            // either way.
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                filter.setPriority(1000);
                context.registerReceiver(this, filter);
            } catch (Exception e) {
            }
        }

        private void unRegister(Context context) {
            if (context == null) {
                return;
            }
            try {
                context.unregisterReceiver(this);
            } catch (Exception e) {
            }
        }

    }

    public class LifecycleWatcher implements android.app.Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // HomeActivity emits 2, and OpenPushActivity emits nothing. Any other activity emits 6
            // followed by 8 (PushActivity or SchemeActivity) or 9. For example, opening
            // SchemeActivity yields 6, then 8.
            if (activity instanceof HomeActivity && activity != null) {
                registerHomeReceiver(Application.get());
                notifyListeners(2);
            } else if (activity instanceof OpenPushActivity) {
                // 无任何处理的!
            } else {
                notifyListeners(6);
                if ((activity instanceof PushActivity) || (activity instanceof SchemeActivity)) {
                    notifyListeners(8);
                } else {
                    // 第二级的页面打开了
                    notifyListeners(9);
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Example: a home press sets the flag and emits 4, and returning to HomeActivity then
            // emits 5 and clears it. A first launch resumes with the flag at its default false, so
            // no 5 is sent.
            if (activity instanceof HomeActivity && activity != null) {
                if (isPendingExit(AppLifecycleManager.this)) {
                    notifyListeners(5);
                }
                setPendingExit(AppLifecycleManager.this, false);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Setting the flag here means the next HomeActivity to resume reports 5. Every other
            // activity except OpenPushActivity emits 7 when destroyed.
            if (activity instanceof HomeActivity && activity != null) {
                setPendingExit(AppLifecycleManager.this, true);
                unregisterHomeReceiver(Application.get());
                notifyListeners(3);
            } else if (activity instanceof OpenPushActivity) {
            } else {
                // 第二级的页面finish了
                notifyListeners(7);
            }
        }
    }

    private static boolean isPendingExit(AppLifecycleManager manager) {
        return manager.pendingExit;
    }

    /**
     * Returns the value just assigned, which no caller here uses.
     */
    private static boolean setPendingExit(AppLifecycleManager manager, boolean pendingExit) {
        return manager.pendingExit = pendingExit;
    }
}
