/*
 * Holds process-wide ad switches and numbers in one mutable instance. parse() overwrites most
 * fields from an A/B-test JSON object unless locked, and hands the same object to
 * AdNotificationManager. parseAdExtras() fills four more fields from a second object regardless of
 * the lock, and setters override single values until the next write. Getters interpret the raw
 * numbers: most compare to 1, some test non-zero, zero or positive, and a few clamp or fall back.
 * Each field parse() writes starts at the value parse() falls back to, except
 * feedVideoTailFrameTime and trueViewCacheSize.
 */
package com.baidu.fc.sdk;

import android.graphics.Color;

import com.baidu.fc.devkit.DensityUtils;

import org.json.JSONObject;

/**
 * Process-wide switches and tunables filled from server JSON. Most switches count as on only when
 * equal to exactly 1; the exceptions are noted at their getters.
 */
public class AdConfig {
    /**
     * The only instance, since the constructor is private. Its fields are public and may be
     * written directly.
     */
    public static final AdConfig INSTANCE = new AdConfig();
    public int adDownloadCardOptimizeSwitch = 1;
    public int adDownloadLazyLaunchSwitch = 0;
    public int adFastClickFilterSwitch = 1;
    /**
     * Defaults to 5000, and parse falls back to 5000 too; it is read with optLong, so values
     * beyond int range are kept.
     */
    public long adSceneTipsCountDownTime = 5000;
    public int adSceneTipsCountDownSwitch = 0;
    public int adSceneTipsClickSwitch = 0;
    public int adSceneInstallSwitch = 0;
    /**
     * Written only by parseAdExtras, whose fallback is also 1; parse() never touches it.
     */
    public int adStartTime = 1;
    public int adImmersionOptimizationSwitch = 0;
    public int adVideoDeeplinkSwitch = 0;
    /**
     * Null until parseAdExtras runs; getAdTagColor treats null, empty and malformed values alike
     * and returns #999999 for all of them.
     */
    public String adTagColorHex;
    public int attachNoSubtitleTailOpt = 1;
    public int autoPlaySwitchAd = 0;
    public long backAlertDialogInterval = 0;
    public int blockAutoPlayNext = 0;
    /**
     * Read through getCommentFirstFloor, which raises anything below 2 to 2.
     */
    public int commentFirstFloor = 2;
    /**
     * Written only by parseAdExtras, with no explicit fallback there, so an absent key gives 0 and
     * comment requests are off.
     */
    public int commentReqNum = 0;
    public int downloadButtonOptTime = 20;
    public int downloadFakePercent = 50;
    public long dynamicDownloadSpeed = 0;
    public int enableScrollDetect = 1;
    /**
     * No initializer, so 0 until the first parse, the same value an absent key gives.
     */
    public int expAfdlib;
    public int expAfdlibRecommend = 0;
    public int expPasterSwitch = 1;
    public int feedAsyncIntervalFloor = 1;
    public int feedDownloadJumpSwitch = 0;
    public int feedDuplicateRange = 1;
    public int feedDuplicateRemovalSwitch = 1;
    public int feedDuplicateType = 3;
    public int feedMutexAd = 1;
    /**
     * While true, parse() leaves every field untouched. parseAdExtras() and the setters still
     * write.
     */
    public boolean locked = false;
    public int feedVideoTailFrameTime;
    public int normandyFloatSwitch = 0;
    public int normandyShrinkInterval = 0;
    public int feedPraiseSwitch = 0;
    public int immersiveVideoSaveProgress = 1;
    public int middlePageKeyboardOptimization = 1;
    public int notificationOptimizeSwitch = 0;
    public int notificationPopupWindowSwitch = 0;
    public int originBackRefreshSwitch = 1;
    public int posterDismissSwitch = 0;
    public int preventPictureInPictureSwitch = 1;
    public int recommendImageAdShowTime = 5;
    /**
     * Stored unchecked; getRevealAdScale returns it only when it lies within [0, 1].
     */
    public double revealAdScale = 1.0;
    /**
     * No initializer; 0 or below means hasSuffixRequestRest() returns false.
     */
    public int suffixRequestRestTime;
    public int trueViewCacheSize = 0;
    public int webviewErrorViewSwitch = 0;
    public double postAdOptimizationPermillage = 0;
    public int pasterMaxIntervalUp = 0;
    public int pasterMaxIntervalDown = 0;
    public int installTipDuration = 7000;
    public int installTipTimes = 0;
    public int installTipDisplayCount = 1;
    /**
     * The two percent fields are used only when the matching pixel field is exactly 0; see the
     * resolved getters.
     */
    public double edgeLeftPercent = 0;
    public double edgeRightPercent = 0;
    /**
     * Written by parse (without a has() check) and by setEdgeLeftPixels; a non-zero value here
     * overrides the percent.
     */
    public double edgeLeftPixels = 0;
    public double edgeRightPixels = 0;
    public int feedCommentSwitch = 0;
    public int clickJumpMode = 0;
    public int webviewSwitch = 0;
    public int preloadWebviewSwitch = 0;
    public int deferredInvokeSwitch = 0;
    public int feedEmptyOrderFollowUpSwitch = 0;
    public int feedFollowUpTimes = 3;
    public int feedFollowUpDeadline = 7;
    public int landingDownloadBtnSteadyDisplay = 0;
    public int landingDownloadBtnHaveAnim = 0;
    public int landingDownloadBtnAnimType = 0;
    public int landingDownloadBtnNewStyle = 0;
    public int buttonClickPriorityOptimization = 0;
    public int trueViewSwitch = 1;
    /**
     * Both of these switches start at 1, so the true-view and detail ads stay enabled until a
     * parse sends another value.
     */
    public int detailAdSwitch = 1;
    /** Feed ads hear of the item this many rows before them. */
    public int adPositionOffset = 2;

    private AdConfig() {
    }

    /**
     * A null object is read as empty. Keys read without a has() check fall back to their listed
     * default when absent, so a later object lacking them resets earlier values. Keys behind has()
     * keep their previous value instead. AdNotificationManager receives the same object and is
     * skipped as well while locked.
     */
    public void parse(JSONObject abTestObj) {
        if (!this.locked) {
            JSONObject optObject = abTestObj == null ? new JSONObject() : abTestObj;
            // No explicit default, so an absent key gives 0.
            this.expAfdlib = optObject.optInt("exp_afdlib");
            this.expAfdlibRecommend = optObject.optInt("exp_afdlib_recommend", 0);
            this.enableScrollDetect = optObject.optInt("enable_scroll_detect", 1);
            this.autoPlaySwitchAd = optObject.optInt("auto_play_switch_ad", 0);
            // A non-numeric value gives the 1.0 fallback; a numeric value outside [0, 1] is stored
            // as is and replaced by 1.0 only in getRevealAdScale.
            this.revealAdScale = optObject.optDouble("reveal_ad_scale", 1.0d);
            this.postAdOptimizationPermillage = optObject.optDouble("haokan_5.1_post_ad_optimization_portrait_nocharge_permillage", 0.0d);
            this.feedDownloadJumpSwitch = optObject.optInt("haokan_5.1_ad_feed_download_jump_switch", 0);
            this.expPasterSwitch = optObject.optInt("exp_paster_switch", 1);
            this.adVideoDeeplinkSwitch = optObject.optInt("haokan_5_2_adVideo_deeplink_switch", 0);
            this.adDownloadLazyLaunchSwitch = optObject.optInt("haokan_5_2_android_adDownload_lazyLaunch_switch", 0);
            this.middlePageKeyboardOptimization = optObject.optInt("haokan_5.2_middle_page_keyboard_optimization", 1);
            this.adDownloadCardOptimizeSwitch = optObject.optInt("haokan_5.3.5_ad_download_card_optimize_switch", 1);
            this.recommendImageAdShowTime = optObject.optInt("recommend_image_ad_show_time", 5);
            this.feedDuplicateRemovalSwitch = optObject.optInt("haokan_5_4_feed_duplicate_removal_switch", 1);
            this.suffixRequestRestTime = optObject.optInt("haokan_5_4_suffix_request_rest_time", 0);
            this.downloadButtonOptTime = optObject.optInt("haokan_5_5_download_button_opt_time", 20);
            this.downloadFakePercent = optObject.optInt("haokan_5_5_download_button_opt_percent", 50);
            this.dynamicDownloadSpeed = optObject.optLong("haokan_5_5_dynamic_download_speed", 0);
            this.feedDuplicateType = optObject.optInt("haokan_5_5_feed_duplicate_type", 3);
            this.feedDuplicateRange = optObject.optInt("haokan_5_5_feed_duplicate_range", 1);
            this.feedAsyncIntervalFloor = optObject.optInt("haokan_5_5_feed_async_interval_floor", 1);
            this.originBackRefreshSwitch = optObject.optInt("haokan_5.6_ad_origin_back_refresh_switch", 1);
            // Stored in minutes; getBackAlertDialogIntervalMillis() converts it.
            this.backAlertDialogInterval = optObject.optInt("haokan_5.6_ad_back_alert_dialog_interval", 0);
            this.feedMutexAd = optObject.optInt("haokan_5_6_feed_mutex_ad", 1);
            // Before the first parse the field is 0, which the getter also turns into 5.
            this.feedVideoTailFrameTime = optObject.optInt("haokan_5_7_feed_video_tail_frame_time", 5);
            this.notificationOptimizeSwitch = optObject.optInt("haokan_5.7_ad_notification_optimize_switch", 0);
            this.notificationPopupWindowSwitch = optObject.optInt("haokan_5.7_ad_notification_popup_window_switch", 0);
            // Before the first parse the field is 0; a parse without the key sets 4.
            this.trueViewCacheSize = optObject.optInt("haokan_5.8_max_true_view_cache_size", 4);
            this.immersiveVideoSaveProgress = optObject.optInt("haokan_5.11_immersive_video_save_progress", 1);
            this.adSceneInstallSwitch = optObject.optInt("haokan_5_11_ad_scene_install_switch", 0);
            this.adSceneTipsCountDownSwitch = optObject.optInt("haokan_5_11_ad_scene_tips_count_down_switch", 0);
            // optLong keeps count-down values larger than an int can hold.
            this.adSceneTipsCountDownTime = optObject.optLong("haokan_5_11_ad_scene_tips_count_down_time", 5000);
            this.adSceneTipsClickSwitch = optObject.optInt("haokan_5_11_ad_scene_tips_click_switch", 0);
            this.adImmersionOptimizationSwitch = optObject.optInt("haokan_5_11_ad_immersion_optimization_switch", 0);
            // Keys guarded by has() in this method are the feed praise, float, shrink interval,
            // feed comment, click jump mode, empty-order follow-up and both follow-up limits; a
            // missing key leaves these fields as they are.
            if (optObject.has("haokan_5_12_ad_feed_praise_switch")) {
                this.feedPraiseSwitch = optObject.optInt("haokan_5_12_ad_feed_praise_switch", 0);
            }
            this.pasterMaxIntervalUp = optObject.optInt("paster_ad_max_interval_up", 0);
            this.pasterMaxIntervalDown = optObject.optInt("paster_ad_max_interval_down", 0);
            this.posterDismissSwitch = optObject.optInt("haokan_5.12_poster_ad_dismiss_switch", 0);
            this.webviewErrorViewSwitch = optObject.optInt("haokan_5.12_ad_webview_error_view_switch", 0);
            this.preventPictureInPictureSwitch = optObject.optInt("haokan_5.13_ad_prevent_enter_picture_in_picture_switch", 1);
            this.attachNoSubtitleTailOpt = optObject.optInt("haokan_5.13_ad_attach_video_no_subtitle_tail_opt", 1);
            if (optObject.has("haokan_5.13.2_normandy_float_switch")) {
                this.normandyFloatSwitch = optObject.optInt("haokan_5.13.2_normandy_float_switch", 0);
            }
            if (optObject.has("haokan_5.13.2_normandy_shrink_interval")) {
                this.normandyShrinkInterval = optObject.optInt("haokan_5.13.2_normandy_shrink_interval", 0);
            }
            // No has() check here, so a later object without these install-tip keys resets any
            // value set through setInstallTipDuration, setInstallTipTimes or
            // setInstallTipDisplayCount.
            this.installTipDuration = optObject.optInt("haokan_5_14_install_tip_duration", 7000);
            // No explicit default, so an absent key gives 0.
            this.installTipTimes = optObject.optInt("haokan_5_14_install_tip_times");
            this.installTipDisplayCount = optObject.optInt("haokan_5_14_install_tip_display_count", 1);
            this.edgeLeftPercent = optObject.optDouble("haokan_5_14_ad_edge_left_percent", 0.0d);
            this.edgeRightPercent = optObject.optDouble("haokan_5_14_ad_edge_right_percent", 0.0d);
            this.edgeLeftPixels = optObject.optDouble("haokan_5_14_ad_edge_left_pixels", 0.0d);
            this.edgeRightPixels = optObject.optDouble("haokan_5_14_ad_edge_right_pixels", 0.0d);
            if (optObject.has("haokan_5_14_ad_feed_comment_switch")) {
                this.feedCommentSwitch = optObject.optInt("haokan_5_14_ad_feed_comment_switch", 0);
            }
            if (optObject.has("haokan_5_15_click_jump_mode")) {
                // When the key is present but not numeric, the value becomes 0.
                this.clickJumpMode = optObject.optInt("haokan_5_15_click_jump_mode");
            }
            this.webviewSwitch = optObject.optInt("haokan_5_15_ad_webview_switch", 0);
            this.preloadWebviewSwitch = optObject.optInt("haokan_5_15_ad_preload_webview_switch", 0);
            this.deferredInvokeSwitch = optObject.optInt("haokan_5_16_ad_deferred_invoke_switch", 0);
            if (optObject.has("haokan_5_16_feed_empty_order_follow_up_switch")) {
                this.feedEmptyOrderFollowUpSwitch = optObject.optInt("haokan_5_16_feed_empty_order_follow_up_switch", 0);
            }
            // Follow-up limits change only when their keys are present. Otherwise the field
            // values, 3 shows and 7 days unless set since, stay in force.
            if (optObject.has("haokan_5_16_feed_follow_up_times")) {
                this.feedFollowUpTimes = optObject.optInt("haokan_5_16_feed_follow_up_times", 3);
            }
            if (optObject.has("haokan_5_16_feed_follow_up_deadline")) {
                this.feedFollowUpDeadline = optObject.optInt("haokan_5_16_feed_follow_up_deadline", 7);
            }
            this.landingDownloadBtnSteadyDisplay = optObject.optInt("haokan_5_16_landing_page_download_btn_steady_display", 0);
            this.landingDownloadBtnHaveAnim = optObject.optInt("haokan_5_16_landing_page_download_btn_have_anim", 0);
            this.landingDownloadBtnAnimType = optObject.optInt("haokan_5_16_landing_page_download_btn_anim_type", 0);
            this.landingDownloadBtnNewStyle = optObject.optInt("haokan_5_16_landing_page_download_btn_new_style", 0);
            // Defaults to 1, so the fast-click filter stays on unless a parsed object sends
            // another value.
            this.adFastClickFilterSwitch = optObject.optInt("haokan_5_18_ad_fast_click_filter_switch", 1);
            this.blockAutoPlayNext = optObject.optInt("haokan_5_19_ad_block_auto_play_next", 0);
            this.buttonClickPriorityOptimization = optObject.optInt("haokan_5_20_ad_button_click_priority_optimization", 0);
            this.trueViewSwitch = optObject.optInt("ad_true_view_switch", 1);
            this.detailAdSwitch = optObject.optInt("ad_detail_switch", 1);
            this.adPositionOffset = optObject.optInt("ad_position_offset", 2);
            // Runs on every unlocked parse, including one with a null object.
            AdNotificationManager.getInstance().updateConfig(optObject);
        }
    }

    /**
     * Not gated by locked. A null object is read as empty and resets all four fields to their
     * defaults. An absent ad_tag_color_hex becomes an empty string, which getAdTagColor() replaces
     * with its fallback.
     */
    public void parseAdExtras(JSONObject obj) {
        if (obj == null) {
            obj = new JSONObject();
        }
        // Unlike parse, these four fields are rewritten on every call, even while locked.
        this.adStartTime = obj.optInt("ad_start_time", 1);
        this.commentFirstFloor = obj.optInt("comment_first_floor", 2);
        // No explicit fallback: an absent key gives 0, which isCommentRequestEnabled reads as off.
        this.commentReqNum = obj.optInt("comment_req_num");
        this.adTagColorHex = obj.optString("ad_tag_color_hex");
    }

    /**
     * The lock affects only parse(); setters, parseAdExtras and direct field writes still apply
     * while it is set.
     */
    public void setLocked(boolean isLocked) {
        this.locked = isLocked;
    }

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public int getAdStartTime() {
        return this.adStartTime;
    }

    public boolean isScrollDetectEnabled() {
        return this.enableScrollDetect == 1;
    }

    public boolean isPasterSwitchOn() {
        return this.expPasterSwitch == 1;
    }

    /**
     * Any non-zero value counts as on, not only 1.
     */
    public boolean isAutoPlay() {
        return this.autoPlaySwitchAd != 0;
    }

    /**
     * Example: a parsed 1.5 or -0.2 gives 1.0, while 0.3 is returned unchanged; 0 and 1 themselves
     * pass through.
     */
    public double getRevealAdScale() {
        // out of range or NaN falls back to 1.0
        if (!(this.revealAdScale >= 0.0d) || !(this.revealAdScale <= 1.0d)) {
            return 1.0d;
        }
        return this.revealAdScale;
    }

    /**
     * Reads no AdConfig field: the answer comes from whatever Visibility.instance holds when
     * called.
     */
    public boolean isHostEnabled() {
        return Visibility.instance.get().canShow();
    }

    public boolean isDownloadJumpOn() {
        return this.feedDownloadJumpSwitch == 1;
    }

    public boolean isAdVideoDeeplinkOn() {
        return this.adVideoDeeplinkSwitch == 1;
    }

    /**
     * Returns the raw int, not compared to 1; the caller decides what each value means.
     */
    public int getDownloadLazyLaunchSwitch() {
        return this.adDownloadLazyLaunchSwitch;
    }

    /**
     * Any non-zero value counts as on.
     */
    public boolean isMiddlePageKeyboardOn() {
        return this.middlePageKeyboardOptimization != 0;
    }

    public boolean isDownloadCardOptimizeOn() {
        return this.adDownloadCardOptimizeSwitch == 1;
    }

    public int getRecommendImageShowTime() {
        return this.recommendImageAdShowTime;
    }

    public boolean isFeedDuplicateRemovalOn() {
        return this.feedDuplicateRemovalSwitch == 1;
    }

    /**
     * Zero and negative values both mean no rest.
     */
    public boolean hasSuffixRequestRest() {
        return this.suffixRequestRestTime > 0;
    }

    public int getSuffixRequestRestTime() {
        return this.suffixRequestRestTime;
    }

    public int getDownloadButtonOptTime() {
        return this.downloadButtonOptTime;
    }

    public int getDownloadFakePercent() {
        return this.downloadFakePercent;
    }

    public long getDynamicDownloadSpeed() {
        return this.dynamicDownloadSpeed;
    }

    /**
     * Setters overwrite parsed values, but a later unlocked parse replaces them again.
     */
    public void setDownloadButtonOptTime(int time) {
        this.downloadButtonOptTime = time;
    }

    public void setDownloadFakePercent(int percent) {
        this.downloadFakePercent = percent;
    }

    public void setDynamicDownloadSpeed(long speed) {
        this.dynamicDownloadSpeed = speed;
    }

    public int getFeedDuplicateType() {
        return this.feedDuplicateType;
    }

    public int getFeedDuplicateRange() {
        return this.feedDuplicateRange;
    }

    public int getFeedAsyncIntervalFloor() {
        return this.feedAsyncIntervalFloor;
    }

    /**
     * Overwritten again by the next unlocked parse, because its key is read without a has() check.
     */
    public void setOriginBackRefreshSwitch(int originBackRefreshSwitch) {
        this.originBackRefreshSwitch = originBackRefreshSwitch;
    }

    /**
     * Takes minutes, like the parsed value, so for example 2 makes
     * getBackAlertDialogIntervalMillis return 120000.
     */
    public void setBackAlertDialogInterval(long backAlertDialogInterval) {
        this.backAlertDialogInterval = backAlertDialogInterval;
    }

    public boolean isOriginBackRefreshOn() {
        return this.originBackRefreshSwitch == 1;
    }

    /**
     * Converts minutes to milliseconds in long arithmetic; for example, 3 gives 3 * 60 * 1000 =
     * 180000.
     */
    public long getBackAlertDialogIntervalMillis() {
        return this.backAlertDialogInterval * 60 * 1000;
    }

    public boolean isFeedMutexAd() {
        return this.feedMutexAd == 1;
    }

    public int getFeedVideoTailFrameTime() {
        // Zero or negative falls back to 5.
        if (this.feedVideoTailFrameTime <= 0) {
            return 5;
        }
        return this.feedVideoTailFrameTime;
    }

    /**
     * Never below 2: for example, 0 gives 2 and 5 stays 5.
     */
    public int getCommentFirstFloor() {
        return Math.max(this.commentFirstFloor, 2);
    }

    public boolean isCommentRequestEnabled() {
        return this.commentReqNum == 1;
    }

    public int getAdTagColor() {
        // Any parse failure, including an empty or null hex, falls back to "#999999".
        try {
            return Color.parseColor(this.adTagColorHex);
        } catch (Exception e) {
            return Color.parseColor("#999999");
        }
    }

    public boolean isNotificationOptimizeOn() {
        return this.notificationOptimizeSwitch == 1;
    }

    /**
     * Raw int, not compared to 1; the same holds for the two scene-tips switch getters below.
     */
    public int getNotificationPopupWindowSwitch() {
        return this.notificationPopupWindowSwitch;
    }

    public int getTrueViewCacheSize() {
        // Returns the stored value with no fallback, so it is 0 before the first parse and 4 after
        // a parse that lacks the key.
        return this.trueViewCacheSize;
    }

    /**
     * Inverted: allowed only when the switch is 0, and any other value forbids it.
     */
    public boolean isWebviewErrorViewAllowed() {
        return this.webviewErrorViewSwitch == 0;
    }

    public boolean isPreventPictureInPictureOn() {
        return this.preventPictureInPictureSwitch == 1;
    }

    public boolean isImmersiveVideoSaveProgress() {
        return this.immersiveVideoSaveProgress == 1;
    }

    public boolean isAdSceneInstallOn() {
        return this.adSceneInstallSwitch == 1;
    }

    public int getAdSceneTipsCountDownSwitch() {
        return this.adSceneTipsCountDownSwitch;
    }

    public long getAdSceneTipsCountDownTime() {
        return this.adSceneTipsCountDownTime;
    }

    public int getAdSceneTipsClickSwitch() {
        return this.adSceneTipsClickSwitch;
    }

    public boolean isAdImmersionOptimizationOn() {
        return this.adImmersionOptimizationSwitch == 1;
    }

    public boolean isFeedPraiseOn() {
        return this.feedPraiseSwitch == 1;
    }

    public int getPasterMaxIntervalUp() {
        return this.pasterMaxIntervalUp;
    }

    public int getPasterMaxIntervalDown() {
        return this.pasterMaxIntervalDown;
    }

    public boolean isPosterDismissOn() {
        return this.posterDismissSwitch == 1;
    }

    public boolean isAttachNoSubtitleTailOpt() {
        return this.attachNoSubtitleTailOpt == 1;
    }

    /**
     * Stays 0, and so off, until an object carrying its key arrives, because parse skips the key
     * when it is absent.
     */
    public boolean isNormandyFloatOn() {
        return this.normandyFloatSwitch == 1;
    }

    public int getNormandyShrinkInterval() {
        // Kept across parses that lack the key, for the same reason as the float switch.
        return this.normandyShrinkInterval;
    }

    /**
     * The three install-tip setters last only until the next unlocked parse, which rewrites all
     * three fields.
     */
    public void setInstallTipDuration(int installTipDuration) {
        this.installTipDuration = installTipDuration;
    }

    public void setInstallTipTimes(int installTipTimes) {
        this.installTipTimes = installTipTimes;
    }

    public void setInstallTipDisplayCount(int installTipDisplayCount) {
        this.installTipDisplayCount = installTipDisplayCount;
    }

    public int getInstallTipDuration() {
        return this.installTipDuration;
    }

    public int getInstallTipTimes() {
        return this.installTipTimes;
    }

    /**
     * True only for a count of exactly 1.
     */
    public boolean isInstallTipDisplayed() {
        return this.installTipDisplayCount == 1;
    }

    public double getEdgeLeftPercent() {
        return this.edgeLeftPercent;
    }

    public double getEdgeRightPercent() {
        return this.edgeRightPercent;
    }

    public double getEdgeLeftPixels() {
        return this.edgeLeftPixels;
    }

    public double getEdgeRightPixels() {
        return this.edgeRightPixels;
    }

    /**
     * An explicit pixel value wins unless it is exactly 0. In that case the percent is read as a
     * fraction of display width, with negatives clamped to 0. For example, 0.05 on a
     * 1080-pixel-wide display gives 54.0.
     */
    public double getEdgeLeftPixelsResolved() {
        if (this.edgeLeftPixels == 0.0d) {
            // Width comes from AdEnvironment's context at call time. Only the percent is clamped:
            // it has no upper cap, so 1.5 on a 1080-pixel display gives 1620.0, and a negative
            // pixel value is returned as it is.
            return Math.max(0.0d, this.edgeLeftPercent) * ((double) DensityUtils.getDisplayWidth(AdEnvironment.instance.get().getContext()));
        }
        return this.edgeLeftPixels;
    }

    /**
     * Same rule as the left edge.
     */
    public double getEdgeRightPixelsResolved() {
        // For example, a right percent of 0.1 with 0 pixels on a 720-pixel display gives 72.0.
        if (this.edgeRightPixels == 0.0d) {
            return Math.max(0.0d, this.edgeRightPercent) * ((double) DensityUtils.getDisplayWidth(AdEnvironment.instance.get().getContext()));
        }
        return this.edgeRightPixels;
    }

    public boolean isFeedCommentOn() {
        return this.feedCommentSwitch == 1;
    }

    public int getClickJumpMode() {
        // Raw value; changed only when its key is present in a parsed object.
        return this.clickJumpMode;
    }

    public boolean isWebviewSwitchOn() {
        return this.webviewSwitch == 1;
    }

    public boolean isPreloadWebviewOn() {
        return this.preloadWebviewSwitch == 1;
    }

    public boolean isDeferredInvokeOn() {
        return this.deferredInvokeSwitch == 1;
    }

    /**
     * Overwritten by the next unlocked parse, since that key is read without a has() check.
     */
    public void setDeferredInvokeSwitch(int deferredInvokeSwitch) {
        this.deferredInvokeSwitch = deferredInvokeSwitch;
    }

    public boolean isFeedEmptyOrderFollowUpOn() {
        return this.feedEmptyOrderFollowUpSwitch == 1;
    }

    /**
     * Show limit AdDownloadCache2 uses for feed items. An item qualifies only while its showCount
     * is below this value.
     */
    public int getFeedFollowUpTimes() {
        return this.feedFollowUpTimes;
    }

    /**
     * The deadline is in days and is widened to long before multiplying, because 25 days or more
     * in milliseconds exceeds int range. A deadline of 7 gives now - 604800000.
     */
    public long followUpWindowStart(long now) {
        return now - (((long) this.feedFollowUpDeadline) * 86400000);
    }

    public boolean isLandingDownloadBtnSteady() {
        return this.landingDownloadBtnSteadyDisplay == 1;
    }

    public boolean isLandingDownloadBtnHaveAnim() {
        return this.landingDownloadBtnHaveAnim == 1;
    }

    public int getLandingDownloadBtnAnimType() {
        return this.landingDownloadBtnAnimType;
    }

    public boolean isLandingDownloadBtnNewStyle() {
        return this.landingDownloadBtnNewStyle == 1;
    }

    public boolean isAdFastClickFilterOn() {
        return this.adFastClickFilterSwitch == 1;
    }

    public boolean isBlockAutoPlayNext() {
        return this.blockAutoPlayNext == 1;
    }

    public boolean isButtonClickPriorityOptimizationOn() {
        return this.buttonClickPriorityOptimization == 1;
    }

    /**
     * Setting 0 here makes getEdgeLeftPixelsResolved fall back to the percent; any value is
     * replaced by the next unlocked parse.
     */
    public void setEdgeLeftPixels(double edgeLeftPixels) {
        this.edgeLeftPixels = edgeLeftPixels;
    }

    public void setEdgeRightPixels(double edgeRightPixels) {
        this.edgeRightPixels = edgeRightPixels;
    }

    /**
     * This and the four landing-button setters below last only until the next unlocked parse,
     * which reads their keys unguarded.
     */
    public void setBlockAutoPlayNext(int blockAutoPlayNext) {
        this.blockAutoPlayNext = blockAutoPlayNext;
    }

    public void setLandingDownloadBtnSteadyDisplay(int landingDownloadBtnSteadyDisplay) {
        this.landingDownloadBtnSteadyDisplay = landingDownloadBtnSteadyDisplay;
    }

    public void setLandingDownloadBtnHaveAnim(int landingDownloadBtnHaveAnim) {
        this.landingDownloadBtnHaveAnim = landingDownloadBtnHaveAnim;
    }

    public void setLandingDownloadBtnAnimType(int landingDownloadBtnAnimType) {
        this.landingDownloadBtnAnimType = landingDownloadBtnAnimType;
    }

    public void setLandingDownloadBtnNewStyle(int landingDownloadBtnNewStyle) {
        this.landingDownloadBtnNewStyle = landingDownloadBtnNewStyle;
    }

    /**
     * Survives later parses that lack the key, since parse guards it with has().
     */
    public void setFeedEmptyOrderFollowUpSwitch(int feedEmptyOrderFollowUpSwitch) {
        this.feedEmptyOrderFollowUpSwitch = feedEmptyOrderFollowUpSwitch;
    }

    /**
     * Lasts until a parsed object carries the follow-up-times key; objects without it keep this
     * value.
     */
    public void setFeedFollowUpTimes(int feedFollowUpTimes) {
        this.feedFollowUpTimes = feedFollowUpTimes;
    }

    /**
     * Days, as followUpWindowStart expects; like the times limit, it is kept by parses that lack
     * the key.
     */
    public void setFeedFollowUpDeadline(int feedFollowUpDeadline) {
        this.feedFollowUpDeadline = feedFollowUpDeadline;
    }

    public boolean isTrueViewEnabled() {
        return this.trueViewSwitch == 1;
    }

    public boolean isDetailAdEnabled() {
        return this.detailAdSwitch == 1;
    }

    /**
     * Falls back to 2 on any unlocked parse whose object lacks ad_position_offset, overwriting a
     * value written directly to the field.
     */
    public int getPositionOffset() {
        return this.adPositionOffset;
    }
}
