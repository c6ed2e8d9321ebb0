/*
 * Gates a full-screen guide animation by a remote on/off switch, a minimum gap in days since the
 * last full-screen entry, a lifetime cap and a per-trigger check, all read from preferences except
 * the trigger list. The constructor parses the stored JSON once; saveTriggerJson only persists it,
 * so new values reach the shared instance through a later parse call. recordEnter updates the same
 * state that shouldShow reads.
 */
package com.baidu.haokan.app.hkvideoplayer.fullscreen.guide;

import android.text.TextUtils;

import com.baidu.rm.utils.PreferenceUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FullScreenTriggerConfig {
    public int daysNotFullScreen;
    public int maxNum;
    public int enabled;
    /**
     * Kept only in memory and never deduplicated, so it starts empty in each new process.
     */
    public List<String> triggers = new ArrayList<String>();

    private FullScreenTriggerConfig() {
        daysNotFullScreen = 1;
        maxNum = 0;
        parse(getTriggerJson());
    }

    private static class InstanceHolder {
        public static final FullScreenTriggerConfig instance = new FullScreenTriggerConfig();

        public static FullScreenTriggerConfig getInstance() {
            return instance;
        }
    }

    public static FullScreenTriggerConfig getInstance() {
        return InstanceHolder.getInstance();
    }

    public String getTriggerJson() {
        return PreferenceUtils2.getString("full_screen_trigger", "");
    }

    public void saveTriggerJson(String fullScreenTrigger) {
        PreferenceUtils2.putString("full_screen_trigger", fullScreenTrigger);
    }

    public void parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing key throws and is swallowed, leaving fields read before it updated and
            // later ones unchanged.
            daysNotFullScreen = jsonObject.getInt("days_not_full_screen");
            maxNum = jsonObject.getInt("max_times");
            enabled = jsonObject.getInt("switch");
        } catch (JSONException e) {
        }
    }

    public boolean shouldShow(String triggerName) {
        // Short-circuits left to right; with defaults, enabled and maxNum are 0, so nothing shows
        // until a config is parsed.
        return isEnabled() && isIntervalElapsed() && isNewTrigger(triggerName) && isUnderMaxTimes();
    }

    public void recordEnter(String trigger) {
        saveLastEnterTime();
        incrementGuideCount();
        addTrigger(trigger);
    }

    private boolean isUnderMaxTimes() {
        return getGuideCount() < maxNum;
    }

    // Configured interval is given in days
    private boolean isIntervalElapsed() {
        // The comparison is strict: with 1 day the gap must exceed 86400000 ms, and a never-stored
        // time of 0 counts as elapsed.
        return System.currentTimeMillis() - getLastEnterTime() > daysNotFullScreen * 24L * 60 * 60 * 1000;
    }

    private boolean isNewTrigger(String trigger) {
        return !triggers.contains(trigger);
    }

    public void saveLastEnterTime() {
        PreferenceUtils2.putLong("last_enter_fullscreen_time", System.currentTimeMillis());
    }

    private long getLastEnterTime() {
        return PreferenceUtils2.getLong("last_enter_fullscreen_time", 0L);
    }

    public void incrementGuideCount() {
        PreferenceUtils2.putInt("guide_anim_count", getGuideCount() + 1);
    }

    private int getGuideCount() {
        return PreferenceUtils2.getInt("guide_anim_count");
    }

    public void addTrigger(String trigger) {
        triggers.add(trigger);
    }

    public boolean isEnabled() {
        return enabled == 1;
    }
}
