/*
 * Stores and reads the app's persisted settings, counters, timestamps and server-sent
 * configuration through static helpers keyed by the string constants declared at the top. Most
 * values go through PreferenceUtils2. Others are kept in MMKVHelper under the "sp_frequent" or
 * SP_UPDATE ids, in PrefsCache groups such as SP_UPDATE, SP_NEW_USER and SP_UBC_LOG, or in
 * BaseSharedPrefs. For keys held in "sp_frequent", importSp, importIntegerSp and importLongSp copy
 * a PreferenceUtils2 value into MMKV the first time MMKV lacks the key, so those getters and
 * setters call an import helper before decoding or encoding. Several setters parse server JSON and
 * spread it over separate keys, per-day counters are encoded on top of the day-start time from
 * getOnDayZeroTimestamp, and the auto-play setters push their result into AutoPlaySwitch so the
 * two agree.
 */
package com.baidu.haokan.preference;

import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.autoplay.AutoPlaySwitch;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.splash.entity.SplashActivityInfo;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowConfigEntity;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowHelper;
import com.baidu.haokan.external.kpi.VersionInfo;
import com.baidu.haokan.external.kpi.prefs.BaseSharedPrefs;
import com.baidu.haokan.framework.BaseApplication;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.utils.mmkv.MMKVHelper;
import com.baidu.rm.utils.PrefsCache;
import com.baidu.rm.utils.PreferenceUtils2;

import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so callers use the class as a namespace and never need an instance.
 * SP_COMMENT and SP_FILE_PLAYER are the only non-final fields, so reassigning SP_COMMENT at
 * runtime changes which PrefsCache group the black-list status methods read and write.
 */
public class Preference {
    public static final String ACTIVITY_HUODONG_ID = "activity_huodong_id";
    public static final String ACTIVITY_MY_GUIDE_ID = "activity_my_guide_id";
    /**
     * The default auto-skip value equals the disabled value (both 0), enabled is 1, and -1 is kept
     * apart from both. Code comparing against these constants cannot tell "default" from
     * "disabled" by value alone.
     */
    public static final int ATTACH_AD_AUTO_SKIP_DEFAULT_VALUE = 0;
    public static final int ATTACH_AD_AUTO_SKIP_DISABLE_VALUE = 0;
    public static final int ATTACH_AD_AUTO_SKIP_ENABLE_VALUE = 1;
    public static final int ATTACH_AD_AUTO_SKIP_NULL_VALUE = -1;
    public static final String BIG_SCREEN_TIPS = "big_screen_tips";
    public static final String COMMENT_AUTHOR_FAVOR_SHOW = "comment_author_favor_show";
    public static final String CONTACT_PERMISSION = "contact_permission";
    public static final String CREATOR_HOST = "creator_host";
    public static final String DAY_SHOW_SUB_REC_DLG_ONCE = "day_show_sub_rec_dlg_once";
    public static final String FEEDIMAGE_BEGIN_TIME = "feedimage_begin_time";
    public static final String FEEDIMAGE_END_TIME = "feedimage_end_time";
    public static final String FEEDIMAGE_URL = "feedimage_url";
    public static final String FEED_COLLECT_GUIDENUM = "feed_collect_guidenum";
    public static final String FEED_CONF = "feed_conf";
    public static final String FEED_CONF_ACTIVE_NUM = "active_num";
    public static final String FEED_CONF_ACTIVE_TIME = "active_time";
    public static final String FEED_CONF_COOL_START_DAEMON_TIME = "cool_start_daemon_time";
    public static final String FEED_CONF_DAEMON_TIME = "daemon_time";
    public static final String FEED_CONF_END_COLOR = "color_end";
    public static final String FEED_CONF_ENTRY_BUBBLE_COUNT = "entry_bubble_count";
    public static final String FEED_CONF_ENTRY_BUBBLE_TEXT = "entry_bubble_text";
    public static final String FEED_CONF_ENTRY_ICON = "entry_icon";
    public static final String FEED_CONF_ENTRY_ICON_TYPE = "icon_type";
    public static final String FEED_CONF_ENTRY_RESERVE_WHITE_ICON = "entry_icon_reserve_white";
    public static final String FEED_CONF_ENTRY_URL = "entry_url";
    public static final String FEED_CONF_FEED_STYLE = "feed_style";
    public static final String FEED_CONF_FLOAT_ENTRY_IS_SHOW = "feed_float_activity_entry_show";
    public static final String FEED_CONF_FONT_TYPE = "font_size";
    public static final String FEED_CONF_FRESH_TEXT = "fresh_text";
    public static final String FEED_CONF_GOLD_ANIMATION_SWITCH = "feed_gold_animation_switch";
    public static final String FEED_CONF_GUIDE_COUNT = "guide_count";
    public static final String FEED_CONF_GUIDE_SWITCH = "guide_switch";
    public static final String FEED_CONF_IMMERSIVE = "feed_conf_immersive";
    public static final String FEED_CONF_LOGO_URL = "logo_url";
    public static final String FEED_CONF_MINI_VIDEO_ENTRY_ICON = "minivideo_entry_icon";
    public static final String FEED_CONF_MINI_VIDEO_ENTRY_SCHEME = "minivideo_entry_scheme";
    public static final String FEED_CONF_MINI_VIDEO_ENTRY_TYPE = "feed_conf_mini_video_entry_type";
    public static final String FEED_CONF_MORE_REC_AUTO_PLAY = "feed_multirecommand_autoplay_enable";
    public static final String FEED_CONF_MY_UPLOAD_ENTRY_BUBBLE_COUNT = "my_upload_entry_bubble_count";
    public static final String FEED_CONF_MY_UPLOAD_ENTRY_BUBBLE_TEXT = "my_upload_entry_bubble_text";
    public static final String FEED_CONF_MY_UPLOAD_ENTRY_SHOWED_BUBBLE_COUNT = "my_upload_entry_showed_bubble_count";
    public static final String FEED_CONF_ORDER_SOURCE = "order_source";
    public static final String FEED_CONF_PLAY_AFTER_REC = "play_after_rec_n";
    public static final String FEED_CONF_SEARCHINPUT_ALWAYS_SHOW = "searchinput_always_show";
    public static final String FEED_CONF_START_COLOR = "color_start";
    public static final String FEED_CONF_TIME_AND_PLAYCOUNT_LOC = "time_and_playcount_loc";
    public static final String FEED_CONF_TOP_STYLE = "top_style";
    public static final String FEED_ENTRY_BUBBLE_SHOW_COUNT = "feed_entry_bubble_show_count";
    public static final String FEED_FLOAT_ENTRY_SEARCH_ICON = "feed_float_entry_search_icon";
    public static final String FEED_FLOAT_ENTRY_SEARCH_RESERVE_ICON = "feed_float_entry_search_reserve_white_icon";
    /**
     * After the first access through importSp this flag is read from the MMKV id "sp_frequent",
     * not from PreferenceUtils2; see feedIsActived.
     */
    public static final String FEED_IS_ACTIVED = "feed_is_actived";
    public static final String FEED_SEARCH_BAR_HAS_SET = "search_bar_has_set";
    public static final String FEED_WAHTCH_VIDEO_OBTAIN_GOLD = "feed_watch_video_obtain_gold";
    public static final String FOLLOW_ONE_KEY_IDS = "follow_one_key_ids";
    public static final String GUIDE_SAVEFLOW_WELCOME = "guide_saveflow_welcome";
    public static final String HAS_SHOW_SUB_REC_DLG_TIME = "has_show_sub_rec_dlg_time";
    /**
     * Separator string for a comma-joined list of values kept under HAS_SHOW_SUB_REC_DLG_TIME.
     */
    public static final String HAS_SHOW_SUB_REC_DLG_TIME_SPLIT = ",";
    public static final String HOME_MINI_VIDEO_ISCLIKE = "home_mini_video_isclike";
    public static final String HOME_QQ_STATE = "home_qq_state";
    public static final String HOME_TAB_GUIDE_DISPLAY_NUMBER = "home_tab_guide_display_number";
    /**
     * Appended to a caller-supplied name by setBarGuideIsShow and getBarGuideIsShow, so each name
     * gets its own boolean key, for example "home" becomes "home_guide_suffix".
     */
    public static final String HOME_TAB_GUIDE_SUFFIX = "_guide_suffix";
    public static final String HOTFIX_APS_HOST = "hotfix_aps_host";
    public static final String HOTFIX_SWITCH_VALUE = "switch";
    public static final String HUAWEI_CHANNEL_REPORTED = "hw_reported";
    public static final String IS_SHAKE_ACTIVITY_OPEN = "shake_activity";
    public static final String KEY_APP_KEEP_ALIVE_END_TIME = "app_keep_alive_end_time";
    public static final String KEY_APP_KEEP_ALIVE_START_TIME = "app_keep_alive_start_time";
    public static final String KEY_APP_START_DATE = "app_start_date";
    public static final String KEY_ATTACH_AD_AUTO_SKIP_ENABLE = "attach_ad_auto_skip_enable";
    public static final String KEY_ATTENTION_SHOW_PASS = "attention_show_pass";
    public static final String KEY_ATTENTION_TITLE = "attention_title";
    public static final String KEY_AUTHORINFO_SHIFT_DYNAMIC = "authorinfo_shift_dynamic";
    /**
     * Whether this key exists at all decides where getAutoPlayOpened looks. Once setAutoPlayOpened
     * has written it, the remote value under KEY_REMOTE_AUTO_PLAY is no longer consulted there.
     */
    public static final String KEY_AUTO_PLAY = "open_autoplay";
    public static final String KEY_BACKGROUND_PLAY = "key_background_play";
    public static final String KEY_BACKGROUND_PLAY_SWITCH = "key_background_play_switch";
    public static final String KEY_BARRAGE_DEFAULT_SWITCH = "barrage_default_switch";
    public static final String KEY_BARRAGE_GUIDE_ADD_TIME = "barrage_guide_add_time";
    public static final String KEY_BARRAGE_GUIDE_LIKE_TIME = "barrage_guide_like_time";
    public static final String KEY_BARRAGE_GUIDE_SHOW_TIME = "barrage_guide_show_time";
    public static final String KEY_BARRAGE_GUIDE_TODAY = "barrage_guide_today";
    public static final String KEY_BARRAGE_GUIDE_TODAY_ADD_TIME = "barrage_guide_today_add_time";
    public static final String KEY_BARRAGE_GUIDE_TODAY_LIKE_TIME = "barrage_guide_today_like_time";
    public static final String KEY_BARRAGE_GUIDE_TODAY_SHOW_TIME = "barrage_guide_today_show_time";
    public static final String KEY_BARRAGE_INPUT_SWITCH = "barrage_input_switch";
    public static final String KEY_BARRAGE_PULL_INTERVAL = "pull_interval";
    public static final String KEY_BARRAGE_SHOW_SWITCH = "barrage_show_switch";
    public static final String KEY_BARRAGE_START = "barrage_start";
    public static final String KEY_BOTTOMBAR_CONFIG = "bottombar_config";
    public static final String KEY_COLD_START_UNLOGIN_POP_TIME = "cold_start_unlogin_pop_time";
    public static final String KEY_COLLECT_SHOW_PASS = "collect_show_pass";
    public static final String KEY_COLLECT_TITLE = "collect_title";
    public static final String KEY_COMMENT_BLACK_LIST_STATUS = "key_comment_black_list_status";
    public static final String KEY_COMMENT_OPERATION = "comment_operation";
    public static final String KEY_COMMENT_PIC_FEATURE = "key_comment_pic_feature";
    public static final String KEY_COMMENT_SHOW_PASS = "comment_show_pass";
    public static final String KEY_COMMENT_TIPS_CLOUD_CONTROL = "comment_tips_cloud_control";
    public static final String KEY_COMMENT_UNLOGIN_SHOW_TIMES = "key_comment_unlogin_show_times";
    public static final String KEY_COMMON_CONFIG_TIMESTAMP = "config_timestamp";
    public static final String KEY_CONTACT = "contact";
    public static final String KEY_CONTINUAL_AUTOPLAY_MAX_COUNT = "continual_autoplay_max_count";
    public static final String KEY_CONTINUAL_AUTOPLAY_REMOTE_TYPE = "continual_autoplay_remote_type";
    public static final String KEY_CONTINUAL_AUTOPLAY_TIP_DESC = "continual_autoplay_tip_desc";
    public static final String KEY_CONTINUAL_AUTOPLAY_TIP_TITLE = "continual_autoplay_tip_title";
    public static final String KEY_CONTINUAL_AUTOPLAY_TYPE = "continual_autoplay_type";
    public static final String KEY_DAY_DISPLAY_COUNT = "day_display_count";
    public static final String KEY_DEPLOY_DAY = "key_deploy_day";
    public static final String KEY_DEPLOY_OBJECT = "key_deploy_object";
    public static final String KEY_DEPLOY_TIME = "key_deploy_time";
    public static final String KEY_DETAIL_MORE_MENU_TIPED = "detail_more_menu_tiped";
    public static final String KEY_DISK_CLEAN_TIME = "key_disk_clean_time";
    public static final String KEY_DISK_FOLDER_LEVEL = "key_disk_folder_level";
    public static final String KEY_DISK_LOG_LEVEL = "key_disk_log_level";
    public static final String KEY_DISLIKE = "dislike_tags";
    public static final String KEY_DOUBLE_LIVE = "double_live";
    public static final String KEY_DOWNLOAD_APK_PACKAGE_REMOVE = "apk_package_remove";
    public static final String KEY_DOWNLOAD_APK_SWITCH = "download_apk_switch";
    public static final String KEY_DOWNLOAD_FAKE_PERCENT = "fake_percent";
    public static final String KEY_DOWNLOAD_FAKE_SPEED = "fake_speed";
    public static final String KEY_DOWNLOAD_FAKE_SWITCH = "fake_switch";
    public static final String KEY_DOWNLOAD_FAKE_TIME = "fake_time";
    public static final String KEY_DOWNLOAD_RED = "download_red";
    public static final String KEY_DOWNLOAD_SHOW_PASS = "download_show_pass";
    public static final String KEY_DOWNLOAD_TITLE = "download_title";
    public static final String KEY_FEED_BOTTOM_NEW_STYLE_SWITCH = "feed_bottom_new_style_switch";
    public static final String KEY_FEED_GUIDE_ACTION = "key_feed_guide_action";
    public static final String KEY_FEED_GUIDE_LAST_SHOW_TIME = "key_feed_guide_last_show_time";
    public static final String KEY_FEED_GUIDE_LOGIN_CLOSE_TYPE = "key_feed_guide_close";
    public static final String KEY_FEED_GUIDE_LOGIN_OBJECT = "key_feed_guide_login_object";
    public static final String KEY_FEED_GUIDE_LOGIN_TYPE = "key_feed_guide_login_type";
    public static final String KEY_FEED_GUIDE_SHOW_IMAGE = "key_feed_guide_show_image";
    public static final String KEY_FEED_GUIDE_TOTAL_SHOW_COUNT = "key_feed_guide_total_show_count";
    public static final String KEY_FEED_MINI_VIDEO = "key_feed_mini_video";
    public static final String KEY_FEED_SHOOT_BAR_CONF = "feed_shoot_bar_conf";
    public static final String KEY_FIRST_OPEN_APP = "first_open_app";
    public static final String KEY_FIRST_SHOW_COMMENT = "first_show_comment";
    public static final String KEY_FIRST_SHOW_HOME = "first_show_home";
    public static final String KEY_FOLLOW_NOTICE_BEGIN_TIME = "follow_notice_begin_time";
    public static final String KEY_FULLSCREEN_GUIDE_CONTENT = "key_fullscreen_guide_content";
    public static final String KEY_FULLSCREEN_GUIDE_HAS_SHOW_COUNT = "key_fullscreen_guide_has_show_count";
    public static final String KEY_FULLSCREEN_GUIDE_HAS_SHOW_COUNT_TODAY = "key_fullscreen_guide_has_show_count_today";
    public static final String KEY_FULLSCREEN_GUIDE_LAST_SHOW_TIME = "key_fullscreen_guide_last_show_time";
    public static final String KEY_FULLSCREEN_GUIDE_SHOW_COUNT_ONE_DAY = "key_fullscreen_guide_show_count_one_day";
    public static final String KEY_FULLSCREEN_GUIDE_SHOW_PROCESS = "key_fullscreen_guide_show_process";
    public static final String KEY_FULLSCREEN_GUIDE_SHOW_TIMELENGTH = "key_fullscreen_guide_show_timelength";
    public static final String KEY_FULLSCREEN_GUIDE_SWITCH = "key_fullscreen_guide_switch";
    public static final String KEY_FULLSCREEN_GUIDE_TOTAL_SHOW_COUNT = "key_fullscreen_guide_total_show_count";
    public static final String KEY_FULLSCREEN_PLAY_FIRST_GUIDE = "key_fullscreen_play_first_guide";
    public static final String KEY_FULL_FIRST_GOODS_BUY_TIP = "full_first_goods_buy_tip";
    public static final String KEY_FULL_SCREEN_DATA = "fullscrren_data";
    public static final String KEY_FULL_SCREEN_RENDER_TYPE_FULL = "full_screen_render_type_full";
    public static final String KEY_INCOME_REPORT_OPPORTUNITY = "key_income_report_opportunity";
    /**
     * Used as a suffix, not a whole key: setIndexFreshTimestamp and getIndexFreshTimestamp build
     * type + this value, so the type "hot" gives "hot_index_fresh_time".
     */
    public static final String KEY_INDEX_FRESH_TIMESTAMP = "_index_fresh_time";
    public static final String KEY_INDEX_REFRESH_TIMESTAMP = "refresh_timestamp";
    public static final String KEY_INTERACTIVE_GUIDE = "interactive_guide";
    public static final String KEY_INTERCEPT_SHOW_PASS = "intercept_show_pass";
    public static final String KEY_ISDEBUG = "isdebug";
    public static final String KEY_ISSTORAGEDBLOG = "isstoragedblog";
    public static final String KEY_ISSTORAGELOG = "isstoragelog";
    public static final String KEY_IS_NEW_USER = "is_new_user";
    public static final String KEY_IS_USE_HTTP_DNS = "is_use_http_dns";
    public static final String KEY_IS_VID_COMMENT_INIT_SENT = "is_vid_comment_init_sent";
    public static final String KEY_IS_VID_COMMENT_USED = "is_vid_comment_used";
    public static final String KEY_IS_YY_FLAG = "is_yy_flag";
    public static final String KEY_KEEP_ALIVE_CONFIG = "keep_alive_config";
    public static final String KEY_KEEP_ALIVE_TIME = "keep_alive_time";
    public static final String KEY_LAST_LOGIN_TYPE = "last_login_type";
    public static final String KEY_LAST_PUSH_MSG_SHOW_COUNT = "last_push_msg_show_count";
    public static final String KEY_LAST_PUSH_MSG_SHOW_TIME = "last_push_msg_show_time";
    public static final String KEY_LAST_VERSIONCODE = "last_versioncode";
    public static final String KEY_LIKE_GUIDE_BEFORE_DAY_SHOW_COUNT = "like_guide_before_day_show_count";
    public static final String KEY_LIKE_GUIDE_BEFORE_DAY_SHOW_TIME = "like_guide_before_day_show_time";
    public static final String KEY_LIKE_GUIDE_IS_VALID = "like_guide_is_valid";
    public static final String KEY_LIKE_GUIDE_MAX_SHOW_COUNT = "like_guide_max_show_count";
    public static final String KEY_LIKE_GUIDE_PER_DAY_MAX_SHOW_COUNT = "like_guide_per_day_max_show_count";
    public static final String KEY_LIKE_GUIDE_PER_DAY_SHOW_RECORD = "like_guide_per_day_show_record";
    public static final String KEY_LIKE_GUIDE_SINGLE_LOOP_SHOW_COUNT = "like_guide_single_loop_show_count";
    public static final String KEY_LIKE_GUIDE_SWITCH = "like_guide_switch";
    public static final String KEY_LIKE_GUIDE_TOTAL_SHOWED_COUNT = "like_guide_total_showed_count";
    public static final String KEY_LIKE_GUIDE_VIDEO_PLAYED_COUNT = "like_guide_video_played_count";
    public static final String KEY_LIKE_GUIDE_VIDEO_PLAYED_TIME = "like_guide_video_played_time";
    public static final String KEY_LITE_IDENTIFICATION = "lite_identification";
    public static final String KEY_LIVE_FRESH_TIMESTAMP = "live_fresh_time";
    /**
     * Both load-message keys end with an underscore because the int task id is appended directly,
     * so task 7 is stored under "load_message_begin_time_7" and "load_message_end_time_7".
     */
    public static final String KEY_LOAD_MESSAGE_BEGIN_TIME = "load_message_begin_time_";
    public static final String KEY_LOAD_MESSAGE_END_TIME = "load_message_end_time_";
    public static final String KEY_LOCAL_PUSH_DATA = "local_push_data";
    public static final String KEY_LOGIN_TITLE = "login_title";
    public static final String KEY_LOGSWITCH = "logswitch";
    public static final String KEY_LONG_PRESS_FAST_FORWARD_MAX = "long_press_fast_forward_max";
    public static final String KEY_LONG_PRESS_FAST_FORWARD_MULTIPLE = "long_press_fast_forward_multiple";
    public static final String KEY_LONG_PRESS_FORWARD_REVERSE_SHOW_TIP = "long_press_forward_reverse_show_tip";
    public static final String KEY_LONG_VIDEO_ACT_CLOSE = "long_video_act_closed";
    /**
     * Suffix appended to a caller's type, like KEY_INDEX_FRESH_TIMESTAMP, but these timestamps
     * stay in PreferenceUtils2 and have no MMKV import step.
     */
    public static final String KEY_LONG_VIDEO_FRESH_TIMESTAMP = "_long_video_fresh_time";
    public static final String KEY_LUCKCY_BATTERY_LEVEL = "key_lucky_battery_level";
    public static final String KEY_LUCKCY_SMILE_COUNT = "key_lucky_smile_count";
    public static final String KEY_LUCKCY_SMILE_FULLSCREEN_SWITCH_TOAST = "key_lucky_smile_fullscreen_switch_toast";
    public static final String KEY_LUCKCY_SMILE_GUIDE_SHOW_CNT = "key_luckysmile_guide_show_cnt";
    public static final String KEY_LUCKCY_SMILE_GUIDE_SHOW_TIME = "key_luckysmile_guide_show_time";
    public static final String KEY_LUCKCY_SMILE_IS_ON = "key_luckysmile_is_on";
    public static final String KEY_LUCKCY_SMILE_IS_ON_FULLSCREEN = "key_luckysmile_is_on_fullscreen";
    public static final String KEY_MINI_VIDEO_BADGE = "mini_video_badge";
    public static final String KEY_MINI_VIDEO_ENTRY_NEED_LOGIN = "my_mini_video_need_login";
    public static final String KEY_MINI_VIDEO_ENTRY_TYPE = "my_mini_video_type";
    public static final String KEY_MIXED_ROW_SWITCH = "mixed_row_switch";
    public static final String KEY_MYBOTTOMTAB_DAY_DISPLAY = "mybottomtab_day_display";
    public static final String KEY_MYBOTTOMTAB_SESSION = "mybottomtab_session";
    public static final String KEY_MYBOTTOMTAB_TITLE = "mybottomtab_title";
    public static final String KEY_MYWORKS_ALBUM_CLOSE = "myworks_album_close";
    public static final String KEY_MYWORKS_ALBUM_CONFIG = "myworks_album_config";
    public static final String KEY_MY_SHOW_PASS = "mybottomtab_show_pass";
    public static final String KEY_MY_UPLOAD_ENTRY_ICON = "my_upload_entry_icon";
    public static final String KEY_MY_UPLOAD_ENTRY_SCHEME = "my_upload_entry_scheme";
    public static final String KEY_MY_UPLOAD_ENTRY_TYPE = "my_upload_entry_type";
    public static final String KEY_NAME_EDIT_LIMIT_TIP = "name_edit_limt_tip";
    public static final String KEY_NEW_SMALL_CLOSE_SET_TIP = "key_new_small_close_set_tip";
    public static final String KEY_NEW_SMALL_FIRST_UPGRADE_TIP = "key_new_small_first_upgrade_tip";
    public static final String KEY_NOTICE_PUSH_LATEST_MSG = "latest_push_msg";
    public static final String KEY_NOTICE_TIME = "notice_time";
    public static final String KEY_NOT_WIFI_ENTRY_NUM = "not_wifi_entry_num";
    public static final String KEY_NOT_WIFI_TOAST_TEXT = "not_wifi_toast_text";
    public static final String KEY_NOT_WIFI_TOAST_TEXT_AUTO_PLAY = "not_wifi_toast_text_auto_play";
    public static final String KEY_NOT_WIFI_TURN_NUM = "not_wifi_turn_num";
    public static final String KEY_ON_DAY_FOLLOW_COLLECT_DOWNLOAD_UNLOGIN_SHOW_TIMES = "key_on_day_follow_collect_download_unlogin_show_times";
    public static final String KEY_ON_DAY_MY_TAB_UNLOGIN_SHOW_TIMES = "key_on_day_my_tab_unlogin_show_times";
    public static final String KEY_OPEN_STORAGE_LOG_TIME = "last_open_storage_log_time";
    public static final String KEY_OUTER_PUSH_SWITCH = "outer_push_switch";
    public static final String KEY_PAY_PROMOTION_SWITCH = "top_popular_switch";
    public static final String KEY_PAY_PROMOTION_URL = "top_popular_jumpurl";
    public static final String KEY_PERSONAL_CENTER_DATA = "personal_center_data";
    public static final String KEY_PERSONAL_PUSH_COUNT = "personal_push_count";
    public static final String KEY_PERSONAL_PUSH_DATA = "personal_push_data";
    public static final String KEY_PERSONAL_PUSH_DETAILS = "personal_push_details1";
    public static final String KEY_PERSONAL_PUSH_DETAILS_CACHE_TIME = "personal_push_details_cache_time";
    public static final String KEY_PERSONAL_PUSH_IS_ACTIVED = "personal_push_is_actived";
    public static final String KEY_PHONE_INFO = "phone_info";
    public static final String KEY_POPUP_SHOW_TIME = "popup_showtime";
    public static final String KEY_PRAISE_ANIMATION = "praise_animation";
    public static final String KEY_PRAISE_ANIMATION_ENABLE = "praise_animation_enable";
    public static final String KEY_PRAISE_DAY_COUNT = "praise_day_count";
    public static final String KEY_PRAISE_FEED = "feed_praise";
    public static final String KEY_PRAISE_FROM_VIDEO_DETAIL = "praise_from_video_detail";
    public static final String KEY_PRAISE_INFO_JUMP_URL_PREFIX = "praise_info_jump_url_prefix";
    public static final String KEY_PRAISE_INFO_SWITCH = "praise_info_switch";
    public static final String KEY_PRAISE_LOGIN_DAY = "praise_login_day";
    public static final String KEY_PRAISE_LOGIN_DAY_COUNT = "praise_login_day_count";
    public static final String KEY_PRAISE_LOGIN_INFO = "praise_login_info";
    public static final String KEY_PRAISE_LOGIN_VIDEO_COUNT = "praise_login_video_count";
    public static final String KEY_PRAISE_RESOURCE_INFO = "praise_resource_info";
    public static final String KEY_PRAISE_SHARE_PANEL_NEW_TAG = "praise_share_panel_new_tag";
    public static final String KEY_PRAISE_STATUS = "praise_status";
    public static final String KEY_PREFERENCE_FONTS_MD5 = "fonts_md5";
    public static final String KEY_PUSH = "open_push";
    public static final String KEY_PUSH_BADGE_CHANGEED_TIME = "push_badge_changed_time";
    public static final String KEY_PUSH_BADGE_COUNT = "push_badge_count";
    public static final String KEY_PUSH_GUIDE = "push_guide";
    public static final String KEY_PUSH_ID_LIST = "push_id_list";
    public static final String KEY_PUSH_LAST_SHOW_TIME = "push_last_show_time";
    public static final String KEY_PUSH_MSG = "push_msg";
    public static final String KEY_PUSH_UPDATE_SHOW_VERSION = "push_update_show_version";
    public static final String KEY_QUALCOMM_VIDEO_ENHANCE_SWITCH = "qualcomm_video_enhance";
    public static final String KEY_REALTIME_CONFIG_TIMESTAMP = "realtime_config_timestamp";
    public static final String KEY_RED_PACKET_CONFIG = "red_packet_config";
    public static final String KEY_REMOTE_AUTO_PLAY = "key_remote_auto_play";
    public static final String KEY_REPORT_CONTENT = "report_content";
    public static final String KEY_RESIDENT_PUSH_DATA = "resident_push_data";
    public static final String KEY_RESIDENT_PUSH_SWITCH = "resident_push_switch";
    public static final String KEY_SAILOR_HOOK_CONFIG = "key_sailor_hook_config";
    public static final String KEY_SCREEN_ON_REFRESH_PUSH_MSG = "screen_on_refresh_push_msg";
    public static final String KEY_SEARCH_TOP_SEARCH_STYLE = "top_search_style";
    public static final String KEY_SERVER_SMALL_WINDOW_AUTO_PLAY = "key_server_small_window_auto_play";
    public static final String KEY_SHARE_SHOW_ANIMATION = "share_show_animation";
    public static final String KEY_SHARE_SHOW_POSTINGS_NEW = "share_postings_new";
    public static final String KEY_SHOWN_HOME_TOP_GUIDE_TASK = "show_home_top_guide_task";
    public static final String KEY_SHOWN_SEARCH_NOTICE_VOICE_GUIDE = "show_search_notice_voice_guide";
    public static final String KEY_SHOW_FULL_SCREEN_GESTURES_GUIDE = "show_full_screen_gestures_guide";
    public static final String KEY_SHOW_HOT_COMMENT = "key_show_hot_comment";
    public static final String KEY_SHOW_MESSAGE_BUBBLE_TEXT = "show_message_bubble_text";
    public static final String KEY_SHOW_UPLOAD_BUBBLE = "show_upload_bubble";
    /**
     * Holds an int rather than a boolean: 1 on, 0 off, and a missing value read as -1 by
     * getSmallWindowAutoPlay, which then lets the server-side small window configuration decide.
     */
    public static final String KEY_SMALL_WINDOW_AUTO_PLAY = "key_small_window_auto_play";
    public static final String KEY_SUBSCRIBE_SELECTED_SORT_MODE = "key_subscribe_selected_sort_mode";
    public static final String KEY_SWAN_APPKEY_LIST = "key_swan_appkey_list";
    public static final String KEY_SWAN_SWITCH_OFF_ON = "key_swan_switch_off_on";
    public static final String KEY_SYNC_FAVORITE_NUM = "sync_favorite_num";
    public static final String KEY_SYNC_FAVORITE_STATE = "sync_favorite_state";
    public static final String KEY_SYNC_SUBSCRIBE_NUM = "sync_subscribe_num";
    public static final String KEY_SYNC_SUBSCRIBE_STATE = "sync_subscribe_state";
    public static final String KEY_TELEVISION_CLICK_GUIDE_SHOW = "television_click_guide_show";
    public static final String KEY_THUNDER_GZIP = "thunder_gzip";
    public static final String KEY_UBC_LARGE_SPACE_LEVEL = "key_large_space_level";
    public static final String KEY_UBC_LARGE_SPACE_LOG_TIME = "key_large_space_time";
    public static final String KEY_UNDISPLAY_ACTIVITY_ID = "undisplay_activity_id";
    public static final String KEY_USED_VOICE_SEARCH = "used_voice_search";
    public static final String KEY_USER_AVATAR = "user_avatar";
    public static final String KEY_USER_CENTER_POPUP_ACTIVITYID = "user_popup_activity";
    public static final String KEY_USER_CENTER_SET_PRAISE_URL = "usercenter_set_praise_order_list_url";
    public static final String KEY_USER_CENTER_SET_SPREAD_URL = "usercenter_set_spread_order_list_url";
    public static final String KEY_USER_CENTER_STYLE = "is_new_style_user_center";
    public static final String KEY_VIDEO_CLARITY_FD = "key_video_clarity_fd";
    public static final String KEY_VIDEO_CLARITY_HD = "key_video_clarity_hd";
    public static final String KEY_VIDEO_CLARITY_SC = "key_video_clarity_sc";
    public static final String KEY_VIDEO_CLARITY_SD = "key_video_clarity_sd";
    public static final String KEY_VIDEO_HASAD_NEXT_TIP = "key_video_hadad_next_tip";
    public static final String KEY_VIDEO_NOAD_NEXT_TIP = "key_video_noad_next_tip";
    public static final String KEY_VIDEO_VIEW_SPEED_GUIDE = "video_view_speed_guide";
    public static final String KEY_WHITE_LIS = "white_list";
    public static final String KEY_YOUNG_MODE_CONFIG = "young_mode_config";
    public static final String KEY_YOUNG_MODE_GUIDE_FIRST_SHOW_TIME = "young_mode_guide_first_show_time";
    public static final String KEY_YOUNG_MODE_GUIDE_SHOW_DATE = "young_mode_guide_show_date";
    public static final String KEY_YOUNG_MODE_IN = "young_mode_in";
    public static final String KEY_YOUNG_MODE_LIMIT_TIME_NOTICE = "young_mode_limit_time_notice";
    public static final String KEY_YOUNG_MODE_PSW = "young_mode_psw";
    public static final String KEY_YOUNG_MODE_PSW_TIME = "young_mode_psw_time";
    public static final String KEY_YOUNG_MODE_SHOWN_TIME = "young_mode_shown_time";
    public static final String KEY_YOUNG_MODE_UNLOGIN_STATUS = "young_mode_unlogin_status";
    public static final String LAST_REQUEST_TIME = "last_request_time";
    public static final String LOCAL_LIKE_DATA_IS_SYNC_ = "local_like_data_synced";
    public static final String MESSAGE_SEND_SQL_LOG_TIME = "message_seed_sql_log_time";
    public static final String MINIVIDEO_REDDOT_INIT_SESSIONTIME = "minivideo_reddot_init_sessiontime";
    public static final String MINIVIDEO_REDDOT_LASTSHOWTIME = "minivideo_reddot_lastshowtime";
    public static final String MINIVIDEO_REDDOT_SHOW_COUNT = "minivideo_reddot_show_count";
    public static final String MINIVIDEO_TAB_CLICKTIME = "minivideo_tab_clicktime";
    public static final String MINI_HOST = "mini_host";
    public static final String NEW_SERVER_HOST = "new_server_host";
    public static final String OAID = "oaid";
    public static final String OAID_REPORTED = "oaid_reported";
    public static final String PAY_SUCCESS_DIALOG_SWITCH = "pay_success_dialog_switch";
    public static final String READ_IS_ACTIVED = "read_is_actived";
    /**
     * Prefixes for per-type request counters. The methods add "_" and the type, and
     * clearAllRequestTimes finds stored keys by substring match on these two values. Pull-up
     * counts are kept in MMKV "sp_frequent" while pull-down counts stay in PreferenceUtils2.
     */
    public static final String REQUESET_PULL_DONW_TIMES = "pull_down_request_time";
    public static final String REQUESET_PULL_UP_TIMES = "pull_up_request_time";
    public static final String SAVE_FLOW_DESCRIPTION = "save_flow_description";
    public static final String SAVE_FLOW_ID = "save_flow_id";
    public static final String SAVE_FLOW_REDDOT = "save_flow_reddot";
    public static final String SAVE_FLOW_TITLE = "save_flow_title";
    public static final String SAVE_FLOW_URL = "save_flow_url";
    public static final String SAVE_SAVEFLOW_BIND_TIME = "save_saveflow_bind_time";
    public static final String SAVE_SAVEFLOW_TIME = "save_saveflow_time";
    public static final String SERVER_HOST = "server_host";
    public static final String SHARE_AD_INFO = "share_ad_info";
    public static final String SIDS = "sids";
    /**
     * Not final, so reassigning it changes the PrefsCache group used by setBlackListStatus and
     * getBlackListStatus for every later call.
     */
    public static String SP_COMMENT = "sp_comment";
    public static final String SP_DISK_LOG = "sp_disk";
    public static String SP_FILE_PLAYER = "file_player";
    public static final String SP_NEW_USER = "sp_new_user";
    public static final String SP_SHARE = "sp_share";
    public static final String SP_UBC_LOG = "sp_ubc";
    public static final String SP_UPDATE = "sp_update";
    public static final String THEME_CONF = "theme_conf";
    public static final String THEME_CONF_MAP = "theme_conf_map";
    public static final String THEME_CONF_SWITCH = "theme_conf_switch";
    public static final String THEME_DOWNLOAD_RES = "theme_conf_res";
    public static final String THEME_DOWNLOAD_STATUS = "theme_download_status";
    public static final String THEME_DOWN_STATUS = "theme_down_status";
    public static final String THEME_FILE_MD5 = "theme_file_md5";
    public static final String THEME_FILE_PATH = "them_file_path";
    public static final String THEME_ID = "theme_id";
    public static final String THEME_JSON = "theme_json";
    /**
     * Holds the same string as THEME_DOWNLOAD_STATUS, so both constants address one stored entry
     * and a write through either is seen through the other.
     */
    public static final String THEME_SAVE_STATUS = "theme_download_status";
    public static final String THEME_SWITCH = "theme_switch";
    public static final String TIMES_SHOW_SUB_REC_DLG_ONE_WEEK = "times_show_sub_rec_dlg_one_week";
    public static final String VIDEO_HALL_CHANNEL_INDEX = "video_hall_channel_index";
    public static final String VIDEO_HALL_GUIDE_TIP = "video_hall_guide_tip";
    public static final String VR_VIDEO_REC_INDEX_MAX = "vr_video_rec_index_max";
    public static final String VR_VIDEO_REC_LOCAL = "vr_video_rec_local";

    /**
     * Runs importSp before the write. importSp only writes when the key is missing from MMKV, so
     * the encode that follows still leaves the argument as the stored value.
     */
    public static void setFeedIsActived(boolean value) {
        Preference.importSp();
        MMKVHelper.getInstance().encode("sp_frequent", FEED_IS_ACTIVED, value);
    }

    /**
     * The import step must come first: without it a value saved only through PreferenceUtils2
     * would be missed and the default false returned. After the first call the PreferenceUtils2
     * copy is not read again for this key.
     */
    public static boolean feedIsActived() {
        Preference.importSp();
        return MMKVHelper.getInstance().decodeBoolean("sp_frequent", FEED_IS_ACTIVED, false);
    }

    public static void setReadIsActived(boolean value) {
        PreferenceUtils2.putBoolean(READ_IS_ACTIVED, value);
    }

    public static boolean readIsActived() {
        return PreferenceUtils2.getBoolean(READ_IS_ACTIVED, false);
    }

    public static void setSaveFlowWelcomeGuideShow(boolean value) {
        PreferenceUtils2.putBoolean(GUIDE_SAVEFLOW_WELCOME, value);
    }

    public static boolean getSaveFlowWelcomeGuideShow() {
        return PreferenceUtils2.getBoolean(GUIDE_SAVEFLOW_WELCOME, false);
    }

    public static boolean getContactPermission() {
        return PreferenceUtils2.getBoolean(CONTACT_PERMISSION, false);
    }

    public static void setContactPermission(boolean value) {
        PreferenceUtils2.putBoolean(CONTACT_PERMISSION, value);
    }

    /**
     * A null info stores an empty string instead of removing the key, so getShareAdInfo returns ""
     * both for a cleared value and for one never set.
     */
    public static void setShareAdInfo(SplashActivityInfo info) {
        if (info != null) {
            // Serializes through the instance's own toJson, passing the same object as its
            // argument.
            BaseSharedPrefs.putString(SHARE_AD_INFO, info.toJson(info));
        } else {
            BaseSharedPrefs.putString(SHARE_AD_INFO, "");
        }
    }

    /**
     * Callers get the raw JSON text written by setShareAdInfo, or "" when none; parsing it is left
     * to them.
     */
    public static String getShareAdInfo() {
        return BaseSharedPrefs.getString(SHARE_AD_INFO, "");
    }

    /**
     * Null or empty ids are ignored rather than stored, so the previous id stays in place and this
     * method cannot be used to clear it.
     */
    public static void setMyGuideId(String id) {
        if (TextUtils.isEmpty(id))
            return;

        PreferenceUtils2.putString(ACTIVITY_MY_GUIDE_ID, id);
    }

    public static String getMyGuideId() {
        return PreferenceUtils2.getString(ACTIVITY_MY_GUIDE_ID);
    }

    /**
     * Same empty-input guard as setMyGuideId: an empty id leaves the stored activity id unchanged.
     */
    public static void setHuodongId(String id) {
        if (TextUtils.isEmpty(id))
            return;
        PreferenceUtils2.putString(ACTIVITY_HUODONG_ID, id);
    }

    public static String getHuodongId() {
        return PreferenceUtils2.getString(ACTIVITY_HUODONG_ID);
    }

    /**
     * Empty URLs are dropped, keeping whatever image URL was stored before; the begin and end
     * times are written separately and are not checked against the URL.
     */
    public static void setFeedImageUrl(String url) {
        if (TextUtils.isEmpty(url))
            return;

        PreferenceUtils2.putString(FEEDIMAGE_URL, url);
    }

    public static String getFeedImageUrl() {
        return PreferenceUtils2.getString(FEEDIMAGE_URL);
    }

    public static void setFeedBeginTime(long time) {
        PreferenceUtils2.putLong(FEEDIMAGE_BEGIN_TIME, time);
    }

    /**
     * Returns 0 when no begin time has been stored, the same fallback as getFeedEndTime.
     */
    public static long getFeedBeginTime() {
        return PreferenceUtils2.getLong(FEEDIMAGE_BEGIN_TIME, 0);
    }

    public static void setFeedEndTime(long time) {
        PreferenceUtils2.putLong(FEEDIMAGE_END_TIME, time);
    }

    public static long getFeedEndTime() {
        return PreferenceUtils2.getLong(FEEDIMAGE_END_TIME, 0);
    }

    /**
     * Defaults to true, so push counts as enabled until setPushOpened(false) has been stored.
     */
    public static boolean getPushOpened() {
        return PreferenceUtils2.getBoolean(KEY_PUSH, true);
    }

    /**
     * Takes the first of two sources that applies: the user's own KEY_AUTO_PLAY value if that key
     * has ever been written, else the remote value. With no local key and a stored remote false
     * the result is false; once setAutoPlayOpened(true) runs, true is returned whatever the remote
     * value says.
     */
    public static boolean getAutoPlayOpened() {
        // 先看原来的开关设置
        if (PreferenceUtils2.contains(KEY_AUTO_PLAY)) {
            return PreferenceUtils2.getBoolean(KEY_AUTO_PLAY, true);
            // 再看远程开关设置
        } else {
            return getRemoteAutoPlay();
        }
    }

    /*
        推送通知开关
     */
    public static void setPushOpened(boolean value) {
        PreferenceUtils2.putBoolean(KEY_PUSH, value);
    }

    /*
        自动播放开关
     */
    public static boolean getRemoteAutoPlay() {
        return PreferenceUtils2.getBoolean(KEY_REMOTE_AUTO_PLAY, true);
    }

    /**
     * Only affects getAutoPlayOpened while KEY_AUTO_PLAY has never been written; after that the
     * remote value is still stored but ignored there.
     */
    public static void setRemoteAutoPlay(boolean value) {
        PreferenceUtils2.putBoolean(KEY_REMOTE_AUTO_PLAY, value);
    }

    /**
     * Paired with getShowHotComments at the end of the class, which reads the same key with
     * default false.
     */
    public static void setShowHotComments(boolean value) {
        PreferenceUtils2.putBoolean(KEY_SHOW_HOT_COMMENT, value);
    }

    /**
     * Treats the stored int as three states. -1 means nothing is stored locally, and then the
     * server config from SmallWindowHelper decides when one is returned; 0 means off and any other
     * value means on.
     */
    public static boolean getSmallWindowAutoPlay() {
        int localValue = PreferenceUtils2.getInt(KEY_SMALL_WINDOW_AUTO_PLAY, -1);
        if (localValue == -1) {
            //初始化的时候，如果服务端下发了自动播放配置，需要用服务端的控制
            SmallWindowConfigEntity smallWindowConfigEntity = SmallWindowHelper.loadAutoPlayConfig(false);
            if (smallWindowConfigEntity != null) {
                return smallWindowConfigEntity.getAutoPlay() == 1;
            }
        }

        // Reached with -1 when no server config is returned, and -1 != 0 yields true, so the
        // feature is on by default. A stored 0 gives false and a stored 1 gives true.
        return localValue != 0;
    }

    /**
     * Writes 1 or 0 and never -1, so after the first call getSmallWindowAutoPlay stops consulting
     * the server config.
     */
    public static void setSmallWindowAutoPlay(boolean value) {
        PreferenceUtils2.putInt(KEY_SMALL_WINDOW_AUTO_PLAY, value ? 1 : 0);
    }

    /*
        log开关
     */
    public static void setLogSwitch(boolean value) {
        // Stored under a literal key that has no constant in this class; getLogSwitch reads the
        // same literal with default false.
        PreferenceUtils2.putBoolean("debug_log_switch", value);
    }

    public static boolean getLogSwitch() {
        return PreferenceUtils2.getBoolean("debug_log_switch", false);
    }

    /*
        自动播放
     */
    public static void setAutoPlayOpened(boolean value) {
        // Writing KEY_AUTO_PLAY here makes getAutoPlayOpened ignore the remote value from then on.
        PreferenceUtils2.putBoolean(KEY_AUTO_PLAY, value);
        // AutoPlaySwitch is updated only when it disagrees, which skips a redundant set when both
        // already hold the same value.
        if (AutoPlaySwitch.getAutoPlayOpened() != value) {
            AutoPlaySwitch.setAutoPlayOpened(value);
        }
    }

    /*
        日志存储 开关
     */
    public static boolean getIsStorageLog() {
        // Reads from MMKV when it already has the key. Otherwise it calls
        // importBooleanKeyFromSharedPreferences for the key and decodes again, returning false if
        // the key is still absent. Once the key exists, later calls take the first branch.
        if (MMKVHelper.getInstance().hasKey("", KEY_ISSTORAGELOG)) {
            return MMKVHelper.getInstance().decodeBoolean("", KEY_ISSTORAGELOG, false);
        }
        MMKVHelper.getInstance().importBooleanKeyFromSharedPreferences("", KEY_ISSTORAGELOG, false);
        return MMKVHelper.getInstance().decodeBoolean("", KEY_ISSTORAGELOG, false);
    }

    /**
     * Same lookup order as getIsStorageLog, applied to the database-log flag.
     */
    public static boolean getIsStorageDBLog() {
        if (MMKVHelper.getInstance().hasKey("", KEY_ISSTORAGEDBLOG)) {
            return MMKVHelper.getInstance().decodeBoolean("", KEY_ISSTORAGEDBLOG, false);
        }
        MMKVHelper.getInstance().importBooleanKeyFromSharedPreferences("", KEY_ISSTORAGEDBLOG, false);
        return MMKVHelper.getInstance().decodeBoolean("", KEY_ISSTORAGEDBLOG, false);
    }

    /**
     * Writes only to MMKV, so the getter takes its first branch afterwards and no import runs for
     * this key.
     */
    public static void setIsStorageLog(boolean value) {
        MMKVHelper.getInstance().encode("", KEY_ISSTORAGELOG, value);
    }

    public static void setIsStorageDBLog(boolean value) {
        MMKVHelper.getInstance().encode("", KEY_ISSTORAGEDBLOG, value);
    }

    /**
     * Same hasKey, import, decode order as getIsStorageLog; false when the key is still absent
     * after the import call.
     */
    public static boolean isZipCommentInitSent() {
        if (MMKVHelper.getInstance().hasKey("", KEY_IS_VID_COMMENT_INIT_SENT)) {
            return MMKVHelper.getInstance().decodeBoolean("", KEY_IS_VID_COMMENT_INIT_SENT, false);
        }
        MMKVHelper.getInstance().importBooleanKeyFromSharedPreferences("", KEY_IS_VID_COMMENT_INIT_SENT, false);
        return MMKVHelper.getInstance().decodeBoolean("", KEY_IS_VID_COMMENT_INIT_SENT, false);
    }

    public static void setZipCommentInitSent(boolean value) {
        MMKVHelper.getInstance().encode("", KEY_IS_VID_COMMENT_INIT_SENT, value);
    }

    /**
     * Unlike the init-sent flag beside it, this flag is kept in PreferenceUtils2 with no MMKV
     * step.
     */
    public static boolean isZipCommentUsed() {
        return PreferenceUtils2.getBoolean(KEY_IS_VID_COMMENT_USED, false);
    }

    public static void setZipCommentUsed(boolean value) {
        PreferenceUtils2.putBoolean(KEY_IS_VID_COMMENT_USED, value);
    }

    public static boolean isDetailMoreMenuTiped() {
        return PreferenceUtils2.getBoolean(KEY_DETAIL_MORE_MENU_TIPED, false);
    }

    public static void setDetailMoreMenuTiped(boolean value) {
        PreferenceUtils2.putBoolean(KEY_DETAIL_MORE_MENU_TIPED, value);
    }

    /**
     * Compares the stored version code with the running one, then overwrites the stored value with
     * the current code before returning. The answer is therefore true at most once per upgrade:
     * stored 100 and current 101 give true and store 101, and a second call gives false. Callers
     * that need the answer more than once must keep the first result.
     */
    public static boolean getIsNewVersion() {
        int lastVersionCode = PreferenceUtils2.getInt(KEY_LAST_VERSIONCODE);
        int cur = VersionInfo.getVersionCode(Application.get());
        // This write happens on every call, even when nothing changed, and it is what consumes the
        // upgrade signal for later calls.
        PreferenceUtils2.putInt(KEY_LAST_VERSIONCODE, cur);
        return cur > lastVersionCode;
    }

    /**
     * No empty check here, unlike the host setters, so null or empty ids are handed straight to
     * PreferenceUtils2.
     */
    public static void saveOneKeyFollowIds(String ids) {
        PreferenceUtils2.putString(FOLLOW_ONE_KEY_IDS, ids);
    }

    public static String getFollowIds() {
        return PreferenceUtils2.getString(FOLLOW_ONE_KEY_IDS);
    }

    /**
     * Read-then-write increment of the stored count; starting from the default 0 the first call
     * stores 1.
     */
    public static void addFeedCollectGuideNum() {
        int num = getFeedCollectGuideNum();
        PreferenceUtils2.putInt(FEED_COLLECT_GUIDENUM, num + 1);
    }

    public static int getFeedCollectGuideNum() {
        return PreferenceUtils2.getInt(FEED_COLLECT_GUIDENUM, 0);
    }

    public static void setMiniVideoTabIsClick() {
        PreferenceUtils2.putBoolean(HOME_MINI_VIDEO_ISCLIKE, true);
    }

    public static boolean getMiniVideoTabIsClick() {
        return PreferenceUtils2.getBoolean(HOME_MINI_VIDEO_ISCLIKE, false);
    }

    /**
     * Increments the guide counter after treating a stored 0 like 1. With nothing stored, the
     * getter's default 1 becomes 2; a stored 0 also becomes 2; a stored 5 becomes 6. After
     * setTabGuideDisplayNumber resets the counter to 1, the next call stores 2.
     */
    public static void addTabGuideDisplayNumber() {
        int display = getTabGuideDisplayNumber();
        display = display == 0 ? 1 : display;
        PreferenceUtils2.putInt(HOME_TAB_GUIDE_DISPLAY_NUMBER, ++display);
    }

    /**
     * Resets to 1, the same value the getter returns when nothing is stored.
     */
    public static void setTabGuideDisplayNumber() {
        PreferenceUtils2.putInt(HOME_TAB_GUIDE_DISPLAY_NUMBER, 1);
    }

    public static int getTabGuideDisplayNumber() {
        return PreferenceUtils2.getInt(HOME_TAB_GUIDE_DISPLAY_NUMBER, 1);
    }

    /**
     * The key is the name plus HOME_TAB_GUIDE_SUFFIX; a null name becomes "null_guide_suffix"
     * through string concatenation.
     */
    public static void setBarGuideIsShow(String name) {
        PreferenceUtils2.putBoolean(name + HOME_TAB_GUIDE_SUFFIX, true);
    }

    public static boolean getBarGuideIsShow(String name) {
        return PreferenceUtils2.getBoolean(name + HOME_TAB_GUIDE_SUFFIX, false);
    }

    /**
     * Empty hosts are ignored, so an empty value from a caller cannot overwrite the stored host.
     */
    public static void setAppHost(String host) {
        if (TextUtils.isEmpty(host))
            return;
        PreferenceUtils2.putString(SERVER_HOST, host);
    }

    public static String getAppServerHost() {
        return PreferenceUtils2.getString(SERVER_HOST);
    }

    /**
     * Same empty-input guard as setAppHost, for the separate NEW_SERVER_HOST key.
     */
    public static void setNewAppHost(String host) {
        if (TextUtils.isEmpty(host))
            return;
        PreferenceUtils2.putString(NEW_SERVER_HOST, host);
    }

    public static String getNewAppServerHost() {
        return PreferenceUtils2.getString(NEW_SERVER_HOST);
    }

    public static void setHotfixApsHost(String host) {
        if (TextUtils.isEmpty(host))
            return;
        PreferenceUtils2.putString(HOTFIX_APS_HOST, host);
    }

    /**
     * Falls back to a fixed default host string when no host has been stored. setHotfixApsHost
     * never stores an empty value, so the default is returned only before the first non-empty set.
     */
    public static String getHotfixApsHost() {
        return PreferenceUtils2.getString(HOTFIX_APS_HOST, "http://hotfix-test.example:8230");
    }

    /**
     * The key is REQUESET_PULL_DONW_TIMES, "_", then type, for example
     * "pull_down_request_time_home". Pull-down counts stay in PreferenceUtils2 with no MMKV step.
     */
    public static void setPullDonwRequestTimes(String type, int times) {
        PreferenceUtils2.putInt(REQUESET_PULL_DONW_TIMES + "_" + type, times);
    }

    public static int getPullDonwRequestTimes(String type) {
        return PreferenceUtils2.getInt(REQUESET_PULL_DONW_TIMES + "_" + type, 0);
    }

    /**
     * Builds the same style of key as the pull-down counter but keeps the count in MMKV
     * "sp_frequent". The import copies any PreferenceUtils2 value first, and the encode right
     * after overwrites it with times, so the final value is the argument either way.
     */
    public static void setPullUpRequestTimes(String type, int times) {
        String sp = REQUESET_PULL_UP_TIMES + "_" + type;
        importIntegerSp(sp);
        MMKVHelper.getInstance().encode("sp_frequent", sp, times);
    }

    /**
     * Importing before decoding lets a count saved earlier through PreferenceUtils2 be returned on
     * the first read; 0 when neither store has one.
     */
    public static int getPullUpRequestTimes(String type) {
        String sp = REQUESET_PULL_UP_TIMES + "_" + type;
        importIntegerSp(sp);
        return MMKVHelper.getInstance().decodeInt("sp_frequent", sp, 0);
    }

    /**
     * Empty strings are ignored, so the last stored request time is kept.
     */
    public static void setLastRequsetTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return;
        }
        PreferenceUtils2.putString(LAST_REQUEST_TIME, time);
    }

    public static String getDLastRequsetTime() {
        return PreferenceUtils2.getString(LAST_REQUEST_TIME, "");
    }

    /**
     * Resets pull-down and pull-up counters to 0 for each matching key found in the application's
     * default shared preferences. Matching uses contains on the two prefixes, so any key whose
     * text includes either prefix is zeroed.
     */
    public static void clearAllRequestTimes() {
        // getAll returns a snapshot map, so writing through PreferenceUtils2 inside the loop does
        // not alter the collection being iterated.
        Map map = PreferenceManager.getDefaultSharedPreferences(BaseApplication.get()).getAll();
        if (map != null) {
            Set<Map.Entry<String, Object>> set = map.entrySet();
            for (Map.Entry entry : set) {
                String key = (String) entry.getKey();
                // 清除拉取次数
                if (!TextUtils.isEmpty(key)
                        && (key.contains(REQUESET_PULL_DONW_TIMES) || key.contains(REQUESET_PULL_UP_TIMES))) {
                    PreferenceUtils2.putInt(key, 0);
                    // getPullUpRequestTimes reads MMKV, so pull-up counts are zeroed there too;
                    // zeroing only PreferenceUtils2 would leave the old MMKV value visible. Keys
                    // that exist only in MMKV are not visited by this loop.
                    if (key.contains(REQUESET_PULL_UP_TIMES)) {
                        MMKVHelper.getInstance().encode("sp_frequent", key, 0);
                    }
                }
            }
        }
    }

    public static String getSaveFlowTitle() {
        return PreferenceUtils2.getString(SAVE_FLOW_TITLE);
    }

    public static void setSaveFlowTitle(String title) {
        PreferenceUtils2.putString(SAVE_FLOW_TITLE, title);
    }

    public static String getSaveFlowUrl() {
        return PreferenceUtils2.getString(SAVE_FLOW_URL);
    }

    public static void setSaveFlowUrl(String url) {
        PreferenceUtils2.putString(SAVE_FLOW_URL, url);
    }

    public static String getSaveFlowReddot() {
        return PreferenceUtils2.getString(SAVE_FLOW_REDDOT);
    }

    public static void setSaveFlowReddot(String reddot) {
        PreferenceUtils2.putString(SAVE_FLOW_REDDOT, reddot);
    }

    public static String getSaveFlowDescription() {
        return PreferenceUtils2.getString(SAVE_FLOW_DESCRIPTION);
    }

    public static void setSaveFlowDescription(String description) {
        PreferenceUtils2.putString(SAVE_FLOW_DESCRIPTION, description);
    }

    public static void setSaveFlowId(String id) {
        if (TextUtils.isEmpty(id))
            return;
        PreferenceUtils2.putString(SAVE_FLOW_ID, id);
    }

    public static String getSaveFlowId() {
        return PreferenceUtils2.getString(SAVE_FLOW_ID);
    }

    public static void setPushBadgeCount(int count) {
        PreferenceUtils2.putInt(KEY_PUSH_BADGE_COUNT, count);
    }

    /**
     * 0 until setPushBadgeChangedTime has run; that setter stores the current wall-clock time in
     * milliseconds rather than a caller value.
     */
    public static long getPushBadgeChangedTime() {
        return PreferenceUtils2.getLong(KEY_PUSH_BADGE_CHANGEED_TIME, 0);
    }

    public static void setPushBadgeChangedTime() {
        PreferenceUtils2.putLong(KEY_PUSH_BADGE_CHANGEED_TIME, System.currentTimeMillis());
    }

    public static int getPushBadgeCount() {
        return PreferenceUtils2.getInt(KEY_PUSH_BADGE_COUNT, 0);
    }

    public static void setCommonConfigTimestamp(long timestamp) {
        PreferenceUtils2.putLong(KEY_COMMON_CONFIG_TIMESTAMP, timestamp);
    }

    /**
     * Returns 0 when no config timestamp has been stored.
     */
    public static long getCommonConfigTimestamp() {
        return PreferenceUtils2.getLong(KEY_COMMON_CONFIG_TIMESTAMP, 0);
    }

    public static void setMiniHost(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        PreferenceUtils2.putString(MINI_HOST, value);
    }

    public static String getMiniHost() {
        return PreferenceUtils2.getString(MINI_HOST);
    }

    public static void setCreatorHost(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        PreferenceUtils2.putString(CREATOR_HOST, value);
    }

    public static String getCreatorHost() {
        return PreferenceUtils2.getString(CREATOR_HOST);
    }

    public static void setHasSyncSubscribeState(boolean isSuccess) {
        PreferenceUtils2.putBoolean(KEY_SYNC_SUBSCRIBE_STATE, isSuccess);
    }

    public static boolean getHasSyncSubscribeState() {
        return PreferenceUtils2.getBoolean(KEY_SYNC_SUBSCRIBE_STATE, false);
    }

    public static void setHasSyncSubscribeNum(int number) {
        PreferenceUtils2.putInt(KEY_SYNC_SUBSCRIBE_NUM, number);
    }

    /**
     * Defaults to 1, not 0, when nothing is stored; getHasSyncFavoriteNum uses the same default.
     */
    public static int getHasSyncSubscribeNum() {
        return PreferenceUtils2.getInt(KEY_SYNC_SUBSCRIBE_NUM, 1);
    }

    public static void setHasSyncFavoriteState(boolean isSuccess) {
        PreferenceUtils2.putBoolean(KEY_SYNC_FAVORITE_STATE, isSuccess);
    }

    public static boolean getHasSyncFavoriteState() {
        return PreferenceUtils2.getBoolean(KEY_SYNC_FAVORITE_STATE, false);
    }

    public static void setHasSyncFavoriteNum(int number) {
        PreferenceUtils2.putInt(KEY_SYNC_FAVORITE_NUM, number);
    }

    public static int getHasSyncFavoriteNum() {
        return PreferenceUtils2.getInt(KEY_SYNC_FAVORITE_NUM, 1);
    }

    public static void setIndexRefreshTimestamp(long timestamp) {
        PreferenceUtils2.putLong(KEY_INDEX_REFRESH_TIMESTAMP, timestamp);
    }

    public static long getIndexRefreshTimestamp() {
        return PreferenceUtils2.getLong(KEY_INDEX_REFRESH_TIMESTAMP, 0);
    }

    /**
     * Copies FEED_IS_ACTIVED from PreferenceUtils2 into MMKV "sp_frequent" only when MMKV lacks
     * the key. Once the key exists in MMKV the PreferenceUtils2 value is not read again, so later
     * writes to that key through PreferenceUtils2 do not reach feedIsActived.
     */
    public static void importSp() {
        if (!MMKVHelper.getInstance().hasKey("sp_frequent", FEED_IS_ACTIVED)) {
            MMKVHelper.getInstance().encode("sp_frequent", FEED_IS_ACTIVED, PreferenceUtils2.getBoolean(Preference.FEED_IS_ACTIVED, false));
        }
    }

    /**
     * Integer form of importSp for any key. An empty key is skipped and a key already in MMKV is
     * left alone; otherwise the PreferenceUtils2 int, or 0 when it has none, is encoded, so the
     * copy runs once per key.
     */
    public static void importIntegerSp(String type) {
        if (!TextUtils.isEmpty(type) && !MMKVHelper.getInstance().hasKey("sp_frequent", type)) {
            MMKVHelper.getInstance().encode("sp_frequent", type, PreferenceUtils2.getInt(type, 0));
        }
    }

    /**
     * Long form of importIntegerSp with the same rules, copying 0 when PreferenceUtils2 returns
     * its fallback.
     */
    public static void importLongSp(String type) {
        if (!TextUtils.isEmpty(type) && !MMKVHelper.getInstance().hasKey("sp_frequent", type)) {
            MMKVHelper.getInstance().encode("sp_frequent", type, PreferenceUtils2.getLong(type, 0));
        }
    }

    /**
     * The key is type plus KEY_INDEX_FRESH_TIMESTAMP; after the import step the value lives in
     * MMKV "sp_frequent".
     */
    public static void setIndexFreshTimestamp(long timestamp, String type) {
        String key = type + KEY_INDEX_FRESH_TIMESTAMP;
        importLongSp(key);
        MMKVHelper.getInstance().encode("sp_frequent", key, timestamp);
    }

    /**
     * Returns 0 when neither MMKV nor the imported PreferenceUtils2 value holds a timestamp for
     * this type.
     */
    public static long getIndexFreshTimestamp(String type) {
        String key = type + KEY_INDEX_FRESH_TIMESTAMP;
        importLongSp(key);
        return MMKVHelper.getInstance().decodeLong("sp_frequent", key, 0L);
    }


    /**
     * Stored directly in PreferenceUtils2 under type plus KEY_LONG_VIDEO_FRESH_TIMESTAMP; there is
     * no MMKV copy for these keys.
     */
    public static void setLongVideoFreshTimestamp(long timestamp, String type) {
        String key = type + KEY_LONG_VIDEO_FRESH_TIMESTAMP;
        PreferenceUtils2.putLong(key, timestamp);
    }

    public static long getLongVideoFreshTimestamp(String type) {
        String key = type + KEY_LONG_VIDEO_FRESH_TIMESTAMP;
        return PreferenceUtils2.getLong(key, 0);
    }

    public static void setBottomBarConfig(String config) {
        PreferenceUtils2.putString(KEY_BOTTOMBAR_CONFIG, config);
    }

    public static String getBottomBarConfig() {
        return PreferenceUtils2.getString(KEY_BOTTOMBAR_CONFIG, "");
    }

    /**
     * Writes false, so getIsFirstShowHome returns true only until this has run once.
     */
    public static void setIsFirstShowHome() {
        PreferenceUtils2.putBoolean(KEY_FIRST_SHOW_HOME, false);
    }

    public static boolean getIsFirstShowHome() {
        return PreferenceUtils2.getBoolean(KEY_FIRST_SHOW_HOME, true);
    }

    public static String getUserCenterPopupActivityid() {
        return PreferenceUtils2.getString(KEY_USER_CENTER_POPUP_ACTIVITYID, "");
    }

    public static void setUserCenterPopupActivityid(String activityid) {
        PreferenceUtils2.putString(KEY_USER_CENTER_POPUP_ACTIVITYID, activityid);
    }

    public static long getPopupShowTime() {
        return PreferenceUtils2.getLong(KEY_POPUP_SHOW_TIME, 0);
    }

    public static void setPopupShowTime(long time) {
        PreferenceUtils2.putLong(KEY_POPUP_SHOW_TIME, time);
    }

    public static String getFontsMd5() {
        return PreferenceUtils2.getString(KEY_PREFERENCE_FONTS_MD5, "");
    }

    public static void setFontsMd5(String fontsMD5) {
        PreferenceUtils2.putString(KEY_PREFERENCE_FONTS_MD5, fontsMD5);
    }

    public static void setIsFirstOpenApp(boolean isFirstOpenApp) {
        PreferenceUtils2.putBoolean(KEY_FIRST_OPEN_APP, isFirstOpenApp);
    }

    /**
     * Defaults to true, so the app reports a first open until false has been stored.
     */
    public static boolean getIsFirstOpenApp() {
        return PreferenceUtils2.getBoolean(KEY_FIRST_OPEN_APP, true);
    }

    public static void setIsShowedUploadBubble(boolean isShowed) {
        PreferenceUtils2.putBoolean(KEY_SHOW_UPLOAD_BUBBLE, isShowed);
    }

    /**
     * Defaults to true when unset, the same default as getIsFirstOpenApp.
     */
    public static boolean getIsShowedUploadBubble() {
        return PreferenceUtils2.getBoolean(KEY_SHOW_UPLOAD_BUBBLE, true);
    }

    public static String getInteractiveGuide() {
        return PreferenceUtils2.getString(KEY_INTERACTIVE_GUIDE);
    }

    public static void setInteractiveGuide(String text) {
        PreferenceUtils2.putString(KEY_INTERACTIVE_GUIDE, text);
    }

    /**
     * Uses the single-argument getInt, so the value for a missing key comes from
     * PreferenceUtils2's own fallback.
     */
    public static int getFeedEntryBubbleShowCount() {
        return PreferenceUtils2.getInt(FEED_ENTRY_BUBBLE_SHOW_COUNT);
    }

    public static void setFeedEntryBubbleShowCount(int count) {
        PreferenceUtils2.putInt(FEED_ENTRY_BUBBLE_SHOW_COUNT, count);
    }

    public static int getMyUploadEntryBubbleShowedCount() {
        return PreferenceUtils2.getInt(FEED_CONF_MY_UPLOAD_ENTRY_SHOWED_BUBBLE_COUNT);
    }

    public static void setMyUploadEntryBubbleShowedCount(int count) {
        PreferenceUtils2.putInt(FEED_CONF_MY_UPLOAD_ENTRY_SHOWED_BUBBLE_COUNT, count);
    }

    public static int getMyUploadEntryBubbleShowCount() {
        return PreferenceUtils2.getInt(FEED_CONF_MY_UPLOAD_ENTRY_BUBBLE_COUNT);
    }

    public static void setMyUploadEntryBubbleShowCount(int count) {
        PreferenceUtils2.putInt(FEED_CONF_MY_UPLOAD_ENTRY_BUBBLE_COUNT, count);
    }

    public static void setCommentTipsCloudControl(String config) {
        PreferenceUtils2.putString(KEY_COMMENT_TIPS_CLOUD_CONTROL, config);
    }

    public static String getCommentTipsCloudControl() {
        return PreferenceUtils2.getString(KEY_COMMENT_TIPS_CLOUD_CONTROL, "");
    }

    public static void setRedPacketCloudControl(String config) {
        PreferenceUtils2.putString(KEY_RED_PACKET_CONFIG, config);
    }

    public static String getRedPacketCloudControl() {
        return PreferenceUtils2.getString(KEY_RED_PACKET_CONFIG, "");
    }

    public static void setWhiteListCloudControl(String config) {
        PreferenceUtils2.putString(KEY_WHITE_LIS, config);
    }

    public static String getWhiteListCloudControl() {
        return PreferenceUtils2.getString(KEY_WHITE_LIS, "");
    }

    public static void setCommentOperationCloudControl(String config) {
        PreferenceUtils2.putString(KEY_COMMENT_OPERATION, config);
    }

    public static String getCommentOperationCloudControl() {
        return PreferenceUtils2.getString(KEY_COMMENT_OPERATION, "");
    }

    public static void setUndisplayActivityId(String config) {
        PreferenceUtils2.putString(KEY_UNDISPLAY_ACTIVITY_ID, config);
    }

    public static String getUndisplayActivityId() {
        return PreferenceUtils2.getString(KEY_UNDISPLAY_ACTIVITY_ID, "");
    }

    public static void setDayDisplayCount(String config) {
        PreferenceUtils2.putString(KEY_DAY_DISPLAY_COUNT, config);
    }

    public static String getDayDisplayCount() {
        return PreferenceUtils2.getString(KEY_DAY_DISPLAY_COUNT, "");
    }

    public static void setContactCloudControl(String config) {
        PreferenceUtils2.putString(KEY_CONTACT, config);
    }

    public static String getContactCloudControl() {
        return PreferenceUtils2.getString(KEY_CONTACT, "");
    }

    public static void setColdStartUnloginPopTime(long time) {
        PreferenceUtils2.putLong(KEY_COLD_START_UNLOGIN_POP_TIME, time);
    }

    public static long getLastColdStartUnloginPopTime() {
        return PreferenceUtils2.getLong(KEY_COLD_START_UNLOGIN_POP_TIME);
    }

    /**
     * Reads the count as a long, adds 1 and narrows back to int before storing, so 5 becomes 6.
     * Any exception thrown by the read or the write is caught and dropped, leaving the old count.
     */
    public static void addCommentUnloginShowTimes() {
        try {
            PreferenceUtils2.putInt(KEY_COMMENT_UNLOGIN_SHOW_TIMES, (int) (getCommentUnloginShowTimes() + 1));
        } catch (Exception e) {
        }
    }

    /**
     * Widens the stored int to long for callers; addCommentUnloginShowTimes narrows it back before
     * writing.
     */
    public static long getCommentUnloginShowTimes() {
        return PreferenceUtils2.getInt(KEY_COMMENT_UNLOGIN_SHOW_TIMES);
    }

    /**
     * 开始拉取消息的时间
     */
    public static void putLoadMessageBeginTime(int taskid, String time) {
        // The key is KEY_LOAD_MESSAGE_BEGIN_TIME with the task id appended, so task 3 uses
        // "load_message_begin_time_3" and each task keeps its own begin time.
        PreferenceUtils2.putString(KEY_LOAD_MESSAGE_BEGIN_TIME + taskid, time);
    }

    public static String getLoadMessageBeginTime(int taskid) {
        return PreferenceUtils2.getString(KEY_LOAD_MESSAGE_BEGIN_TIME + taskid);
    }

    /**
     * 结束拉取消息的时间
     */
    public static void putLoadMessageEndTime(int taskid, String time) {
        // Same per-task key scheme as the begin time, built on KEY_LOAD_MESSAGE_END_TIME.
        PreferenceUtils2.putString(KEY_LOAD_MESSAGE_END_TIME + taskid, time);
    }

    public static String getLoadMessageEndTime(int taskid) {
        return PreferenceUtils2.getString(KEY_LOAD_MESSAGE_END_TIME + taskid);
    }

    public static void putNoticeTime(String timestamp) {
        PreferenceUtils2.putString(KEY_NOTICE_TIME, timestamp);
    }

    public static String getNoticeTime() {
        return PreferenceUtils2.getString(KEY_NOTICE_TIME);
    }

    /**
     * 存储最新一条PUSHMSG
     */
    public static void putLatestOneMsg(String jsonString) {
        PreferenceUtils2.putString(KEY_NOTICE_PUSH_LATEST_MSG, jsonString);
    }

    public static String getLatestOneMsg() {
        return PreferenceUtils2.getString(KEY_NOTICE_PUSH_LATEST_MSG);
    }

    /**
     * 本地点赞数据是否同步服务端
     */
    public static void setLocalLikeDataSynced(boolean isSynced) {
        PreferenceUtils2.putBoolean(LOCAL_LIKE_DATA_IS_SYNC_, isSynced);
    }

    public static boolean getLocaLikeDataSynced() {
        return PreferenceUtils2.getBoolean(LOCAL_LIKE_DATA_IS_SYNC_, false);
    }

    /**
     * Encodes today's count as an offset from today's start: the stored long is the day-start time
     * plus the count. If today began at Z and the stored value is Z + 2, the getter returns 2 and
     * this writes Z + 3. No separate date needs storing.
     */
    public static void addOnDayFollowCollectDownloadUnloginShowTimes() {
        PreferenceUtils2.putLong(KEY_ON_DAY_FOLLOW_COLLECT_DOWNLOAD_UNLOGIN_SHOW_TIMES, getOnDayZeroTimestamp() + getOnDayFollowCollectDownloadUnloginShowTimes() + 1);
    }

    /**
     * Subtracts today's start from the stored value. On a new day the start moves forward by a
     * day, the difference turns negative and is clamped to 0, so the count resets without any
     * write.
     */
    public static int getOnDayFollowCollectDownloadUnloginShowTimes() {
        long zero = getOnDayZeroTimestamp();
        long showTimes = PreferenceUtils2.getLong(KEY_ON_DAY_FOLLOW_COLLECT_DOWNLOAD_UNLOGIN_SHOW_TIMES);
        showTimes = showTimes - zero;

        // A value stored on an earlier day is smaller than today's start, and the negative
        // difference must not be returned as a count.
        if (showTimes < 0) {
            showTimes = 0;
        }

        return (int) showTimes;
    }

    /**
     * Same day-start encoding as addOnDayFollowCollectDownloadUnloginShowTimes, under its own key
     * so the two counters reset independently.
     */
    public static void addOnDayMyTabUnloginShowTimes() {
        PreferenceUtils2.putLong(KEY_ON_DAY_MY_TAB_UNLOGIN_SHOW_TIMES, getOnDayZeroTimestamp() + getOnDayMyTabUnloginShowTimes() + 1);
    }

    /**
     * Returns 0 on a new day through the same negative-difference clamp.
     */
    public static int getOnDayMyTabUnloginShowTimes() {
        long zero = getOnDayZeroTimestamp();
        long showTimes = PreferenceUtils2.getLong(KEY_ON_DAY_MY_TAB_UNLOGIN_SHOW_TIMES);
        showTimes = showTimes - zero;
        if (showTimes < 0) {
            showTimes = 0;
        }
        return (int) showTimes;
    }


    /**
     * 获取小视频红点展示次数
     */
    public static int getMiniVideoRedDotShowCount() {
        return PreferenceUtils2.getInt(MINIVIDEO_REDDOT_SHOW_COUNT, 0);
    }

    /**
     * 重置小视频红点展示次数
     */
    public static void resetMiniVideoRedDotShowCount() {
        PreferenceUtils2.putInt(MINIVIDEO_REDDOT_SHOW_COUNT, 0);
    }

    /**
     * 添加小视频红点展示次数
     */
    public static void addMiniVideoRedDotShowCount() {
        // Read-then-write increment; starting from the default 0 the first call stores 1.
        PreferenceUtils2.putInt(MINIVIDEO_REDDOT_SHOW_COUNT, getMiniVideoRedDotShowCount() + 1);
    }

    /**
     * 获取小视频红点展示的时间戳
     */
    public static long getMiniVideoRedDotLastShowTime() {
        return PreferenceUtils2.getLong(MINIVIDEO_REDDOT_LASTSHOWTIME, 0);
    }

    /**
     * 记录小视频红点展示的时间戳
     */
    public static void recordMiniVideoRedDotShowTime() {
        // Stores the current wall-clock time in milliseconds at the moment of the call.
        PreferenceUtils2.putLong(MINIVIDEO_REDDOT_LASTSHOWTIME, System.currentTimeMillis());
    }

    public static long getMiniVideoTabClickTime() {
        return PreferenceUtils2.getLong(MINIVIDEO_TAB_CLICKTIME, 0);
    }

    public static void recordMiniVideoTabClickTime() {
        PreferenceUtils2.putLong(MINIVIDEO_TAB_CLICKTIME, System.currentTimeMillis());
    }


    /**
     * 获取小视频红点session 对应的时间戳
     */
    public static long getMiniVideoRedDotInitSessionTime() {
        return PreferenceUtils2.getLong(MINIVIDEO_REDDOT_INIT_SESSIONTIME, 0);
    }

    /**
     * 记录小视频红点session 对应的时间戳
     */
    public static void recordMiniVideoRedDotInitSessionTime() {
        // Stores the start of today from getOnDayZeroTimestamp rather than the current time, so
        // calls within one local day store the same value while the time zone stays the same.
        PreferenceUtils2.putLong(MINIVIDEO_REDDOT_INIT_SESSIONTIME, getOnDayZeroTimestamp());
    }


    /**
     * Returns the start of the current day in the device's default time zone, based on the current
     * local date. The zone's raw offset is added before integer division drops the milliseconds
     * since local midnight, then the offset is subtracted again. In UTC+8 the raw offset is
     * 28,800,000 ms, so a local day start of N ms (counted as if UTC) becomes N − 28,800,000,
     * which is 00:00 local on that same calendar date. getRawOffset leaves
     * out daylight saving time, so the result ignores any daylight saving shift.
     */
    public static long getOnDayZeroTimestamp() {
        // The current time is read once, so the division and the offset subtraction below both
        // work from the same moment.
        long now = System.currentTimeMillis();
        long zeroHourTimestamp = (now + TimeZone.getDefault().getRawOffset()) / DateUtils.DAY_IN_MILLIS * DateUtils.DAY_IN_MILLIS;// local today 00:00, counted as if gmt+0

        TimeZone tz = TimeZone.getDefault();
        long delta = tz.getRawOffset(); // raw offset of the default time zone
        zeroHourTimestamp -= delta;

        return zeroHourTimestamp;
    }

    public static long getMessageSendSqlLogTime() {
        return PreferenceUtils2.getLong(MESSAGE_SEND_SQL_LOG_TIME, 0);
    }

    public static void setMessageSendSqlLogTime(long time) {
        PreferenceUtils2.putLong(MESSAGE_SEND_SQL_LOG_TIME, time);
    }

    public static boolean getFirstShowComment() {
        return PreferenceUtils2.getBoolean(KEY_FIRST_SHOW_COMMENT, true);
    }

    public static void setFirstShowComment() {
        PreferenceUtils2.putBoolean(KEY_FIRST_SHOW_COMMENT, false);
    }

    public static boolean isShowVideoHallGuideTip() {
        return PreferenceUtils2.getBoolean(VIDEO_HALL_GUIDE_TIP, false);
    }

    public static void setShowVideoHallGuideTip() {
        PreferenceUtils2.putBoolean(VIDEO_HALL_GUIDE_TIP, true);
    }

    public static void setVideoHallChannelIndex(int index) {
        PreferenceUtils2.putInt(VIDEO_HALL_CHANNEL_INDEX, index);
    }

    /**
     * -1 when nothing has been stored, distinct from any index 0 or above.
     */
    public static int getVideoHallChannelIndex() {
        return PreferenceUtils2.getInt(VIDEO_HALL_CHANNEL_INDEX, -1);
    }

    public static void setHuaweiChannelReported(boolean result) {
        PreferenceUtils2.putBoolean(HUAWEI_CHANNEL_REPORTED, result);
    }

    public static boolean getHuaweiChannelReported() {
        return PreferenceUtils2.getBoolean(HUAWEI_CHANNEL_REPORTED, false);
    }

    public static void setOAIDReported(boolean result) {
        PreferenceUtils2.putBoolean(OAID_REPORTED, result);
    }

    public static boolean getOAIDReported() {
        return PreferenceUtils2.getBoolean(OAID_REPORTED, false);
    }

    public static void setOAID(String oaid) {
        PreferenceUtils2.putString(OAID, oaid);
    }

    public static String getOAID() {
        return PreferenceUtils2.getString(OAID, "");
    }

    public static String getPayPromotionUrl() {
        return PreferenceUtils2.getString(KEY_PAY_PROMOTION_URL);
    }

    /**
     * Stored as an int; only exactly 1 counts as on, so 2 or -1 read as off.
     */
    public static boolean isPayPromotionSwitchOn() {
        return PreferenceUtils2.getInt(KEY_PAY_PROMOTION_SWITCH, 0) == 1;
    }

    /**
     * 设置顶部搜索框的样式
     */
    public static void setTopSearchStyle(int type) {
        PreferenceUtils2.putInt(KEY_SEARCH_TOP_SEARCH_STYLE, type);
    }

    /**
     * 获取顶部搜索框的样式
     */
    public static int getTopSearchStyle() {
        return PreferenceUtils2.getInt(KEY_SEARCH_TOP_SEARCH_STYLE, 0);
    }

    /**
     * 移除顶部搜索框的样式
     */
    public static void removeTopSearchStyle() {
        PreferenceUtils2.clearString(KEY_SEARCH_TOP_SEARCH_STYLE);
    }

    /**
     * Parses server JSON. "switch" must equal 1 to enable; a missing or non-numeric value gives 0
     * and off. "praise_jumpurl_prefix" is read with getString, which throws JSONException when the
     * field is missing. That read comes before both writes, so in that case neither key is written
     * and both keep their old values. An empty or null config is ignored.
     */
    public static void setPraiseInfoCloudControl(String config) {
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject jsonObject = new JSONObject(config);
                boolean isOpened = jsonObject.optInt("switch", 0) == 1;
                String jumpUrlPrefix = jsonObject.getString("praise_jumpurl_prefix");
                PreferenceUtils2.putBoolean(KEY_PRAISE_INFO_SWITCH, isOpened);
                PreferenceUtils2.putString(KEY_PRAISE_INFO_JUMP_URL_PREFIX, jumpUrlPrefix);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Accepts "switch" as the string "1" or as a JSON number 1, since optString turns the number
     * into its text form. Anything else, including a missing field, stores false, and invalid JSON
     * is caught with nothing written.
     */
    public static void setFeedBottomInfoCloudControl(String config) {
        if (TextUtils.isEmpty(config))
            return;

        try {
            JSONObject jsonObject = new JSONObject(config);
            boolean isOpened = jsonObject.optString("switch", "0").equals("1");
            PreferenceUtils2.putBoolean(KEY_FEED_BOTTOM_NEW_STYLE_SWITCH, isOpened);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean getFeedBottomNewStyleSwitch() {
        return PreferenceUtils2.getBoolean(KEY_FEED_BOTTOM_NEW_STYLE_SWITCH, false);
    }

    /**
     * Spreads one server JSON object over twelve stored keys. Every field is read with an opt
     * method, so only construction from an unparsable string throws, and then nothing is written;
     * missing fields still overwrite their keys with 0 or an empty string.
     */
    public static void setInterceptShowPssSwitch(String config) {
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject jsonObject = new JSONObject(config);
                boolean isOpened = jsonObject.optInt("switch", 0) == 1;
                // The comment gate is on only when comment_type is exactly 2, while the main
                // switch needs exactly 1.
                boolean isOpenedComment = jsonObject.optInt("comment_type", 0) == 2;
                int attentionAuthor = jsonObject.optInt("attention_type", 0);
                int downLoad = jsonObject.optInt("download_type", 0);
                int collect = jsonObject.optInt("collect_type", 0);
                int mybottomtab = jsonObject.optInt("mybottomtab_type", 0);

                // Type values above 4 are replaced by 0, so 7 becomes 0 while 3 stays 3; negative
                // values are not clamped and are stored as given.
                attentionAuthor = attentionAuthor > 4 ? 0 : attentionAuthor;
                downLoad = downLoad > 4 ? 0 : downLoad;
                collect = collect > 4 ? 0 : collect;
                mybottomtab = mybottomtab > 4 ? 0 : mybottomtab;

                String attention = jsonObject.optString("attention_title", "");
                String download = jsonObject.optString("download_title", "");
                String collectTitle = jsonObject.optString("collect_title", "");
                String mybottomtabTitle = jsonObject.optString("mybottomtab_title", "");

                // Session and daily display limits are stored without range checks, and 0 is
                // stored when a field is missing.
                int session = jsonObject.optInt("mybottomtab_session", 0);
                int dayshow = jsonObject.optInt("mybottomtab_day_display", 0);

                // All twelve writes come after the parsing, and none of the calls in this block
                // throws JSONException, so either every key is updated or none is.
                PreferenceUtils2.putBoolean(KEY_INTERCEPT_SHOW_PASS, isOpened);
                PreferenceUtils2.putBoolean(KEY_COMMENT_SHOW_PASS, isOpenedComment);
                PreferenceUtils2.putInt(KEY_ATTENTION_SHOW_PASS, attentionAuthor);
                PreferenceUtils2.putInt(KEY_DOWNLOAD_SHOW_PASS, downLoad);
                PreferenceUtils2.putInt(KEY_COLLECT_SHOW_PASS, collect);
                PreferenceUtils2.putInt(KEY_MY_SHOW_PASS, mybottomtab);
                PreferenceUtils2.putString(KEY_ATTENTION_TITLE, attention);
                PreferenceUtils2.putString(KEY_DOWNLOAD_TITLE, download);
                PreferenceUtils2.putString(KEY_COLLECT_TITLE, collectTitle);
                PreferenceUtils2.putString(KEY_MYBOTTOMTAB_TITLE, mybottomtabTitle);
                PreferenceUtils2.putInt(KEY_MYBOTTOMTAB_SESSION, session);
                PreferenceUtils2.putInt(KEY_MYBOTTOMTAB_DAY_DISPLAY, dayshow);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean getInterceptSwitchOn() {
        return PreferenceUtils2.getBoolean(KEY_INTERCEPT_SHOW_PASS, false);
    }

    public static boolean getCommentSwitchOn() {
        return PreferenceUtils2.getBoolean(KEY_COMMENT_SHOW_PASS, false);
    }

    public static int getAttentionSwitchOn() {
        return PreferenceUtils2.getInt(KEY_ATTENTION_SHOW_PASS, 0);
    }

    public static int getDownLoadSwitchOn() {
        return PreferenceUtils2.getInt(KEY_DOWNLOAD_SHOW_PASS, 0);
    }

    public static int getCollectSwitchOn() {
        return PreferenceUtils2.getInt(KEY_COLLECT_SHOW_PASS, 0);
    }

    public static int getMyTabSwitchOn() {
        return PreferenceUtils2.getInt(KEY_MY_SHOW_PASS, 0);
    }

    /**
     * Fallback prompt text used when the key has no stored value; setInterceptShowPssSwitch writes
     * this key from attention_title.
     */
    public static String getAttentionTitle() {
        return PreferenceUtils2.getString(KEY_ATTENTION_TITLE, "登录后可关注更多作者");
    }

    /**
     * Fallback used when no download title is stored; setInterceptShowPssSwitch writes this key
     * from download_title.
     */
    public static String getDownLoadTitle() {
        return PreferenceUtils2.getString(KEY_DOWNLOAD_TITLE, "登录后可下载更多视频");
    }

    public static String getCollectTitle() {
        return PreferenceUtils2.getString(KEY_COLLECT_TITLE, "登录后可收藏更多视");
    }

    /**
     * Fallback used when no title is stored; setInterceptShowPssSwitch writes this key from
     * mybottomtab_title.
     */
    public static String getMyPopLoginTitle() {
        return PreferenceUtils2.getString(KEY_MYBOTTOMTAB_TITLE, "登录后管理我的主页");
    }

    public static boolean isPraiseInfoSwitchOn() {
        return PreferenceUtils2.getBoolean(KEY_PRAISE_INFO_SWITCH, false);
    }

    public static String getPraiseInfoJumpUrlPrefix() {
        return PreferenceUtils2.getString(KEY_PRAISE_INFO_JUMP_URL_PREFIX);
    }

    /**
     * Both limits read back as 0 until setInterceptShowPssSwitch stores them.
     */
    public static int getMaxMyBottomTabSession() {
        return PreferenceUtils2.getInt(KEY_MYBOTTOMTAB_SESSION, 0);
    }

    public static int getMaxMyBottomTabDayDisplay() {
        return PreferenceUtils2.getInt(KEY_MYBOTTOMTAB_DAY_DISPLAY, 0);
    }

    /**
     * Missing URL fields become empty strings through optString and are stored, replacing any
     * earlier URLs; only invalid JSON or an empty config leaves them unchanged.
     */
    public static void setUserCenterSetCloudControl(String config) {
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject jsonObject = new JSONObject(config);
                String praiseOrderListUrl = jsonObject.optString("praise_orderlist_url");
                String spreadOrderListUrl = jsonObject.optString("spread_orderlist_url");
                PreferenceUtils2.putString(KEY_USER_CENTER_SET_PRAISE_URL, praiseOrderListUrl);
                PreferenceUtils2.putString(KEY_USER_CENTER_SET_SPREAD_URL, spreadOrderListUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static String getUserCenterSetPraiseUrl() {
        return PreferenceUtils2.getString(KEY_USER_CENTER_SET_PRAISE_URL, "");
    }

    public static String getUserCenterSetSpreadUrl() {
        return PreferenceUtils2.getString(KEY_USER_CENTER_SET_SPREAD_URL, "");
    }

    public static void setPraiseSharePanelNewTagClicked() {
        PreferenceUtils2.putBoolean(KEY_PRAISE_SHARE_PANEL_NEW_TAG, true);
    }

    /**
     * Uses the single-argument getBoolean, so the value for an unset key comes from
     * PreferenceUtils2's own fallback; isPraiseFromVideoDetail reads the same way.
     */
    public static boolean isPraiseSharePanelNewTagClicked() {
        return PreferenceUtils2.getBoolean(KEY_PRAISE_SHARE_PANEL_NEW_TAG);
    }

    public static void setPraiseFromVideoDetail(boolean fromVideoDetail) {
        PreferenceUtils2.putBoolean(KEY_PRAISE_FROM_VIDEO_DETAIL, fromVideoDetail);
    }

    public static boolean isPraiseFromVideoDetail() {
        return PreferenceUtils2.getBoolean(KEY_PRAISE_FROM_VIDEO_DETAIL);
    }

    public static void setRemoteContinualAutoplayType(int remoteContinualAutoPlayType) {
        PreferenceUtils2.putInt(KEY_CONTINUAL_AUTOPLAY_REMOTE_TYPE, remoteContinualAutoPlayType);
    }

    /**
     * Defaults to 1 when no remote type has been stored; getContinualAutoplayType falls back to
     * this value.
     */
    public static int getRemoteContinualAutoplayType() {
        return PreferenceUtils2.getInt(KEY_CONTINUAL_AUTOPLAY_REMOTE_TYPE, 1);
    }

    public static void setContinualAutoplayTipTitle(String title) {
        PreferenceUtils2.putString(KEY_CONTINUAL_AUTOPLAY_TIP_TITLE, title);
    }

    public static String getContinualAutoplayTipTitle() {
        return PreferenceUtils2.getString(KEY_CONTINUAL_AUTOPLAY_TIP_TITLE);
    }

    public static void setContinualAutoplayTipDesc(String desc) {
        PreferenceUtils2.putString(KEY_CONTINUAL_AUTOPLAY_TIP_DESC, desc);
    }

    public static String getContinualAutoplayTipDesc() {
        return PreferenceUtils2.getString(KEY_CONTINUAL_AUTOPLAY_TIP_DESC);
    }

    public static void setContinualAutoplayMaxCount(int count) {
        PreferenceUtils2.putInt(KEY_CONTINUAL_AUTOPLAY_MAX_COUNT, count);
    }

    public static int getContinualAutoplayMaxCount() {
        return PreferenceUtils2.getInt(KEY_CONTINUAL_AUTOPLAY_MAX_COUNT);
    }

    /**
     * Stores the type, then derives the on/off state from it: only type 1 counts as on, so 0 and 2
     * both switch AutoPlaySwitch off. Once written, the key also stops getContinualAutoplayType
     * from consulting the remote type.
     */
    public static void setContinualAutoplayType(int continualAutoplayType) {
        PreferenceUtils2.putInt(KEY_CONTINUAL_AUTOPLAY_TYPE, continualAutoplayType);
        // auto play switch
        boolean isOpened = continualAutoplayType == 1;
        if (AutoPlaySwitch.getAutoPlayOpened() != isOpened) {
            AutoPlaySwitch.setAutoPlayOpened(isOpened);
        }

    }

    /**
     * Resolves the type in three steps: big-screen mode forces 2 regardless of storage; otherwise
     * a locally stored type wins; otherwise the remote type applies, itself 1 by default. With big
     * screen off, no local key and a remote value of 3, the result is 3.
     */
    public static int getContinualAutoplayType() {
        if (IndexImmersiveMode.isBigScreenEnabled()) {
            return 2;
        }
        if (PreferenceUtils2.contains(KEY_CONTINUAL_AUTOPLAY_TYPE)) {
            return PreferenceUtils2.getInt(KEY_CONTINUAL_AUTOPLAY_TYPE, 1);
            // 再看远程开关设置
        } else {
            return getRemoteContinualAutoplayType();
        }
    }

    public static void setCommentPicFeature(String config) {
        PreferenceUtils2.putString(KEY_COMMENT_PIC_FEATURE, config);
    }

    public static String getCommentPicFeature() {
        return PreferenceUtils2.getString(KEY_COMMENT_PIC_FEATURE);
    }

    public static void addUserAvatar(String url) {
        PreferenceUtils2.putString(KEY_USER_AVATAR, url);
    }

    public static String getUserAvatar() {
        return PreferenceUtils2.getString(KEY_USER_AVATAR);
    }

    public static void setNotWifiToastText(String text) {
        PreferenceUtils2.putString(KEY_NOT_WIFI_TOAST_TEXT, text);
    }

    public static String getNotWifiToastText() {
        // Falls back to CommonConfig.notWifiToastText, read at call time, so a change to that
        // field shows here while no text is stored.
        return PreferenceUtils2.getString(KEY_NOT_WIFI_TOAST_TEXT, CommonConfig.notWifiToastText);
    }

    public static void setNotWifiToastTextAutoPlay(String text) {
        PreferenceUtils2.putString(KEY_NOT_WIFI_TOAST_TEXT_AUTO_PLAY, text);
    }

    public static String getNotWifiToastTextAutoPlay() {
        return PreferenceUtils2.getString(KEY_NOT_WIFI_TOAST_TEXT_AUTO_PLAY, CommonConfig.freeSimToastText);
    }

    public static void setNotWifiEntryNum(int entryNum) {
        PreferenceUtils2.putInt(KEY_NOT_WIFI_ENTRY_NUM, entryNum);
    }

    /**
     * This fallback and the one for the turn count also come from CommonConfig fields read on each
     * call.
     */
    public static int getNotWifiEntryNum() {
        return PreferenceUtils2.getInt(KEY_NOT_WIFI_ENTRY_NUM, CommonConfig.notWifiEntryNum);
    }

    public static void setNotWifiTurnNum(int turnNum) {
        PreferenceUtils2.putInt(KEY_NOT_WIFI_TURN_NUM, turnNum);
    }

    public static int getNotWifiTurnNum() {
        return PreferenceUtils2.getInt(KEY_NOT_WIFI_TURN_NUM, CommonConfig.notWifiTurnNum);
    }

    /**
     * Holds the long passed to setPaySuccessDialogSwitch, 0 when unset.
     */
    public static long getPaySuccessDialogSwitch() {
        return PreferenceUtils2.getLong(PAY_SUCCESS_DIALOG_SWITCH, 0);
    }

    public static void setPaySuccessDialogSwitch(long time) {
        PreferenceUtils2.putLong(PAY_SUCCESS_DIALOG_SWITCH, time);
    }

    public static void setNoAdNextTip(String v) {
        PreferenceUtils2.putString(KEY_VIDEO_NOAD_NEXT_TIP, v);
    }

    /**
     * The caller supplies the fallback text, which is returned while no tip is stored;
     * getHasAdNextTip works the same way.
     */
    public static String getNoAdNextTip(String def) {
        return PreferenceUtils2.getString(KEY_VIDEO_NOAD_NEXT_TIP, def);
    }

    public static void setHasAdNextTip(String v) {
        PreferenceUtils2.putString(KEY_VIDEO_HASAD_NEXT_TIP, v);
    }

    public static String getHasAdNextTip(String def) {
        return PreferenceUtils2.getString(KEY_VIDEO_HASAD_NEXT_TIP, def);
    }

    /**
     * Only a stored int of exactly 1 turns the video enhancement on.
     */
    public static boolean isQualcommVideoEnhanceOn() {
        return PreferenceUtils2.getInt(KEY_QUALCOMM_VIDEO_ENHANCE_SWITCH, 0) == 1;
    }

    /**
     * 切换测试环境
     */
    public static void setChushouEnvSwitch(boolean isTest) {
        // Stored under a literal debug key with no constant; the getter below reads it with
        // default false.
        PreferenceUtils2.putBoolean("debug_chushou_env_switch", isTest);
    }

    public static boolean getChushouEnvSwitch() {
        return PreferenceUtils2.getBoolean("debug_chushou_env_switch", false);
    }

    /**
     * Writes the given long into the PrefsCache "download" group through putLong5. isDownloadApkOn
     * treats only the value 1 as on, so any other long reads as off.
     */
    public static void setDownloadApkSwitch(long uid) {
        PrefsCache.putLong5("download", KEY_DOWNLOAD_APK_SWITCH, uid);
    }

    public static boolean isDownloadApkOn() {
        return PrefsCache.getLong4("download", KEY_DOWNLOAD_APK_SWITCH, 0) == 1;
    }
    /**
     * Same rule as isDownloadApkOn, applied to the fake-download key: true only for a stored 1.
     */
    public static boolean isDownloadFakeOn() {
        return PrefsCache.getLong4("download", KEY_DOWNLOAD_FAKE_SWITCH, 0) == 1;
    }

    /**
     * 弹幕输入开关
     */
    public static void setBarrageInputSwitch(int code) {
        // The three barrage switches are written straight to MMKV under the SP_UPDATE id, while
        // the other barrage values go through PrefsCache with the same group name; their getters
        // differ in the same way.
        MMKVHelper.getInstance().encode(SP_UPDATE, KEY_BARRAGE_INPUT_SWITCH, code);
    }

    /**
     * 弹幕默认开关
     */
    public static void setBarrageDefaultSwitch(int code) {
        MMKVHelper.getInstance().encode(SP_UPDATE, KEY_BARRAGE_DEFAULT_SWITCH, code);
    }

    /**
     * 弹幕展示开关
     */
    public static void setBarrageShowSwitch(int code) {
        MMKVHelper.getInstance().encode(SP_UPDATE, KEY_BARRAGE_SHOW_SWITCH, code);
    }

    /**
     * 弹幕开启条件
     */
    public static void setBarrageStart(int code) {
        // Stored through PrefsCache; getBarrageStart returns 3 when nothing has been stored.
        PrefsCache.putInt3(SP_UPDATE, KEY_BARRAGE_START, code);
    }

    /**
     * 弹幕引导显示次数
     */
    public static void setBarrageGuideShowTime(int code) {
        PrefsCache.putInt3(SP_UPDATE, KEY_BARRAGE_GUIDE_SHOW_TIME, code);
    }

    /**
     * 添加弹幕引导显示次数
     */
    public static void setBarrageGuideAddTime(int code) {
        PrefsCache.putInt3(SP_UPDATE, KEY_BARRAGE_GUIDE_ADD_TIME, code);
    }

    /**
     * 点赞弹幕引导显示次数
     */
    public static void setBarrageGuideLikeTime(int code) {
        PrefsCache.putInt3(SP_UPDATE, KEY_BARRAGE_GUIDE_LIKE_TIME, code);
    }

    /**
     * 弹幕引导记录的当天时间
     */
    public static void setBarrageGuideToday(long time) {
        // Stored as a long through putLong5, unlike the int counters around it; reads back as 0
        // when unset.
        PrefsCache.putLong5(SP_UPDATE, KEY_BARRAGE_GUIDE_TODAY, time);
    }

    /**
     * 当天弹幕引导显示次数
     */
    public static void setBarrageGuideToadyShowTime(int code) {
        PrefsCache.putInt3(SP_UPDATE, KEY_BARRAGE_GUIDE_TODAY_SHOW_TIME, code);
    }

    /**
     * 当天添加弹幕引导显示次数
     */
    public static void setBarrageGuideToadyAddTime(int code) {
        PrefsCache.putInt3(SP_UPDATE, KEY_BARRAGE_GUIDE_TODAY_ADD_TIME, code);
    }

    /**
     * 当天点赞弹幕引导显示次数
     */
    public static void setBarrageGuideToadyLikeTime(int code) {
        PrefsCache.putInt3(SP_UPDATE, KEY_BARRAGE_GUIDE_TODAY_LIKE_TIME, code);
    }

    /**
     * 拉取弹幕时间间隔
     */
    public static void settBarragePullInterval(int timeInterval) {
        PrefsCache.putInt3(SP_UPDATE, KEY_BARRAGE_PULL_INTERVAL, timeInterval);
    }

    /**
     * When MMKV lacks the key, calls importIntKeyFromSharedPreferences with -1 before decoding. -1
     * is returned if no value turns up, which keeps "unset" apart from a stored 0.
     */
    public static int getBarrageInputSwitch() {
        if (!MMKVHelper.getInstance().hasKey(SP_UPDATE, KEY_BARRAGE_INPUT_SWITCH)) {
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences(SP_UPDATE, KEY_BARRAGE_INPUT_SWITCH, -1);
        }
        return MMKVHelper.getInstance().decodeInt(SP_UPDATE, KEY_BARRAGE_INPUT_SWITCH, -1);
    }

    /**
     * Same import-then-decode order as getBarrageInputSwitch, but 0 when no value exists.
     */
    public static int getBarrageDefaultSwitch() {
        if (!MMKVHelper.getInstance().hasKey(SP_UPDATE, KEY_BARRAGE_DEFAULT_SWITCH)) {
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences(SP_UPDATE, KEY_BARRAGE_DEFAULT_SWITCH, 0);
        }
        return MMKVHelper.getInstance().decodeInt(SP_UPDATE, KEY_BARRAGE_DEFAULT_SWITCH, 0);
    }

    /**
     * Imports with fallback 0 when the key is missing, then decodes without passing a default.
     */
    public static int getBarrageShowSwitch() {
        if (!MMKVHelper.getInstance().hasKey(SP_UPDATE, KEY_BARRAGE_SHOW_SWITCH)) {
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences(SP_UPDATE, KEY_BARRAGE_SHOW_SWITCH, 0);
        }
        return MMKVHelper.getInstance().decodeInt(SP_UPDATE, KEY_BARRAGE_SHOW_SWITCH);
    }

    public static int getBarrageStart() {
        return PrefsCache.getInt3(SP_UPDATE, KEY_BARRAGE_START, 3);
    }

    /**
     * The overall guide limits default to 1, 1 and 10 for show, add and like, while the per-day
     * counts further down default to 0.
     */
    public static int getBarrageGuideShowTime() {
        return PrefsCache.getInt3(SP_UPDATE, KEY_BARRAGE_GUIDE_SHOW_TIME, 1);
    }

    public static int getBarrageGuideAddTime() {
        return PrefsCache.getInt3(SP_UPDATE, KEY_BARRAGE_GUIDE_ADD_TIME, 1);
    }

    public static int getBarrageGuideLikeTime() {
        return PrefsCache.getInt3(SP_UPDATE, KEY_BARRAGE_GUIDE_LIKE_TIME, 10);
    }

    public static long getBarrageGuideToday() {
        return PrefsCache.getLong4(SP_UPDATE, KEY_BARRAGE_GUIDE_TODAY, 0);
    }

    public static int getBarrageGuideToadyShowTime() {
        return PrefsCache.getInt3(SP_UPDATE, KEY_BARRAGE_GUIDE_TODAY_SHOW_TIME, 0);
    }

    public static int getBarrageGuideToadyAddTime() {
        return PrefsCache.getInt3(SP_UPDATE, KEY_BARRAGE_GUIDE_TODAY_ADD_TIME, 0);
    }

    public static int getBarrageGuideToadyLikeTime() {
        return PrefsCache.getInt3(SP_UPDATE, KEY_BARRAGE_GUIDE_TODAY_LIKE_TIME, 0);
    }

    /**
     * 0 when no interval has been stored; the unit is whatever settBarragePullInterval was given.
     */
    public static int getBarragePullInterval() {
        return PrefsCache.getInt3(SP_UPDATE, KEY_BARRAGE_PULL_INTERVAL, 0);
    }

    public static void setAuthorInfoShiftDynamic(long dynamic) {
        PrefsCache.putLong5(SP_UPDATE, KEY_AUTHORINFO_SHIFT_DYNAMIC, dynamic);
    }

    public static long getAuthorInfoShiftDynamic() {
        return PrefsCache.getLong4(SP_UPDATE, KEY_AUTHORINFO_SHIFT_DYNAMIC, 0);
    }

    //个人主页用户中心相关数据
    public static void setPersonalCenterData(String authorData) {
        PrefsCache.putString2(SP_UPDATE, KEY_PERSONAL_CENTER_DATA, authorData);
    }

    public static String getPersonalCenterData() {
        return PrefsCache.getString2(SP_UPDATE, KEY_PERSONAL_CENTER_DATA, "");
    }

    /**
     * Maps the clarity name through getClarityKey first, so only the four recognised names reach
     * their own keys; any other name maps to the same single key as every other unknown name.
     */
    public static void setClarityName(String key, String value) {
        PrefsCache.putString2(SP_UPDATE, getClarityKey(key), value);
    }

    /**
     * Translates a clarity name to its storage key in two switches: first to an index from 0 to 3,
     * then from the index to a key. "clarity_sd", "clarity_hd", "clarity_sc" and "clarity_1080p"
     * give the SD, HD, SC and FD keys; anything else leaves the index at -1 and returns an empty
     * string.
     */
    public static String getClarityKey(String value) {
        String key = "";
        int index = -1;
        // A switch on a String calls hashCode on it, so a null value throws NullPointerException
        // here.
        switch (value) {
            case "clarity_sd":
                index = 0;
                break;
            case "clarity_hd":
                index = 1;
                break;
            case "clarity_sc":
                index = 2;
                break;
            case "clarity_1080p":
                index = 3;
                break;
            default:
                break;
        }

        // Each index picks one of the four KEY_VIDEO_CLARITY constants; index 3, from
        // "clarity_1080p", maps to the FD key.
        switch (index) {
            case 0:
                key = KEY_VIDEO_CLARITY_SD;
                break;
            case 1:
                key = KEY_VIDEO_CLARITY_HD;
                break;
            case 2:
                key = KEY_VIDEO_CLARITY_SC;
                break;
            case 3:
                key = KEY_VIDEO_CLARITY_FD;
                break;
            default:
                break;
        }

        return key;
    }

    /**
     * Returns "" when nothing has been stored under the key that getClarityKey picks for this
     * name.
     */
    public static String getClarityName(String value) {
        return PrefsCache.getString2(SP_UPDATE, getClarityKey(value), "");
    }

    // 记录收益统计的上报时机
    public static void setIncomLogReportOpportunity(int time) {
        PrefsCache.putInt3(SP_UPDATE, KEY_INCOME_REPORT_OPPORTUNITY, time);
    }

    // 获取收益统计的上报时机
    public static int getIncomLogReportOpportunity() {
        // Returns 5 when no report timing has been stored.
        return PrefsCache.getInt3(SP_UPDATE, KEY_INCOME_REPORT_OPPORTUNITY, 5);
    }

    // 记录上次开启存储日志的时间
    public static void setOpenStorageLogTime(long time) {
        PreferenceUtils2.putLong(KEY_OPEN_STORAGE_LOG_TIME, time);
    }

    /**
     * 获取上次开启存储日志的时间,初始值0
     */
    public static long getOpenStorageLogTime() {
        return PreferenceUtils2.getLong(KEY_OPEN_STORAGE_LOG_TIME, 0);
    }

    //电视点击引导是否已展示
    public static void setTelevisionClickGuideShow(boolean show) {
        PreferenceUtils2.putBoolean(KEY_TELEVISION_CLICK_GUIDE_SHOW, show);
    }

    public static boolean getTelevisionClickGuideShow() {
        return PreferenceUtils2.getBoolean(KEY_TELEVISION_CLICK_GUIDE_SHOW, false);
    }

    /**
     * 长按快进是否显示提示信息
     */
    public static boolean getLongPressForwardReverseShowTip() {
        // True until a false value is stored, so the tip is shown by default.
        return PrefsCache.getBoolean3(SP_UPDATE, KEY_LONG_PRESS_FORWARD_REVERSE_SHOW_TIP, true);
    }

    /**
     * 设置长按快进 是否显示提示信息
     */
    public static void setLongPressForwardReverseShowTip(boolean value) {
        PrefsCache.putBoolean3(SP_UPDATE, KEY_LONG_PRESS_FORWARD_REVERSE_SHOW_TIP, value);
    }

    /**
     * 长按快进倍速值
     */
    public static int getLongPressFastForwardMultiple() {
        // Defaults to 2, while the maximum below defaults to 3.
        return PrefsCache.getInt3(SP_UPDATE, KEY_LONG_PRESS_FAST_FORWARD_MULTIPLE, 2);
    }

    public static void setLongPressFastForwardMultiple(int value) {
        PrefsCache.putInt3(SP_UPDATE, KEY_LONG_PRESS_FAST_FORWARD_MULTIPLE, value);
    }

    public static int getLongPressFastForwardMax() {
        return PrefsCache.getInt3(SP_UPDATE, KEY_LONG_PRESS_FAST_FORWARD_MAX, 3);
    }

    public static void setLongPressFastForwardMax(int value) {
        PrefsCache.putInt3(SP_UPDATE, KEY_LONG_PRESS_FAST_FORWARD_MAX, value);
    }

    /**
     * Empty JSON is ignored, so the previous bar config stays stored.
     */
    public static void setFeedShootBarConf(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        PrefsCache.putString2(SP_UPDATE, KEY_FEED_SHOOT_BAR_CONF, json);
    }

    public static String getFeedShootBarConf() {
        return PrefsCache.getString2(SP_UPDATE, KEY_FEED_SHOOT_BAR_CONF, "");
    }

    public static void setBlackListStatus(int code) {
        PrefsCache.putInt3(SP_COMMENT, KEY_COMMENT_BLACK_LIST_STATUS, code);
    }

    /**
     * Returns -1 when no status has been stored.
     */
    public static int getBlackListStatus() {
        return PrefsCache.getInt3(SP_COMMENT, KEY_COMMENT_BLACK_LIST_STATUS, -1);
    }

    public static void setFullscreenRenderTypeFull(boolean renderType) {
        PrefsCache.putBoolean3(SP_UPDATE, KEY_FULL_SCREEN_RENDER_TYPE_FULL, renderType);
    }

    public static boolean getFullscreenRenderTypeFull() {
        return PrefsCache.getBoolean3(SP_UPDATE, KEY_FULL_SCREEN_RENDER_TYPE_FULL, false);
    }

    /**
     * Writes true; isShowFullscreenGesturesGuide returns false until then.
     */
    public static void updateShowFullscreenGesturesGuide() {
        PrefsCache.putBoolean3(SP_UPDATE, KEY_SHOW_FULL_SCREEN_GESTURES_GUIDE, true);
    }

    public static boolean isShowFullscreenGesturesGuide() {
        return PrefsCache.getBoolean3(SP_UPDATE, KEY_SHOW_FULL_SCREEN_GESTURES_GUIDE, false);
    }

    /**
     * True until setPostingsShowNew stores false.
     */
    public static boolean isPostingsShowNew() {
        return PrefsCache.getBoolean3(SP_SHARE, KEY_SHARE_SHOW_POSTINGS_NEW, true);
    }

    public static void setIsNewUser(int isNewUser) {
        PrefsCache.putInt3(SP_NEW_USER, KEY_IS_NEW_USER, isNewUser);
    }

    public static void setPostingsShowNew() {
        PrefsCache.putBoolean3(SP_SHARE, KEY_SHARE_SHOW_POSTINGS_NEW, false);
    }

    public static boolean isShareShowAnimation() {
        return PrefsCache.getBoolean3(SP_SHARE, KEY_SHARE_SHOW_ANIMATION, false);
    }

    public static void setShareShowAnimation(boolean animation) {
        PrefsCache.putBoolean3(SP_SHARE, KEY_SHARE_SHOW_ANIMATION, animation);
    }

    /**
     * 0 when unset; clearNewUser removes the key through PrefsCache.removeKey.
     */
    public static int getIsNewUser() {
        return PrefsCache.getInt3(SP_NEW_USER, KEY_IS_NEW_USER, 0);
    }

    public static void clearNewUser() {
        PrefsCache.removeKey(SP_NEW_USER, KEY_IS_NEW_USER);
    }

    /**
     * Stored as an int through setMixedRowSwitch; only 1 counts as on.
     */
    public static boolean getMixedRowSwitch() {
        return PrefsCache.getInt3(SP_NEW_USER, KEY_MIXED_ROW_SWITCH, 0) == 1;
    }

    public static void setMixedRowSwitch(int open) {
        PrefsCache.putInt3(SP_NEW_USER, KEY_MIXED_ROW_SWITCH, open);
    }

    public static void setUbcSpaceLogTime(long time) {
        PrefsCache.putLong5(SP_UBC_LOG, KEY_UBC_LARGE_SPACE_LOG_TIME, time);
    }

    public static long getUbcSpaceLogTime() {
        return PrefsCache.getLong4(SP_UBC_LOG, KEY_UBC_LARGE_SPACE_LOG_TIME, 0);
    }

    public static long getLastDiskCleanTime() {
        return PrefsCache.getLong4(SP_DISK_LOG, KEY_DISK_CLEAN_TIME, 0);
    }

    public static void setLastDiskCleanTime(long time) {
        PrefsCache.putLong5(SP_DISK_LOG, KEY_DISK_CLEAN_TIME, time);
    }

    // 默认600MB
    public static long getUbcSpaceLogLevelSize() {
        // The fallback 629,145,600 equals 600 × 1,048,576 bytes.
        return PrefsCache.getLong4(SP_UBC_LOG, KEY_UBC_LARGE_SPACE_LEVEL, 629145600L);
    }

    public static void setUbcSpaceLogLevel(long level) {
        PrefsCache.putLong5(SP_UBC_LOG, KEY_UBC_LARGE_SPACE_LEVEL, level);
    }

    public static int getDiskLogFolderLevel() {
        // Defaults to 3; getDiskLogSizeLevelM below defaults to 10.
        return PrefsCache.getInt3(SP_UBC_LOG, KEY_DISK_FOLDER_LEVEL, 3);
    }

    public static void setDiskLogFolderLevel(int level) {
        PrefsCache.putInt3(SP_UBC_LOG, KEY_DISK_FOLDER_LEVEL, level);
    }

    public static int getDiskLogSizeLevelM() {
        return PrefsCache.getInt3(SP_UBC_LOG, KEY_DISK_LOG_LEVEL, 10);
    }

    public static void setDiskLogSizeLevelM(int level) {
        PrefsCache.putInt3(SP_UBC_LOG, KEY_DISK_LOG_LEVEL, level);
    }

    public static void setUserCenterStyle(int style) {
        PrefsCache.putInt3(SP_UPDATE, KEY_USER_CENTER_STYLE, style);
    }

    /**
     * Only a stored 1 means the new style; clearUserCenterNewStyle removes the key.
     */
    public static boolean isUserCenterNewStyle() {
        return PrefsCache.getInt3(SP_UPDATE, KEY_USER_CENTER_STYLE, 0) == 1;
    }

    public static void clearUserCenterNewStyle() {
        PrefsCache.removeKey(SP_UPDATE, KEY_USER_CENTER_STYLE);
    }

    /**
     * Returns false on every call; KEY_ISDEBUG is not read here.
     */
    public static boolean getIsDebug() {
        return false;
    }

    /**
     * Reads the key written by setShowHotComments; false when unset.
     */
    public static boolean getShowHotComments() {
        return PreferenceUtils2.getBoolean(KEY_SHOW_HOT_COMMENT, false);
    }
}
