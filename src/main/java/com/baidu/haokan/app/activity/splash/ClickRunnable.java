/*
 * Handles a splash ad click. With a live context and an entity, it opens the activity's jumpUrl
 * through a SchemeBuilder that carries the entity's block script, then logs the click tagged with
 * clickFrom. It finishes the activity 300 ms later through FinishRunnable.
 */
package com.baidu.haokan.app.activity.splash;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.rm.utils.UiUtils;

public class ClickRunnable implements Runnable {
    /**
     * Left package-visible so FinishRunnable can reach the activity it must finish.
     */
    final AdSplashActivity activity;
    private final String clickFrom;

    public ClickRunnable(AdSplashActivity activity, String clickFrom) {
        this.activity = activity;
        this.clickFrom = clickFrom;
    }

    @Override
    public void run() {
        boolean isHotSwan = false; //是否热启动的swan跳转
        if (activity.wContext != null && activity.wContext.get() != null && activity.mEntity != null) {
            Bundle ex = new Bundle();
            ex.putString("block_js", activity.mEntity.getAdBlockJs());

            SchemeBuilder builder = new SchemeBuilder(activity.jumpUrl);
            builder.putExtras(ex);

            // For a "swan" host during a hot splash, the activity finishes at once, before the
            // scheme is handled, and the delayed finish below is skipped.
            if (TextUtils.equals(builder.getHost(), "swan") && activity.mIsHotSplash) {
                isHotSwan = true;
                activity.finish();
            }

            builder.handle(activity.wContext.get());

            KPILog.sendSplashClickLog(activity.activityId, activity.jumpUrl, activity.mClickUrl, activity.mIsHotSplash,
                    activity.mEntity.isAfdAD(), activity.mEntity.hasAdFloatNotice(), clickFrom);
            if (activity.mEntity != null && activity.mEntity.isGuideLogin()) {
                KPILog.sendClickLog("login_clk", null, null, null, "splash", null);
            }
        }
        // If the context or the entity is missing, nothing is opened, but the delayed finish still
        // runs.
        if (!isHotSwan) {
            UiUtils.runOnUiThreadDelay(new FinishRunnable(this), 300);
        }
    }
}
