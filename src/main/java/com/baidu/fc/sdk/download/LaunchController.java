/*
 * Contract for deciding whether and when a downloaded app is opened. It includes a static
 * AtomicReference holder for the implementation, which starts empty until one is stored.
 */
package com.baidu.fc.sdk.download;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 下载打开逻辑单例，支持根据条件决定是否立即 open。
 */
public interface LaunchController {

    public static final String TAG = DownloadLauncher.class.getSimpleName();
    /** 不启用延迟打开的机型列表 */
    public static final String[] BLOCKED_DEVICES = { "Redmi 5 Plus", "MI 5", "HUAWEI P20" };

    AtomicReference<LaunchController> instance = new AtomicReference<LaunchController>();

    void addDownload(DownloadCacheKey cacheKey, String scene);

    void putExtraParam(String key, String value);

    boolean hasPendingDownload(String scene);

    void launch(String scene);

    boolean isLazyLaunchEnabled();

    /**
     * Transition callbacks that DownloadLauncher's tracker invokes for each listener held in its
     * map.
     */
    public interface ForegroundListener {
        void onForegroundToBackground(Activity activity);

        void onBackgroundToForeground(Activity activity);
    }
}
