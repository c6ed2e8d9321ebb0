/*
 * Keeps a process-wide foreground flag and fans activity lifecycle calls out to registered
 * listeners, which are held only through weak references. Callers drive it through the four
 * onActivity methods: resume sets the flag to true and pause sets it to false, then each one calls
 * dispatchEvent with a type code. dispatchEvent walks a snapshot of the copy-on-write list and
 * skips listeners that have been collected. Started and stopped events reach only listeners that
 * extend ForegroundListenerAdapter.
 */
package com.baidu.haokan;

import android.app.Activity;

import com.baidu.titan.sdk.runtime.FieldHolder;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppForegroundMonitor {

    public transient /* synthetic */ FieldHolder $fh;

    /**
     * Weak references keep the monitor from holding listeners alive. Entries whose referent was
     * collected stay in the list and are skipped on each dispatch.
     */
    public CopyOnWriteArrayList<WeakReference<ForegroundListener>> listeners;
    public boolean foreground;

    public interface ForegroundListener {
        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);
    }

    /**
     * Subclassing lets a listener override only the callbacks it needs, and it is the only way to
     * receive started and stopped events.
     */
    public static class ForegroundListenerAdapter implements ForegroundListener {
        public transient /* synthetic */ FieldHolder $fh;

        public ForegroundListenerAdapter() {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }
    }
    /**
     * The instance is created when this holder class is first initialized, on the first
     * getInstance call, and the JVM runs that initialization once.
     */
    private static class SingletonHolder {

        public static AppForegroundMonitor instance = new AppForegroundMonitor();

        public static AppForegroundMonitor getInstance() {
            return instance;
        }
    }

    private AppForegroundMonitor() {
        this.foreground = false;
        this.listeners = new CopyOnWriteArrayList<>();
    }

    public static AppForegroundMonitor getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * A null listener is ignored. Duplicates are not checked, so a listener added twice receives
     * every event twice.
     */
    public void addListener(ForegroundListener listener) {
        if (listener == null)
            return;
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * Matches by identity and removes only the first matching entry, then stops. Removing during
     * the loop works because the copy-on-write iterator reads a snapshot.
     */
    public void removeListener(ForegroundListener listener) {
        for (WeakReference<ForegroundListener> l : listeners) {
            try {
                if (l != null && l.get() != null && l.get() == listener) {
                    listeners.remove(l);
                    break;
                }
            } catch (Exception e) {
            }
        }
    }

    public void onActivityResumed(Activity activity) {
        foreground = true;
        dispatchEvent(1, activity);
    }

    public void onActivityPaused(Activity activity) {
        foreground = false;
        dispatchEvent(2, activity);
    }

    public void onActivityStarted(Activity activity) {
        dispatchEvent(3, activity);
    }

    public void onActivityStopped(Activity activity) {
        dispatchEvent(4, activity);
    }

    /**
     * Type codes are 1 resume, 2 pause, 3 started and 4 stopped. An exception thrown by one
     * listener is swallowed, so the remaining listeners still get the event. Listeners added or
     * removed during a dispatch affect only later events.
     */
    private void dispatchEvent(int type, Activity activity) {
        Iterator<WeakReference<ForegroundListener>> iterator = listeners.iterator();
        while (iterator != null && iterator.hasNext()) {
            try {
                WeakReference<ForegroundListener> weakRef = iterator.next();
                if (weakRef == null || weakRef.get() == null) {
                    continue;
                }
                ForegroundListener listener = weakRef.get();
                if (type == 1) {
                    listener.onActivityResumed(activity);
                } else if (type == 2) {
                    listener.onActivityPaused(activity);
                } else if (type == 3 && listener instanceof ForegroundListenerAdapter) {
                    ((ForegroundListenerAdapter) listener).onActivityStarted(activity);
                } else if (type == 4 && listener instanceof ForegroundListenerAdapter) {
                    ((ForegroundListenerAdapter) listener).onActivityStopped(activity);
                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * Reflects the last resume or pause call. It is false until the first resume.
     */
    public boolean isForeground() {
        return foreground;
    }
}
