package com.baidu.haokan.app.feature.splash;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.splash.entity.SplashImageEntity;

import org.json.JSONObject;

/**
 * The hot splash: when the app comes back to the foreground after it stayed in the background for
 * at least the configured time, the splash flow runs again (as a hot splash). Activities (and
 * mini-app pages, with a null activity) report their lifecycle here; a return from a mini app
 * shows no splash.
 */
public class SplashView {

    private static final SplashView INSTANCE = new SplashView();

    private boolean enabled;
    private long intervalMs = Long.MAX_VALUE;
    private int startedCount;
    private long backgroundSince;
    private boolean fromSwan;

    public static SplashView getInstance() {
        return INSTANCE;
    }

    /** Reads {"hot_splash_switch":1, "hot_splash_interval":seconds}. */
    public synchronized void updateConfig(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(value);
            enabled = json.optInt("hot_splash_switch", 0) == 1;
            long seconds = json.optLong("hot_splash_interval", -1);
            intervalMs = seconds >= 0 ? seconds * 1000 : Long.MAX_VALUE;
        } catch (Exception e) {
            enabled = false;
        }
    }

    public synchronized void setFromSwan(boolean fromSwan) {
        this.fromSwan = fromSwan;
    }

    public synchronized void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount != 1 || backgroundSince == 0) {
            return;
        }
        long away = System.currentTimeMillis() - backgroundSince;
        backgroundSince = 0;
        if (enabled && !fromSwan && away >= intervalMs && SplashUIController.getInstance().getTopUI() == null) {
            SplashManager.getInstance().runSplashFlow(new HotSplashCallback());
        }
        fromSwan = false;
    }

    public synchronized void onActivityResumed(Activity activity) {
    }

    public synchronized void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0) {
            backgroundSince = System.currentTimeMillis();
        }
    }

    public synchronized void destroy() {
        startedCount = 0;
        backgroundSince = 0;
        fromSwan = false;
    }

    private static final class HotSplashCallback implements SplashManager.SplashCallback {
        @Override
        public void onBeforeShow() {
        }

        @Override
        public void onResult(boolean success, SplashImageEntity entity) {
        }

        @Override
        public boolean isHotSplash() {
            return true;
        }

        @Override
        public void onImageUrl(String imageUrl) {
        }

        @Override
        public void onNoAd() {
        }
    }
}
