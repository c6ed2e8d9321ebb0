package com.zalretor.live.utils;

import com.zalretor.cloud.Cloud;

/**
 * The live module's remote settings (from the cloud config, with the defaults below) and the
 * guide hints that show once per install.
 */
public final class AnnouncementUtils {
    private static final String KEY_UP_GUIDE = "live_up_guide_shown";
    private static final String KEY_RIGHT_GUIDE = "live_right_guide_shown";

    private AnnouncementUtils() {
    }

    /** The notice shown at the top of every room's comments. */
    public static String getAnnouncement() {
        return Cloud.get().getString("live_announcement", "");
    }

    /** The streaming settings handed to the push SDK (JSON), empty for its defaults. */
    public static String getPushConfig() {
        return Cloud.get().getString("live_push_config", "");
    }

    /** Where the banner sits in the hall's list. */
    public static int getBannerPosition() {
        return Cloud.get().getInt("live_banner_position", 0);
    }

    /** Shortest voice comment, in seconds. */
    public static int getMinDuration() {
        return Cloud.get().getInt("live_audio_min_duration", 1);
    }

    /** Longest voice comment, in seconds. */
    public static int getMaxDuration() {
        return Cloud.get().getInt("live_audio_max_duration", 60);
    }

    /** Longest recording, in milliseconds. */
    public static long getRecordMaxTime() {
        return getMaxDuration() * 1000L;
    }

    public static boolean isRankEnabled() {
        return Cloud.get().getInt("live_rank_switch", 1) == 1;
    }

    public static boolean isHourRankEnabled() {
        return Cloud.get().getInt("live_hour_rank_switch", 1) == 1;
    }

    public static boolean isWeekRankEnabled() {
        return Cloud.get().getInt("live_week_rank_switch", 1) == 1;
    }

    public static boolean isTotalRankEnabled() {
        return Cloud.get().getInt("live_total_rank_switch", 1) == 1;
    }

    public static boolean isUpGuideShown() {
        return LiveStore.getPreferences().getBoolean(KEY_UP_GUIDE, false);
    }

    public static void setUpGuideShown(boolean shown) {
        LiveStore.getPreferences().edit().putBoolean(KEY_UP_GUIDE, shown).apply();
    }

    public static boolean isRightGuideShown() {
        return LiveStore.getPreferences().getBoolean(KEY_RIGHT_GUIDE, false);
    }

    public static void setRightGuideShown(boolean shown) {
        LiveStore.getPreferences().edit().putBoolean(KEY_RIGHT_GUIDE, shown).apply();
    }
}
