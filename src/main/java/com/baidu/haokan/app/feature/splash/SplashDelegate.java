package com.baidu.haokan.app.feature.splash;

/** The splash shown when no ad is to be shown: the way home, with the caller told. */
public class SplashDelegate {

    public void show(SplashManager.SplashCallback callback) {
        if (callback != null) {
            callback.onNoAd();
        }
        SplashManager.getInstance().goToHome(callback);
    }
}
