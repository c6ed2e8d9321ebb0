/*
 * Lazily builds a tip text and display time from the atlas guide JSON setting and caches it in a
 * static field that all callers share. Missing keys or an empty setting fall back to fixed
 * defaults.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides tip text and display duration.
 * Falls back to hardcoded defaults if the stored config is empty.
 */
public class TipConfigProvider {

    public static class TipConfig {
        public String text;
        public int showTime;

        public TipConfig(String text, int showTime) {
            this.text = text;
            this.showTime = showTime;
        }

        public String getText() { return text; }
        public int getShowTime() { return showTime; }
    }

    /**
     * Once non-null, getTipConfig returns this without rereading the setting.
     */
    public static TipConfig tipConfig;

    public static TipConfig getTipConfig() {
        if (tipConfig != null) {
            return tipConfig;
        }

        String json = ImmersiveGuideSettings.getAtlasGuide();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                String text = obj.optString("text", "点击查看知识点");
                // Each key falls back on its own; for example {"text":"x"} gives text "x" and
                // showTime 10.
                int showTime = obj.optInt("show_time", 10);
                tipConfig = new TipConfig(text, showTime);
            } catch (JSONException e) {
                // On malformed JSON tipConfig stays null, so this call returns null and the next
                // call parses again.
                e.printStackTrace();
            }
        } else {
            // 未拿到配置，使用兜底文案
            tipConfig = new TipConfig("点击查看知识点", 10);
        }
        return tipConfig;
    }
}
