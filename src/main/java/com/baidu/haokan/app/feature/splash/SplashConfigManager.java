package com.baidu.haokan.app.feature.splash;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.TimeZone;

/**
 * The server's settings of the cost-per-click splash ("splash_hp"): whether it shows at all,
 * how many times a day at most, and whether on a big screen; and how often it showed today.
 */
public class SplashConfigManager {

    private static final SplashConfigManager INSTANCE = new SplashConfigManager();
    private static final String KEY_SHOW_COUNT = "cpc_splash_show_count";
    private static final String KEY_SHOW_DAY = "cpc_splash_show_day";

    private boolean enabled;
    private int maxShowCount;
    private boolean showOnBigScreen;

    public static SplashConfigManager getInstance() {
        return INSTANCE;
    }

    /** Reads {"switch":1, "max_count":N, "big_screen":1}; anything unreadable turns it off. */
    public synchronized void loadConfig(String data) {
        if (TextUtils.isEmpty(data)) {
            enabled = false;
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            enabled = json.optInt("switch", 0) == 1;
            maxShowCount = json.optInt("max_count", 0);
            showOnBigScreen = json.optInt("big_screen", 0) == 1;
        } catch (Exception e) {
            enabled = false;
        }
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    public synchronized int getMaxShowCount() {
        return maxShowCount;
    }

    public synchronized boolean shouldShowOnBigScreen() {
        return showOnBigScreen;
    }

    private static long today() {
        long now = System.currentTimeMillis();
        return (now + TimeZone.getDefault().getOffset(now)) / (24L * 60 * 60 * 1000);
    }

    /** How often the splash showed today. */
    public int getShowCount() {
        if (SplashPreferences.getSharedPrefs().getLong(KEY_SHOW_DAY, -1) != today()) {
            return 0;
        }
        return SplashPreferences.getSharedPrefs().getInt(KEY_SHOW_COUNT, 0);
    }

    public void addShowCount() {
        int count = getShowCount() + 1;
        SplashPreferences.getSharedPrefs().edit().putLong(KEY_SHOW_DAY, today()).putInt(KEY_SHOW_COUNT, count).apply();
    }

    /** Forgets the server's settings (the home page goes). */
    public synchronized void clear() {
        enabled = false;
        maxShowCount = 0;
        showOnBigScreen = false;
    }
}
