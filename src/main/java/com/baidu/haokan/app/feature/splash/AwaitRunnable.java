/*
 * Runnable that runs the loader's blocking wait-and-show step with the given callback, so that
 * loadAd can hand it to a worker thread.
 */
package com.baidu.haokan.app.feature.splash;

public class AwaitRunnable implements Runnable {
    public final SplashAdLoader loader;
    public final SplashManager.SplashCallback callback;

    public AwaitRunnable(SplashAdLoader loader, SplashManager.SplashCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void run() {
        SplashAdLoader.triggerAwait(loader, callback);
    }
}
