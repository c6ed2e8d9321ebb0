/*
 * Collects the string constants that name server endpoints, standalone page URLs and query
 * fragments, together with one helper that returns the common request parameters. Most values are
 * relative paths such as "video/v1/feed", with no leading or trailing slash. A handful are
 * absolute URLs, carry their own query string, or act as prefixes. Fields marked final are
 * compile-time constants copied into every class that reads them, while the non-final ones are
 * ordinary static fields that can be reassigned at runtime and are read afresh on each access.
 * getHttpParams asks KpiParams.buildRequestParams for the shared parameter string and drops one
 * leading ampersand from it.
 */
package com.baidu.haokan.app.context;

import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.external.kpi.KpiParams;

/**
 * Declared abstract and holding only static members, so it cannot be created with new; its values
 * are read as ApiEndpoints.NAME.
 */
public abstract class ApiEndpoints {
    /**
     * Ends with the open query parameter "dn=", so whatever string is appended directly becomes
     * that parameter's value, e.g. appending "host.example" gives "...?dn=host.example". Not
     * final, so a runtime assignment replaces it for all later readers.
     */
    public static String HTTPDNS_URL = "https://httpsdns.baidu.com/?dn=";
    /**
     * Kept as a plain IPv4 string beside HTTPDNS_URL rather than parsed into an address object;
     * like the URL it is non-final and can be swapped at runtime.
     */
    public static String HTTPDNS_IP = "180.76.76.112";
    /**
     * Same path as API_HTTPDNS further down but without its leading slash and trailing "s", so the
     * two values are not interchangeable when joined to a base.
     */
    public static String HOST_REQUEST_BODY_PARAM = "config/v1/serverconfig";
    public static String API_VIDEOHALL_FORBID = "videohall/forbid";
    /**
     * Final String fields initialised with literals are constant expressions, so callers compiled
     * against this class embed the literal itself; changing a value here only reaches a caller
     * once that caller is recompiled too.
     */
    public static final String API_INDEX_RECOMMEND = "video/v1/feed/related";
    public static final String API_VIDEOTABS = "video/tabs";
    public static final String API_VIDEO_TAB_UPDATE_REMIND = "video/tabupdateremind";
    public static final String API_VIDEOLIST = "video/getlist";
    public static final String API_VIDEO_CHOSEN_LIST = "video/chosenlist";
    public static final String API_VIDEO_LIKE = "video/like";
    public static final String API_INTEREST = "profile/interest";
    public static final String API_TOPIC = "topic/read";
    /**
     * Paths here mix a "v1" segment (video/v1/read) with unversioned ones (video/set); nothing in
     * this class adds or strips that segment, so each value must be used exactly as written.
     */
    public static final String API_VIDEOREAD = "video/v1/read";
    public static final String API_VIDEOSET = "video/set";
    public static final String API_ARTIFICIAL_VIDEO_RECOMMEND = "artificial/videorecommend";
    public static final String API_REDPACKET_SHOW = "redpacket/show";
    public static final String API_USER_INTEREST = "user/interest";
    public static final String API_PROMPT = "author/prompt";
    public static final String API_FEED = "video/v1/feed";
    //视频详情
    public static final String API_VIDEO_DETAIL = "video/v1/detail";
    /**
     * "doc/read" and "doc/recommended" share the "doc/" prefix but are separate literals; changing
     * that prefix means editing each of them, along with doc/feedback, doc/nice and doc/dislike
     * further down.
     */
    public static final String API_DETAIL = "doc/read";//文章
    public static final String API_DETAIL_RECOMMENDED = "doc/recommended";//文章
    public static final String API_DOC_FEEDBACK = "doc/feedback";
    public static final String API_IMG_DETAIL = "gallery/read";
    public static final String API_MEINV_IMG_DETAIL = "beauty/gallery";
    public static final String API_TOPIC_DETAIL = "topic/detail";
    public static final String API_PLAYBACK_LISTALL = "video/liveListAll";
    public static final String API_VIDEO_FULLSCREEN_RECOMMENDED = "fullscreen/recommended";
    public static final String API_VIDEO_SHARE = "video/v1/share";
    public static final String API_CONFIG_DMCONF = "config/v1/dmconf";
    public static final String API_CONFIG_SPLASH = "config/v1/splash";
    public static final String API_SPLASH = "splash";
    /**
     * Single-segment values like "tag" contain no slash at all, so the full address depends
     * entirely on the base they are appended to.
     */
    public static final String API_INDEX_CHANNEL = "tag";
    public static final String API_FOLLOWLIST = "channel/index";
    public static final String API_INTEREST_TAG = "profile_tag";
    public static final String API_INTEREST_UTAG = "profile/utags";
    public static final String API_INTEREST_DTAG = "profile/dtags";
    public static final String API_INTEREST_UPUTAG = "profile/uputags";
    public static final String API_INTEREST_UPDTAG = "profile/updtags";
    public static final String API_FEED_INTEREST_CARD = "interesting/submit";
    public static final String API_USER_BEHAVIOR = "ucenter/get_userinfo_count";
    public static final String API_TABLOID_GET_LIST = "tabloid/getlist";
    /**
     * Non-final, unlike its neighbours: it is not inlined into callers, and an assignment anywhere
     * at runtime changes the path that every later reader sees.
     */
    public static String API_LONG_VIDEO_LIST = "long/list";
    public static final String API_PAY_VIDEO_ORDER_STATUS = "column/paystatus";
    public static final String API_PAY_VIDEO_CREATE_ORDER = "column/ordercreate";
    public static final String API_PAY_VIDEO_ORDER_PAYING = "column/orderpaying";
    public static final String API_TABLOID_FEED = "tabloid/feed";
    public static final String API_TABLOID_CREATE = "tabloid/create";
    public static final String API_TABLOID_MODIFY = "tabloid/modify";
    public static final String API_TABLOID_DELETE = "tabloid/delete";
    public static final String API_TABLOID_TEMPLATES = "tabloid/templates";
    public static final String API_TABLOID_CONTENT = "tabloid/content";
    public static final String API_TABLOID_PUBLISH = "tabloid/publish";
    public static final String API_TABLOID_LOGIN = "tabloid/login";
    public static final String API_TABLOID_MOVE_TO = "tabloid/moveTo";
    public static final String API_TABLOID_COPY_TO = "tabloid/copyTo";
    public static final String API_TABLOID_REORDER = "tabloid/reorder";
    public static final String API_TABLOID_APPEND = "tabloid/append";
    public static final String API_TABLOID_REMOVE = "tabloid/remove";
    public static final String API_TABLOID_PUBLISHED = "tabloid/published";
    public static final String API_TABLOID_UNPUBLISHED = "tabloid/unpublished";

    public static final String API_TELEVISION_INFO = "telecast/live";
    public static final String API_TELEVISION_FEED = "telecast/index";

    public static final String API_SETTING_ADDRESS_BOOK = "contacts/recommend";

    public static final String API_VIDEO_META = "video/v1/face";

    public static final String API_COLLECTION = "video/v1/collect";
    /**
     * "feed_pull_time" and "video_start_time" use underscores and no slash, unlike the path-shaped
     * values around them.
     */
    public static final String API_FEED_PULL_TIME = "feed_pull_time";
    public static final String API_VIDEO_START_TIME = "video_start_time";
    public static final String API_USER_COLLECTION = "video/v1/collect_sync";
    public static final String API_SYNC_HISTORY = "video/v1/history_sync";
    public static final String API_GET_HISTORY = "video/v1/collect_record";
    public static final String API_LIKE = "video/v1/like";
    public static final String API_DANMU = "danmu/list";
    public static final String API_COMMENT = "comment/v1/list";
    public static final String API_ADD_COMMENT = "comment/v1/add";
    public static final String API_MY_REQ_COMMENT = "comment/getuserreqreply";
    public static final String API_MY_REC_COMMENT = "comment/getuserrecreply";
    public static final String API_USER_LOGIN = "user/v1/login_sync";
    public static final String API_USER_CENTER = "user/v1/center";
    public static final String API_USER_USERINFO = "user/v1/get";
    public static final String API_USER_UPDATE_USERUINFO = "user/v1/update";
    public static final String API_USER_UPDATE_NICKNAME = "user/v1/updatenick";
    public static final String API_USER_ACCOUNT = "user/v1/account";
    public static final String API_DEL_PLAYEDGAMES = "lgame/remove";
    public static final String API_GET_PLAYEDGAMES = "lgame/played";
    public static final String API_DELETE_DATA = "video/v1/video_record_delete";
    public static final String API_GET_SPECIAL_COLUMN = "column/purchaserecord";
    public static final String API_EXIT_LOGIN = "haokan/exitlogin";
    public static final String API_VERIFY_BDUSS = "user/v1/session";
    public static final String API_LOCATION = "util/location";
    public static final String API_SET_SIDS = "util/setsids";
    public static final String API_LIVE = "live/feed";
    public static final String API_LIVE_AUTHOR_HORIZONTAL_LIST = "living/subauthors";
    /**
     * "commentlike" and API_COMMENT_LIKE's "comment/v1/updown" are different endpoints despite the
     * near-identical names; using one in place of the other changes which path is requested.
     */
    public static final String API_COMMENTLIKE = "commentlike";
    public static final String API_COMMENT_LIKE = "comment/v1/updown";
    /**
     * Same pattern as the like pair: "commentdel" and "comment/v1/delete" are distinct values.
     */
    public static final String API_COMMENTDEL = "commentdel";
    public static final String API_COMMENT_DELETE = "comment/v1/delete";
    public static final String API_SUBSCRIBE = "subscribe";
    public static final String API_SHORT_LINK = "short/link";
    public static final String API_GET_CENTER_WORKS = "video/v1/manage";
    public static final String API_GET_WORKS_DELETE = "video/v1/delete";
    public static final String API_GET_WORKS_RECOVER = "video/v1/recover";
    public static final String API_GET_WORKS_WIDTHRAW = "video/v1/withdraw";
    public static final String API_GET_WORKS_UNBIND = "goods/unbind";
    public static final String API_GET_SCORE = "ucenter/get_coin_total";
    public static final String API_SET_SCORE = "mark/index";
    public static final String API_GET_SCORE_HISTORY = "ucenter/get_coin_record";
    public static final String API_GET_SCORE_PRIZE = "ucenter/get_goods_list";
    public static final String API_GET_SCORE_DAILY = "ucenter/get_coin_rank_daily";
    public static final String API_GET_SCORE_MARQUEEN = "ucenter/get_running_words";
    public static final String API_GET_SCORE_TASK_INFO = "ucenter/get_words";
    public static final String API_DETAIL_SCOREGAME_HIS = "ucenter/rec_user_coin_his";
    public static final String API_DETAIL_SCOREGAME_INFO = "ucenter/check_act_right";
    public static final String API_SCORE_GUIDE = "ucenter/guide_wording";
    public static final String API_FEEDBACK = "ucenter/feedback";
    public static final String API_USER_APP_GUESS_LIKE = "user/appguesslike";
    public static final String API_VIDEO_RECOMMEND = "video/v1/recommended";
    public static final String API_WEATHER = "feed/weather";

    /**
     * The message-centre group mixes unversioned paths such as "msgcenter/like" with versioned
     * ones such as "msgcenter/v1/broadcast", and the fans list lives under "subscribe/v1/" rather
     * than "msgcenter/".
     */
    public static final String API_MSGCENTER_LIKE = "msgcenter/like";
    public static final String API_MSGCENTER_LIKEINFO = "msgcenter/likelist";
    public static final String API_MSGCENTER_COMMENT = "msgcenter/comment";
    public static final String API_MSGCENTER_COMMENTINFO = "msgcenter/commentinfo";
    public static final String API_MSGCENTER_COMMENT_DETAIL = "commentlist";

    public static final String API_MSGCENTER_BROADCAST = "msgcenter/v1/broadcast";
    public static final String API_MSGCENTER_FANS = "msgcenter/fans";
    public static final String API_MSGCENTER_MSGNUM = "msgcenter/v1/msgnum";

    public static final String API_MSGCENTER_FANSINFO = "subscribe/v1/fanslist";

    public static final String API_FAVOR_NICE = "doc/nice";
    public static final String API_FAVOR_DISLIKE = "doc/dislike";
    public static final String API_GET_WORKS_UPDATE_INIT = "author/articleupdateinit";
    public static final String API_GET_WORKS_UPDATE_DATA = "author/articleupdate";
    public static final String API_GET_CENTER_DYNAMIC = "author/dynamic";
    public static final String API_BARRAGE_ADD = "danmu/add";
    public static final String API_DYNAMIC_DETAIL = "news/detail";
    public static final String API_LOCAL_PUSH = "local/push";
    public static final String API_USER_GETREGISTER = "user/v1/getregister";
    public static final String API_PASS_AUTH_TOKEN = "pass/authtoken";
    public static final String API_LOCK_VIDEO = "haokan/lockvideo";
    public static final String API_LOCK_RECOMMEND = "lock/recommend";
    public static final String API_FEED_DETAIL = "feed/dtfeed";
    public static final String API_FULLSCREEN_RECOMMEND = "videorelate";
    public static final String API_SCENE_RESTORE = "scene/restore";
    public static final String API_ADVERT_FC = "advert/fengchao";
    public static final String API_ADVERT_DIANJIN = "advert/dianjin";
    public static final String API_ADVERT_CONFIG = "advert/config";
    public static final String API_CLIPBOARD = "clipboard";
    /**
     * A dotted four-part version string kept as a final constant, so it is inlined into readers
     * and only changes with a rebuild of each of them.
     */
    public static final String HOST_API_VERSION = "9.0.5.0";
    public static final String API_SEARCH = "search/v1/search";
    public static final String API_SEARCH_PRE_SUG = "search/v1/presug";
    public static final String API_SEARCH_SUG = "search/v1/sug";
    public static final String API_SEARCH_AUTHOR = "search/v1/author";
    public static final String API_SEARCH_MVIDEO = "search/v1/mvideo";
    //百家搜索
    public static final String API_BAIJIA_SEARCH = "baijia/search";
    public static final String API_LIVE_MEDIA = "live/media";
    public static String API_USER_GETCERTIFICATION = "user/getcertification";
    public static final String API_LONG_VIDEO = "long/all";
    public static final String API_HOTWORDS = "hot/words";
    public static String API_HUAWEI_AIDL = "huaweiaidl";
    public static final String API_TASK_LIST = "ucenter/get_task_list";
    public static final String API_LIVE_GAME = "live/subtab";
    public static final String API_LIVE_INFO = "video/liveinfo";
    /**
     * Carries its own query string, so further parameters must be joined with "&" rather than "?".
     * API_PERMISSION_STATEMENT and API_PRIVACY use the same path and differ only in the type
     * value.
     */
    public static String API_USER_AGREEMENT = "haokan/wiseaboutus?type=service";
    /**
     * Each "halo/" value is a separate literal with its purpose noted beside it; the shared prefix
     * is not factored out, so renaming it means editing each line.
     */
    public static final String API_HALO_MOOD_ACCESS = "halo/getMoodAccess";//判断个人是否开通心情权限
    public static final String API_HALO_MSG_LIST = "halo/msgList";//心情消息列表
    public static final String API_HALO_PUBLISH_LIST = "halo/publishList";//个人所有心情列表
    public static final String API_HALO_PUBLISH_ADD = "halo/add";//发布心情
    public static final String API_HALO_PUBLISH_VERIFY = "halo/auth";//发布心情开通相关
    public static final String API_HALO_LIST = "halo/list";//心情列表

    public static final String API_HALO_REPLY_LIST = "halo/replyList";//最近回复列表
    public static final String API_HALO_PRAISE = "halo/praise";//点赞
    public static final String API_HALO_SHARE = "halo/share";//分享
    public static final String API_HALO_DETAIL_LIST = "halo/commentList";//获取一条心情的二级内容
    public static final String API_HALO_COMMENT_ADD = "halo/commentAdd";//二级内容添加内容
    public static final String API_HALO_COMMENT_DEL = "halo/commentDel";//删除二级评论
    public static final String API_HALO_DELETE = "halo/delete";//删除一条心情
    public static final String API_HALO_DETAIL = "halo/detail";//心情详情
    public static final String API_HALO_VOTE = "halo/vote";//心情投票
    public static final String API_FEED_SUBSCRIBE = "subscribefeed";//订阅流接口

    /**
     * A version string independent of HOST_API_VERSION; changing one does not affect the other.
     */
    public static final String ANSWER_VERSION = "2.0";
    public static final String API_COMMENT_AUTHOR_FAVOR = "comment/authorfavor";
    public static final String API_SAVE_FLOW = "holycard/checkpriority";
    public static final String API_SAVE_FLOW_BIND = "holycard/check";
    /**
     * Identical literal to API_SAVE_FLOW_APPLY further down, but that field is non-final, so a
     * runtime change to it leaves this constant untouched.
     */
    public static final String DEFAULT_FLOW_URL = "https://card.video.example/h5/bdcard.html?channel=32";
    public static final String API_OP = "splash/get_activity";
    public static final String API_CAPTURE_PACKAGE = "capture/package";
    public static String API_UPDATE = "config/v1/get";
    public static String API_OAID = "oaid";
    public static String API_PERMISSION_STATEMENT = "haokan/wiseaboutus?type=authority";
    public static String API_PRIVACY = "haokan/wiseaboutus?type=secret";
    public static final String API_SUBSCRIBE_OR_UNSUBSCRIBE = "subscribe/v1/attention";

    public static String API_RED_PACKET_RAIN = "redpacket/config";
    public static final String API_HOT_SPLASH = "hotsplash";

    public static final String API_VLOG_HOME = "vlog/index";
    public static final String API_VLOG_TEMPLATELIST = "vlog/cameratemplatelistna";
    public static String API_T_RECORDER = "live/trecord";
    public static final String API_SUBSCRIBE_CONTACT = "subscribe/contacts";
    public static final String API_ULINK = "ulink/key";

    /**
     * Absolute URL rather than a relative path, so it must not be prefixed with a host base;
     * API_MEDIA_ENTRY, API_UNIKEY, DEFAULT_FLOW_URL and API_SAVE_FLOW_APPLY are the same kind.
     */
    public static final String API_SCORE_CENTER = "http://video.example/h5/goods/notice";
    public static final String API_NOVEL_SEARCH_BY_GSS = "novel/searchbygss";
    public static final String API_NOVEL_DETAIL_RECOMMEND = "novel/recommend";
    public static final String API_INTEREST_GUIDE = "interest/guide";

    public static final String API_VLOG_TOPICDETAIL = "vlog/topicDetail";
    public static final String API_KEY = "data";
    /**
     * Ends with "?", so text appended directly becomes the query string, e.g. API + "a=1" gives
     * "api?a=1"; API_UNIKEY ends with the same "api?" segment.
     */
    public static final String API = "api?";
    /**
     * The only relative path here with a leading slash, so joining it to a base that already ends
     * in "/" yields a double slash.
     */
    public static final String API_HTTPDNS = "/config/v1/serverconfigs";

    public static String API_COMMENT_OPERATION = "comment/operation";
    /**
     * Same literal as API_NOVEL_TOP further down; they are separate constants, so editing one
     * leaves the other on the old path.
     */
    public static final String API_GET_NOVEL_TOP = "novel/top";
    public static final String API_GET_NOVEL_SEARCH = "novel/search";
    public static final String API_GET_NOVEL_CHAPTER = "novel/chapterlist";
    public static final String API_GET_NOVEL_CONTENT = "novel/content";
    public static final String API_GET_NOVEL_INFO = "novel/info";
    public static final String API_SHARE_GET_SCORE = "ucenter/share_gain_coin";
    public static final String API_VLOG_CAMERATEMPLATE = "vlog/cameratemplate";
    public static final String API_UGC_VIDEO = "author/v1/video";
    /**
     * API_CREATOR_SAVE, API_CREATOR_VODTOKEN, API_VIDEO_VODTOKEN, API_CREATOR_SAVEINIT and
     * API_CREATOR_PUBLISG are non-final while the ugc/ and author/ paths beside them are final, so
     * only these can be changed at runtime.
     */
    public static String API_CREATOR_SAVE = "bjh/save";
    public static String API_CREATOR_VODTOKEN = "bjh/vodtoken";
    public static String API_VIDEO_VODTOKEN = "video/vodtoken";
    public static final String API_UGC_AUTHORVIDEO = "ugc/authorvideo";
    public static String API_CREATOR_SAVEINIT = "bjh/saveinit";
    public static String API_CREATOR_PUBLISG = "bjh/publish";
    public static final String API_SHORT_TO_LONG_LOG = "shortreclong/log";
    public static final String API_SUBSCRIBE_REC = "subscribe/v1/recommend";
    public static final String API_SUBSCRIBE_REC_DIALOG = "zeroton/author";
    public static String API_COMMENT_REPORT = "comment/v1/report";
    // Add comment on Meinv page
    public static final String API_ADD_MEINV_COMMENT = "beauty/addreply";

    public static String API_COMMENT_BLACK_LIST = "subscribe/blacklist";
    public static String API_COMMENT_BLACK_OR_RECEIVE = "subscribe/blackreceive";

    public static final String API_UGC_MINIVIDEO = "author/v1/minivideo";
    public static final String API_SUBSCRIBE_FEED = "video/v1/feed/subscribe";
    /**
     * The pop-up list path sits under "config/v1/" while its check and receive companions sit
     * under "commonpop/"; all three are non-final.
     */
    public static String API_COMMON_POP_LIST = "config/v1/getpoplist";
    public static String API_COMMON_POP_CHECK = "commonpop/check";
    public static String API_COMMON_POP_RECEIVE = "commonpop/receive";

    public static final String API_UGC_DELETE_VIDEO = "ugc/deletevideo";
    public static final String API_UGC_GETTOKEN = "ugc/gettoken";
    public static final String API_UGC_UPLOAD_VIDEO = "ugc/uploadvideo";
    public static String API_UGC_VIDEOPUBLISH = "ugc/videopublish";
    public static final String API_ACTIVITY = "activity/latest";
    public static String API_LIVE_INCOME = "live/income";

    /**
     * Non-final, so the boot path can be replaced at runtime; callers read whatever value was last
     * assigned.
     */
    public static String API_BOOT = "device/v1/boot";
    public static final String API_AC_CALLBACK = "ac/callback";
    public static final String API_ACTIVE_AGENT = "active/agent";
    /**
     * Absolute URL ending in "api?", so appended parameters form its query directly; being
     * non-final it can be pointed elsewhere at runtime.
     */
    public static String API_UNIKEY = "http://api.video.example/haokan/api?";
    public static String API_TOKEN_GETMETA = "token/getmeta";

    /* ui-user */
    public static final String GO_LANG_API = "ui-user/";
    public static final String API_YOUNGMODINFO_GET = "user/v1/youngmodeinfo/get";
    public static final String API_YOUNGMODINFO_UPDATE = "user/v1/youngmodeinfo/update";

    /**
     * Same prefix shape as GO_LANG_API: "ui-video/" plus API_VIDEO_META yields
     * "ui-video/video/v1/face".
     */
    public static final String MODEL_UI_VIDEO = "ui-video/";

    public static final String COLUMN_DETAIL = "column/detail";

    /**
     * The GET and POST markers are query fragments in key=value form, not paths, and carry no
     * leading "&" or "?".
     */
    public static final String API_GET_METHOD = "method=get";
    public static final String API_POST_METHOD = "method=post";
    /**
     * Built by concatenating constants, so it is still a compile-time constant:
     * "method=get&act=%1$d&url_key=%2$s". The positional specifiers take an integer then a string,
     * e.g. String.format(API_FAVOR_PARAM, 1, "abc") gives "method=get&act=1&url_key=abc". A
     * non-integer first argument throws IllegalFormatConversionException.
     */
    public static final String API_FAVOR_PARAM = API_GET_METHOD + "&act=%1$d&url_key=%2$s";

    public static final String AD_UN_APP_ID = "YOUR_AD_UNION_APP_ID";
    public static final String API_MEDIA_ENTRY = "http://video.example/activity/school/recruit";

    public static final String API_SUBSCRIBE_ATLIST = "baijia/atList";
    public static final String API_SUBSCRIBE_ATLIST_ALL = "subscribe/v1/atlist";
    public static final String API_BAIJIA_AUTHOR_INFO = "author/v1/info";
    public static final String API_BAIJIA_LISTALL = "author/v1/feed";
    public static final String API_SUBSCRIBE_CLASSLIST = "baijia/classlist";
    public static final String API_SUBSCRIBE_NOTICE = "subscribe/notice";
    public static final String API_SUBSCRIBE_RECOMMEND = "video/SubscribeRecommend";

    public static String API_LIVE_USER = "live/user";

    public static final String API_GOLD_ADD = "gold/add";

    public static final String API_BAIJIA = "baijia";

    public static final String API_LIVE_RANK = "anchor/rank";

    public static final String API_VIDEOHALL_CHANNEL = "videohall/channel";
    public static final String API_VIDEO_MINI_FEED = "video/miniFeed";

    //知识图谱
    public static final String API_BAIKE_INDEX = "baike/index";
    public static final String API_VIDEO_ATLAS_DETAIL = "knowledgeAtlas";

    public static final String API_BAIJIA_ATTENTION = "baijia/attention";
    public static final String API_BAIJIA_STATUS = "baijia/getAtStatus";
    public static String API_GET_TOKEN = "get/token";

    public static String API_SHORT_TO_LONG = "video/shortreclong";

    public static String API_SHORT_REC = "video/shortrec";

    public static final String API_CHECKIN_SCORE = "ucenter/check_in_daily";

    /**
     * Non-final twin of DEFAULT_FLOW_URL's literal; reassigning it at runtime changes only this
     * field.
     */
    public static String API_SAVE_FLOW_APPLY = "https://card.video.example/h5/bdcard.html?channel=32";

    public static final String API_NOVEL_CATEGORY = "novel/getcategory";
    public static final String API_NOVEL_SELECT = "novel/getselect";
    public static final String API_NOVEL_TOP = "novel/top";
    public static final String API_GET_NOVEL_AD = "novel/getad";

    public static final String API_FOLLOW_PUBLISH = "channel/publishSub";
    public static final String API_CAN_APPEAL = "author/canappeal";
    public static final String API_WEMEDIA_INFO = "channel/publishIndex";
    public static final String API_WEMEDIA_LIST = "channel/publishList";

    // Request params without a leading '&'
    public static String getHttpParams() {
        // Takes no arguments; the parameter string is built from the context returned by
        // Application.get(), so whatever depends on context comes from that object rather than
        // from the caller.
        String params = KpiParams.buildRequestParams(Application.get().getApplicationContext());
        // Strips exactly one leading "&". Because the string starts with "&", indexOf returns 0
        // and substring(1) drops only that character, e.g. "&a=1&b=2" becomes "a=1&b=2" and
        // "&&a=1" becomes "&a=1". A null or empty result is caught by TextUtils.isEmpty and
        // returned as is, and so is any string that does not start with "&".
        return !TextUtils.isEmpty(params) && params.startsWith("&") ? params.substring(params.indexOf("&") + 1) : params;
    }

}
