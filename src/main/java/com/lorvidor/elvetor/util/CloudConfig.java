/*
 * Reads remote config values from Cloud, giving a fallback for each key. The record-button tip and
 * the always-light flag are cached in static fields after the first read, while the other getters
 * query Cloud on every call.
 */
package com.lorvidor.elvetor.util;

import android.text.TextUtils;

import com.zalretor.cloud.Cloud;

public class CloudConfig {

    public static boolean isSupported() {
        return true;
    }

    private static String cachedRecordTip;
    public static String getRecordBtnTip() {
        // Only a non-empty value is reused, so an empty tip is fetched again on every call.
        if (!TextUtils.isEmpty(cachedRecordTip)) {
            return cachedRecordTip;
        }

        cachedRecordTip = Cloud.get().getString("record_btn_tip", "按住评论");
        return cachedRecordTip;
    }


    /** Whether the record button shows its microphone icon (cloud key is_mic_icon_visible, 1 by default). */
    public static boolean isMicIconVisible() {
        return Cloud.get().getInt("is_mic_icon_visible", 1) == 1;
    }

    public static int getHighlightAudioNum() {
        return Cloud.get().getInt("play_num_highlight_audio", 0);
    }


    /**
     * -1 means not read yet; any value of 0 or more is cached, including 0.
     */
    private static int cachedRecordAlways = -1;
    public static boolean isRecordAlwaysLight() {
        if (cachedRecordAlways >= 0) {
            return cachedRecordAlways == 1;
        }

        cachedRecordAlways = Cloud.get().getInt("is_record_always_light", 0);
        return cachedRecordAlways == 1;
    }

    /**
     * Public and never read from Cloud, so other code may assign it; getRecordLimit turns the -1
     * sentinel into 3.
     */
    public static int recordLimit = -1;
    public static int getRecordLimit() {
        if (recordLimit == -1) {
            recordLimit = 3;
        }
        return recordLimit;
    }

    public static String getFeedRecordPopJson() {
        return Cloud.get().getString("feed_record_pop_json", "");
    }

    public static int getShowRecordLottery() {
        return Cloud.get().getInt("show_record_lottery", 0);
    }

    /** Whether a published voice comment may win a prize (cloud key audio_prize_switch, 1 = on). */
    public static int getAudioPrizeSwitch() {
        return Cloud.get().getInt("audio_prize_switch", 0);
    }

    public static boolean isFeedAuthorLiveDisabled() {
        // The feature is disabled unless the cloud value is non-zero, and the fallback of 0 keeps
        // it disabled.
        return Cloud.get().getInt("feed_author_live_enable", 0) == 0;
    }

    public enum pay_type {
        gold,
        vcoin;
    }


}
