/*
 * Keeps one process-wide Application and registers a single activity lifecycle tracker on it, plus
 * a small distance formatter. The init overloads accept a Context, an Application or null. The
 * first call that finds the stored Application unset stores one and registers the tracker, and
 * later calls change nothing. When no Application is supplied, it is fetched by reflection from
 * android.app.ActivityThread. The tracker keeps an ordered list of live activities and counts
 * started ones, so listeners in its map hear when the app moves between foreground and background.
 */
package com.tormelix.yhtool.ugcsource.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import com.tormelix.other.util.LogUtils;
import com.tormelix.other.util.PermissionUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.LinkedList;

public final class Utils {

    static final LockHolder sLock = new LockHolder();
    @SuppressLint("StaticFieldLeak")
    private static Application application;
    /**
     * A single tracker instance, registered at most once because registration sits behind the
     * application == null check in init.
     */
    private static final ActivityStackTracker activityCallbacks = new ActivityStackTracker();

    static class LockHolder {

    }

    /**
     * A null context falls back to the reflective lookup. Otherwise the application context is
     * cast, which throws ClassCastException if it is not an Application.
     */
    public static void init(Context context) {
        if (context == null) {
            init(findApplication());
            return;
        }
        init((Application) context.getApplicationContext());
    }

    /**
     * Only the first call has an effect, so an app passed after initialization is ignored and the
     * callbacks are never registered twice.
     */
    public static void init(Application app) {
        if (application == null) {
            if (app == null) {
                application = findApplication();
            } else {
                application = app;
            }

            application.registerActivityLifecycleCallbacks(activityCallbacks);
        }
    }

    /**
     * Calls ActivityThread.currentActivityThread() and then getApplication() through reflection. A
     * null result, or any reflection failure (after its stack trace is printed), ends in a
     * NullPointerException, so this never returns null.
     */
    private static Application findApplication() {
        try {
            final Class<?> activityThreadClass =
                    Class.forName("android.app.ActivityThread");
            final Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            final Object app = activityThreadClass.getMethod("getApplication").invoke(activityThread);
            if (app == null) {
                throw new NullPointerException("u should init first");
            }
            return (Application) app;
        } catch (NoSuchMethodException
                | IllegalAccessException
                | InvocationTargetException
                | ClassNotFoundException e) {
            e.printStackTrace();
        }
        throw new NullPointerException("u should init first");
    }

    /**
     * Truncates rather than rounds, to one decimal in kilometres. For example, 2350 gives
     * kilometers 2 and meters (350/1000*10)=3.5→3, so "2.3"; 800 gives "0.8". Returns null if
     * formatting throws.
     */
    public static String formatKilometers(double mLength) {
        int kilometers = (int) (mLength / 1000);
        int meters = (int) ((mLength % 1000) / 1000 * 10);
        String len = null;
        try {
            if (kilometers > 0) {
                len = String.format("%d.%01d", kilometers, meters);
            } else {
                len = String.format("0.%01d", meters);
            }
        } catch (Exception e) {

            LogUtils.log(e.getMessage());
        }
        return len;
    }

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }



    /**
     * startedCount tracks started, not-yet-stopped activities. changingConfigCount goes negative
     * when an activity stops for a configuration change, so the recreated activity's start cancels
     * that debt instead of counting as a new start, and no background/foreground pair fires.
     */
    static class ActivityStackTracker implements Application.ActivityLifecycleCallbacks {

        final LinkedList<Activity> activityStack = new LinkedList<>();
        final HashMap<Object, ForegroundListener> listeners = new HashMap<>();
        private int startedCount = 0;
        private int changingConfigCount = 0;


        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            trackActivity(activity);
        }

        /**
         * The foreground check runs before the increment. For example, the first activity sees
         * startedCount 0, dispatches foreground, then raises the count to 1. During a rotation the
         * count was never lowered, so nothing is dispatched.
         */
        @Override
        public void onActivityStarted(Activity activity) {
            trackActivity(activity);
            if (startedCount <= 0) {
                dispatchForeground(true);
            }
            if (changingConfigCount < 0) {
                changingConfigCount++;
            } else {
                startedCount++;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            trackActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        /**
         * For a normal stop, the count drops, and reaching 0 (e.g. the last visible activity going
         * from 1 to 0) dispatches background.
         */
        @Override
        public void onActivityStopped(Activity activity) {
            if (activity.isChangingConfigurations()) {
                changingConfigCount--;
            } else {
                startedCount--;
                if (startedCount <= 0) {
                    dispatchForeground(false);
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activityStack.remove(activity);
        }


        private void dispatchForeground(boolean foreground) {
            if (listeners.isEmpty()) return;
            for (ForegroundListener listener : listeners.values()) {
                if (listener == null) return;
                if (foreground) {
                    listener.onForeground();
                } else {
                    listener.onBackground();
                }
            }
        }

        /**
         * Moves the activity to the end so the list's last element is the one most recently
         * created, started or resumed. The permission activity is never tracked.
         */
        private void trackActivity(Activity activity) {
            if (activity.getClass() == PermissionUtils.PermissionActivity.class) return;
            if (activityStack.contains(activity)) {
                if (!activityStack.getLast().equals(activity)) {
                    activityStack.remove(activity);
                    activityStack.addLast(activity);
                }
            } else {
                activityStack.addLast(activity);
            }
        }
    }

    /**
     * Initializes Utils with the provider's context when the system creates it. Returning true
     * reports the provider as loaded.
     */
    public static final class FileProvider4UtilCode extends FileProvider {
        @Override
        public boolean onCreate() {
            Utils.init(getContext());
            return true;
        }
    }
}
