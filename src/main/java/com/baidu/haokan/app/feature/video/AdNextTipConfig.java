/*
 * Holds one process-wide set of tip settings for the ad and next-video prompts, filled from a JSON
 * string by parseConfig, which also saves both tip texts and the last-time value to preferences.
 * applyTipLayout is a separate static helper that pins a tip TextView to the bottom-left of a
 * RelativeLayout parent.
 */
package com.baidu.haokan.app.feature.video;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.preference.Preference;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.PreferenceUtils2;

import org.json.JSONObject;

public class AdNextTipConfig {
    public String afterAdText;
    public double lastTimeSeconds;
    public String noAdNextText;
    public String toastSlText;
    public int toastSlNum = 3;

    private AdNextTipConfig() {
    }

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance; at
     * most one is created even when first calls run at the same time.
     */
    public static volatile AdNextTipConfig sInstance = null;

    public static AdNextTipConfig getInstance() {
        if (sInstance == null) {
            synchronized (AdNextTipConfig.class) {
                if (sInstance == null) {
                    sInstance = new AdNextTipConfig();
                }
            }
        }
        return sInstance;
    }

    public void parseConfig(String configJson) {
        try {
            // Null or empty input returns early, so the fields and saved preferences keep their
            // previous values.
            if (TextUtils.isEmpty(configJson)) {
                return;
            }
            // Malformed JSON throws here, before any field changes, and the catch below swallows
            // it. Missing keys give empty strings, 3 for the count and 3.5 for last_time.
            JSONObject jsonObject = new JSONObject(configJson);
            toastSlText = jsonObject.optString("toast_sl_text");
            toastSlNum = jsonObject.optInt("toast_sl_num",3);
            noAdNextText = jsonObject.optString("no_after_ad_text");
            afterAdText = jsonObject.optString("after_ad_text");
            lastTimeSeconds = jsonObject.optDouble("last_time",3.5);
            Preference.setNoAdNextTip(noAdNextText);
            Preference.setHasAdNextTip(afterAdText);
            // Seconds are stored as milliseconds: the default 3.5 becomes 3500.0f.
            PreferenceUtils2.putFloat("full_video_last_time", (float) (lastTimeSeconds * 1000));
        } catch (Exception e) {
        }
    }

    public static void applyTipLayout(Context context,TextView textView){
        // New params replace any the view had; the ALIGN_PARENT rules only take effect when the
        // parent is a RelativeLayout.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams.leftMargin = DisplayUtils.dip2pix(context, 14);
        relativeParams.bottomMargin = DisplayUtils.dip2pix(context, 95);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textView.setPadding(DisplayUtils.dip2pix(context, 12), DisplayUtils.dip2pix(context, 10), DisplayUtils.dip2pix(context, 12), DisplayUtils.dip2pix(context, 10));
        textView.setLayoutParams(relativeParams);
    }
}
