/*
 * Tracks every activity in the app through the Android lifecycle callbacks and keeps static
 * registries that the rest of the app reads: created and started activities held as weak
 * references with the newest first, a resumed counter, and a foreground/background flag. The flag
 * turns false when an activity is created or resumed, and true when the last started activity
 * stops. Only those transitions are reported to AppForegroundMonitor. The last stop also starts
 * background work: home refresh is re-enabled, a silent plugin load is scheduled on Wi-Fi, and
 * bundles are downloaded. When liteStatEnabled is set, start, resume and stop are also forwarded
 * to SplashView, both from real activities and from LifeCycleHub events.
 */
package com.baidu.haokan;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.haokan.activity.BaseActivity;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.index.IndexView;
import com.baidu.haokan.app.feature.aps.plugin.silent.SilentLoader;
import com.baidu.haokan.app.feature.splash.SplashView;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowLogHelper;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowManager;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.external.push.PushActivity;
import com.baidu.haokan.fragment.BaseFragmentActivity;
import com.baidu.haokan.nps.BundleManager;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.scheme.SchemeActivity;
import com.baidu.haokan.scheme.VideoSchemeTracker;
import com.baidu.haokan.swan.obslifecycle.dispatch.singleton.LifeCycleHub;
import com.baidu.haokan.swan.obslifecycle.event.LifeCycleEvent;
import com.baidu.haokan.swan.obslifecycle.event.impl.ActivityLifeCycleEvent;
import com.baidu.haokan.swan.obslifecycle.listener.LifeCycleListener;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.SystemLeakFixer;
import com.sina.weibo.sdk.web.WeiboSdkWebActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityTracker implements android.app.Application.ActivityLifecycleCallbacks, LifeCycleListener {

    /**
     * New entries go in at index 0, so the list runs newest first. Weak references keep the
     * tracker from holding activities alive. Cleared entries stay until a removal pass prunes
     * them. Because it is a copy-on-write list, iterating it always walks a snapshot.
     */
    public static List<WeakReference<Activity>> createdActivities;
    /**
     * Same newest-first weak-reference layout as createdActivities. Whether it has any live entry
     * after a stop decides the switch to background.
     */
    public static List<WeakReference<Activity>> startedActivities;
    /**
     * Incremented on every resume and decremented on every pause; hasResumedActivity only checks
     * that it is at least 1.
     */
    public static int resumedCount;
    /**
     * Starts as true, so the first activity that is created or resumed counts as a move to the
     * foreground and notifies AppForegroundMonitor.
     */
    public static boolean inBackground;
    /**
     * Incremented each time the last started activity stops.
     */
    public static int backgroundCount;
    public boolean liteStatEnabled;
    /**
     * Per instance, so only listeners added to this tracker are called back on foreground.
     */
    public List<ForegroundListener> mListenerList;
    /**
     * Time of the latest resume; onActivityPaused measures how long the activity stayed resumed
     * from this value.
     */
    public static long startTime;
    /**
     * Time of the latest pause. It starts at 0, so the very first resume is always more than a
     * second later and fires the foreground listeners.
     */
    public static long mPauseTime;

    static {

        createdActivities = new CopyOnWriteArrayList();
        startedActivities = new ArrayList<>();
        resumedCount = 0;
        inBackground = true;
    }

    /**
     * The tracker registers with LifeCycleHub only when liteStatEnabled is set, so onEvent
     * receives events only in that case.
     */
    public ActivityTracker(Application application, boolean liteStatEnabled) {
        mListenerList = new ArrayList<>();
        this.liteStatEnabled = liteStatEnabled;

        if (liteStatEnabled) {
            LifeCycleHub.getInstance().addListener(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        addCreatedActivity(activity);

        // For most app activities this returns at once; see initLoginSdk.
        initLoginSdk(activity);

        // The flag is read and then cleared, so AppForegroundMonitor is told only on the switch
        // from background to foreground. A create followed by a resume of the same activity
        // therefore notifies once, not twice.
        boolean wasInBackground = inBackground;
        inBackground = false;
        if (wasInBackground) {
            AppForegroundMonitor.getInstance().onActivityResumed(activity);
        }
    }

    /**
     * Only an ActivityLifeCycleEvent whose value is "start", "resume" or "stop" is forwarded to
     * SplashView, always with a null activity. Any other value or event type is ignored.
     */
    @Override
    public void onEvent(LifeCycleEvent event, String appId, long time) {

        if (event instanceof ActivityLifeCycleEvent) {

            ActivityLifeCycleEvent activityLifeCycleEvent = (ActivityLifeCycleEvent) event;

            if (TextUtils.equals(activityLifeCycleEvent.getValue(), "start")) {
                LogUtils.d("LiteStat", "ActivityCallback -> start -> appId: " + appId);
                SplashView.getInstance().onActivityStarted(null);
            } else if (TextUtils.equals(activityLifeCycleEvent.getValue(), "resume")) {
                LogUtils.d("LiteStat", "ActivityCallback -> resume -> appId: " + appId);
                SplashView.getInstance().onActivityResumed(null);
            } else if (TextUtils.equals(activityLifeCycleEvent.getValue(), "stop")) {
                LogUtils.d("LiteStat", "ActivityCallback -> stop -> appId: " + appId);
                SplashView.getInstance().onActivityStopped(null);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The activity is added before the monitor is told, so the started list already includes
        // it.
        addStartedActivity(activity);
        SmallWindowLogHelper.reportStayTimeLog();

        if (liteStatEnabled) {
            SplashView.getInstance().onActivityStarted(activity);
        }
        AppForegroundMonitor.getInstance().onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Same read-then-clear pattern as in onActivityCreated. If the create already cleared the
        // flag, nothing is sent here.
        boolean wasInBackground = inBackground;
        inBackground = false;
        if (wasInBackground) {
            AppForegroundMonitor.getInstance().onActivityResumed(activity);
        }

        resumedCount++;
        // Each resume makes this activity the small window's current one.
        SmallWindowManager.getInstance().setCurrentActivity(activity);
        startTime = System.currentTimeMillis();

        if (PictureInPictureUtils.isPipActive()) {
            PictureInPictureUtils.setupPipActivity(activity);
        }

        // Listeners fire only if more than 1000 ms passed since the last pause. For example, a
        // pause at 10000 followed by a resume at 10500 gives a gap of 500, which is not more than
        // 1000, so nothing fires. A resume at 12000 gives 2000 and does fire.
        if ((System.currentTimeMillis() - mPauseTime) > 1000) {
            for (ForegroundListener foregroundListener : mListenerList) {
                foregroundListener.onForeground();
            }
        }

        if (liteStatEnabled) {
            SplashView.getInstance().onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Paired with the increment in onActivityResumed.
        resumedCount--;

        // The pausing activity gets the picture-in-picture setup only if it is not already active
        // and the activity stayed resumed more than a second. For example, a resume at 5000 and a
        // pause at 5800 give 800 ms, so the setup is skipped.
        if (!PictureInPictureUtils.isPipActive() && System.currentTimeMillis() - startTime > 1000) {
            PictureInPictureUtils.setupPipActivity(activity);
        }

        // Recorded after the check above, which needs the resume time rather than this pause time.
        mPauseTime = System.currentTimeMillis();
        VideoSchemeTracker.reportExitAsync();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The activity must be removed first so that the size check below no longer counts it.
        removeStartedActivity(activity);
        SmallWindowLogHelper.startStayTimer();
        AppForegroundMonitor.getInstance().onActivityStopped(activity);
        // getStartedActivities skips cleared references, so only live started activities count
        // here.
        if (getStartedActivities().size() == 0) { //no any more activities will be shown
            backgroundCount++;
            // background is true only when the flag was still false, so AppForegroundMonitor gets
            // its pause signal once per switch to background, not once per stop.
            boolean background = !inBackground;
            inBackground = true;
            if (background) {
                AppForegroundMonitor.getInstance().onActivityPaused(activity);
            }
            //onBackground


            //进入后台时，允许首页刷新
            if (activity instanceof HomeActivity) {
                // Refresh is re-enabled only when a HomeActivity is the last to stop while on its
                // index tab, and only if its fragment and view both exist.
                if (((HomeActivity) activity).isInIndexTab()) {
                    if (((HomeActivity) activity).getIndexFragment() != null) {
                        IndexView indexView = ((HomeActivity) activity).getIndexFragment().getIndexView();
                        if (indexView != null) {
                            indexView.setRefreshEnabled(true);
                        }
                    }
                }
            }

            //wifi下,启动自动下载
            if (NetworkMonitor.getInstance().isWifi()) {
                SilentLoader.scheduleAutoLoad();
            }

            //后台下载bundle判断
            BundleManager.downloadAll();
        }

        // Forwarded for every stop, after any background handling above.
        if (liteStatEnabled) {
            SplashView.getInstance().onActivityStopped(activity);
        }

    }

    public static boolean isInBackground() {
        return inBackground;
    }

    public static boolean isForeground() {
        return !inBackground;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The check is done by comparing class-name strings. The gesture-boost context is cleared
        // only for WeiboSdkWebActivity.
        if (activity.getComponentName().getClassName().equals(WeiboSdkWebActivity.class.getName())) {
            SystemLeakFixer.clearGestureBoostContext(activity);
        }
        removeCreatedActivity(activity);
        SmallWindowManager.getInstance().removeActivity(activity);
    }

    /**
     * Inserting at index 0 keeps the newest activity first, which getTopActivity relies on.
     */
    public static void addCreatedActivity(Activity activity) {
        createdActivities.add(0, new WeakReference<Activity>(activity));
    }

    public static void addStartedActivity(Activity activity) {
        startedActivities.add(0, new WeakReference<Activity>(activity));
    }

    /**
     * Matches and cleared references are collected first and removed afterwards. Every entry that
     * equals the activity is dropped, including duplicates, and collected references are pruned
     * along the way. Null entries are skipped.
     */
    public static void removeCreatedActivity(Activity activity) {
        List<WeakReference<Activity>> removes = new ArrayList<WeakReference<Activity>>();
        for (WeakReference<Activity> ref : createdActivities) {
            if (ref == null) {
                continue;
            }
            Activity refActivity = ref.get();
            if (refActivity == null) {
                removes.add(ref);
                continue;
            }
            if (refActivity.equals(activity)) {
                removes.add(ref);
            }
        }
        if (removes.size() > 0) {
            for (WeakReference<Activity> removedRef : removes) {
                createdActivities.remove(removedRef);
            }
        }
    }

    /**
     * Collecting first matters here because startedActivities is a plain ArrayList, and removing
     * inside the for-each loop would throw ConcurrentModificationException. Duplicates and cleared
     * references are dropped in the same way as in removeCreatedActivity.
     */
    public static void removeStartedActivity(Activity activity) {
        List<WeakReference<Activity>> removes = new ArrayList<WeakReference<Activity>>();
        for (WeakReference<Activity> ref : startedActivities) {
            if (ref == null) {
                continue;
            }
            Activity refActivity = ref.get();
            if (refActivity == null) {
                removes.add(ref);
                continue;
            }
            if (refActivity.equals(activity)) {
                removes.add(ref);
            }
        }
        if (removes.size() > 0) {
            for (WeakReference<Activity> removedRef : removes) {
                startedActivities.remove(removedRef);
            }
        }
    }

    /**
     * Returns a new list of live activities in newest-first order. Cleared references are skipped
     * but left in the registry.
     */
    public static List<Activity> getAllActivity() {
        List<Activity> allActivities = new ArrayList<Activity>();
        for (WeakReference<Activity> ref : createdActivities) {
            if (ref == null) {
                continue;
            }
            Activity activity = ref.get();
            if (activity != null) {
                allActivities.add(activity);
            }
        }

        return allActivities;
    }

    /** A HomeActivity is created and not finishing. */
    public static boolean isHomeActivityAlive() {
        for (Activity activity : getAllActivity()) {
            if (activity instanceof HomeActivity && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a new list of live started activities, newest first. An empty result after a stop is
     * what triggers the background handling.
     */
    public static List<Activity> getStartedActivities() {
        List<Activity> activities = new ArrayList<Activity>();
        for (WeakReference<Activity> ref : startedActivities) {
            if (ref == null) {
                continue;
            }
            Activity activity = ref.get();
            if (activity != null) {
                activities.add(activity);
            }
        }

        return activities;
    }

    /**
     * Counts raw entries, so this is true even when every reference has been cleared.
     */
    public static boolean hasCreatedActivities() {
        if (createdActivities != null && createdActivities.size() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Returns the referent at index 0, which is the most recently created activity. It can be null
     * when that activity has been collected, even if older entries are still live.
     */
    public static Activity getTopActivity() {
        if (hasCreatedActivities()) {
            return createdActivities.get(0).get();
        }

        return null;
    }

    /**
     * Only as reliable as the pairing of resume and pause calls.
     */
    public static boolean hasResumedActivity() {
        return resumedCount >= 1;
    }

    /**
     * Counts entries including cleared references, so it can be larger than
     * getAllActivity().size().
     */
    public static int getActivityCount() {
        if (createdActivities != null) {
            return createdActivities.size();
        }

        return 0;
    }

    /**
     * Activities extending BaseActivity or BaseFragmentActivity skip login setup unless they are a
     * PushActivity or a SchemeActivity. Any other activity, and those two, register share
     * listeners and initialise the account manager each time one is created. For example, a
     * SchemeActivity triggers setup, but a plain BaseActivity subclass does not.
     */
    public void initLoginSdk(Activity ac) {
        if ((ac instanceof BaseActivity || ac instanceof BaseFragmentActivity) &&
                !(ac instanceof PushActivity) &&
                !(ac instanceof SchemeActivity)) {
            return;
        }
        LoginController.registerShareListeners(Application.get());
        LoginController.initSapiAccountManager(Application.get());
    }

    /**
     * Unlike getHomeActivity, this does not check for finishing or destroyed, so a closing
     * HomeActivity still counts.
     */
    public static boolean hasHomeActivity() {
        List<Activity> allActivities = ActivityTracker.getAllActivity();
        for (Activity activity : allActivities) {
            if (activity instanceof HomeActivity) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the newest HomeActivity that is neither finishing nor destroyed, or null when there
     * is none.
     */
    public static HomeActivity getHomeActivity() {
        HomeActivity homeActivity = null;
        List<Activity> allActivities = ActivityTracker.getAllActivity();
        for (Activity activity : allActivities) {
            if (activity instanceof HomeActivity && !activity.isFinishing() && !activity.isDestroyed()) {
                homeActivity = (HomeActivity) activity;
                break;
            }
        }
        return homeActivity;
    }

    /**
     * Null listeners are ignored, as are listeners already in the list according to equals.
     */
    public void addListener(ForegroundListener foregroundListener) {
        if (foregroundListener != null && !mListenerList.contains(foregroundListener)) {
            mListenerList.add(foregroundListener);
        }
    }

    /**
     * 回到前台时的监听接口
     */
    public interface ForegroundListener {

        /**
         * Called from onActivityResumed when more than a second has passed since the last pause.
         */
        void onForeground();
    }
}
