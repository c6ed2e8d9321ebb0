/*
 * Holds two Exp instances, each wrapping a JSON object that apply replaces by page. The static
 * getters all read the feed instance, and the detail instance is reached only through detailExp
 * and its own methods. Every getter reads one key with a fixed default, and several getters are
 * aliases of another. The empty-ad switch also depends on a counter raised by recordNonEmptyAd.
 */
package com.baidu.fc.devkit;

import org.json.JSONObject;

/**
 * The feed ad experiment switches that the ad response carries under "exp_ad_switch". The feed
 * page and the detail page each keep their own set; a response replaces the set of its page.
 * Until a response arrives, every value is its default.
 */
public class ExpSwitch {

    /**
     * One page's switches, read from the last object applied to it.
     */
    public static class Exp {
        private volatile JSONObject values = new JSONObject();

        public void update(JSONObject json) {
            // Null resets to an empty object, so every read returns its default. Otherwise the
            // object is kept as given.
            values = json == null ? new JSONObject() : json;
        }

        public int getInt(String key, int def) {
            return values.optInt(key, def);
        }

        public boolean isOn(String key, boolean def) {
            // On only when the value reads as 1; a missing key uses def.
            return values.optInt(key, def ? 1 : 0) == 1;
        }

        public long timeoutSeconds() {
            // Read with optLong, unlike the int getters, and 5 when missing.
            return values.optLong("timeout_seconds", 5);
        }

        public int minShowCount() {
            return getInt("min_show_count", 2);
        }

        public int maxShowCount() {
            return getInt("max_show_count", 10);
        }

        public int requestThreshold() {
            return getInt("request_threshold", 2);
        }

        public int bootLimit() {
            return getInt("boot_limit", 3);
        }

        public int refreshLimit() {
            return getInt("refresh_limit", 3);
        }
    }

    /**
     * Fixed instances, so code holding a reference sees later updates made through update.
     */
    public static final Exp feedExp = new Exp();
    public static final Exp detailExp = new Exp();

    /** Non-empty ads seen since start; empty ads are only inserted once a real one came. */
    private static int nonEmptyAdCount;

    /**
     * @param isDetail true for the switches of the detail page
     */
    public static void apply(JSONObject json, boolean isDetail) {
        (isDetail ? detailExp : feedExp).update(json);
    }

    public static boolean isAdEnabled() {
        return feedExp.isOn("ad_enabled", true);
    }

    public static boolean isEnabled() {
        return feedExp.isOn("immersive_enabled", true);
    }

    public static boolean isNewAdStrategy() {
        return feedExp.isOn("new_ad_strategy", false);
    }

    public static boolean isVideoListSwitchOn() {
        return feedExp.isOn("video_list_switch", false);
    }

    public static boolean isCacheFirstEnabled() {
        return feedExp.isOn("cache_first", false);
    }

    public static boolean isVisibilityCheckEnabled() {
        return feedExp.isOn("visibility_check", false);
    }

    public static boolean isEmptyAdInsertEnabled() {
        // Stays false until recordNonEmptyAd has run once, even with the switch at its default of
        // on.
        return feedExp.isOn("empty_ad_insert", true) && nonEmptyAdCount > 0;
    }

    public static void recordNonEmptyAd() {
        // Only ever grows; nothing here resets it.
        nonEmptyAdCount++;
    }

    public static boolean isPrivacyMode() {
        return feedExp.isOn("privacy_mode", false);
    }

    public static boolean isImeiDisabled() {
        // Defaults to on, so without a response the IMEI is treated as disabled. isImeiHidden and
        // shouldSkipImei return this same value.
        return feedExp.isOn("imei_disabled", true);
    }

    public static boolean isImeiHidden() {
        return isImeiDisabled();
    }

    public static boolean shouldSkipImei() {
        return isImeiDisabled();
    }

    public static boolean isFullscreenButtonEnabled() {
        return feedExp.isOn("fullscreen_button", false);
    }

    public static boolean isFullScreenBtnEnabled() {
        return isFullscreenButtonEnabled();
    }

    public static boolean isSwitchOn() {
        // Returns the fullscreen_button switch, as do isFullScreenBtnEnabled and
        // isFullscreenButtonEnabled.
        return isFullscreenButtonEnabled();
    }

    public static boolean isCenterInsideEnabled() {
        return feedExp.isOn("cover_center_inside", false);
    }

    public static boolean isCoverCenterInside() {
        return isCenterInsideEnabled();
    }

    public static boolean isTransitionHiddenWhileLoading() {
        return feedExp.isOn("transition_hidden_loading", false);
    }

    /**
     * Ad parts are parsed only above this API level.
     */
    public static int getSdkLimit() {
        // The default 0 leaves every device above the limit.
        return feedExp.getInt("sdk_limit", 0);
    }

    public static int getPreloadOffset() {
        return feedExp.getInt("preload_offset", 2);
    }

    public static int getFirstAdPosition() {
        return feedExp.getInt("first_ad_position", 3);
    }

    /**
     * The position after the given one where the next ad may go.
     */
    public static int getNextAdPosition(int position) {
        // With the default interval of 5, the first position 3 leads to 8, then 13.
        return position + feedExp.getInt("ad_interval", 5);
    }

    public static int getColdStartFirstFloor() {
        return feedExp.getInt("cold_start_first_floor", 3);
    }

    public static int getRefreshFirstFloor() {
        return feedExp.getInt("refresh_first_floor", 3);
    }

    public static int getTimeFrequency() {
        return feedExp.getInt("time_frequency", 0);
    }

    public static int getMinReadInterval() {
        return feedExp.getInt("min_read_interval", 3);
    }

    /**
     * Read independently of getMinReadInterval, and together they default to a range of 3 to 8.
     */
    public static int getMaxReadInterval() {
        return feedExp.getInt("max_read_interval", 8);
    }

    public static int getMinReadCount() {
        return feedExp.getInt("min_read_count", 1);
    }

    public static long timeoutSeconds() {
        // The feed page's timeout; the detail page's is read through detailExp.timeoutSeconds().
        return feedExp.timeoutSeconds();
    }

    public static int minShowCount() {
        return feedExp.minShowCount();
    }

    public static int maxShowCount() {
        return feedExp.maxShowCount();
    }

    public static int requestThreshold() {
        return feedExp.requestThreshold();
    }

    public static int bootLimit() {
        return feedExp.bootLimit();
    }

    public static int refreshLimit() {
        return feedExp.refreshLimit();
    }
}
