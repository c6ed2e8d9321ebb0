package com.baidu.haokan.external.kpi;
import android.text.TextUtils;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.stats.StatsHub.KpiReporter;
import com.baidu.rm.utils.UrlUtils;
import com.baidu.ubc.UbcAppLifecycle;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.engine.GlideException;

import java.util.AbstractMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * KPI日志
 */
public class KPILog {

    //------------------点赞-----------
    public static void sendLikeLog(String tab, String tag, String vsource, String v, String screenSizeID,
                                   String from_page_title, int mPosition, String refresh_timestamp_ms, String is_forward) {
        // Both tab and url are required. Cancel like requires only tab.
        if (TextUtils.isEmpty(tab) || TextUtils.isEmpty(v)) {
            return;
        }
        // On a detail page with no size id, the video type falls back to long_video. Unlike the
        // dislike logs, there is no "video" default here.
        if (TextUtils.isEmpty(screenSizeID) && VideoDetailLauncher.isDetailPage(tab)) {
            screenSizeID = "long_video";
        }
        // If a put throws, the exception is swallowed and the partly filled object is still
        // reported below. The same holds for every log method in this class.
        JSONObject kv = new JSONObject();
        try {
            kv.put("k", "like");
            kv.put("tab", tab);
            kv.put("videotype", screenSizeID);
            setKeyValue(kv, "tag", tag);
            setKeyValue(kv, "vid", vsource);
            setKeyValue(kv, "refresh_timestamp_ms", refresh_timestamp_ms);
            setKeyValue(kv, "is_forward", is_forward);
            kv.put("url", UrlUtils.encodeUrl(v));
            // A value of -1 means there is no position, and pos is omitted. Otherwise the
            // zero-based index is sent one-based, so 0 becomes 1.
            if (mPosition != -1) {
                kv.put("pos", mPosition + 1);
            }
            setKeyValue(kv, "loc", from_page_title);
            kv.put("ext", "{}");
        } catch (JSONException e) {
        }
        // The same object goes to both reporters, so every field set above appears in both events.
        // Cancel like sends only to the first reporter.
        KpiReporter.reportPlay(kv);
        UbcAppLifecycle.reportEvent("1954", null, "clk", kv);
    }

    public static void sendCancekLikeLog(String tab, String tag, String vsource, String v, String screenSizeID,
                                         String from_page_title, int mPosition, String refresh_timestamp_ms, String is_forward) {
        // Only tab is checked here, so v may be empty when it is encoded below.
        if (TextUtils.isEmpty(tab)) {
            return;
        }
        if (TextUtils.isEmpty(screenSizeID) && VideoDetailLauncher.isDetailPage(tab)) {
            screenSizeID = "long_video";
        }
        JSONObject kv = new JSONObject();
        try {
            kv.put("k", "cancel_like");
            kv.put("tab", tab);
            setKeyValue(kv, "tag", tag);
            setKeyValue(kv, "vid", vsource);
            setKeyValue(kv, "is_forward", is_forward);
            kv.put("url", UrlUtils.encodeUrl(v));
            setKeyValue(kv, "refresh_timestamp_ms", refresh_timestamp_ms);
            kv.put("videotype", screenSizeID);
            if (mPosition != -1) {
                kv.put("pos", mPosition + 1);
            }
            setKeyValue(kv, "loc", from_page_title);
            kv.put("ext", "{}");
        } catch (JSONException e) {
        }
        KpiReporter.reportPlay(kv);
    }

    public static void sendDislikeLog(String tab, String tag, String vid, String v,
                                      String loc, String self_tab, String screenSizeID, String refresh_timestamp_ms) {
        if (TextUtils.isEmpty(tab)) {
            return;
        }
        if (TextUtils.isEmpty(screenSizeID) && VideoDetailLauncher.isDetailPage(tab)) {
            screenSizeID = "long_video";
        }
        JSONObject kv = new JSONObject();
        try {
            kv.put("k", "dislike");
            kv.put("tab", tab);
            // Dislike events fall back to "video" when no type is known, after the long_video rule
            // above.
            kv.put("videotype", TextUtils.isEmpty(screenSizeID) ? "video" : screenSizeID);
            setKeyValue(kv, "tag", tag);
            setKeyValue(kv, "loc", loc);
            setKeyValue(kv, "refresh_timestamp_ms", refresh_timestamp_ms);
            kv.put("vid", vid);
            // Here pos carries the self_tab string, not a numeric position.
            kv.put("pos", self_tab);
            kv.put("url", UrlUtils.encodeUrl(v));

        } catch (JSONException e) {
        }
        KpiReporter.reportPlay(kv);
    }

    public static void sendDislikeLog(String tab, String tag, String vid, String v,
                                      String loc, String self_tab, String screenSizeID, String refresh_timestamp_ms, String reason, JSONObject objOther) {
        if (TextUtils.isEmpty(tab)) {
            return;
        }
        if (TextUtils.isEmpty(screenSizeID) && VideoDetailLauncher.isDetailPage(tab)) {
            screenSizeID = "long_video";
        }
        JSONObject kv = new JSONObject();
        try {
            kv.put("k", "dislike_click");
            kv.put("tab", tab);
            kv.put("videotype", TextUtils.isEmpty(screenSizeID) ? "video" : screenSizeID);
            // In this event v holds the reason text, and the reason key holds the extra object.
            kv.put("v", reason);
            kv.put("reason", objOther);
            setKeyValue(kv, "tag", tag);
            setKeyValue(kv, "loc", loc);
            setKeyValue(kv, "refresh_timestamp_ms", refresh_timestamp_ms);
            kv.put("vid", vid);
            kv.put("pos", self_tab);
            kv.put("url", UrlUtils.encodeUrl(v));

        } catch (JSONException e) {
        }
        KpiReporter.reportPlay(kv);
    }

    public static void sendDislikeShow(String tab, String tag, String vid, String screenSizeID) {
        if (TextUtils.isEmpty(tab)) {
            return;
        }
        if (TextUtils.isEmpty(screenSizeID) && VideoDetailLauncher.isDetailPage(tab)) {
            // On a detail page with no size id, the type falls back to long_video. Otherwise it is
            // "video" when still empty.
            screenSizeID = "long_video";
        }
        JSONObject kv = new JSONObject();
        try {
            kv.put("vid", vid);
            kv.put("k", "dislike_display");
            kv.put("v", "dislike_panel");
            setKeyValue(kv, "tag", tag);
            setKeyValue(kv, "tab", tab);
            kv.put("videotype", TextUtils.isEmpty(screenSizeID) ? "video" : screenSizeID);

        } catch (JSONException e) {
        }
        KpiReporter.reportPlay(kv);
    }

    /**
     * Null or empty values leave the key out instead of writing an empty string. A JSONException
     * from put still reaches the caller.
     */
    public static void setKeyValue(JSONObject jsonObject, String key, String value) throws JSONException {
        if (!TextUtils.isEmpty(value)) {
            jsonObject.put(key, value);
        }
    }

    public static void sendDataErrorLog(String tab, String tag, String msgapi, String msgargs) {
        if (TextUtils.isEmpty(tab)) {
            return;
        }
        JSONObject kv = new JSONObject();
        try {
            kv.put("k", "notice");
            kv.put("v", "dataerror");
            // tab is known to be non-empty at this point, so it is always written.
            setKeyValue(kv, "tab", tab);
            setKeyValue(kv, "tag", tag);
            setKeyValue(kv, "msgapi", msgapi);
            setKeyValue(kv, "msgargs", msgargs);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(kv);
    }

    public static void sendPageErrorLog(String tab, String tag, String msgtype, String msgapi, String msgargs, String msginfo) {
        if (TextUtils.isEmpty(tab)) {
            return;
        }
        JSONObject kv = new JSONObject();
        try {
            kv.put("k", "notice");
            kv.put("v", "pageerror");
            setKeyValue(kv, "tab", tab);
            setKeyValue(kv, "tag", tag);
            setKeyValue(kv, "msgtype", msgtype);
            setKeyValue(kv, "msgapi", msgapi);
            setKeyValue(kv, "msgargs", msgargs);
            setKeyValue(kv, "msginfo", msginfo);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(kv);
    }

    /**
     * There is no guard here. Every field is optional, and the event is sent even when all inputs
     * are empty.
     */
    public static void sendH5ShowLog(String tab, String tag, String url, String source, String entry) {
        JSONObject kv = new JSONObject();
        try {
            kv.put("k", "h5_show");
            setKeyValue(kv, "tab", tab);
            setKeyValue(kv, "tag", tag);
            setKeyValue(kv, "url", url);
            setKeyValue(kv, "source", source);
            setKeyValue(kv, "entry", entry);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(kv);
    }

    public static void sendPictureErrorLog(String tab, String tag, String v, String vid, int mPosition, GlideException e) {
        if (e == null) {
            // A null exception and an exception with no HTTP cause are told apart by the fixed
            // codes 490 and 491.
            sendPictureErrorLog(tab, tag, v, vid, mPosition, 490, "Load Image Failed");
            return;
        }
        // Only the first HttpException among the root causes is reported, with its HTTP status as
        // the code. Later causes are ignored.
        List<Throwable> list = e.getRootCauses();

        for (Throwable t : list) {
            if (t instanceof HttpException) {
                HttpException httpException = (HttpException) t;
                sendPictureErrorLog(tab, tag, v, vid, mPosition, httpException.getStatusCode(), t.getMessage());
                return;
            }
        }
        sendPictureErrorLog(tab, tag, v, vid, mPosition, 491, e.getMessage());
    }

    public static void sendPictureErrorLog(String tab, String tag, String v, String vid, int mPosition, int errorCode, String errorMessage) {

        // When the daily limit check fails, nothing is built or sent.
        if (!KpiUtils.checkDailyLimit("picerror")) {
            return;
        }

        JSONObject kv = new JSONObject();
        try {
            kv.put("k", "hk_stability");
            kv.put("v", "picerror");
            kv.put("protab", tab);
            kv.put("protag", tag);
            kv.put("type", "");
            kv.put("fromcache", "0");
            kv.put("url", v);
            kv.put("vid", vid);
            kv.put("pos", mPosition);
            kv.put("duration", 0);
            kv.put("code", errorCode);
            kv.put("message", errorMessage);
            kv.put("postdata", "");
            kv.put("ext", "{}");
        } catch (JSONException e) {
        }
        KpiReporter.reportPlay(kv);
    }

    public static void sendPlayVideoErrorLog(String v, String type, String tab, String tag, String videoId, String vid, int position,
                                             int code, String message, String style, String title, String ext) {

        // The limit is checked with v, so each event name is counted under its own key.
        if (!KpiUtils.checkDailyLimit(v)) {
            return;
        }

        JSONObject kv = new JSONObject();
        try {
            kv.put("k", "hk_stability");
            kv.put("v", v);
            kv.put("protab", tab);
            kv.put("protag", tag);
            kv.put("url", UrlUtils.encodeUrl(videoId));
            kv.put("vid", vid);
            kv.put("pos", position);
            kv.put("type", type);
            kv.put("fromcache", 0);
            kv.put("duration", 0);
            kv.put("style", style);
            kv.put("code", code);

            // title is added only when present.
            if (!TextUtils.isEmpty(title)) {
                kv.put("title", title);
            }

            // An empty ext is replaced by "{}", matching the other hk_stability events.
            if (TextUtils.isEmpty(ext)){
                kv.put("ext", "{}");
            }else {
                kv.put("ext", ext);
            }

            kv.put("message", message);
        } catch (JSONException e) {
        }
        KpiReporter.reportPlay(kv);

    }

    public static void sendPlayVideoErrorLog(String vid, int error_type, int error_code, String ext) {

        JSONObject kv = new JSONObject();
        try {
            kv.put("k", "action");
            kv.put("v", "playererror");
            kv.put("vid", vid);
            kv.put("error_type", error_type);
            kv.put("error_code", error_code);
            kv.put("ext", ext);
        } catch (JSONException e) {
        }
        KpiReporter.reportPlay(kv);
    }

    /**
     * The fields are written into the caller's ext object, and that object is what gets reported.
     * Any k, v, vid, error_type, error_code or ext keys already in it are overwritten, and the
     * caller sees the added fields afterwards. A null ext is replaced by a fresh object.
     */
    public static void sendPlayVideoErrorLog(String vid, int error_type, int error_code, String error_msg, JSONObject ext) {

        if (TextUtils.isEmpty(vid)){
            return;
        }

        if (ext == null){
            ext = new JSONObject();
        }
        try {
            ext.put("k", "action");
            ext.put("v", "play_error");
            ext.put("vid", vid);
            ext.put("error_type", error_type);
            ext.put("error_code", error_code);
            ext.put("ext", error_msg);
        } catch (JSONException e) {
        }
        KpiReporter.reportPlay(ext);
    }

    public static void sendPlayVideoSuccessLog(String v, String type, String tab, String tag, String videoId, String vid, int position,
                                               int code, String style, String message, String playFormat) {
        JSONObject kv = new JSONObject();
        try {
            kv.put("k", "hk_stability");
            kv.put("v", v);
            kv.put("protab", tab);
            kv.put("protag", tag);
            // H265 urls are sent as given, and other formats are encoded.
            if ("H265".equals(playFormat)) {
                kv.put("url", videoId);
            } else {
                kv.put("url", UrlUtils.encodeUrl(videoId));
            }
            kv.put("vid", vid);
            kv.put("pos", position);
            kv.put("type", type);
            kv.put("fromcache", 0);
            kv.put("duration", 0);
            kv.put("style", style);
            kv.put("code", code);
            kv.put("ext", "{}");
            kv.put("message", message);
            kv.put("postdata", "");
            kv.put("play_format", playFormat);
        } catch (JSONException e) {
        }
        KpiReporter.reportPlay(kv);
    }

    public static void sendPlayVideoStartLog(String v, String type, String tab, String tag, boolean fromCache, String videoId, String vid, int position,
                                             int code, String style, String message, String playFormat, List<AbstractMap.SimpleEntry<String, String>> list) {
        JSONObject kv = new JSONObject();
        try {
            kv.put("k", "hk_stability");
            kv.put("v", v);
            kv.put("protab", tab);
            kv.put("protag", tag);
            // There are three url shapes here. H265 sends the raw url together with vid. An empty
            // vid sends the encoded url with vid set to "". Otherwise only vid is sent and url is
            // left out.
            if ("H265".equals(playFormat)) {
                kv.put("url", videoId);
                kv.put("vid", vid);
            } else if (TextUtils.isEmpty(vid)) {
                kv.put("url", UrlUtils.encodeUrl(videoId));
                kv.put("vid", "");
            } else {
                kv.put("vid", vid);
            }
            kv.put("pos", position);
            kv.put("type", type);
            // The cache flag is sent as 1 or 0, not as a boolean.
            kv.put("fromcache", fromCache ? 1 : 0);
            kv.put("duration", 0);
            kv.put("style", style);
            kv.put("code", code);
            kv.put("ext", "{}");
            kv.put("message", message);
            kv.put("postdata", "");
            kv.put("play_format", playFormat);

            // Extras are applied after the fixed fields, so an entry with the same key replaces
            // that field, for example "ext". Null entries, empty keys and empty values are
            // skipped.
            if (list != null && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    AbstractMap.SimpleEntry<String, String> item = list.get(i);
                    if (item != null && !TextUtils.isEmpty(item.getKey())) {
                        setKeyValue(kv, item.getKey(), item.getValue());
                    }
                }
            }

        } catch (JSONException e) {
        }
        KpiReporter.reportPlay(kv);
    }

    public static void sendScreenTimeLog(String k, String v, String type, int fromcache, String protab, String protag,
                                         String vid, String url, String style, String part) {


        // Screen time events are sent only when log upload is enabled.
        if (!LogConfig.shouldUploadLog()) {
            return;
        }

        JSONObject kv = new JSONObject();
        try {
            kv.put("k", k);
            kv.put("v", v);
            kv.put("type", type);
            kv.put("fromcache", fromcache);
            kv.put("protab", protab);
            kv.put("protag", protag);
            kv.put("vid", vid);
            kv.put("url", url);
            kv.put("style", style);
            kv.put("part", part);
            kv.put("ext", "{}");
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(kv);
    }

    public static void sendFirstScreenErrorLog(String tab, String tag, String v, int errorCode, String errorMessage, String postdata) {

        if (!KpiUtils.checkDailyLimit("screenerror")) {
            return;
        }

        JSONObject kv = new JSONObject();
        try {
            kv.put("k", "hk_stability");
            kv.put("v", "screenerror");
            kv.put("protab", tab);
            kv.put("protag", tag);
            kv.put("url", v);
            // Fields with no meaning for this error are sent as empty or zero, so the record keeps
            // the same keys as the other hk_stability records.
            kv.put("vid", "");
            kv.put("pos", 0);
            kv.put("type", "");
            kv.put("fromcache", 0);
            kv.put("duration", 0);
            kv.put("style", "");
            kv.put("code", errorCode);
            kv.put("ext", "{}");
            kv.put("message", errorMessage);
            kv.put("postdata", postdata);
        } catch (JSONException e) {
        }
        KpiReporter.reportPlay(kv);
    }

    public static void sendLiveEnterShow(String tab, String tag) {
        JSONObject kv = new JSONObject();
        try {
            kv.put("k", "display");
            kv.put("v", tag);
            setKeyValue(kv,"tab",tab);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(kv);
    }

    public static void sendLiveEnterClick(String tab, String tag) {
        JSONObject kv = new JSONObject();
        try {
            kv.put("k", "click");
            kv.put("v", tag);
            setKeyValue(kv,"tab",tab);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(kv);
    }

    public static void sendNewRapShow(String tab, String tag) {
        JSONObject kv = new JSONObject();
        try {
            kv.put("k", "display");
            kv.put("v", "xinshuochang_popup");
            kv.put("type", tag);
            setKeyValue(kv, "tab", tab);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(kv);
    }

    public static void sendNewRapClick(String tab, String tag) {
        JSONObject kv = new JSONObject();
        try {
            kv.put("k", "click");
            kv.put("v", "xinshuochang_popup");
            kv.put("type", tag);
            setKeyValue(kv, "tab", tab);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(kv);
    }


    /**
     * 上报对话框日志
     *
     * @param id:对话框上报字段中的id
     * @param log_id:对话框上报字段中的log_id
     * @param name:对话框上报字段中的name
     * @param k:对话框上报字段中的k
     * @param v:对话框上报字段中的v
     */
    public static void sendDialogLog(int id, String log_id, String name, String k, String v) {
        // A null list means no extra fields are added.
        sendDialogLog(id,log_id,name,k,v,null);
    }

    /**
     * 上报对话框日志
     *
     * @param id:对话框上报字段中的id
     * @param log_id:对话框上报字段中的log_id
     * @param name:对话框上报字段中的name
     * @param k:对话框上报字段中的k
     * @param v:对话框上报字段中的v
     * @param list:附加的键值对,键为空的项被跳过
     */
    public static void sendDialogLog(int id, String log_id, String name, String k, String v, List<AbstractMap.SimpleEntry<String, String>> list) {
        JSONObject kv = new JSONObject();
        try {
            kv.put("id", id);
            kv.put("log_id", log_id);
            kv.put("name", name);
            kv.put("k", k);
            kv.put("v", v);

            if (list != null && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    AbstractMap.SimpleEntry<String, String> item = list.get(i);
                    if (item != null && !TextUtils.isEmpty(item.getKey())) {
                        setKeyValue(kv, item.getKey(), item.getValue());
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        KpiReporter.reportExpose(kv);
    }

    public static void sendChargeLog() {
        JSONObject kv = new JSONObject();
        try {
            kv.put("k", "click");
            kv.put("tab", "t_dou");
            kv.put("v", "charge");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KpiReporter.reportExpose(kv);
    }


    /**
     * 上报直播收益页的提现点击
     */
    public static void sendLiveExtractCashLog() {
        JSONObject kv = new JSONObject();
        try {
            kv.put("k", "click");
            kv.put("tab", "live_earnings");
            kv.put("v", "withdraw_cash");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KpiReporter.reportExpose(kv);
    }

}
