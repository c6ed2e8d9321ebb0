/*
 * Runs one splash decision on the calling thread. It first clears any parked entity and runs the
 * daily font-scale check. It then picks exactly one outcome. Young mode goes straight home. A hot
 * splash only tries the top view. A cold splash falls through to the configured fallback splash,
 * then the no-ad callback, then home.
 */
package com.baidu.haokan.app.feature.splash;

import com.baidu.haokan.ad.topview.TopViewAdManager;
import com.baidu.haokan.app.feature.splash.SplashManager.SplashCallback;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.external.kpi.businessutil.StartTimeTracker;

/**
 * 闪屏流程调度任务
 *
 * 按优先级链执行：顶部广告 → 自定义闪屏 → 外部回调 → 进入主页
 */
class SplashFlowTask implements Runnable {

    private final SplashManager manager;
    private final SplashCallback callback;

    SplashFlowTask(SplashManager manager, SplashCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Clearing first stops an entity left over from an earlier run from being consumed by
        // goToHome in this run.
        SplashTopViewManager.getInstance().setEntity(null);
        SplashManager.checkFontScaleChange(manager);

        if (YoungModeManager.getInstance().isYoungMode()) {
            manager.goToHome(callback);
            return;
        }

        // 热闪屏：只显示顶部广告，不走自定义闪屏
        if (callback != null && callback.isHotSplash()) {
            // The result is ignored. With no usable entity, tryShowTopView only drops timing keys,
            // so the callback gets no further call here.
            manager.tryShowTopView(callback);
            return;
        }

        // 冷闪屏：顶部广告 → 自定义闪屏 → 进入主页
        if (!manager.tryShowTopView(callback)) {
            // This is reached only when no cached top-view or ad entity was shown.
            if (SplashConfigManager.getInstance().isEnabled()) {
                manager.showFallbackSplash(callback);
            } else if (TopViewAdManager.getInstance().shouldShow()) {
                // 交由回调处理无广告的情况
                StartTimeTracker.beginColdPhase();
                if (callback != null) {
                    callback.onNoAd();
                } else {
                    manager.goToHome(callback);
                }
            } else {
                manager.goToHome(callback);
            }
        }
    }
}
