/*
 * Coordinates the splash flow as a lazily created singleton. The public entry points build task
 * objects and run them immediately on the calling thread. Steps that start activities or go home
 * move to the main thread first. showSplashAd parks an entity in SplashTopViewManager, and
 * goToHome later consumes it. A flow ends in an activity launch followed by onResult(true, null),
 * or in goToHome. A hot splash with no usable image ends in neither.
 */
package com.baidu.haokan.app.feature.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.haokan.ActivityTracker;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.activity.splash.AdSplashForCpcActivity;
import com.baidu.haokan.app.feature.splash.entity.SplashImageEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.businessutil.StartTimeTracker;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.rm.utils.UiUtils;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 闪屏管理器
 */
public class SplashManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     * destroy resets it to null, so the next getInstance creates a new manager.
     */
    public static volatile SplashManager sInstance;

    /**
     * onBeforeShow runs just before an activity launch. onResult reports whether a splash was
     * shown, plus the cached entity if one was handed over. isHotSplash chooses the hot or cold
     * path. onImageUrl receives the configured image URL. onNoAd fires on a cold start when no
     * splash is shown but TopViewAdManager says one should be.
     */
    public interface SplashCallback {
        void onBeforeShow();
        void onResult(boolean success, SplashImageEntity entity);
        boolean isHotSplash();
        void onImageUrl(String imageUrl);
        void onNoAd();
    }

    private SplashManager() {}

    public static SplashManager getInstance() {
        if (sInstance == null) {
            synchronized (SplashManager.class) {
                if (sInstance == null) {
                    sInstance = new SplashManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Holds its target through a weak reference, so a pending splash does not keep the target
     * reachable. Each callback resolves the target and passes it to an overridable hook. The
     * target may be null once it has been collected. By default the flow is treated as a cold
     * splash and onNoAd is ignored.
     */
    public static abstract class WeakTargetCallback<T> implements SplashCallback {
        public WeakReference<T> targetRef;

        public WeakTargetCallback(T target) {
            this.targetRef = new WeakReference<>(target);
        }

        @Override
        public void onBeforeShow() {
            // targetRef is public and can be set to null, so it is checked before get().
            T target = targetRef != null ? targetRef.get() : null;
            onTargetPrepare(target);
        }

        public void onTargetPrepare(T target) {}

        @Override
        public void onResult(boolean success, SplashImageEntity entity) {
            T target = targetRef != null ? targetRef.get() : null;
            onResultWithTarget(target, success, entity);
        }

        public void onResultWithTarget(T target, boolean success, SplashImageEntity entity) {}

        @Override
        public void onImageUrl(String imageUrl) {
            T target = targetRef != null ? targetRef.get() : null;
            onImageUrlWithTarget(target, imageUrl);
        }

        public void onImageUrlWithTarget(T target, String imageUrl) {}

        @Override
        public boolean isHotSplash() { return false; }

        @Override
        public void onNoAd() {}
    }

    /**
     * Runs synchronously on the caller's thread. goToHome and the activity launches switch to the
     * main thread on their own.
     */
    public void runSplashFlow(SplashCallback callback) {
        new SplashFlowTask(this, callback).run();
    }

    public void requestSplashConfig(SplashCallback callback) {
        new SplashConfigRequestTask(this, callback).run();
    }

    /**
     * Besides reporting the font scale, this performs the daily reset. The first call on a new day
     * stores the date, clears the show count, and logs the current font scale.
     */
    public static void checkFontScaleChange(SplashManager mgr) {
        mgr.adjustFontScale();
    }

    private void adjustFontScale() {
        String needFont = SplashPreferences.getDataWhenOpen();
        String today = SplashUtils.getCurrentDate();
        // Any mismatch, such as a stored yesterday's date, triggers the reset once. After that the
        // stored date matches for the rest of the day.
        if (!today.equals(needFont)) {
            SplashPreferences.setDataWhenOpen(today);
            SplashPreferences.clearShowCount1();
            List<AbstractMap.SimpleEntry<String, String>> paraList = new ArrayList<>();
            Configuration config = Application.get().getResources().getConfiguration();
            AbstractMap.SimpleEntry<String, String> scople = new AbstractMap.SimpleEntry<>("font_scale", Float.toString(config.fontScale));
            paraList.add(scople);
            KPILog.sendNoticeLog("adjust_font_scale", paraList);
        }
    }

    /**
     * Safe to call from any thread. Off the main thread the task is posted to the UI thread, and
     * on the main thread it runs inline before this method returns.
     */
    public void goToHome(SplashCallback callback) {
        Runnable task = new SplashCachedEntityTask(this, callback);
        if (Looper.myLooper() != Looper.getMainLooper()) {
            UiUtils.runOnUiThread(task);
        } else {
            task.run();
        }
    }

    private void openAdSplashActivity(SplashCallback callback) {
        Runnable task = new AdSplashLaunchTask(this, callback);
        if (Looper.myLooper() != Looper.getMainLooper()) {
            UiUtils.runOnUiThread(task);
        } else {
            task.run();
        }
    }

    /**
     * Parks the entity before branching. A top-view entity is not shown here. It goes home, where
     * SplashCachedEntityTask hands it to the callback, but for a hot splash it is cleared first so
     * goToHome reports failure. Any other entity updates its show count and opens the ad splash
     * activity.
     */
    public void showSplashAd(SplashImageEntity entity, SplashCallback callback) {
        if (entity == null) {
            goToHome(callback);
            return;
        }
        SplashTopViewManager.getInstance().setEntity(entity);
        if (entity.isTopView()) {
            // Each branch drops the timing key of the kind not being shown, so at most one of
            // "splash_ad" and "topview" stays tracked.
            StartTimeTracker.removeKey("splash_ad");
            if (callback != null && callback.isHotSplash()) {
                SplashTopViewManager.getInstance().setEntity(null);
            }
            goToHome(callback);
        } else {
            StartTimeTracker.removeKey("topview");
            if (entity.getShowCount() != 0) {
                SplashUtils.updateShowCount(entity);
            }
            openAdSplashActivity(callback);
        }
    }

    /**
     * Returns true only for a cached splash image with a non-empty local cache path. An entity
     * without a cache path counts as absent.
     */
    public boolean tryShowTopView(SplashCallback callback) {
        boolean isHotSplash = callback != null && callback.isHotSplash();
        SplashImageEntity entity = SplashUtils.getSplashImage(isHotSplash);
        if (entity != null && TextUtils.isEmpty(entity.getImageCachePath())) {
            entity = null;
        }
        if (entity != null) {
            StartTimeTracker.beginColdPhase();
            showSplashAd(entity, callback);
            return true;
        }
        // With nothing to show, both timing keys are dropped before returning false.
        StartTimeTracker.removeKeys("topview", "splash_ad");
        return false;
    }

    public void showFallbackSplash(SplashCallback callback) {
        new SplashDelegate().show(callback);
    }

    /**
     * The CPC splash needs an enabled config. On a big screen SplashConfigManager's own rule
     * decides. Otherwise the show count must be below the maximum: a count of 2 with a maximum of
     * 3 shows, and 3 with 3 does not. Every other case goes home.
     */
    public void showCpcSplash(SplashCallback callback) {
        Runnable task = () -> {
            startCpcSplashActivity(callback);
        };

        boolean shouldShow = false;
        if (SplashConfigManager.getInstance().isEnabled()) {
            if (IndexImmersiveMode.isBigScreenEnabled()) {
                shouldShow = SplashConfigManager.getInstance().shouldShowOnBigScreen();
            } else {
                int maxCount = SplashConfigManager.getInstance().getMaxShowCount();
                if (SplashConfigManager.getInstance().getShowCount() < maxCount) {
                    shouldShow = true;
                }
            }
        }

        if (shouldShow) {
            StartTimeTracker.beginColdPhase();
            if (Looper.myLooper() != Looper.getMainLooper()) {
                UiUtils.runOnUiThread(task);
            } else {
                task.run();
            }
        } else {
            goToHome(callback);
        }
    }

    /**
     * Does the same as AdSplashLaunchTask for AdSplashForCpcActivity. If anything thrown during
     * the launch is caught, the flow goes home with the same callback.
     */
    private void startCpcSplashActivity(SplashCallback callback) {
        try {
            if (callback != null) {
                callback.onBeforeShow();
            }
            Context context = ActivityTracker.getTopActivity();
            if (context == null) {
                context = Application.get();
            }
            Intent intent = new Intent(context, AdSplashForCpcActivity.class);
            if (callback != null) {
                intent.putExtra("is_hot_splash", callback.isHotSplash());
            }
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
            if (callback != null) {
                callback.onResult(true, null);
            } else {
                goToHome(null);
            }
        } catch (Throwable t) {
            goToHome(callback);
        }
    }

    /**
     * Only clears the singleton field. Code still holding the old instance keeps using it, and
     * getInstance then creates a new one.
     */
    public void destroy() {
        sInstance = null;
    }
}
