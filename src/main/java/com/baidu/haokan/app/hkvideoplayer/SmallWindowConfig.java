/*
 * Holds a single, lazily built configuration for a small-window guide dialog, read from a JSON
 * string kept in preferences. Building the instance parses that stored JSON, then advances a
 * persisted start counter whose value sets shouldShow. shouldAutoShow combines that flag with an
 * in-memory hasShowed flag, which showIntroduceGuide sets, plus dialog-state and user-preference
 * checks.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.ActivityTracker;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.haokan.widget.dialog.DialogManager;
import com.baidu.rm.utils.PreferenceUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class SmallWindowConfig {
    public static volatile SmallWindowConfig instance;
    public String introduceGuideTitle;
    public String introduceGuideContent;
    public String introduceGuideImage;
    public String permissionGuideTitle;
    public String permissionGuideContent;
    public String permissionGuideImage;

    public String permissionOpenFailed;

    public boolean shouldShow;
    public boolean hasShowed;

    public int coolStartCount;

    /**
     * parse must run before updateCoolStart, because the counter cap comes from the parsed
     * coolStartCount.
     */
    private SmallWindowConfig() {
        coolStartCount = 0;
        parse(loadConfig());
        updateCoolStart();
    }

    public static SmallWindowConfig getInstance() {
        if (instance == null) {
            synchronized (SmallWindowConfig.class) {
                if (instance == null) {
                    instance = new SmallWindowConfig();
                }
            }
        }
        return instance;
    }

    public String loadConfig() {
        return PreferenceUtils2.getString("small_window_config", "");
    }

    /**
     * This only persists the string: the fields are not reparsed, so the new values apply when
     * parse next runs, as in the constructor.
     */
    public void saveConfig(String config) {
        PreferenceUtils2.putString("small_window_config", config);
    }

    public void parse(String config) {
        // Empty input leaves the string fields null and coolStartCount at 0.
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            // Malformed JSON throws here, before any field is assigned, so the earlier values
            // remain.
            JSONObject jo = new JSONObject(config);
            introduceGuideTitle = jo.optString("introduce_guide_title", "");
            introduceGuideContent = jo.optString("introduce_guide_content", "");
            introduceGuideImage = jo.optString("introduce_guide_image", "");
            permissionGuideTitle = jo.optString("permission_guide_title", "");
            permissionGuideContent = jo.optString("permission_guide_content", "");
            permissionGuideImage = jo.optString("permission_guide_image", "");
            permissionOpenFailed = jo.optString("permission_open_failed", "");
            coolStartCount = jo.optInt("cool_start_count", 0);
        } catch (JSONException ex) {

        }
    }

    // Counts cold starts (capped at coolStartCount + 1); the guide may show from the second start up to the limit.
    private void updateCoolStart() {
        // With coolStartCount 2, the stored value goes 0→1 (hide), 1→2 (show), 2→3 (show), then
        // 3→3 (hide) on every later start.
        int count = PreferenceUtils2.getInt("small_window_cool_start_time", 0);
        if (count >= coolStartCount) {
            PreferenceUtils2.putInt("small_window_cool_start_time", coolStartCount + 1);
        } else {
            PreferenceUtils2.putInt("small_window_cool_start_time", count + 1);
        }
        if (count == 0) {
            shouldShow = false;
        } else {
            shouldShow = count <= coolStartCount;
        }
    }

    public static boolean shouldAutoShow() {
        return ActivityTracker.backgroundCount == 1 &&
                getInstance().shouldShow &&
                !getInstance().hasShowed &&
                !DialogManager.isDialogShowing() &&
                Preference.getSmallWindowAutoPlay();
    }

    public static void showIntroduceGuide(Context context) {
        DialogUtils.showSmallWindowIntroduceGuideDialog(context);
        // hasShowed is kept only in memory, so it blocks further automatic shows only while this
        // instance lives.
        getInstance().hasShowed = true;
    }
}
