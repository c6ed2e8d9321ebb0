package com.baidu.haokan.app.feature.splash;

/**
 * Runnable that hands the manager and callback to the SplashManager lambda body.
 */
public final class SplashFlowRunnable implements Runnable {
    public final SplashManager manager;
    public final SplashManager.SplashCallback callback;

    public SplashFlowRunnable(SplashManager manager, SplashManager.SplashCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    /**
     * Both fields are fixed at construction, so the flow body always runs with the manager and
     * callback captured here.
     */
    @Override
    public final void run() {
        manager.runSplashFlow(callback);
    }
}
