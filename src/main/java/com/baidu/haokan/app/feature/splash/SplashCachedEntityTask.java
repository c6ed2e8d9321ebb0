/*
 * Ends the splash flow on the home path. It takes the entity parked in SplashTopViewManager and
 * clears the slot so the entity is consumed once. It then decides whether that entity is still
 * usable and reports it to the callback. With no callback, it starts HomeActivity directly.
 * SplashManager.goToHome builds this task and runs it on the main thread.
 */
package com.baidu.haokan.app.feature.splash;

import android.content.Intent;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.splash.SplashManager.SplashCallback;
import com.baidu.haokan.app.feature.splash.entity.SplashImageEntity;
import com.baidu.haokan.external.kpi.businessutil.StartTimeTracker;
import com.baidu.haokan.scheme.DecodeModeManager;
import com.baidu.rm.utils.ActivityUtils;

/**
 * 从缓存取闪屏实体并通过回调委托给用户侧
 */
class SplashCachedEntityTask implements Runnable {

    private final SplashManager manager;
    private final SplashCallback callback;

    SplashCachedEntityTask(SplashManager manager, SplashCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        SplashImageEntity entity = SplashTopViewManager.getInstance().getEntity();
        if (entity != null) {
            // The slot is cleared right after reading, so a second run in the same flow sees null
            // and reports failure.
            SplashTopViewManager.getInstance().setEntity(null);
            // A top-view entity is discarded while DecodeModeManager reports a scheme available.
            // Any other entity with a non-zero show count has its count updated before it is
            // handed over.
            if (entity.isTopView() && DecodeModeManager.getInstance().isSchemeAvailable()) {
                entity = null;
            } else if (entity.getShowCount() != 0) {
                SplashUtils.updateShowCount(entity);
            }
        }
        // The "topview" timing key is dropped whenever nothing will be shown.
        if (entity == null) {
            StartTimeTracker.removeKey("topview");
        }

        // Success equals whether an entity survived. A plain entity yields (true, entity), and a
        // top-view entity while a scheme is available yields (false, null).
        if (callback != null) {
            callback.onResult(entity != null, entity);
        } else {
            // 无回调时兜底启动主页
            Intent intent = new Intent(Application.get(), HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // SINGLE_TOP with CLEAR_TOP reuses an existing HomeActivity and clears the activities
            // above it, instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityUtils.startActivitySafely(Application.get(), intent);
        }
    }
}
