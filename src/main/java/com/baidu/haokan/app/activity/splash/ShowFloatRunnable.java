/*
 * Runnable that calls the activity's showAdFloatView when it runs, so that call can be posted or
 * scheduled.
 */
package com.baidu.haokan.app.activity.splash;

public class ShowFloatRunnable implements Runnable {
    private final AdSplashActivity activity;

    public ShowFloatRunnable(AdSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showAdFloatView();
    }
}
