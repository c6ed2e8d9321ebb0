/*
 * Keeps one runtime per process, chosen by process type, and lazily initialises it on first
 * access. Events, callback registration and removal all pass through one synchronized task queue,
 * which runs tasks one after another. Callbacks either run inline on the main thread or are posted
 * to it.
 */
package com.baidu.swan.apps.runtime;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.swan.apps.SwanAppConfig;
import com.baidu.swan.apps.process.SwanAppProcessInfo;
import com.baidu.swan.apps.runtime.SwanEvents.SwanEvent;
import com.baidu.swan.pms.manager.PmsManager;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;

public abstract class SwanAppRuntime extends SwanAppRuntimeBase {

    public static final boolean DEBUG = SwanAppConfig.DEBUG;

    /**
     * Shared by all callers in the process; replaced by createInstance when the process type calls
     * for another runtime.
     */
    public static SwanAppRuntime sInstance;
    public static Handler sMainHandler;

    public final com.baidu.swan.apps.launch.model.config.RuntimeConfig config      = new com.baidu.swan.apps.launch.model.config.RuntimeConfig.Impl();

    /**
     * Changed only inside queued tasks, so a callback that adds or removes callbacks during
     * dispatch does not alter the set while it is being iterated.
     */
    public final Set<com.baidu.swan.apps.utils.functions.TypedCallback<SwanEvent>> mEventCallbacks = new HashSet<com.baidu.swan.apps.utils.functions.TypedCallback<SwanEvent>>();

    public com.baidu.swan.apps.adaptation.SwanAppAdaptation adaptation;

    /**
     * 事件分发的可重入性支持
     */
    public volatile int    mDispatchDepth = 0;
    public final Queue<Runnable> mTaskQueue      = new ArrayDeque<>();
    /**
     * Non-null while a queued task runs; tells a nested enqueueTask to leave its task for the
     * running loop.
     */
    public Runnable        mCurrentTask   = null;

    public PmsManager pmsManager;

    public com.baidu.swan.apps.scheme.actions.forbidden.ForbiddenHandler forbiddenHandler;

    public boolean initialized = false;

    /**
     * Initialisation runs at most once per instance because init re-checks the flag under its
     * lock.
     */
    public static SwanAppRuntime getInstance() {
        SwanAppRuntime instance = createInstance();
        if (!instance.initialized) {
            instance.init();
        }
        return instance;
    }

    /**
     * The first check skips locking once a client runtime exists. Under the lock, a client process
     * always gets a new client runtime and a service process keeps or creates a service runtime.
     * Any other process creates the default runtime only if none exists yet.
     */
    public static SwanAppRuntime createInstance() {
        SwanAppRuntime current = sInstance;
        if (current instanceof SwanAppClientRuntime) {
            return current;
        }
        synchronized (SwanAppRuntime.class) {
            if (sInstance instanceof SwanAppClientRuntime) {
                return sInstance;
            }
            SwanAppProcessInfo process = SwanAppProcessInfo.current();
            if (process.isSwanClient) {
                return sInstance = new SwanAppClientRuntime();
            }
            if (process.isSwanService) {
                if (!(sInstance instanceof SwanAppServiceRuntime)) {
                    sInstance = new SwanAppServiceRuntime();
                }
                return sInstance;
            }
            if (sInstance == null) {
                sInstance = new SwanAppDefaultRuntime();
            }
            return sInstance;
        }
    }

    public static Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    /**
     * The flag is set last, so if any step throws, initialized stays false and the next
     * getInstance call tries again.
     */
    private synchronized void init() {
        if (this.initialized) {
            return;
        }
        initForbiddenHandler();
        getPmsManager();
        com.baidu.swan.apps.process.init.ProcessInitializer.init();
        this.initialized = true;
    }

    private void initForbiddenHandler() {
        com.baidu.swan.apps.scheme.actions.forbidden.ForbiddenHandler forbiddenHandler = getForbiddenHandler();
        if (forbiddenHandler != null) {
            forbiddenHandler.init();
        }
    }

    @Override
    public com.baidu.swan.apps.adaptation.SwanAppAdaptation getAdaptation() {
        if (adaptation == null) {
            adaptation = new com.baidu.swan.apps.adaptation.SwanAppAdaptation();
        }
        return adaptation;
    }

    @Override
    public void postEvent(String id) {
        postEvent(id, null);
    }

    @Override
    public void postEvent(String id, Bundle data) {
        SwanEvent event = new SwanEvent(id, data);
        dispatchEvent(event);
    }

    /**
     * A null event is ignored. On the main thread each callback runs inline unless the event
     * carries "event_flag_force_post" true; from any other thread, each callback is posted to the
     * main handler instead.
     */
    @Override
    public void dispatchEvent(final SwanEvent event) {
        if (DEBUG) {
            Log.i("SwanImpl", "SwanEvent dispatchEvent: " + event + " mEventCallbacks:" + mEventCallbacks.size());
        }

        if (event == null) {
            return;
        }

        enqueueTask(new Runnable() {
            @Override
            public void run() {
                boolean isMainThread = (Looper.getMainLooper() == Looper.myLooper());
                for (final com.baidu.swan.apps.utils.functions.TypedCallback<SwanEvent> callback : mEventCallbacks) {
                    if (!isMainThread || event.getBoolean("event_flag_force_post", false)) {
                        //非主线程直接投递到Main回调；或者主动请求强制投递到Main回调
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onCallback(event);
                            }
                        });
                    } else {
                        callback.onCallback(event);
                    }
                }
            }
        });

    }

    @Override
    public void addCallback(final com.baidu.swan.apps.utils.functions.TypedCallback<SwanEvent> callback) {
        if (callback != null) {
            enqueueTask(new Runnable() {
                @Override
                public void run() {
                    mEventCallbacks.add(callback);
                }
            });
        }
    }

    @Override
    public void removeCallback(final com.baidu.swan.apps.utils.functions.TypedCallback<SwanEvent> callback) {
        if (callback != null) {
            enqueueTask(new Runnable() {
                @Override
                public void run() {
                    mEventCallbacks.remove(callback);
                }
            });
        }
    }

    /**
     * A task queued from inside a running task (same thread, reentrant lock) is only queued, and
     * the outer loop runs it after the current one finishes. Other threads wait for the lock. The
     * finally block clears mCurrentTask even if a task throws, so later calls can start the loop
     * again.
     */
    private synchronized void enqueueTask(Runnable task) {
        mTaskQueue.offer(task);
        if (mCurrentTask != null) {
            return;
        }

        while (!mTaskQueue.isEmpty()) {
            mCurrentTask = mTaskQueue.poll();
            try {
                if (mCurrentTask != null) {
                    mCurrentTask.run();
                }
            } finally {
                mCurrentTask = null;
            }
        }
    }

    /**
     * Cached on first non-null result from createPmsManager.
     */
    public PmsManager getPmsManager() {
        if (this.pmsManager == null) {
            this.pmsManager = createPmsManager();
        }
        return this.pmsManager;
    }

    public com.baidu.swan.apps.scheme.actions.forbidden.ForbiddenHandler getForbiddenHandler() {
        if (this.forbiddenHandler == null) {
            this.forbiddenHandler = createForbiddenHandler();
        }
        return this.forbiddenHandler;
    }

    public abstract PmsManager createPmsManager();

    public abstract com.baidu.swan.apps.scheme.actions.forbidden.ForbiddenHandler createForbiddenHandler();
}
