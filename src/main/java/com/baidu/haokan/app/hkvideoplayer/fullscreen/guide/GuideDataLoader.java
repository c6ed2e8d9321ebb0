/*
 * Copies a remote guide config from JSON into the preferences file that the full-screen guide
 * reads, using literal keys equal to its key constants.
 */
package com.baidu.haokan.app.hkvideoplayer.fullscreen.guide;

import android.text.TextUtils;

import com.baidu.rm.utils.PrefsCache;

import org.json.JSONObject;

public class GuideDataLoader {
    public static void loadDataConfig(String configJson) {
        if (TextUtils.isEmpty(configJson)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(configJson);
            // optInt and optString fall back to 0 or empty for absent keys, so a config without
            // switch disables the guide; only unparsable JSON throws, and then nothing is written.
            int switchStatus = jsonObject.optInt("switch", 0);
            int showCount = jsonObject.optInt("show_count_one_day", 0);
            int totalShowCount = jsonObject.optInt("total_show_count", 0);
            int showProcess = jsonObject.optInt("show_process", 0);
            int showTimeLength = jsonObject.optInt("show_timelength", 0);
            String content = jsonObject.optString("content", "");

            // Only the limits are overwritten; the show counters and last show time stay as they
            // were.
            PrefsCache.putInt(FullScreenGuide.SP_FILENAME, "key_fullscreen_guide_switch", switchStatus);
            PrefsCache.putInt(FullScreenGuide.SP_FILENAME, "key_fullscreen_guide_show_count_one_day", showCount);
            PrefsCache.putInt(FullScreenGuide.SP_FILENAME, "key_fullscreen_guide_total_show_count", totalShowCount);
            PrefsCache.putInt(FullScreenGuide.SP_FILENAME, "key_fullscreen_guide_show_process", showProcess);
            PrefsCache.putInt(FullScreenGuide.SP_FILENAME, "key_fullscreen_guide_show_timelength", showTimeLength);
            PrefsCache.putString(FullScreenGuide.SP_FILENAME, "key_fullscreen_guide_content", content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
