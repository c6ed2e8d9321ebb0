/*
 * Collects the string keys used with MMKVAdapter's decode, encode, hasKey and removeKey calls.
 * Each one usually pairs with an mmapId from MMKVMmapId. The string literal, not the constant's
 * name, is what identifies a stored entry. Renaming a constant is harmless, but editing its
 * literal points every caller at a different entry and leaves old data unread. The class holds
 * only constants, with no state and no required call order.
 */
package com.baidu.haokan.utils.mmkv;

/**
 * keys of params in MMKV
 */
public class MMKVKey {


    /**
     * Each field is a public static final String set from a literal, which makes it a compile-time
     * constant that Java inlines into every class using it. After a literal is changed, those
     * classes must be recompiled, or they keep the old string.
     */
    public static final String HOTFIX_SWITCH = "hotfix";
    public static final String BIG_SCREEN_GUIDE = "big_screen_guide";
    /**
     * The stored key is "follow_system_new", not a lowercase form of the constant name. Anyone
     * searching persisted data or adding a migration has to use the literal.
     */
    public static final String IS_FOLLOW_SYSTEM = "follow_system_new";
    public static final String KEY_CANCEL_HOT_COMMENTS_NUM = "cancel_hot_comment_num";
    public static final String KEY_FEED_AUTO_PLAY_TYPE = "feed_auto_play_type";
    public static final String KEY_ATLAS_TEXT_COLOR = "atlas_text_color";
    public static final String KEY_ATLAS_ICON = "atlas_icon";
    public static final String KEY_ATLAS_NEWS_TOP_MAX_LINES = "news_top_card_lines";
    public static final String KEY_ATLAS_NEWS_ORDINARY_MAX_LINES = "news_ordinary_card_lines";
    public static final String KEY_BARRAGE_DEFAULT_SWITCH = "barrage_default_switch";
    public static final String KEY_BARRAGE_SHOW_SWITCH = "barrage_show_switch";
    public static final String KEY_BARRAGE_INPUT_SWITCH = "barrage_input_switch";
    public static final String MV_BIG_SCREEN_GUIDE = "mv_big_screen_guide";
    /**
     * These five related keys share the "new_continous_" prefix in both constant name and value.
     * Lookups match the literal exactly, so a new key in this group must copy that spelling if it
     * is meant to line up with the rest.
     */
    public static final String KEY_NEW_CONTINOUS_PLAY_SWITCH = "new_continous_play_switch";
    public static final String KEY_NEW_CONTINOUS_SHORT_DURATION = "new_continous_short_duration";
    public static final String KEY_NEW_CONTINOUS_MINI_DURATION = "new_continous_mini_duration";
    public static final String KEY_NEW_CONTINOUS_INSERT_SWITCH = "new_continous_insert_switch";
    public static final String KEY_NEW_CONTINOUS_PLAY_TIPS = "new_continous_play_tips";

    public static final String KEY_YOUNG_MODE_IN = "young_mode_in";
    public static final String KEY_YOUNG_MODE_CONFIG = "young_mode_config";
    public static final String KEY_YOUNG_MODE_PSW = "young_mode_psw";
    public static final String KEY_YOUNG_MODE_SHOWN_TIME = "young_mode_shown_time";


    //immersive
    public static final String KEY_IMMERSIVE_HAS_USED_DEFAULT_CONFIG = "immersive_has_used_default_config";
    /**
     * The immersive mode switch is stored under "immersive_switch". Several KEY_IMMERSIVE_
     * constants below also drop that prefix from their values, for example "show_cover_type".
     */
    public static final String KEY_IMMERSIVE_MODE_SWITCH = "immersive_switch";
    /**
     * These values have no group prefix. Within one mmapId, any other constant given the same
     * literal would read and overwrite the same entry, so a new key must be checked against every
     * value used with that store.
     */
    public static final String KEY_IMMERSIVE_SHOW_COVER_TYPE = "show_cover_type";
    public static final String KEY_IMMERSIVE_MINI_VIDEO_USE_CLIP_RATIO = "mini_video_use_clip_ratio";
    public static final String KEY_IMMERSIVE_MINI_VIDEO_CLIP_TYPE = "mini_video_clip_type";
    public static final String KEY_IMMERSIVE_SHOW_MINIVIDEO_COVER_TYPE = "show_minivideo_cover_type";
    public static final String KEY_IMMERSIVE_SHOW_MINIVIDEO_COLLECTION_COVER_TYPE =
            "show_minivideo_collection_cover_type";
    public static final String KEY_IMMERSIVE_SQUARE_VIDEO_TYPE = "square_video_type";
    public static final String KEY_IMMERSIVE_COMMENT_PUBLISH_VIDEO_POP_SHOW = "immersive_comment_publish_video_pop_show";
    public static final String KEY_IMMERSIVE_INSERT_SERIAL_VIDEO_AFTER_AD = "insert_serial_video_after_ad";

    public static final String KEY_IMMERSIVE_SHOW_FULLSCREEN_COVER_TYPE = "show_fullscreen_cover_type";
    /**
     * The four show_setting_switch keys are separate entries. A store matches whole key strings,
     * so removing "show_setting_switch" leaves the _clicked, _status and _text entries in place.
     */
    public static final String KEY_IMMERSIVE_SETTING_SHOW = "show_setting_switch";
    public static final String KEY_IMMERSIVE_SETTING_CLICKED = "show_setting_switch_clicked";
    public static final String KEY_IMMERSIVE_SETTING_STATUS = "show_setting_switch_status";
    public static final String KEY_IMMERSIVE_SETTING_SHOW_TEXT = "show_setting_switch_text";

    //unified next mode
    public static final String KEY_IMMERSIVE_SHOW_NEXT_GUIDE_TYPE = "show_next_guide_type";
    public static final String KEY_IMMERSIVE_SHOW_COUNTDOWN = "show_countdown";

    //unified next guide
    public static final String KEY_IMMERSIVE_SHOW_NEXT_GUIDE_COVER_TYPE = "show_next_guide_cover_type";
    public static final String KEY_IMMERSIVE_GUIDEVIEW_SHOWTIMES = "guideview_showtimes";
    /**
     * The value begins "recommend_guide_", not "immersive_". Data written under this constant is
     * found by that string.
     */
    public static final String KEY_IMMERSIVE_GUIDE_MAX_COUNT = "recommend_guide_max_count";
    public static final String KEY_IMMERSIVE_GUIDE_DAY = "recommend_guide_day";
    public static final String KEY_IMMERSIVE_GUIDE_DAY_COUNT = "recommend_guide_day_count";
    public static final String KEY_MV_GUIDE_PLAY_COUNT = "mv_guide_play_count";
    public static final String KEY_MV_IMMERSIVE_GUIDEVIEW_SHOWTIMES = "mv_guideview_showtimes";
    /**
     * The three KEY_MV_BACK_ constants are stored as "mv_guideview_time_count",
     * "mv_guideview_day_count" and "mv_guideview_last_day_count".
     */
    public static final String KEY_MV_BACK_TIME_COUNT = "mv_guideview_time_count";
    public static final String KEY_MV_BACK_DAY_COUNT = "mv_guideview_day_count";
    public static final String KEY_MV_BACK_LAST_DAY_COUNT = "mv_guideview_last_day_count";
    public static final String KEY_IMMERSIVE_RECOMMEND_SHOW_BY_USER = "recommend_recommend_show_by_user";
    public static final String KEY_MV_SLIDE_GUIDE_COUNT = "mv_slide_guide_count";
    public static final String KEY_IMMERSIVE_RECOMMEND_NEW_STYLE_GUIDE_RATE = "videorelate_newstyle_guide_play_rate";
    public static final String KEY_IMMERSIVE_RECOMMEND_NEW_STYLE_GUIDE_MAXCOUNT = "videorelate_newstyle_guide_max_cnt";
    /**
     * DCOUNT in the name matches "show_cnt" in the stored value. The neighbouring RATE and
     * MAXCOUNT keys map to "play_rate" and "max_cnt".
     */
    public static final String KEY_IMMERSIVE_RECOMMEND_NEW_STYLE_GUIDE_DCOUNT = "videorelate_newstyle_guide_show_cnt";
    public static final String KEY_IMMERSIVE_SHOW_NEXT_TIP = "show_next_tip";
    public static final String KEY_IMMERSIVE_NEXT_TIP_TXT = "next_tip_txt";
    public static final String KEY_IMMERSIVE_NEXT_TIP_TIME = "next_tip_time";
    public static final String KEY_IMMERSIVE_NEXT_GUIDE_TIME = "next_guide_time";
    public static final String KEY_IMMERSIVE_NEXT_GUIDE_SHOW_COUNT = "next_guide_show_count";
    public static final String KEY_IMMERSIVE_NEXT_GUIDE_COOL_AIR_COUNT = "next_guide_cool_air_count";
    public static final String KEY_IMMERSIVE_NEXT_GUIDE_COOL_AIR_SHOWED_COUNT = "next_guide_cool_air_showed_count";
    /**
     * The v4plus keys have their own literals, so they are entries separate from the next_guide
     * keys just above. Writing or removing one set never changes the other.
     */
    public static final String KEY_IMMERSIVE_V4PLUS_NEXT_GUIDE_SHOW_COUNT = "v4plus_next_guide_show_count";
    public static final String KEY_IMMERSIVE_V4PLUS_NEXT_GUIDE_COOL_AIR_COUNT = "v4plus_next_guide_cool_air_count";
    public static final String KEY_IMMERSIVE_V4PLUS_NEXT_GUIDE_COOL_AIR_SHOWED_COUNT = "v4plus_next_guide_cool_air_showed_count";

    //next video cover animation
    public static final String KEY_NEXT_VIDEO_COVER_ANIMATION_DURATION = "next_video_cover_animation_duration";
    public static final String KEY_NEXT_VIDEO_COVER_IMAGE_END_ALPHA = "next_video_cover_image_end_alpha";
    public static final String KEY_NEXT_VIDEO_COVER_IMAGE_START_ALPHA = "next_video_cover_image_start_alpha";
    public static final String KEY_NEXT_VIDEO_COVER_LIGHT_DURATION = "next_video_cover_light_duration";

    //unified next fit feed
    public static final String KEY_MINI_RECOMMEND_UNFOLD = "mini_recommend_unfold";
    /**
     * "control_showed_day" here and "control_show_day" a few lines down differ by only two letters
     * yet name different entries. Swapping the two constants reads the wrong value without raising
     * any error.
     */
    public static final String KEY_IMMERSIVE_CONTROL_SHOWED_DAY = "control_showed_day";

    //unified next related video
    public static final String KEY_IMMERSIVE_CONTROL_COLD_START = "control_cold_start";
    public static final String KEY_IMMERSIVE_CONTROL_COLD_START_SHOW_TIME = "control_cold_start_show_time";
    public static final String KEY_IMMERSIVE_CONTROL_SHOW_DAY = "control_show_day";
    public static final String KEY_IMMERSIVE_CONTROL_SHOW_COUNT = "control_show_count";
    public static final String KEY_IMMERSIVE_CONTROL_SHOW_LAST_TIME = "control_show_last_time";

    public static final String KEY_IMMERSIVE_CUSTOM_FONT = "immersive_custom_font";

    /**
     * The value "result_url" has no feature prefix. Any constant using that literal with the same
     * mmapId shares its entry.
     */
    public static final String KEY_RESULT_URL = "result_url";

    public static final String KEY_IMMERSIVE_STYLE_FOUR_PLUS_WHITE_SWITCH = "immersive_style_four_plus_white_switch";


    public static final String KEY_QUOTA_BODY = "quota_body";

    public static final String KEY_INTERACTIVE_GUIDE_FIRST_LAUNCH_TIME = "interactive_guide_first_launch_time";


    public static final String KEY_IS_VID_COMMENT_INIT_SENT = "is_vid_comment_init_sent";

    //对应沉浸式页额外开关字段
    public static final String KEY_IMMERSIVE_STYLE_FOUR_PLUS_SWITCH = "immersive_style_four_plus_switch";

    public static final String KEY_INTERACTIVE_LOCATION = "interactive_location";

    public static final String AD_SESSION_COUNT = "ad_session_count";

    public static final String KEY_ISSTORAGELOG = "isstoragelog";//判断是否已存储log
    public static final String KEY_ISSTORAGEDBLOG = "isstoragedblog";//判断是否已存储db log

    public static final String SAVE_SAVEFLOW_TIME = "save_saveflow_time";

    public static final String KEY_LOG_USE_MULTI_DB = "log_use_multi_db";

    public static final String KEY_FIRSTINSTALL = "firstinstall";

    public static final String KEY_MINIVIDEO_REPEAT_COUNT = "minivideo_repeat_count";

    //----收藏引导----
    //feed show collect guide
    public static final String FEED_COLLECT_GUIDE_ISSHOW = "feed_collect_guide_isshow";
    //tab show guide
    public static final String TAB_GUIDE_GUIDE_ISSHOW = "home_tab_guide_isshow";

    public static final String KEY_FEED_CMD_CH_CLOSE = "feed_cmd_ch_close";

    //一键登录开关
    public static final String LOGIN_ONE_KEY_SWITCH = "param_one_key_switch";

    //一键登陆配置
    public static final String LOGIN_ONE_KEY_LOGIN_CONFIG = "param_one_key_login_config";

    //手机能否一键登录
    public static final String LOGIN_ONE_KEY_LOGIN_AVAILABLE = "param_one_key_login_enable";

    /**
     * The one-key login constants all store under a "param_" prefix, unlike most keys in this
     * class. Each is still a separate whole-string key.
     */
    public static final String LOGIN_ONE_KEY_LOGIN_NUM = "param_one_key_login_num";

    //一键登陆运营商信息
    public static final String LOGIN_ONE_KEY_LOGIN_OPERATOR = "param_one_key_login_operator";

    //一键登陆签名信息
    public static final String LOGIN_ONE_KEY_LOGIN_SIGN = "param_one_key_login_sign";
    public static final String LOGIN_ONE_KEY_ERROR_LOG = "param_one_key_error_log";

    //一键登陆隐私信息
    public static final String LOGIN_USER_PRIVACY = "param_one_key_login_privacy";

    /**
     * Keys in this region mix styles: some values match the lowercase constant name, while others
     * like "bbq_switch" sit under names with an extra KEY_ prefix. Always copy the literal, not
     * the name, when reading stored data elsewhere.
     */
    public static final String KEY_VIDEO_LOGO_TYPE = "video_logo_type";

    //BBQ开关
    public static final String KEY_BBQ_SWITCH = "bbq_switch";

    //强制关闭BBQ
    public static final String KEY_FORCE_CLOSE_BBQ_SWITCH = "force_close_bbq_switch";

    //halo_im开关
    public static final String KEY_HALO_IM_SHOW = "halo_im_show";
    //is first
    public static final String KEY_APP_FIRST_INVOKE = "app_first_invoke";

    public static final String KEY_SLIDE_GUIDE_COUNT = "slide_guide_count";
    public static final String KEY_SLIDE_GUIDE_TYPE = "slide_guide_type";

    //隐私弹窗点击记录
    public static final String KEY_PRIVACY_DIALOG_CLICKED = "clicked";

    public static final String KEY_DISK_CACHE_GLOBAL_SWITCH = "diskcache_global_switch";

    public static final String KEY_APP_LAST_LAUNCH_TIME = "app_last_launch_time";
    /**
     * MODE_TYPE is stored as "mode_type_new". A read using plain "mode_type" would look up a
     * different entry.
     */
    public static final String MODE_TYPE = "mode_type_new";
    /**
     * The three START_INSTALL_ keys use "start_install_" values, but only the cache and date keys
     * also contain "scene".
     */
    public static final String START_INSTALL_CACHE = "start_install_scene_cache";
    public static final String START_INSTALL_DATE = "start_install_scene_date";
    public static final String START_INSTALL_SHOW_TIMES = "start_install_show_times";

    // 记录是否显示过消息条数
    public static final String KEY_NEED_MESSAGE_NUM_FIRST_LAUNCH_TIME = "need_message_num_first_launch_time";
    /**
     * The value matches the lowercase constant name minus the KEY_ prefix. Most keys in this class
     * follow that pattern, with the exceptions noted above.
     */
    public static final String KEY_APS_ENV = "aps_env";
    public static final String KEY_KOOM_TODAY_REPORT_COUNT = "koom_today_report_count";//今天已上报实际数量
    public static final String KEY_KOOM_LAST_REPORT_TIME = "koom_last_report_time";//最近的上报时间
}
