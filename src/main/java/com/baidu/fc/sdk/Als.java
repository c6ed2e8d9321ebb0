/*
 * Defines the string and number codes for ad log events and sends those events over HTTP. Callers
 * build a ClogEvent, which records a JSON object starting with the current time and the numeric
 * da_type of its Type. The Page and Area values go in through chained setters. sendClog wraps that
 * object in a one-element JSON array and posts it. sendPlog posts a flat string map instead. Both
 * first take the shared AdEnvironment and add the same common parameters through addCommonParams.
 * Both queue the request asynchronously and ignore its outcome.
 */
package com.baidu.fc.sdk;

import com.baidu.fc.devkit.network.NetworkState;
import com.baidu.fc.devkit.network.Request;
import com.baidu.fc.devkit.network.ResponseCallback;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and nested types; the enums supply the codes that ClogEvent writes
 * into its payload.
 */
public final class Als {

    public static int counter = 0;

    /**
     * 当前页面的类型.
     */
    public enum Page {
        /** VIDEOLIST. */
        VIDEO_LIST("VIDEOLIST"),

        /** VIDEOLIST_RECOMMEND. */
        VIDEO_LIST_RECOMMEND("VIDEOLIST_RECOMMEND"),

        /** NAVIDEO. */
        NA_VIDEO("NAVIDEO"),

        /** NAVIDEO_TAIL. */
        NAVIDEO_TAIL("NAVIDEO_TAIL"),

        /** VIDEO_AD_DETAIL. */
        VIDEO_AD_DETAIL("VIDEOADDETAIL"),

        /** VIDEO_DETAIL_TAIL. */
        VIDEO_DETAIL_TAIL("VIDEODETAIL_TAIL"),

        /** VIDEOLIST_TAIL. */
        VIDEOLIST_TAIL("VIDEOLIST_TAIL"),

        /** VIDEODETAIL_BANNER. */
        VIDEODETAIL_BANNER("VIDEODETAIL_BANNER"),

        /** VIDEODETAIL_H5. */
        VIDEODETAIL_H5("VIDEODETAIL_H5"),

        /** DEEPLINK. */
        DEEPLINK("DEEPLINK"),

        /** VIDEO_MIDDLE_PAGE. */
        VIDEO_MIDDLE_PAGE("video_mid"),

        /** WEBVIEW_LAND. */
        WEBVIEW_LAND("h5_land"),

        /** 合集信息流广告 */
        VIDEO_HALL("video_hall"),

        /** FRONT_ATTACH_VIDEO. */
        FRONT_ATTACH_VIDEO("index"),

        /** 前贴视频尾帧. */
        FRONT_ATTACH_VIDEO_TAIL("tail"),

        /** VIDEODETAIL_DEEPLINK. */
        VIDEODETAIL_DEEPLINK("VIDEODETAIL_DEEPLINK"),

        /** LAZY_LAUNCH_DIALOG. */
        LAZY_LAUNCH_DIALOG("LAZY_LAUNCH_DIALOG"),

        /** 好看视频返回弹窗. */
        HAOKAN_BACK_POPUP("haokan_back_popup"),

        /** 好看视频重定向弹窗. */
        FEED_AD_RIGHT_POP_VIEW("NAHAOKAN_POP"),

        /** appNotification. */
        APP_NOTIFICATION("app_notification"),

        /** APP_NOTIFICATION_POPUP. */
        APP_NOTIFICATION_POPUP("app_notification_popup"),

        /** 开屏Top view统计. */
        TOP_VIEW("SPLASH_TOPVIEW"),

        /** 页面具有下载功能的无关联马甲 */
        AD_INSTALL_TIPS("AD_INSTALL_TIPS"),

        /** VIDEOLIST_LAYER feed详情页信息**/
        VIDEOLIST_LAYER("VIDEOLIST_LAYER"),

        /** 页面具有不再显示此马甲，并且该马甲可以实现必须下载功能 **/
        AD_START_INSTALL_TIPS("AD_START_INSTALL_TIPS"),

        /** RETARGET. */
        RETARGET("RETARGET"),

        /** 新锐信息流落地页多定向气泡. */
        CRIUS_POP("crius_pop"),

        AD_NOTIFICATION_INSTALL("AD_NOTIFICATION_INSTALL"),

        /** 无效值. */
        INVALID("-1");

        /** 值. */
        public final String value;

        /**
         * Each constant's value is the exact string setPage writes under da_page, and it need not
         * match the constant name: VIDEO_AD_DETAIL sends VIDEOADDETAIL and FRONT_ATTACH_VIDEO
         * sends index.
         */
        Page(String value) {
            this.value = value;
        }
    }

    /**
     * 当前区域的类型.
     */
    public enum Area {
        /** TAIL_BUTTON. */
        TAIL_BUTTON("tail_button"),

        /** TAIL_ICON. */
        TAIL_ICON("tail_icon"),

        /** TAIL_NAME. */
        TAIL_NAME("tail_name"),

        /** TAIL_HOTAREA. */
        TAIL_HOTAREA("tail_hotarea"),

        /** TAIL_REPLAY_BTN. */
        TAIL_REPLAY_BTN("tail_replaybtn"),

        /** TAIL_DOWNLOAD_BTN. */
        TAIL_DOWNLOAD_BTN("tail_downloadbtn"),

        /** TAIL_MARKET_BTN */
        TAIL_MARKET_BTN("market_downloadbtn"),

        /** BUTTON. */
        BUTTON("button"),

        /** ICON. */
        ICON("icon"),

        /** NAME. */
        NAME("name"),

        /** TITLE. */
        TITLE("title"),

        /** IMAGE. */
        IMAGE("image"),

        /** VIDEO_PANEL. */
        VIDEO_PANEL("video_panel"),

        /** VERTICAL_VIDEO_PANEL. */
        VERTICAL_VIDEO_PANEL("vertical_video_panel"),

        /** LEFT_SLIDE. */
        LEFT_SLIDE("leftslide"),

        /** OPEN_BTN. */
        OPEN_BTN("openbtn"),

        /** DETAIL_BTN. */
        DETAIL_BTN("detailbtn"),

        /** REPLAY_BTN. */
        REPLAY_BTN("replaybtn"),

        /** HOTAREA. */
        HOTAREA("hotarea"),

        /** DOWNLOAD_BTN. */
        DOWNLOAD_BTN("downloadbtn"),

        /** MARKET_BTN */
        MARKET_BTN("marketbtn"),

        /** AVATAR. */
        AVATAR("avatar"),

        /** USER_NAME. */
        USER_NAME("username"),

        /** SUB_TILE. */
        SUB_TILE("subtitle"),

        /** TAIL. */
        TAIL("tail"),

        /** DEEPLINK_APP. */
        DEEPLINK_APP("APP"),

        /** MARKET. */
        DEEPLINK_MARKET("MARKET"),

        /** URL. */
        DEEPLINK_URL("URL"),

        /** BACK_BUTTON. */
        BACK_BUTTON("back_btn"),

        /** PROGESS_BTN. */
        PROGESS_BTN("progressbtn"),

        /** PROGESS_BAR. */
        PROGESS_BAR("progressbar"),

        /** DOWNLOAD_DIALOG. */
        DOWNLOAD_DIALOG("downloadpopup"),

        /** DOWNLOAD_DIALOG_OK. */
        DOWNLOAD_DIALOG_OK("downloadok"),

        /** DOWNLOAD_DIALOG_CANCEL. */
        DOWNLOAD_DIALOG_CANCEL("downloadcancel"),

        /** LAZY_LAUNCH_DIALOG. */
        LAZY_LAUNCH_DIALOG("lazy_launch_popup"),

        /** LAZY_LAUNCH_OK. */
        LAZY_LAUNCH_OK("lazy_launch_ok"),

        /** LAZY_LAUNCH_CANCEL. */
        LAZY_LAUNCH_CANCEL("lazy_launch_cancel"),

        /** 好看视频返回弹窗. */
        HAOKAN_BACK_DIALOG("haokan_back_popup"),

        /** 好看视频返回弹窗 立即打开按钮 */
        HAOKAN_BACK_DIALOG_POSITIVE("haokan_back_popup_select"),

        /** 好看视频返回弹窗 继续观看按钮 */
        HAOKAN_BACK_DIALOG_NEGATIVE("haokan_back_popup_cancel"),

        /** 好看视频返回弹窗 返回按钮 */
        HAOKAN_BACK_DIALOG_KEYBACK("haokan_back_popup_back"),

        /** AD_DETAIL_FRAGMENT_FLOAT_VIDEO. */
        AD_DETAIL_FRAGMENT_FLOAT_VIDEO("ad_detail_fragment_float_video"),

        /** 其他区域. */
        OTHERAREA("otherarea"),

        /** 下载条双按钮 切换箭头. */
        EDGE("edge"),
        /**
         * 应用市场广告静默安装马甲的继续安装按钮
         */
        INSTALL_NOW_BUTTON("install_now_button"),
        /**
         * 应用市场广告静默安装马甲的放弃安装按钮
         */
        INSTALL_LATER_BUTTON("install_later_button"),
        /**
         * 应用市场广告安装场景清理灰条
         */
        INSTALL_SCENE_PURGE("install_scene_purge"),

        /** 落地页点tips跳转箭头区域 */
        TRANSITION_ARROW("transition_arrow"),
        /** 落地页Tips副标题 */
        TRANSITION_SUBTITLE("transition_subtitle"),
        /** 整个Tips区域（除箭头） */
        TRANSITION_BAR("transition_bar"),

        /** INFO. */
        INFO("info"),

        /** AD_SIGN. */
        AD_SIGN("adsign"),

        /** MORE. */
        MORE("more"),

        /** VIDEO. */
        VIDEO("video"),

        /** TIMER. */
        TIMER("timer"),

        /** COMMENT. */
        COMMENT("comment"),

        /** HOT_AREA. */
        HOT_AREA("hot_area"),

        /** 无效值. */
        INVALID("-1");


        /** 值. */
        public final String value;

        /**
         * Each value is the string setArea writes under da_area; HAOKAN_BACK_DIALOG carries the
         * same text as Page.HAOKAN_BACK_POPUP, but the two land under different keys.
         */
        Area(String value) {
            this.value = value;
        }
    }

    /**
     * Reason codes for the outcome of a top view display, read through getReasonId.
     */
    public enum TopViewDisplayState {
        /**正常展示*/
        DISPLAY(0),

        /**跳过开屏*/
        SKIP_SPLASH_AD(1),

        /**点击topView跳转到详情页*/
        JUMP_TO_DETAIL_PAGE(2),

        /**此类型的广告主体不是信息流*/
        MAIN_IS_NOT_FEED(3),

        /**URL检查失败*/
        URL_CHECK_FAILED(4),

        /**DeepLink , Market和Url都为空*/
        EMPTY_TOP_VIEW_LOCATION(5),

        SPLASH_VIDEO_PLAY_DISABLE(6),

        /** topView expData为空. */
        TOP_VIEW_NULL(7),

        /** feedVideo播放器播放出错*/
        FEED_VIDEO_PLAYER_ERROR(8),

        /**
         * Codes run from 0 to 9 in declaration order, so for every constant here the ordinal
         * equals mReasonId.
         */
        LOACTION_TOP_LEFT(9);

        /**
         * Public and not final; getReasonId returns whatever is stored in it at the time of the
         * call.
         */
        public int mReasonId;

        TopViewDisplayState(int reasonId) {
            mReasonId = reasonId;
        }

        /**
         * 获取状态码
         * @return 状态码
         */
        public int getReasonId() {
            return mReasonId;
        }
    }

    /**
     * 类型.
     */
    public enum Type {
        /** CLICK. */
        CLICK(2),

        /** SHOW. */
        SHOW(3),

        /** FREE_CLICK. */
        FREE_CLICK(0x66),

        /** FREE_SHOW. */
        FREE_SHOW(0x67),

        /** DISCARD. */
        DISCARD(5),

        /** 关闭广告 */
        CLOSE(7),

        /** NAVIDEO_POP_CLOSE. */
        NAVIDEO_POP_CLOSE(8),

        /** CLICK_MORE. */
        CLICK_MORE(22),

        /** VIDEO_PLAY. */
        VIDEO_PLAY(31),

        VIDEO_PAUSE(32),

        VIDEO_RESUME(33),

        /** VIDEO_COMPLETE. */
        VIDEO_COMPLETE(34),

        /** FEED页面点击广告的上报 */
        VIDEO_FEED_TO_DETAIL(0x33),

        /** 详情页返回FEED页面时的上报 */
        VIDEO_DETAIL_TO_FEED(0x34),

        /** feed页面滑动的上报 */
        SCROLL(0x35),

        /** 负反馈. */
        DISLIKE_ATTACH_VIDEO(0x69),

        /** 点赞. */
        PRAISE_CLICK(0x6B),

        /** TRUE_VIEW. */
        TRUE_VIEW(0x14C),


        /**
         * 开始下载.
         */
        DOWNLOAD_START(701),

        /** 下载暂停状态 */
        DOWNLOAD_PAUSED(702),

        /** 下载继续. */
        DOWNLOAD_RESUME(703),

        /** 下载完成. */
        DOWNLOAD_FINISHED(704),

        /**
         * 安装完成 {@link AdDownloadExtra.STATUS#STATUS_INSTALL_SUCCESS}.
         */
        DOWNLOAD_INSTALLED(705),

        /** 点击应用打开按钮. */
        DOWNLOAD_BUTTON_OPEN(706),

        /** DOWNLOAD_FAILED. */
        DOWNLOAD_FAILED(709),

        /** 应用市场上汇报 */
        MARKET_DOWNLOAD_FINISH(710),

        /**
         * 安装完成 {@link AdDownloadExtra.STATUS#STATUS_INSTALL_SUCCESS}.
         */
        DOWNLOAD_INSTALL_SUCCESS(710),


        /*开屏相关统计*/

        /** top view展示结果 */
        TOPVIEW_DISPLAY_RESULT(0x321),

        /** 开屏展示 */
        SPLASH_SHOW(0x323),

        /** VIDEO_CPV. */
        VIDEO_CPV(37),

        /** 点评论. */
        COMMENT_CLICK(0x6D),

        /** 点分享. */
        SHARE_CLICK(0x6C),

        /** TOPVIEW_EMPTY_SHOW. */
        TOPVIEW_EMPTY_SHOW(0x71),

        AD_NOTIFICAION_INSTALL_SHOW_FAILURE(0x1F6),
        /**
         * topview到feed流的返回埋点
         */
        TOPVIEW_TO_FEED(0x1F6),

        /** 无效值. */
        INVALID(-1);

        /** 值. */
        public final int value;

        /**
         * The ClogEvent constructor turns value into the da_type string with String.valueOf, so
         * hex codes go out in decimal: SCROLL, 0x35, is sent as "53".
         */
        Type(int value) {
            this.value = value;
        }
    }

    /**
     * 点击事件日志.
     */
    public static final class ClogEvent {

        /** type. */
        public Type type;

        /** data. */
        public final JSONObject data = new JSONObject();

        /**
         * Returns the event's own JSONObject, not a copy, so setters called later still change it;
         * sendClog serializes it at once, so later changes do not reach a request already built.
         */
        public static JSONObject toJson(ClogEvent event) {
            return event.data;
        }

        /**
         * ClogEvent构造函数.
         * @param type 事件类型
         */
        public ClogEvent(Type type) {
            // Every event starts with origin_time, the current epoch milliseconds as a string, and
            // da_type; new ClogEvent(Type.CLICK) begins as {"origin_time":"…","da_type":"2"}. A
            // null type throws NullPointerException at type.value.
            this.type = type;

            // 点击时间
            putString("origin_time", String.valueOf(System.currentTimeMillis()));
            // 埋点类型
            putString("da_type", String.valueOf(type.value));
        }

        /**
         * Narrows put to strings so text fields stay JSON strings.
         */
        private ClogEvent putString(String name, String value) {
            return put(name, value);
        }

        /**
         * Keeps the value's own type, so an int passed here stays a JSON number.
         */
        private ClogEvent putValue(String name, Object value) {
            return put(name, value);
        }

        /**
         * JSONObject.put replaces any earlier value under the same key, and the method returns
         * this for chaining; a JSONException is swallowed, leaving that key as it was while the
         * chain goes on.
         */
        private <T> ClogEvent put(String name, T value) {
            try {
                data.put(name, value);
            } catch (JSONException e) {
                // ignore
            }

            return this;
        }

        /**
         * 区域类型.
         *
         * @param area 区域类型
         * @return ClogEvent
         */
        public ClogEvent setArea(Area area) {
            // area must be non-null because its value is read; this and setAreaName write the same
            // key, so whichever runs last wins.
            return putString("da_area", area.value);
        }

        /**
         * 区域类型.
         *
         * @param area 区域类型
         * @return ClogEvent
         */
        public ClogEvent setAreaName(String area) {
            // Takes any string for da_area, for names that Area does not list.
            return putString("da_area", area);
        }

        /**
         * da_ext1.
         * @param ext 扩展统计参数
         * @return ClogEvent
         */
        public ClogEvent setExt1(String ext) {
            // Each of the five setExt methods writes only its own da_extN key, so calling one does
            // not touch the others.
            return putString("da_ext1", ext);
        }

        /**
         * da_ext2.
         * @param ext 扩展统计参数
         * @return ClogEvent
         */
        public ClogEvent setExt2(String ext) {
            return putString("da_ext2", ext);
        }

        /**
         * da_ext3.
         * @param ext 扩展统计参数
         * @return ClogEvent
         */
        public ClogEvent setExt3(String ext) {
            return putString("da_ext3", ext);
        }

        /**
         * da_ext4.
         * @param ext 扩展统计参数
         * @return ClogEvent
         */
        public ClogEvent setExt4(String ext) {
            return putString("da_ext4", ext);
        }

        /**
         * da_ext5.
         * @param ext 扩展统计参数
         * @return ClogEvent
         */
        public ClogEvent setExt5(String ext) {
            return putString("da_ext5", ext);
        }

        /**
         * 广告位.
         *
         * @param floor 广告位
         * @return ClogEvent
         */
        public ClogEvent setFloor(int floor) {
            // Goes through putValue, so floor is stored as a JSON number while every other field
            // set by this class is a string.
            return putValue("floor", floor);
        }

        /**
         * Where on the ad the event happened.
         */
        public ClogEvent setLocate(String locate) {
            return putString("da_locate", locate);
        }

        /**
         * 透传.
         * @param param 透传字段
         * @return ClogEvent
         */
        public ClogEvent setExtraParam(String param) {
            // The string is stored unchanged under extra_param.
            return putString("extra_param", param);
        }

        /**
         * 页面.
         *
         * @param page 页面
         * @return ClogEvent
         */
        public ClogEvent setPage(Page page) {
            // page must be non-null; this and setPageName share da_page, so the last call wins.
            return putString("da_page", page.value);
        }

        /**
         * 页面.
         *
         * @param page 页面
         * @return ClogEvent
         */
        public ClogEvent setPageName(String page) {
            return putString("da_page", page);
        }

        /**
         * 来源于place.
         *
         * @param placeId 来源于place
         * @return ClogEvent
         */
        public ClogEvent setPlaceId(String placeId) {
            // Stored as given under place_id.
            return putString("place_id", placeId);
        }
    }

    /**
     * With no AdEnvironment the event is dropped without any error. Otherwise the request carries
     * the common parameters plus one parameter, ad, which holds the event serialized inside a
     * one-element array.
     */
    public static void sendClog(ClogEvent log) {
        AdEnvironment env = AdEnvironment.instance.get();

        if (env == null) {
            return;
        }

        Request.Builder builder = new Request.Builder(
                env.getContext(),
                "https://adlog.example/clog/clog");

        addCommonParams(env, builder);

        JSONArray ad = new JSONArray();
        // The payload always has the form [{…event fields…}].
        ad.put(ClogEvent.toJson(log));

        builder.addParam("ad", ad.toString());
        // onResponse casts the body to String on the basis of asString; both handlers are empty,
        // so the caller never learns whether the post succeeded.
        builder.build().asString().enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int httpCode, Object body) {
                handleResponse(httpCode, (String) body);
            }

            @Override
            public void onFailure(Throwable cause) {
            }

            public void handleResponse(int httpCode, String body) {
            }
        });
    }

    /**
     * Sends flat key/value pairs rather than JSON, in this order: the common parameters, then the
     * fixed c_id and c_type, then each entry of log in the map's iteration order. log must be
     * non-null once an environment exists, because entrySet is called on it; an empty map sends
     * only the fixed parameters.
     */
    public static void sendPlog(Map<String, String> log) {
        AdEnvironment env = AdEnvironment.instance.get();

        if (env == null) {
            return;
        }

        Request.Builder builder = new Request.Builder(env.getContext(),
                "https://adlog.example/elog/plog");

        addCommonParams(env, builder);

        builder.addParam("c_id", "1006");
        builder.addParam("c_type", "every");

        for (Map.Entry<String, String> entry : log.entrySet()) {
            builder.addParam(entry.getKey(), entry.getValue());
        }

        builder.build().asString().enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int httpCode, Object body) {
                handleResponse(httpCode, (String) body);
            }

            @Override
            public void onFailure(Throwable cause) {
            }

            public void handleResponse(int httpCode, String body) {
            }
        });
    }

    /**
     * Both senders call this before adding their own parameters, so each request carries the same
     * fixed client, OS and product fields plus values read from env; net_type comes from a new
     * NetworkState built on env's context at each call.
     */
    public static void addCommonParams(AdEnvironment env, Request.Builder builder) {
        builder.addParam("_client_type", "2");
        builder.addParam("_os_type", "2");
        builder.addParam("_client_version", env.getAppVersion());
        builder.addParam("_os_version", env.getAppName());
        builder.addParam("cuid", env.getPackageName());
        builder.addParam("model", env.getScreenSize());
        builder.addParam("net_type", String.valueOf(new NetworkState(env.getContext()).getNetworkType()));
        builder.addParam("productId", "25");
    }
}
