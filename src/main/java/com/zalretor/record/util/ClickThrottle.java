/*
 * All state is static, so every caller in the process shares one tap window and one answer for the
 * top activity. The five check methods all go through isFastClick and its single timestamp.
 * getTopActivityName starts the lifecycle tracking the first time it is called, and falls back to
 * the context's own activity until some activity resumes.
 */
package com.zalretor.record.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.TextView;

import com.zalretor.comment.util.ActivityNameUtil;

/**
 * Guards against taps that come too fast (a second tap within MIN_INTERVAL ms of the last
 * accepted one is refused), tells the activity on top, and sets a count text.
 */
public class ClickThrottle {

    /**
     * Milliseconds, compared against SystemClock.elapsedRealtime, which does not jump when the
     * wall clock is changed.
     */
    static final long MIN_INTERVAL = 500;

    /**
     * 0 means no tap has been accepted yet. Refused taps leave it unchanged: with a tap accepted
     * at 1000, a tap at 1300 is refused, one at 1600 is accepted, and one at 1900 is refused.
     */
    private static long lastAccepted;
    private static volatile String topActivityName;
    private static boolean tracking;

    /**
     * Synchronized, so two threads tapping at the same moment cannot both read the old timestamp
     * and both be accepted.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastAccepted != 0 && now - lastAccepted < MIN_INTERVAL) {
            return true;
        }
        lastAccepted = now;
        return false;
    }

    /**
     * This and the three methods below share the same timestamp, so a tap accepted through one of
     * them refuses a call to any other within the interval.
     */
    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    public static boolean isTooFast() {
        return isFastClick();
    }

    public static boolean isThrottled() {
        return isFastClick();
    }

    public static boolean isClickBlocked() {
        return isFastClick();
    }

    /**
     * The class name of the activity resumed last; until one is seen, that of the context's own
     * activity. Tracking starts at the first call.
     */
    public static String getTopActivityName(Context context) {
        startTracking(context);
        String top = topActivityName;
        return top != null ? top : ActivityNameUtil.getActivityName(context);
    }

    private static synchronized void startTracking(Context context) {
        // Registers the callbacks at most once. When the application context is not an
        // Application, tracking stays off and the next call tries again.
        if (tracking || context == null || !(context.getApplicationContext() instanceof Application)) {
            return;
        }
        tracking = true;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityResumed(Activity activity) {
                        // Only resumes update the name. The field is volatile, so readers on other
                        // threads see the latest value.
                        topActivityName = activity.getClass().getName();
                    }

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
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
                    }
                });
    }

    public static void setText(TextView textView, String text) {
        if (textView != null) {
            // A null text is shown as empty.
            textView.setText(text == null ? "" : text);
        }
    }

    public static void setCountText(TextView textView, String text) {
        setText(textView, text);
    }
}
