/*
 * Defers opening a downloaded app until one of the host's activities is visible, optionally asking
 * the user first. addDownload records a key per package name. launch looks that key up and, after
 * a short delay on the UI thread, either shows the dialog or opens the app directly through
 * DownloadManager2. If no activity is visible, it stores pendingKey instead, and the resume
 * listener retries once an activity resumes after the tracked one stopped. ActivityTracker
 * supplies the current activity and its visibility, and broadcasts foreground and background
 * transitions. The maps and pendingKey are plain fields shared by callers and the posted
 * runnables, with no locking.
 */
package com.baidu.fc.sdk.download;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.fc.devkit.ApkInstaller2;
import com.baidu.fc.devkit.UiThreadUtils;
import com.baidu.fc.res.R;
import com.baidu.fc.sdk.AdEnvironment;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.ConfirmDialogHelper;
import com.baidu.fc.sdk.ListenerRegistry;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载延迟打开控制器。
 */
public class DownloadLauncher implements LaunchController {

    /** 待打开的下载任务（key: packageName） */
    public Map<String, DownloadCacheKey> pendingDownloads = new HashMap<>();
    /** 额外参数，用于上报 */
    public Map<String, String> extraParams = new HashMap<>();
    /** 回前台时待处理的 key */
    public String pendingKey = null;
    /**
     * Receives lifecycle callbacks only if the constructor registers it with an Application.
     */
    public ActivityTracker activityTracker = new ActivityTracker();

    /**
     * Retries the launch deferred while no activity was visible; if the activity is still not
     * visible after the delay, the key is stored again.
     */
    public ResumeListener resumeListener = new ResumeListener() {
        @Override
        public void onResumed() {
            if (!TextUtils.isEmpty(pendingKey)) {
                launch(pendingKey);
            }
        }
    };

    private interface ResumeListener {
        void onResumed();
    }

    /**
     * Activity 生命周期追踪器。
     */
    private static class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        public WeakReference<Activity> mActivityRef = null;
        /**
         * Count of started but not yet stopped activities; going from 0 to 1 signals a return to
         * the foreground, and from 1 to 0 a move to the background.
         */
        public int mActivityCount;
        public ResumeListener resumeListener = null;
        /**
         * Starts true and turns false only when the tracked activity stops, so stopping some other
         * activity leaves it true.
         */
        public boolean resumed = true;
        public HashMap<String, LaunchController.ForegroundListener> foregroundListeners = new HashMap<>();

        @Override
        public void onActivityStarted(Activity activity) {
            mActivityCount++;
            if (mActivityCount == 1) {
                onBackgroundToForeground(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            mActivityRef = new WeakReference<>(activity);
            // The listener fires only on a resume that follows the tracked activity's stop, not on
            // every resume.
            if (!resumed) {
                if (resumeListener != null) {
                    resumeListener.onResumed();
                }
            }
            resumed = true;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (mActivityRef != null && mActivityRef.get() == activity) {
                resumed = false;
            }
            mActivityCount--;
            if (mActivityCount == 0) {
                onForegroundToBackground(activity);
            }
        }

        @Override public void onActivityCreated(Activity activity, Bundle bundle) {}
        @Override public void onActivityPaused(Activity activity) {}
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (mActivityRef != null && mActivityRef.get() == activity) {
                mActivityRef = null;
            }
        }

        private void onForegroundToBackground(Activity activity) {
            for (Map.Entry<String, LaunchController.ForegroundListener> entry :
                    foregroundListeners.entrySet()) {
                entry.getValue().onForegroundToBackground(activity);
            }
            // Also notifies the listener registry with event code 8, and with code 9 for the
            // opposite transition below.
            ListenerRegistry.instance.get().notifyEvent(8, null);
        }

        private void onBackgroundToForeground(Activity activity) {
            for (Map.Entry<String, LaunchController.ForegroundListener> entry :
                    foregroundListeners.entrySet()) {
                entry.getValue().onBackgroundToForeground(activity);
            }
            ListenerRegistry.instance.get().notifyEvent(9, null);
        }

        public Activity getCurrentActivity() {
            return mActivityRef == null ? null : mActivityRef.get();
        }

        public boolean hasVisibleActivity() {
            return mActivityRef != null && mActivityRef.get() != null && resumed;
        }

        public void setResumeListener(ResumeListener resumeListener) {
            this.resumeListener = resumeListener;
        }
    }

    /**
     * Tracking starts only when given an Application. With any other Context no callbacks arrive,
     * hasVisibleActivity stays false, and launch only ever stores pendingKey.
     */
    public DownloadLauncher(Context context) {
        if (context instanceof Application) {
            Application application = (Application) context;
            application.registerActivityLifecycleCallbacks(activityTracker);
        }
        activityTracker.setResumeListener(resumeListener);
    }

    @Override
    public void addDownload(DownloadCacheKey cacheKey, String scene) {
        // An empty package name is resolved from the scene via ApkInstaller2. The first key per
        // package is kept, and later ones for the same package are ignored.
        String packageName = cacheKey.mPackageName;
        if (TextUtils.isEmpty(packageName)) {
            packageName = ApkInstaller2.getApkPackageName(AdEnvironment.instance.get().getContext(), scene);
        }

        DownloadCacheKey existing = pendingDownloads.get(packageName);
        if (existing == null) {
            pendingDownloads.put(packageName, cacheKey);
        }
    }

    @Override
    public void putExtraParam(String key, String value) {
        // Writes only when the value differs; these values are sent with the dialog's show and
        // click reports for the same key.
        if (!TextUtils.equals(extraParams.get(key), value)) {
            extraParams.put(key, value);
        }
    }

    @Override
    public boolean hasPendingDownload(String scene) {
        // Returns false whenever lazy launch is disabled, even if a download is pending.
        if (!isLazyLaunchEnabled()) {
            return false;
        }
        String packageName = ApkInstaller2.getApkPackageName(AdEnvironment.instance.get().getContext(), scene);
        DownloadCacheKey existing = pendingDownloads.get(packageName);
        return existing != null ? true : false;
    }

    @Override
    public void launch(final String key) {
        // key is a package name in pendingDownloads; unknown keys, including ones already
        // launched, are ignored.
        final DownloadCacheKey cacheKey = pendingDownloads.get(key);
        if (cacheKey == null) {
            return;
        }
        final String appName = ApkInstaller2.getAppName(AdEnvironment.instance.get().getContext(), cacheKey.mPackageName);
        // Visibility is checked after the 500 ms delay, not now, so a launch made while the app
        // goes to the background waits for the next resume.
        UiThreadUtils.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!activityTracker.hasVisibleActivity()) {
                    pendingKey = key;
                    return;
                }
                showLaunchDialog(key, appName, cacheKey);
            }
        }, 500L);
    }

    @Override
    public boolean isLazyLaunchEnabled() {
        // A screen size equal to any BLOCKED_DEVICES entry disables lazy launch. Otherwise switch
        // 1 or 2, or deferred invoke, enables it; for example, switch 0 with deferred invoke off
        // gives false.
        String[] strs = BLOCKED_DEVICES;
        for (String str : strs) {
            if (TextUtils.equals(str, AdEnvironment.instance.get().getScreenSize())) {
                return false;
            }
        }
        return AdConfig.getInstance().getDownloadLazyLaunchSwitch() == 1
                || AdConfig.getInstance().getDownloadLazyLaunchSwitch() == 2 || AdConfig.getInstance().isDeferredInvokeOn();
    }

    /**
     * Only switch 2 asks the user first; switch 1 or deferred invoke alone opens the app directly.
     */
    private boolean shouldShowLazyDialog() {
        return AdConfig.getInstance().getDownloadLazyLaunchSwitch() == 2;
    }

    private void showLaunchDialog(final String key, String appName, final DownloadCacheKey cacheKey) {
        // Returns without clearing pendingKey if the activity is gone since the visibility check.
        Context context = this.activityTracker.getCurrentActivity();
        if (context == null) {
            return;
        }

        if (shouldShowLazyDialog()) {
            // Confirming opens the app and reports the click. Cancelling only reports, leaving the
            // entry in pendingDownloads so a later launch for the key can show the dialog again.
            ConfirmDialogHelper.instance.get().showConfirm(context, String.format(context.getString(R.string.ad_lazy_launch_desc), appName), "",
                    context.getString(R.string.ad_button_open_simple), context.getString(R.string.ad_button_cancel), new Runnable() {
                        @Override
                        public void run() {
                            dispatchLaunch(key, cacheKey);
                            AdEventReporter.reportStaticFreeClick(Als.Page.LAZY_LAUNCH_DIALOG, Als.Area.LAZY_LAUNCH_OK,
                                    extraParams.get(key));
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            AdEventReporter.reportStaticFreeClick(Als.Page.LAZY_LAUNCH_DIALOG, Als.Area.LAZY_LAUNCH_CANCEL,
                                    extraParams.get(key));
                        }
                    });
            AdEventReporter.reportStaticFreeShow(Als.Page.LAZY_LAUNCH_DIALOG, Als.Area.LAZY_LAUNCH_DIALOG, extraParams.get(key));
        } else {
            dispatchLaunch(key, cacheKey);
        }

        // Cleared on both paths so the resume listener does not repeat a launch that was already
        // handled.
        pendingKey = null;
    }

    private void dispatchLaunch(String key, DownloadCacheKey cacheKey) {
        DownloadManager2.getInstance().launchApp(this.activityTracker.getCurrentActivity(), cacheKey, key);
        // Removing the entry after launchApp makes repeated launch calls for the same key do
        // nothing.
        pendingDownloads.remove(key);
    }
}
