/*
 * Routes one cloud-control JSON object to many handlers, each bound to a top-level key and kept in
 * one of two registries: a primary map read by applyPrimaryConfig and a secondary map read by
 * applySecondaryConfig. registerAllConfigs must run first, because both maps start empty and
 * dispatching to an empty map does nothing. For each registered key, dispatch passes that key's
 * value as text to the handler's apply and sends any failure, including a missing key, to the
 * handler's onConfigError. The single shared instance is created lazily by getInstance, and
 * loading the class first applies a bundled unlogin popup config file.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.setting.PopupManager;
import com.baidu.haokan.external.share.common.util.Validator;
import com.baidu.haokan.external.share.file.FileUtils;
import com.baidu.haokan.preference.Preference;
import com.baidu.rm.utils.LogUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class CommonConfigDispatcher {
    /**
     * Volatile so that the unsynchronized read in getInstance sees a fully constructed object once
     * another thread has published it.
     */
    public static volatile CommonConfigDispatcher instance;
    public boolean initialized;
    public boolean loaded;
    /**
     * Key-to-handler registry read by applyPrimaryConfig; registerAllConfigs puts eight keys here:
     * outer_push_switch, personalise_push, push_num, hk_scheme, font, barguide,
     * unattention_guide_bubble and unattention_guide_cartoon.
     */
    public HashMap<String, ConfigHandler> primaryHandlers;
    /**
     * Registry for every other key, read by applySecondaryConfig. Because it is a HashMap,
     * dispatch visits handlers in hash order rather than registration order.
     */
    public HashMap<String, ConfigHandler> secondaryHandlers;

    static {
        // Apply the local unlogin popup config when the class is first loaded.
        Validator.notNullOrEmpty("unlogin_pop.json", "filename");
        // Runs during class initialization, before any constructor, for example on the first
        // getInstance call, and reads the file with whatever context Application.get() returns at
        // that moment.
        String unloginPopConfig = FileUtils.readFileAsString(Application.get(), "unlogin_pop.json");
        PopupManager.getInstance().parsePopConfig(unloginPopConfig);
        // The preference receives the same raw file text that PopupManager parsed, not a parsed
        // result.
        Preference.setInterceptShowPssSwitch(unloginPopConfig);
    }

    /**
     * Private, so instances come only from getInstance; both registries start empty, so nothing is
     * dispatched until registerAllConfigs fills them.
     */
    private CommonConfigDispatcher() {
        this.initialized = false;
        this.loaded = false;
        this.primaryHandlers = new HashMap<>();
        this.secondaryHandlers = new HashMap<>();
    }

    /**
     * Double-checked lazy creation: the first check skips locking once the instance exists, and
     * the second check inside the lock stops two racing threads from each creating an instance.
     */
    public static CommonConfigDispatcher getInstance() {
        if (instance == null) {
            // The lock is the class object of CommonConfigManager, so any other code synchronizing
            // on that class contends with this creation.
            synchronized (CommonConfigManager.class) {
                if (instance == null) {
                    instance = new CommonConfigDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Reaches only the eight primary handlers; entries in config that have no registered handler
     * are ignored.
     */
    public void applyPrimaryConfig(JSONObject config) {
        dispatch(this.primaryHandlers, config);
    }

    /**
     * Same as applyPrimaryConfig but for the secondary registry; a caller that wants both sets
     * applied must call both methods.
     */
    public void applySecondaryConfig(JSONObject config) {
        dispatch(this.secondaryHandlers, config);
    }

    /**
     * Drives every handler in the given registry from one config object. Example: with config
     * {"camera":{"a":1}}, the "camera" handler's apply receives the text {"a":1}, while a
     * registered key such as "font" that is absent makes config.get throw JSONException, so that
     * handler's onConfigError runs instead and the loop goes on to the next key.
     */
    private void dispatch(HashMap<String, ConfigHandler> handlers, JSONObject config) {
        // An empty registry returns before logging, so calling an apply method before
        // registerAllConfigs is a silent no-op.
        if (handlers != null && !handlers.isEmpty()) {
            LogUtils.info("CommonConfigDispather", "云端控制  config json data ===" + config);
            // Iterates the registered keys, not the config's keys, so extra config entries are
            // never read.
            for (String key : handlers.keySet()) {
                ConfigHandler configHandler = handlers.get(key);
                // A null handler is skipped without calling onConfigError; the registrations shown
                // always pass new instances.
                if (configHandler != null) {
                    try {
                        // toString turns a nested object or array into compact JSON text, a string
                        // into itself and a number or boolean into its literal text, so each
                        // handler parses its own entry. The catch covers both lookup failures and
                        // exceptions thrown inside apply, so one failing handler does not stop the
                        // rest. A null config throws here for every handler, so each one gets
                        // onConfigError.
                        configHandler.apply(config.get(key).toString());
                    } catch (Exception e) {
                        // Missing or failing entries go to the handler's error path.
                        configHandler.onConfigError();
                    }
                }
            }
        }
    }

    /**
     * Whether a key goes through this method or registerPrimary decides which apply method will
     * ever deliver its value.
     */
    private void registerSecondary(String key, ConfigHandler configHandler) {
        putHandler(this.secondaryHandlers, key, configHandler);
    }

    private void registerPrimary(String key, ConfigHandler configHandler) {
        putHandler(this.primaryHandlers, key, configHandler);
    }

    /**
     * A repeated key replaces the earlier handler rather than adding a second one.
     */
    private void putHandler(HashMap<String, ConfigHandler> handlers, String key, ConfigHandler configHandler) {
        if (handlers != null) {
            handlers.put(key, configHandler);
        }
    }

    /**
     * Builds both registries by creating one handler per key, each given this dispatcher. Call it
     * before either apply method. Calling it again replaces every handler with a new instance
     * instead of duplicating entries. The order of calls here has no effect on dispatch order,
     * because the registries are hash maps.
     */
    public void registerAllConfigs() {
        // Adds four primary keys and four secondary keys.
        registerPushConfigs();
        registerSecondary("trends_config", new TrendsConfigHandler(this));
        registerSecondary("full_screen_pop", new VideoConfigHandler(this));
        registerSecondary("prefetch", new PreloadConfigListener(this));
        registerSecondary("pcdn", new VideoPlayerDataConfigReceiver(this));
        registerSecondary("bd265", new VideoDataConfigListener(this));
        registerSecondary("player_speed", new SettingsConfigListener(this));
        // This secondary key is separate from the primary unattention_guide_bubble and
        // unattention_guide_cartoon keys registered through registerFeedAndGuideConfigs.
        registerSecondary("unattention_guide", new VideoPlayerConfigHandler(this));
        registerSecondary("network", new NetworkConfig(this));
        registerSecondary("guide", new LandConfigListener(this));
        registerSecondary("hongbao", new HongbaoConfigHandler(this));
        registerSecondary("video_share", new DataConfigListener(this));
        registerSecondary("immersive_mode", new ImmersiveModeConfigHandler(this));
        registerSecondary("immersive_set", new IndexUiConfigHandler(this));
        registerSecondary("immersive_full_screen_toggle", new IndexUiConfigHandler2(this));
        registerSecondary("launcher_shortcut", new AppConfigHandler(this));
        registerSecondary("guide_text", new CollectionConfigHandler(this));
        registerSecondary("about", new SettingConfigHandler2(this));
        registerSecondary("unlogin_pop", new UnloginPopConfigHandler(this));
        // font and barguide are primary keys mixed into an otherwise secondary list, so only
        // applyPrimaryConfig delivers them.
        registerPrimary("font", new FontConfigHandler(this));
        registerSecondary("author_recommend_show", new AuthorSubscribeConfigHandler(this));
        registerPrimary("barguide", new HomeConfigListener2(this));
        // Adds two primary keys, unattention_guide_bubble and unattention_guide_cartoon, and three
        // secondary feed-related keys.
        registerFeedAndGuideConfigs();
        registerSecondary("subscribe", new SubscribeConfigListener(this));
        registerSecondary("ad_conf", new PauseAdConfigListener(this));
        registerSecondary("tv_adconf", new VideoFallAdConfigListener(this));
        registerSecondary("ad_top_view", new TopViewAdConfigListener(this));
        registerSecondary("lucky_smile", new SmileLikeConfigListener(this));
        registerSecondary("full_screen_trigger", new FullscreenAdConfigListener(this));
        registerSecondary("fullscreen_button_permanent", new FullscreenPlayerConfigListener(this));
        registerSecondary("detail_video_next_tip_config", new VideoConfigListener(this));
        registerSecondary("ai_face", new FaceRecognizeConfigListener(this));
        registerSecondary("video_quality_switchers", new HkPlayerConfigListener(this));
        registerSecondary("skin_theme", new SubscribeRefreshConfigListener(this));
        registerSecondary("praise_animation", new PraiseAnimConfigReceiver(this));
        registerSecondary("landpage_guide_login", new DeployObjectConfigReceiver(this));
        registerSecondary("praise_popup_param", new PraiseLoginConfigReceiver(this));
        registerSecondary("swan_appkey", new SwanAppKeyConfigReceiver(this));
        registerSecondary("hook_config", new SailorHookConfigReceiver(this));
        registerSecondary("live", new DoubleLiveConfigReceiver(this));
        registerSecondary("report_items", new ReportContentConfigReceiver(this));
        registerSecondary("hotfix", new SwitchConfigReceiver(this));
        registerSecondary("upgrade_show", new ExternalIntervalConfigReceiver(this));
        registerSecondary("loginTitle", new LoginTitleConfigReceiver(this));
        registerSecondary("popup", new DialogConfigReceiver(this));
        registerSecondary("redpacket", new HongbaoRainConfigReceiver(this));
        registerSecondary("interactive_guide", new InteractiveGuideConfigReceiver(this));
        // The camera entry goes to CameraConfigHandler, which stores the raw text and then parses
        // it.
        registerCameraConfig();
        registerMiniVideoShootConfigs();
        registerSecondary("lianbo", new VideoConfigReceiver(this));
        registerLiveSourceConfig();
        registerSecondary("live_conf", new NewHaokanConfigReceiver(this));
        registerSecondary("keep_alive", new ActiveConfigListener(this));
        registerSecondary("system_share", new ShareConfigListener(this));
        registerSecondary("log", new KpiConfigListener(this));
        registerSecondary("dislike_tags", new DislikeTagsListener(this));
        registerSecondary("comments_conf", new CommentTipsListener(this));
        registerSecondary("corp_union_host_whitelist", new WhiteListListener(this));
        registerSecondary("ym_config", new YoungModeListener(this));
        registerSecondary("dark_mode_conf", new SkinConfigListener(this));
        registerSecondary("subscribe_popup", new SubscribeConfigListener2(this));
        registerSecondary("feed_guide_login", new NewHaokanConfigListener(this));
        registerSecondary("shift_like_comment_btn", new FeedBottomInfoListener(this));
        registerSecondary("praise_info", new PraiseInfoListener(this));
        registerSecondary("usercenter_set", new UserCenterSetConfigHandler(this));
        registerSecondary("comment_pic_feature", new CommentPicConfigHandler(this));
        registerSearchConfig();
        registerMyWorksAlbumConfig();
        registerSecondary("IPV6", new NetConfigHandler(this));
        registerSecondary("continual_auto_play", new CommandConfigHandler(this));
        registerSecondary("cpu_info", new ScoreConfigHandler(this));
        registerSecondary("not_wifi_conf", new StatsConfigHandler(this));
        registerPlayerConfigs();
        registerContactsAndShakeConfigs();
        registerSecondary("haoju_tab", new LongVideoListConfigHandler(this));
        registerSecondary("one_key_login", new LoginConfigHandler(this));
        registerSecondary("privacy_tip", new PreferenceConfigHandler(this));
        registerSecondary("danmu", new BarrageConfigHandler(this));
        registerSecondary("video_clarity_config", new ClarityConfigHandler(this));
        registerSecondary("toast_err", new SettingConfigHandler(this));
        registerSecondary("screen_projection", new DlnaConfigHandler(this));
        registerSecondary("relation_author", new SwitchConfigHandler(this));
        registerSecondary("video_long_press_config", new FastForwardConfig(this));
        registerSecondary("feed_fullscreen_guide", new FullscreenConfig(this));
        registerSecondary("fullscreen_configure", new RecommendConfig(this));
        registerSecondary("topbar_optimize", new IndexUiConfig(this));
        registerSecondary("share_guide", new ShareAnimationConfig(this));
        registerPhoneAndVideoConfigs();
        registerAuthorPageLoginGuideConfig();
        registerPersonalInfoConfig();
        registerAutoAdInfoConfig();
        registerSmallWindowConfig();
        registerBpartMsgConfigs();
        registerDownloadConfig();
        registerPluginDownloadConfig();
        registerClientLogConfig();
        registerAuthorInfoShiftConfig();
        registerIncomeLogReportConfig();
        registerSplashAdConfig();
        registerFeedShootBarConfig();
        registerAppCrashConfig();
        registerGlideDecodeFormatConfig();
        registerUserConfig();
        registerLiveRichContentConfig();
        registerBuglyConfig();
        registerGuideSubscribeConfig();
        registerTabReminderConfig();
        registerHaloMoodConfig();
        registerLikeGuideConfig();
        registerKoomConfig();
        registerCpcConfig();
        registerUserCenterConfig();
        registerAtlasPopGuideConfig();
        registerQuotaConfig();
        registerLogMultiDbConfig();
        registerAtlasConfig();
    }

    /**
     * Each single-line helper from here down adds exactly one secondary key. Among the multi-key
     * helpers, only registerPushConfigs and registerFeedAndGuideConfigs also add primary keys.
     */
    private void registerKoomConfig() {
        registerSecondary("koom", new KoomConfig(this));
    }

    private void registerHaloMoodConfig() {
        registerSecondary("halo_mood", new HaloMoodConfig(this));
    }

    private void registerAtlasPopGuideConfig() {
        registerSecondary("atlas_pop_guide", new DisplayConfig(this));
    }

    private void registerGuideSubscribeConfig() {
        registerSecondary("guide_subscribe", new GuideSubscribeConfig2(this));
    }

    private void registerTabReminderConfig() {
        registerSecondary("tab_reminder", new TabReminderConfig(this));
    }

    private void registerBuglyConfig() {
        registerSecondary("bugly", new BuglyConfig(this));
    }

    private void registerQuotaConfig() {
        registerSecondary("quota", new DiskCacheConfig(this));
    }

    private void registerGlideDecodeFormatConfig() {
        registerSecondary("glide_decode_format", new GlideConfig(this));
    }

    private void registerPersonalInfoConfig() {
        registerSecondary("personal_info", new PersonalConfigListener(this));
    }

    private void registerAutoAdInfoConfig() {
        registerSecondary("auto_ad_info", new AutoAdInfoConfigListener(this));
    }

    private void registerAuthorPageLoginGuideConfig() {
        registerSecondary("author_page_login_guide", new AuthorConfigListener(this));
    }

    /**
     * Seven secondary keys, each with its own handler instance.
     */
    private void registerPhoneAndVideoConfigs() {
        registerSecondary("phone_info", new PhoneInfoListener(this));
        registerSecondary("mini_video_badge", new MiniVideoBadgeListener(this));
        registerSecondary("thunder_gzip", new ThunderGzipListener(this));
        registerSecondary("logswitch", new LogSwitchListener(this));
        registerSecondary("top_popular_jumpurl", new TopPopularJumpUrlListener(this));
        registerSecondary("top_popular_switch", new TopPopularSwitchListener(this));
        registerSecondary("qualcomm_video_enhance", new QualcommVideoEnhanceListener(this));
    }

    private void registerContactsAndShakeConfigs() {
        registerSecondary("contacts", new ContactCloudControlListener(this));
        registerSecondary("shake_activity", new EventPostListener(this));
        registerSecondary("float_ball", new FloatingPopupListener(this));
        registerSecondary("digitalHuman", new DigitalHumanConfigHandler(this));
    }

    private void registerPlayerConfigs() {
        registerSecondary("player", new VideoPlayerConfigHandler2(this));
        registerSecondary("small_window_auto_play", new SmallPlayerConfigHandler(this));
        // The key must match the cloud config spelling exactly, including "fullscrren", because
        // dispatch looks it up by exact name with config.get.
        registerSecondary("fullscrren_data", new FullscreenConfigListener(this));
        registerSecondary("http_dns", new AppHostConfigListener(this));
        registerSecondary("feed_mini_video", new VideoPlayerConfigReceiver(this));
        registerSecondary("background_play", new PlayerConfigListener(this));
    }

    private void registerCameraConfig() {
        registerSecondary("camera", new CameraConfigHandler(this));
    }

    private void registerMiniVideoShootConfigs() {
        registerSecondary("mini_video_shoot", new PublishConfigHandler(this));
        registerSecondary("head_entry", new MiniVideoEntryConfig(this));
    }

    /**
     * Two of these five keys go to the primary registry and three to the secondary one.
     */
    private void registerFeedAndGuideConfigs() {
        registerPrimary("unattention_guide_bubble", new HomeConfigListener(this));
        registerPrimary("unattention_guide_cartoon", new UnattentionCartoonConfigHandler(this));
        registerSecondary("feed_conf", new FeedConfigHandler(this));
        registerSecondary("attach_ad", new AttachAdConfigHandler(this));
        registerSecondary("coverpreloading", new CoverPreloadConfigHandler(this));
    }

    /**
     * Mixes registries: outer_push_switch, personalise_push, push_num and hk_scheme are primary,
     * and the other four are secondary.
     */
    private void registerPushConfigs() {
        registerPrimary("outer_push_switch", new OuterPushConfigHandler(this));
        registerPrimary("personalise_push", new PersonalisePushConfigHandler(this));
        registerSecondary("push_msg", new PushMsgConfigHandler(this));
        registerPrimary("push_num", new PushNumConfigHandler(this));
        registerSecondary("push_pop", new PushPopConfigHandler(this));
        registerSecondary("resident_push", new ResidentPushConfigHandler(this));
        registerSecondary("comment_operation", new CommentOperationConfigHandler(this));
        registerPrimary("hk_scheme", new HkSchemeConfigHandler(this));
    }

    private void registerSearchConfig() {
        registerSecondary("search", new SearchConfigHandler(this));
    }

    private void registerMyWorksAlbumConfig() {
        registerSecondary("myworks_album", new MyWorksAlbumConfigHandler(this));
    }

    private void registerSmallWindowConfig() {
        registerSecondary("small_window_config", new PlayerCoreConfigHandler(this));
    }

    private void registerBpartMsgConfigs() {
        registerSecondary("bpart_msg", new BpartMsgConfigHandler(this));
    }

    private void registerDownloadConfig() {
        registerSecondary("download", new DownloadSwitchConfigHandler(this));
    }

    private void registerPluginDownloadConfig() {
        registerSecondary("plugin_download", new ApsPluginConfigHandler(this));
    }

    private void registerClientLogConfig() {
        registerSecondary("collect_client_log_haokan", new KpiConfigHandler(this));
    }

    private void registerAppCrashConfig() {
        registerSecondary("app_crash_config", new CrashHandlerConfigHandler(this));
    }

    private void registerAuthorInfoShiftConfig() {
        registerSecondary("authorinfo_shift_dynamic", new AuthorInfoShiftConfigHandler(this));
    }

    private void registerIncomeLogReportConfig() {
        registerSecondary("income_log_report", new IncomLogReportConfigHandler(this));
    }

    private void registerSplashAdConfig() {
        registerSecondary("splash_ad", new SplashConfigHandler(this));
    }

    private void registerFeedShootBarConfig() {
        registerSecondary("feed_shoot_bar_conf", new FeedShootBarConfigHandler(this));
    }

    private void registerUserConfig() {
        registerSecondary("user", new NewUserConfigHandler(this));
    }

    private void registerLiveRichContentConfig() {
        registerSecondary("live_rich_content", new MixedRowConfigHandler(this));
    }

    private void registerLikeGuideConfig() {
        registerSecondary("like_guide", new LikeGuideConfigHandler(this));
    }

    private void registerCpcConfig() {
        registerSecondary("cpc_conf", new SplashHpConfigHandler(this));
    }

    private void registerUserCenterConfig() {
        registerSecondary("user_center", new UserCenterStyleHandler(this));
    }

    private void registerLiveSourceConfig() {
        registerSecondary("haokan_user_live_rec_source", new LiveSourceConfigHandler(this));
    }

    private void registerLogMultiDbConfig() {
        registerSecondary("log_use_multi_db", new LogMultiDbConfigHandler(this));
    }

    private void registerAtlasConfig() {
        // This is the last key registered by registerAllConfigs; a new key needs a put here or in
        // another helper called from there.
        registerSecondary("atlas_conf", new AtlasCardConfigHandler(this));
    }
}
