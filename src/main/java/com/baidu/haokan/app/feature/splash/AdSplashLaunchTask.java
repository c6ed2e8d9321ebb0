/*
 * Opens the ad splash screen and reports the outcome. It calls onBeforeShow, starts the ad splash
 * activity from the top activity or the application context, and then reports success with no
 * entity. With no callback it falls back to goToHome. If anything thrown during the launch is
 * caught, it also goes to goToHome with the same callback. SplashManager.openAdSplashActivity
 * makes sure it runs on the main thread.
 */
package com.baidu.haokan.app.feature.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.haokan.ActivityTracker;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.activity.splash.AdSplashActivity;
import com.baidu.haokan.app.feature.splash.SplashManager.SplashCallback;

/**
 * 打开广告闪屏 Activity 的委托任务
 */
class AdSplashLaunchTask implements Runnable {

    private final SplashManager manager;
    private final SplashCallback callback;

    AdSplashLaunchTask(SplashManager manager, SplashCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            if (callback != null) {
                callback.onBeforeShow();
            }
            // A tracked activity is preferred as the launch context, and the application context
            // is used only when no activity is on top.
            Context context = ActivityTracker.getTopActivity();
            if (context == null) {
                context = Application.get();
            }
            Intent intent = new Intent(context, AdSplashActivity.class);

            if (callback != null) {
                intent.putExtra("is_hot_splash", callback.isHotSplash());
            }
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws. setFlags replaces earlier flags, and none have been set on
            // this intent.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            // Passing 0, 0 turns off the transition animation so the splash appears without one.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }

            if (callback != null) {
                callback.onResult(true, null);
            } else {
                // 无回调时兜底启动主页
                manager.goToHome(null);
            }
        } catch (Throwable t) {
            manager.goToHome(callback);
        }
    }
}
