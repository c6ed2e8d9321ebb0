package com.lorvidor.elvetor.commonlib;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalretor.android.lib.core.base.param.config.SideBarConfig;
import com.zalretor.cloud.Cloud;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's remote switches and texts. Each value is read from the cloud config (Cloud, filled from
 * the server and overridable on the cloud debug screen) under its snake_case key, with the default
 * given here while the config has no value.
 */
public final class AppConfig2 {

    private AppConfig2() {
    }

    public static String getAbGroupId() {
        return Cloud.get().getString("ab_group_id", "0");
    }

    public static int getActivityId() {
        return Cloud.get().getInt("activity_id", 0);
    }

    public static String getActivitySwitch() {
        return Cloud.get().getString("activity_switch", "0");
    }

    public static int getAdShareMode() {
        return Cloud.get().getInt("ad_share_mode", 0);
    }

    public static int getAdShareSwitch() {
        return Cloud.get().getInt("ad_share_switch", 0);
    }

    public static int getAntiAddictionSwitch() {
        return Cloud.get().getInt("anti_addiction_switch", 1);
    }

    public static String getAtyUrl() {
        return Cloud.get().getString("aty_url", "");
    }

    public static String getAudioAtyUrl() {
        return Cloud.get().getString("audio_aty_url", "");
    }

    public static int getAudioFeatureMode() {
        return Cloud.get().getInt("audio_feature_mode", 0);
    }

    public static String getAudioShareDescription(Context context) {
        return Cloud.get().getString("audio_share_description", "");
    }

    public static String getAudioShareTitle() {
        return Cloud.get().getString("audio_share_title", "");
    }

    public static int getAudioSwitch() {
        return Cloud.get().getInt("audio_switch", 0);
    }

    public static int getAutoPlayCount() {
        return Cloud.get().getInt("auto_play_count", 0);
    }

    public static int getAvailableTime() {
        return Cloud.get().getInt("available_time", 40);
    }

    public static int getCacheSwitch() {
        return Cloud.get().getInt("cache_switch", 1);
    }

    public static String getCampaignUrl() {
        return Cloud.get().getString("campaign_url", "");
    }

    public static int getChatGroupSwitch() {
        return Cloud.get().getInt("chat_group_switch", 1);
    }

    public static String getChatTabTitle() {
        return Cloud.get().getString("chat_tab_title", "聊天");
    }

    public static String getCommentHint() {
        return Cloud.get().getString("comment_hint", "说点什么吧");
    }

    public static String getCommentHintText() {
        return Cloud.get().getString("comment_hint_text", "说点什么吧");
    }

    public static String getCommentSuccessText() {
        return Cloud.get().getString("comment_success_text", "评论成功");
    }

    public static String getCommentToast() {
        return Cloud.get().getString("comment_toast", "评论成功");
    }

    public static boolean getCompactGuide() {
        return Cloud.get().getInt("compact_guide", 0) == 1;
    }

    public static int getConfigFlag() {
        return Cloud.get().getInt("config_flag", 0);
    }

    public static int getContentLevel() {
        return Cloud.get().getInt("content_level", 0);
    }

    public static int getCoupon(Context context) {
        return Cloud.get().getInt("coupon", 0);
    }

    public static String getDeleteFailText() {
        return Cloud.get().getString("delete_fail_text", "删除失败，请稍后重试");
    }

    public static String getDeleteFailTip() {
        return Cloud.get().getString("delete_fail_tip", "删除失败，请稍后重试");
    }

    public static String getDeleteSuccessText() {
        return Cloud.get().getString("delete_success_text", "删除成功");
    }

    public static String getDeleteSuccessTip() {
        return Cloud.get().getString("delete_success_tip", "删除成功");
    }

    public static int getDetectLevel() {
        return Cloud.get().getInt("detect_level", 1);
    }

    public static int getDrawerRedCorner() {
        return Cloud.get().getInt("drawer_red_corner", 0);
    }

    public static String getDurationError() {
        return Cloud.get().getString("duration_error", "视频时长不符合要求");
    }

    public static String getDurationErrorMsg() {
        return Cloud.get().getString("duration_error_msg", "视频时长不符合要求");
    }

    public static int getEffectivePlaySeconds() {
        return Cloud.get().getInt("effective_play_seconds", 3);
    }

    public static int getEffectivePlayTime() {
        return Cloud.get().getInt("effective_play_time", 3);
    }

    public static int getEndTime() {
        return Cloud.get().getInt("end_time", 6);
    }

    public static int getEnvType() {
        return Cloud.get().getInt("env_type", 0);
    }

    public static String getExitHint() {
        return Cloud.get().getString("exit_hint", "再按一次退出");
    }

    public static int getFeedAdMode() {
        return Cloud.get().getInt("feed_ad_mode", 0);
    }

    public static String getFeedCampaignUrl() {
        return Cloud.get().getString("feed_campaign_url", "");
    }

    public static String getFeedConfig() {
        return Cloud.get().getString("feed_config", "");
    }

    public static int getFeedPreloadMode() {
        return Cloud.get().getInt("feed_preload_mode", 1);
    }

    public static String getFileSizeError() {
        return Cloud.get().getString("file_size_error", "文件过大");
    }

    public static String getFileSizeErrorMsg() {
        return Cloud.get().getString("file_size_error_msg", "文件过大");
    }

    public static int getFlowerType() {
        return Cloud.get().getInt("flower_type", 0);
    }

    public static int getH5Mode() {
        return Cloud.get().getInt("h5_mode", 0);
    }

    public static int getHighHdSwitch() {
        return Cloud.get().getInt("high_hd_switch", 0);
    }

    public static int getHttpsFlag() {
        return Cloud.get().getInt("https_flag", 0);
    }

    public static int getHttpsSwitch() {
        return Cloud.get().getInt("https_switch", 0);
    }

    public static int getHuaweiPushFlag() {
        return Cloud.get().getInt("huawei_push_flag", 0);
    }

    public static int getInt(String key) {
        return Cloud.get().getInt(key, 0);
    }

    public static int getJsBridgeMode() {
        return Cloud.get().getInt("js_bridge_mode", 0);
    }

    public static int getJsBridgeSwitch() {
        return Cloud.get().getInt("js_bridge_switch", 1);
    }

    public static int getLightFeedMode() {
        return Cloud.get().getInt("light_feed_mode", 0);
    }

    public static String getLiveEntryIcon() {
        return Cloud.get().getString("live_entry_icon", "");
    }

    public static int getLiveEntrySwitch() {
        return Cloud.get().getInt("live_entry_switch", 1);
    }

    public static int getLiveStartSwitch() {
        return Cloud.get().getInt("live_start_switch", 0);
    }

    public static int getLiveSwitch() {
        return Cloud.get().getInt("live_switch", 1);
    }

    public static String getLoginFailTip() {
        return Cloud.get().getString("login_fail_tip", "登录失败，请稍后重试");
    }

    public static String getLoginSuccessTip() {
        return Cloud.get().getString("login_success_tip", "登录成功");
    }

    public static int getMainBarShareType() {
        return Cloud.get().getInt("main_bar_share_type", 0);
    }

    public static int getMarqueeLoopMode() {
        return Cloud.get().getInt("marquee_loop_mode", 0);
    }

    public static int getMaxAty() {
        return Cloud.get().getInt("max_aty", 3);
    }

    public static int getMaxAudioAty() {
        return Cloud.get().getInt("max_audio_aty", 3);
    }

    public static int getMaxAudioShareCount() {
        return Cloud.get().getInt("max_audio_share_count", 3);
    }

    public static long getMaxFileSize() {
        return Cloud.get().getInt("max_file_size", 512000) * 1024L;
    }

    public static int getMaxFileSizeKb() {
        return Cloud.get().getInt("max_file_size_kb", 512000);
    }

    public static int getMaxShareCount() {
        return Cloud.get().getInt("max_share_count", 3);
    }

    public static int getMessageCount() {
        return Cloud.get().getInt("message_count", 0);
    }

    public static int getMiPushFlag() {
        return Cloud.get().getInt("mi_push_flag", 0);
    }

    public static int getMineH5Height() {
        return Cloud.get().getInt("mine_h5_height", 0);
    }

    public static String getMinePath() {
        return Cloud.get().getString("mine_path", "");
    }

    public static int getMineWebHeight() {
        return Cloud.get().getInt("mine_web_height", 0);
    }

    public static int getMineWebSwitch() {
        return Cloud.get().getInt("mine_web_switch", 0);
    }

    public static String getMineWebUrl() {
        return Cloud.get().getString("mine_web_url", "");
    }

    public static int getMyRedCornerVersion() {
        return Cloud.get().getInt("my_red_corner_version", 0);
    }

    public static String getNearbyTabTitle() {
        return Cloud.get().getString("nearby_tab_title", "附近");
    }

    public static String getNewYearStyle() {
        return Cloud.get().getString("new_year_style", "0");
    }

    public static int getNoticePopDuration() {
        return Cloud.get().getInt("notice_pop_duration", 5);
    }

    public static int getPlayChangeLogoThreshold() {
        return Cloud.get().getInt("play_change_logo_threshold", 10000);
    }

    public static int getPluginVersion(String key) {
        return Cloud.get().getInt("plugin_version_" + key, 0);
    }

    public static int getPollIntervalSeconds() {
        return Cloud.get().getInt("poll_interval_seconds", 60);
    }

    public static String getPopupUrl() {
        return Cloud.get().getString("popup_url", "");
    }

    public static int getPreloadCount() {
        return Cloud.get().getInt("preload_count", 3);
    }

    public static int getPreloadThresholdKb() {
        return Cloud.get().getInt("preload_threshold_kb", 512);
    }

    public static String getQuickLoginSwitch() {
        return Cloud.get().getString("quick_login_switch", "0");
    }

    public static String getRandomEnterTip(Context context) {
        return Cloud.get().getString("random_enter_tip", "正在为你寻找聊天群");
    }

    public static String getRecordTimeRange() {
        return Cloud.get().getString("record_time_range", "3,60");
    }

    public static String getReplyHintText() {
        return Cloud.get().getString("reply_hint_text", "回复一下吧");
    }

    /** Seconds that ResponseCodeInterceptor lets a request run before it cancels it. */
    public static int getResponseCodeMode() {
        return Cloud.get().getInt("response_code_mode", 10);
    }

    public static int getScrollDelay() {
        return Cloud.get().getInt("scroll_delay", 3);
    }

    public static String getSearchSwitch() {
        return Cloud.get().getString("search_switch", "1");
    }

    public static String getShareAnimCount() {
        return Cloud.get().getString("share_anim_count", "");
    }

    public static int getShareGuideThreshold() {
        return Cloud.get().getInt("share_guide_threshold", 3);
    }

    public static String getShareMode() {
        return Cloud.get().getString("share_mode", "0");
    }

    public static String getSizeErrorMsg() {
        return Cloud.get().getString("size_error_msg", "文件过大");
    }

    public static int getSkipPrefetch() {
        return Cloud.get().getInt("skip_prefetch", 0);
    }

    public static int getSkipSplashPicSwitch() {
        return Cloud.get().getInt("skip_splash_pic_switch", 0);
    }

    public static int getSplashAdSwitch() {
        return Cloud.get().getInt("splash_ad_switch", 0);
    }

    public static int getSplashMode() {
        return Cloud.get().getInt("splash_mode", 0);
    }

    public static int getStartPopupSwitch() {
        return Cloud.get().getInt("start_popup_switch", 0);
    }

    public static int getStartTime() {
        return Cloud.get().getInt("start_time", 22);
    }

    public static String getSwipeBlockedTip() {
        return Cloud.get().getString("swipe_blocked_tip", "");
    }

    public static int getSwitchTime() {
        return Cloud.get().getInt("switch_time", 5);
    }

    public static int getTipsIntervalLimit() {
        return Cloud.get().getInt("tips_interval_limit", 10);
    }

    public static int getTipsTimesLimit() {
        return Cloud.get().getInt("tips_times_limit", 3);
    }

    public static String getUploadFailMsg() {
        return Cloud.get().getString("upload_fail_msg", "上传失败，请稍后重试");
    }

    public static String getUploadSuccessMsg() {
        return Cloud.get().getString("upload_success_msg", "上传成功");
    }

    public static int getUserIncentiveInterval() {
        return Cloud.get().getInt("user_incentive_interval", 24);
    }

    public static String getVideoCampaignUrl() {
        return Cloud.get().getString("video_campaign_url", "");
    }

    public static int getVideoProxySwitch() {
        return Cloud.get().getInt("video_proxy_switch", 1);
    }

    public static String getWalletSwitch() {
        return Cloud.get().getString("wallet_switch", "0");
    }

    public static int getWebLoadMode() {
        return Cloud.get().getInt("web_load_mode", 0);
    }

    public static int getWebSourceSwitch() {
        return Cloud.get().getInt("web_source_switch", 0);
    }

    public static int getYiDetectSwitch() {
        return Cloud.get().getInt("yi_detect_switch", 1);
    }

    public static boolean hasAutoEnteredRoom() {
        return Cloud.get().getBoolean("auto_entered_room", false);
    }

    public static boolean isFromChatGroup(Context context) {
        return Cloud.get().getInt("from_chat_group", 0) == 1;
    }

    public static boolean isMediaActionEnabled() {
        return Cloud.get().getInt("media_action_enabled", 1) == 1;
    }

    public static boolean isMultiMediaEnabled() {
        return Cloud.get().getInt("multi_media_enabled", 0) == 1;
    }

    public static boolean isNativeChatForced() {
        return Cloud.get().getInt("native_chat_forced", 0) == 1;
    }

    public static boolean isNearbyTabEnabled() {
        return Cloud.get().getInt("nearby_tab_enabled", 0) == 1;
    }

    public static boolean isNewGuideStyle() {
        return Cloud.get().getInt("new_guide_style", 0) == 1;
    }

    public static boolean isNewYearSubtitleStyle() {
        return Cloud.get().getInt("new_year_subtitle_style", 0) == 1;
    }

    public static boolean isPreloadDisabled() {
        return Cloud.get().getInt("preload_disabled", 0) == 1;
    }

    public static boolean isSkipHidden() {
        return Cloud.get().getInt("skip_hidden", 0) == 1;
    }

    public static boolean isSpeakGuideEnabled() {
        return Cloud.get().getInt("speak_guide_enabled", 0) == 1;
    }

    public static void setAutoEnteredRoom() {
        Cloud.get().save("auto_entered_room", true);
    }

    public static int getScreenMode() {
        return Cloud.get().getInt("screen_mode", 0);
    }

    public static int getChoclizSwitch() {
        return Cloud.get().getInt("chocliz_switch", 0);
    }

    public static boolean isSecretChatEnabled() {
        return Cloud.get().getInt("secret_chat_enabled", 0) == 1;
    }

    /**
     * The side bar entries of the config's "side_bar" list (a JSON array of objects), in order;
     * empty when the config has none.
     */
    public static List<SideBarConfig> getSideBarConfigs(Context context) {
        List<SideBarConfig> list = new ArrayList<>();
        String json = Cloud.get().getString("side_bar", "");
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            SideBarConfig[] items = new Gson().fromJson(json, SideBarConfig[].class);
            if (items != null) {
                list.addAll(Arrays.asList(items));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return list;
    }
}
