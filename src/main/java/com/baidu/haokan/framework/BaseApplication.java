package com.baidu.haokan.framework;

import android.app.Application;

/**
 * The framework's application: the running instance is reachable from anywhere through get().
 * The program's Application extends it.
 */
public class BaseApplication extends Application {
    private static BaseApplication sInstance;

    public BaseApplication() {
        sInstance = this;
    }

    public static BaseApplication get() {
        return sInstance;
    }
}
