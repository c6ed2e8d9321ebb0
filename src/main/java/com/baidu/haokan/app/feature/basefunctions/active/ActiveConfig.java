package com.baidu.haokan.app.feature.basefunctions.active;

import org.json.JSONObject;

/**
 * The keep-alive config's push refresh part: whether pushes kept on the phone are shown again
 * while the app is in the background, how often (seconds), how many times, how many at once, and
 * whether quietly (no sound).
 */
public class ActiveConfig {
    private static final ActiveConfig INSTANCE = new ActiveConfig();

    private boolean pushRefreshEnabled;
    private long pushRefreshInterval = 3600;
    private int pushRefreshMaxTimes = 3;
    private int pushRefreshPerCount = 1;
    private boolean pushRefreshQuietShow = true;

    public static ActiveConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the "push_refresh" object of the keep-alive config; a missing one turns refresh off.
     */
    public synchronized void parse(JSONObject config) {
        JSONObject refresh = config == null ? null : config.optJSONObject("push_refresh");
        if (refresh == null) {
            pushRefreshEnabled = false;
            return;
        }
        pushRefreshEnabled = refresh.optInt("switch", 0) == 1;
        pushRefreshInterval = refresh.optLong("interval", 3600);
        pushRefreshMaxTimes = refresh.optInt("max_times", 3);
        pushRefreshPerCount = refresh.optInt("per_count", 1);
        pushRefreshQuietShow = refresh.optInt("quiet_show", 1) == 1;
    }

    public synchronized boolean isPushRefreshEnabled() {
        return pushRefreshEnabled;
    }

    public synchronized long getPushRefreshInterval() {
        return pushRefreshInterval;
    }

    public synchronized int getPushRefreshMaxTimes() {
        return pushRefreshMaxTimes;
    }

    public synchronized int getPushRefreshPerCount() {
        return pushRefreshPerCount;
    }

    public synchronized boolean isPushRefreshQuietShow() {
        return pushRefreshQuietShow;
    }
}
