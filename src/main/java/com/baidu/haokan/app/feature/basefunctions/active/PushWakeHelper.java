package com.baidu.haokan.app.feature.basefunctions.active;

import android.os.Handler;
import android.os.Looper;

import com.baidu.haokan.Application;
import com.baidu.haokan.external.push.server.ServerPushManager;

/**
 * Who brought the app to the front last ("user", "techain", ...), logged with the push logs as
 * pull_alive_from; and, while the app is in the background, the refresh of the kept pushes at the
 * interval the keep-alive config gives.
 */
public class PushWakeHelper {
    private static final PushWakeHelper INSTANCE = new PushWakeHelper();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile String pushId = "";
    private int refreshCount;
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            ActiveConfig config = ActiveConfig.getInstance();
            if (!config.isPushRefreshEnabled() || refreshCount >= config.getPushRefreshMaxTimes()) {
                return;
            }
            refreshCount++;
            ServerPushManager.getInstance().refreshOnScreenOn(Application.get());
            handler.postDelayed(this, config.getPushRefreshInterval() * 1000L);
        }
    };

    public static PushWakeHelper getInstance() {
        return INSTANCE;
    }

    public void savePushId(String from) {
        pushId = from == null ? "" : from;
        if ("user".equals(pushId)) {
            handler.removeCallbacks(refreshTask);
        }
    }

    public String getPushId() {
        return pushId;
    }

    /**
     * The app went to the background: the refresh starts over.
     */
    public void schedulePushTask() {
        handler.removeCallbacks(refreshTask);
        refreshCount = 0;
        ActiveConfig config = ActiveConfig.getInstance();
        if (config.isPushRefreshEnabled()) {
            handler.postDelayed(refreshTask, config.getPushRefreshInterval() * 1000L);
        }
    }
}
