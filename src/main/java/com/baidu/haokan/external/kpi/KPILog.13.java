package com.baidu.haokan.external.kpi;
import android.text.TextUtils;
import android.util.Pair;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.collection.VideoCollectionEntity;
import com.baidu.haokan.app.feature.video.highlights.HighlightsManager;
import com.baidu.haokan.app.feature.video.highlights.VideoHighlightEntity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.stats.KpiReporter;
import com.yy.a.a_2;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that each build one JSONObject of k, v, tab, tag and related fields and hand it
 * to KpiReporter. JSONException is swallowed everywhere. Where the report call is inside the try,
 * a failed put drops the event; where it comes after the try, a partial event is still sent.
 */
public class KPILog {
    public static void sendPcEditorClickLog(String page) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "click");
            json.put("v", "edit");
            json.put("tab", page);
            // Inside the try, so a JSONException skips the report entirely. With page null,
            // org.json's put removes the key and no tab is sent.
            KpiReporter.reportExpose(json);
        } catch (JSONException e) {
        }
    }

    public static void sendPcDeleteClickLog(String page) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "click");
            json.put("v", "delete");
            json.put("tab", page);
            KpiReporter.reportExpose(json);
        } catch (JSONException e) {
        }
    }

    public static void sendPcSaveToGalleryLog() {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "click");
            json.put("v", "save_to_album");
            json.put("tab", "my_download");
            KpiReporter.reportExpose(json);
        } catch (JSONException e) {
        }
    }

    public static void sendPcSaveToGalleryStatusLog(boolean success) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "notice");
            // The result decides only the v value. k stays "notice" for both outcomes.
            json.put("v", success ? "save_to_album_suc" : "save_to_album_fail");
            json.put("tab", "my_download");
            KpiReporter.reportExpose(json);
        } catch (JSONException e) {
        }
    }

    public static void sendFeedExcellentShow(String from, String vid, String title) {
        // Only JSONException is caught here. A runtime failure, e.g. from YoungModeManager,
        // propagates to the caller.
        try {
            JSONObject json = new JSONObject();
            json.put("k", "show");
            json.put("tab", "index");
            json.put("tag", from);
            json.put("videotype", "jingcai_album");
            json.put("author", vid);
            json.put("vtime", "");
            json.put("vid", title);
            // modality reflects young mode at the moment the event is built, not when it was
            // shown.
            json.put("modality", YoungModeManager.getInstance().isYoungMode() ? "teenagers_model" : "normal_model");
            KpiReporter.reportTabEvent(json);
        } catch (JSONException e) {

        }
    }


    public static void sendFeedExcellentClick(String from, String vid, String title) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "read");
            json.put("tab", "index");
            json.put("tag", from);
            json.put("videotype", "jingcai_album");
            json.put("author", vid);
            json.put("vtime", "");
            json.put("vid", title);
            json.put("modality", YoungModeManager.getInstance().isYoungMode() ? "teenagers_model" : "normal_model");
            KpiReporter.reportPlay(json);
        } catch (JSONException e) {
        }
    }

    public static void sendHighlightViewshow(boolean isDetail, String name, String from, String tplname) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "display");
            json.put("v", "jingcai_vertical_mould");
            json.put("tab", "detail");
            json.put("tag", "jingcai_album");
            json.put("from_vid", name);
            json.put("name", from);
            // isDetail wins whatever tplname holds; otherwise only tplname "index" maps to "feed",
            // and any other value, null included, gives "other". The raw tplname still goes out as
            // from_detail.
            String fFrom = "other";
            if (isDetail) {
                fFrom = "short_long";
            } else if ("index".equals(tplname)) {
                fFrom = "feed";
            }
            json.put("from", fFrom);
            json.put("from_detail", tplname);
            KpiReporter.reportExpose(json);
        } catch (JSONException e) {

        }
    }

    public static void sendHighlightVideoReadOrShowLog(String action, String from, VideoHighlightEntity item) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", action);
            json.put("tab", "detail");
            json.put("tag", "jingcai_album");
            json.put("videotype", "video");
            // item must be non-null: the NullPointerException is not a JSONException, so it
            // escapes this method and nothing is reported.
            json.put("author", item.author);
            json.put("vtime", item.duration);
            json.put("vid", item.vid);
            json.put("from", from);
            json.put("from_vid", HighlightsManager.getInstance().getShortDataVid());
            json.put("name", HighlightsManager.getInstance().getTitle());
            if (item.isContinusVideo) {
                json.put("source", "seamless_play");
            }
            json.put("modality", YoungModeManager.getInstance().isYoungMode() ? "teenagers_model" : "normal_model");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reporting sits outside the try, so a failed put still sends the fields written so far.
        // Only "show" goes to reportTabEvent; any other action, null included, goes to reportPlay.
        if ("show".equals(action)) {
            KpiReporter.reportTabEvent(json);
        } else {
            KpiReporter.reportPlay(json);
        }
    }


    /**
     * 快捷面板点击的埋点
     *
     * @param loc 点击位置
     */
    public static void sendClickLauncherMenuLog(String loc) {
        JSONObject json = new JSONObject();
        try {
            // Epoch milliseconds sent as a decimal string, e.g. "1700000000000".
            json.put("t", System.currentTimeMillis() + "");
            json.put("k", "click");
            json.put("v", "shortcut_panel");
            json.put("loc", loc);
        } catch (JSONException e) {

        }
        KpiReporter.reportExpose(json);
    }

    /**
     * 播放清晰度展示的埋点
     *
     */
    public static void sendClarityDisplayLog(String method, String tab, String tag, String vid, boolean islogin) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "display");
            json.put("v", "play_definition");

            setKeyValue(json, "name", method);
            setKeyValue(json, "tab", tab);
            setKeyValue(json, "tag", tag);
            setKeyValue(json, "vid", vid);
            // is_login goes out as the strings "1" or "0", while page_type and is_bjh in inComeLog
            // are ints.
            setKeyValue(json, "is_login", islogin ? "1" : "0");
        } catch (JSONException e) {

        }
        KpiReporter.reportExpose(json);
        // The key passed to submitLogAsync matches the v written above.
        KpiUtils.submitLogAsync("play_definition");
    }

    public static void sendFeedLiveItemClickLog(String tab, String tag, String type, String vid, String qid) {
        JSONObject json = new JSONObject();
        // A null or empty type is reported as "live_show", so livetype is never empty. Only
        // "yylive" adds hdid and videotype "yylive"; every other type, the default included, gets
        // videotype "live".
        if (TextUtils.isEmpty(type)) {
            type = "live_show";
        }
        try {
            if (TextUtils.equals(type, "yylive")) {
                String hdid = a_2.lB(Application.get());
                json.put("hdid", hdid);
                json.put("videotype", "yylive");
            } else {
                json.put("videotype", "live");
            }
            json.put("k", "click");
            json.put("v", "cover_clk");
            json.put("tab", tab);
            json.put("tag", tag);
            json.put("livetype", type);
            json.put("vid", vid);
            setKeyValue(json, "ext", qid);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(json);
    }

    /**
     * videoEntity must be non-null. A NullPointerException is not caught here, and the event is
     * then never reported.
     */
    public static void inComeLog(VideoEntity videoEntity, boolean defaultState) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "notice");
            json.put("v", "author_income");

            json.put("vid", videoEntity.vid);
            json.put("distribute_id", 24);
            json.put("content_platform_id", 3);
            json.put("video_short_url", videoEntity.videoShortUrl);
            json.put("media_id", "YOUR_MEDIA_ID");
            json.put("page_type", defaultState ? 1 : 0);
            json.put("ctk", videoEntity.ctk);
            json.put("pv_id", videoEntity.pvid);
            json.put("stay_time", 0);
            json.put("log_type",1);
            json.put("sid", KpiUtils.getResetTime());
            json.put("dtime", videoEntity.dtime);
            json.put("is_auto", 1);
            json.put("traffic_type", 1);
            json.put("is_bjh", videoEntity.isBaijia ? 1 : 0);
        } catch (JSONException e) {
        }
        KpiReporter.reportPlay(json);
    }

    public static void sendHotSearchLog(String k, String v, String tab, String sugpd, String vid, String tplname) {
        JSONObject json = new JSONObject();

        try {
            json.put("k", k);
            json.put("v", v);
            setKeyValue(json, "name", sugpd);
            setKeyValue(json, "tab", tab);
            setKeyValue(json, "tplname", tplname);
            setKeyValue(json, "pos", vid);
        } catch (JSONException e) {
        }
        KpiReporter.reportPlay(json);
        // v is passed on as given, so the submitted key always equals the event's v.
        KpiUtils.submitLogAsync(v);
    }

    /**
     * 视频下载通知日志
     *
     * @param Tab         index 或 inc_zone
     * @param v           通知类型
     * @param vid         视频vid
     * @param status      下载状态
     * @param errorInfo   错误原因
     */
    public static void sendVideoDownloadNoticeLog(String Tab, String v, String vid, String status, String errorInfo, String style, String type) {
        JSONObject json = new JSONObject();

        // Tab mapping: null or empty gives tab "index", loc "more_zone"; "index" gives "feed" and
        // "more_zone"; "inc_zone" gives "detail" and "inc_zone"; any other value is kept as tab
        // with loc "more_zone". The initial loc is always overwritten.
        String tab = Tab;
        String loc = "inc_zone";

        if (!TextUtils.isEmpty(Tab)) {
            if (TextUtils.equals(Tab, "index")) {
                tab = "feed";
                loc = "more_zone";
            } else if (TextUtils.equals(Tab, "inc_zone")) {
                tab = "detail";
                loc = "inc_zone";
            } else {
                loc = "more_zone";
            }
        } else {//默认传值
            tab = "index";
            loc = "more_zone";
        }

        try {
            json.put("k", "notice");
            json.put("tab", tab);
            json.put("v", v);
            json.put("vid", vid);

            // Optional fields are left out when null or empty instead of being sent as empty
            // strings.
            if (!TextUtils.isEmpty(status))
                json.put("status", status);

            if (!TextUtils.isEmpty(errorInfo))
                json.put("error_info", errorInfo);

            if (!TextUtils.isEmpty(style))
                json.put("style", style);

            if (!TextUtils.isEmpty(type))
                json.put("type", type);

            json.put("loc", loc);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(json);
    }

    /**
     * <p>
     * k:display
     * <p>
     * tab:feed, detail or index
     * <p>
     * v: already_download_toast
     * <p>
     * vid:视频vid
     * style、type:非空时上报
     */
    public static void sendhasDownloadedLog(String Tab, String vid, String style, String type) {
        JSONObject json = new JSONObject();
        // Same tab mapping as the download notice, without loc: "index" becomes "feed", "inc_zone"
        // becomes "detail", null or empty becomes "index", anything else is sent as given.
        String tab = Tab;
        if (!TextUtils.isEmpty(Tab) && TextUtils.equals(tab, "index")) {
            tab = "feed";
        } else if (!TextUtils.isEmpty(Tab) && TextUtils.equals(Tab, "inc_zone")) {
            tab = "detail";
        } else if (TextUtils.isEmpty(Tab)) {//默认传值
            tab = "index";
        }

        try {
            json.put("k", "display");
            json.put("tab", tab);
            json.put("v", "already_download_toast");
            json.put("vid", vid);

            if (!TextUtils.isEmpty(style))
                json.put("style", style);

            if (!TextUtils.isEmpty(type))
                json.put("type", type);

        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(json);
    }


    /**
     * 下载权限弹窗日志
     *
     * @param k
     * @param v
     * @param name 非空时上报
     */
    public static void sendDownloadPermissionsLog(String k, String v, String name) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", k);
            json.put("v", v);
            // name is only written when non-empty. k and v are always written, even when null.
            if (!TextUtils.isEmpty(name))
                json.put("name", name);
        } catch (JSONException e) {

        }
        KpiReporter.reportExpose(json);
    }

    public static void sendInterestCardShowLog() {
        JSONObject json = new JSONObject();
        try {
            // These catch Exception, not only JSONException, so any failure while filling the
            // object is printed and the event is still reported.
            json.put("k", "display");
            json.put("v", "interest_label_card");
        } catch (Exception e) {
            e.printStackTrace();
        }
        KpiReporter.reportExpose(json);
    }

    public static void sendInterestCardItemClickLog(String name) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "click");
            json.put("v", "interest_label");
            json.put("loc", "interest_label_card");
            json.put("name", name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        KpiReporter.reportExpose(json);
    }

    public static void sendInterestCardCloseLog() {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "click");
            json.put("v", "close_btn");
            json.put("loc", "interest_label_card");
        } catch (Exception e) {
            e.printStackTrace();
        }
        KpiReporter.reportExpose(json);
    }

    public static void sendInterestCardSubmitLog() {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "click");
            json.put("v", "selected_btn");
            json.put("loc", "interest_label_card");
        } catch (Exception e) {
            e.printStackTrace();
        }
        KpiReporter.reportExpose(json);
    }

    public static void sendInterestCardItemCancelClickLog(String forceDislike, String name) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "click");
            json.put("v", "cancel_interest_label");
            json.put("loc", "interest_label_card");
            json.put("type", forceDislike);
            json.put("name", name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        KpiReporter.reportExpose(json);
    }

    public static void sendVideoCollectionReadOrShowLog(String action, String pgc_id, VideoCollectionEntity item) {
        // item must be non-null. Routing matches the highlight log: "show" goes to reportTabEvent,
        // everything else to reportPlay.
        JSONObject json = new JSONObject();
        try {
            json.put("k", action);
            json.put("tab", "detail");
            json.put("tag", pgc_id);
            json.put("videotype", "video");
            json.put("author", item.author);
            json.put("vtime", item.duration);
            json.put("vid", item.vid);
            json.put("pos", item.locationIndexStr);
            json.put("modality", YoungModeManager.getInstance().isYoungMode() ? "teenagers_model" : "normal_model");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if ("show".equals(action)) {
            KpiReporter.reportTabEvent(json);
        } else {
            KpiReporter.reportPlay(json);
        }
    }


    public static void sendHalfScreenLog(String action, String type, String vid, String from, String location) {
        // The object is created and reported inside the try. Any exception, including one from
        // reportExpose, is caught and only printed.
        try {
            JSONObject json = new JSONObject();
            json.put("k", action);
            json.put("v", type);
            json.put("vid", vid);
            json.put("up_type", from);
            json.put("loc", location);
            KpiReporter.reportExpose(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void sendCollectionPanelCloseClickLog() {
        try {
            JSONObject json = new JSONObject();
            json.put("k", "click_close");
            json.put("tab", "detail");
            json.put("tag", "album_panel");
            json.put("v", "album_panel");
            KpiReporter.reportExpose(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendFeedShortTagDisplayLog(String vid, String tag, String type) {
        JSONObject value = new JSONObject();
        try {
            value.put("video_label", vid);
            value.put("vid", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        KPILog.sendDisplayLog("", "video_label", "index", tag, value);
    }

    public static void sendFeedShortTagClickLog(String tag, String vid, String type) {
        // A List keeps the entries in the order given, and both keys are fixed here.
        List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<>();
        ext.add(new AbstractMap.SimpleEntry<String, String>("label_name", vid));
        ext.add(new AbstractMap.SimpleEntry<String, String>("vid", type));
        KPILog.sendClickLog("video_label", "", "index", tag, ext);
    }

    public static void sendFeedShortTagMoreDisplayLog(String tag, String vid) {
        JSONObject value = new JSONObject();
        try {
            value.put("vid", vid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        KPILog.sendDisplayLog("", "video_label_more", "index", tag, value);
    }

    public static void sendFeedShortTagMoreClickLog(String tag, String vid) {
        List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<>();
        ext.add(new AbstractMap.SimpleEntry<String, String>("vid", vid));
        KPILog.sendClickLog("video_label_more", "", "index", tag, ext);
    }

    public static void sendLiveMediaItemRedLog(String tab, String tag, String author, String vid) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "read");
            json.put("tab", tab);
            json.put("tag", tag);
            json.put("videotype", "live");
            setKeyValue(json, "author", author);
            // type is sent as an empty string, so the key is always present.
            json.put("type", "");
            json.put("tplname", "live_media");
            setKeyValue(json, "vid", vid);
            // modality is fixed at "normal_model" here and does not follow young mode.
            json.put("modality", "normal_model");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KpiReporter.reportPlay(json);
    }

    public static void sendShootActionLog(String k, String v, String tab, String tag, String loc, String protab, String protag, String preloc, List<AbstractMap.SimpleEntry<String, String>> lists) {
        final JSONObject value = new JSONObject();

        try {
            value.put("k", k);
            value.put("v", v);
            setKeyValue(value, "tab", tab);
            setKeyValue(value, "tag", tag);
            setKeyValue(value, "loc", loc);
            setKeyValue(value, "protab", protab);
            setKeyValue(value, "protag", protag);
            setKeyValue(value, "preloc", preloc);

            // A null or empty list adds nothing. Null entries and entries with an empty key are
            // skipped; the rest are written in list order after the fixed fields.
            if (lists == null || lists.isEmpty()) {
                //nothing
            } else {
                for (int i = 0; i < lists.size(); i++) {
                    final Map.Entry<String, String> entry = lists.get(i);
                    if (entry == null || TextUtils.isEmpty(entry.getKey())) {
                        continue;
                    }
                    setKeyValue(value, entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {

        }

        KPILog.logOnEvent(value, false);
    }

    /**
     * 视频发布成功率统计指标
     * @param tab 页面ID
     * @param tag 2级页面ID
     * @param protab 父页面ID
     * @param protag 父页的2级页面ID
     * @param preloc 入口页面
     * @param v 统计类型
     * @param mLists 扩展参数：first 为 key，second 为 value*/
    public static void sendPublishStabilityLogForSucc(String tab, String tag, String protab, String protag, String preloc, String v,
                                                      LinkedList<Pair<String, Object>> mLists){
        final JSONObject value = new JSONObject();
        try {
            value.put("k", "perf_publish_succ");
            value.put("v", v);
            setKeyValue(value, "tab", tab);
            setKeyValue(value, "tag", tag);
            setKeyValue(value, "protab", protab);
            setKeyValue(value, "protag", protag);
            setKeyValue(value, "preloc", preloc);

            // Extension pairs are written after the fixed fields, so a pair key can replace any of
            // them.
            if (mLists != null && mLists.size() > 0) {
                Pair<String, Object> pair;
                for (int i = 0; i < mLists.size(); i++) {// 逐个写入非空的扩展参数
                    // Pairs that are null, have an empty key or a null value are skipped, so put
                    // never gets a null value (org.json would remove the key then). A later pair
                    // with the same key overwrites an earlier one, including "k" and "v".
                    if (null != (pair = mLists.get(i)) && !TextUtils.isEmpty(pair.first) && pair.second != null) {
                        value.put(pair.first, pair.second);
                    }
                }
            }
        } catch (JSONException e) {
        }
        KPILog.logOnEvent(value, true);
    }

}
