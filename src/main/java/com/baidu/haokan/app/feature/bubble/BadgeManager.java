package com.baidu.haokan.app.feature.bubble;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The launcher icon's badge: the count it shows, kept per source (1 = unread bubbles), the switch
 * that the common config sends, and the number that each posted notification carries.
 */
public class BadgeManager {
    private static final String PREFS = "haokan_badge";
    private static final String KEY_ENABLED = "badge_enabled";
    private static final String KEY_COUNT = "badge_count_";

    private static volatile BadgeManager sInstance;

    private final java.util.Map<Integer, Integer> counts = new java.util.HashMap<>();
    private boolean enabled = true;
    private Context context;

    public static BadgeManager getInstance() {
        if (sInstance == null) {
            synchronized (BadgeManager.class) {
                if (sInstance == null) {
                    sInstance = new BadgeManager();
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The common config's badge switch: {"switch":"1"} turns badges on, anything else off. */
    public void initFromUpdate(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            enabled = "1".equals(new JSONObject(json).optString("switch", "1"));
        } catch (Exception e) {
            return;
        }
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putBoolean(KEY_ENABLED, enabled).apply();
        }
        if (!enabled) {
            removeBadger();
        }
    }

    public void updateBadge(Context ctx, int count, int source) {
        this.context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (!enabled) {
            return;
        }
        counts.put(source, Math.max(count, 0));
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putInt(KEY_COUNT + source, Math.max(count, 0)).apply();
        }
    }

    /** A source that has nothing more to show clears its share of the badge. */
    public void onStateChanged(boolean show, int source) {
        if (!show) {
            counts.remove(source);
            SharedPreferences p = prefs();
            if (p != null) {
                p.edit().remove(KEY_COUNT + source).apply();
            }
        }
    }

    public void applyBadge(Context ctx, int count) {
        updateBadge(ctx, count, 0);
    }

    /** A posted notification carries the badge's count plus one. */
    public void increaseBadge(Context ctx, Notification notification) {
        updateBadge(ctx, sum(0) + 1, 0);
        if (notification != null && enabled) {
            notification.number = getBadgeCount();
        }
    }

    public void removeBadger() {
        counts.clear();
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().clear().putBoolean(KEY_ENABLED, enabled).apply();
        }
    }

    public int getBadgeCount() {
        int total = 0;
        for (int c : counts.values()) {
            total += c;
        }
        return total;
    }

    private int sum(int source) {
        Integer c = counts.get(source);
        return c == null ? 0 : c;
    }
}
