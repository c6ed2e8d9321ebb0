package com.baidu.haokan.app.feature.splash;

/** Tells whether a splash ad is on screen now. */
public class SplashAdManager {

    private static final SplashAdManager INSTANCE = new SplashAdManager();

    public static SplashAdManager getInstance() {
        return INSTANCE;
    }

    public boolean isShowing() {
        return SplashUIController.getInstance().getTopUI() != null;
    }
}
