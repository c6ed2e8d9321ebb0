package com.baidu.haokan.external.kpi;

import android.text.TextUtils;

import com.baidu.fc.sdk.UrlPinger;
import com.baidu.haokan.app.feature.basefunctions.active.PushWakeHelper;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.external.kpi.businessutil.VisitLog;
import com.baidu.haokan.stats.StatsHub.KpiReporter;

import java.util.AbstractMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects per-step timings for one publish flow across calls to sendPublishPerformanceBySteps. It
 * is static and shared, so both overloads write to the same array.
 */
public class KPILog {
    public static JSONArray mPerformanceBySteps;

    /**
     * The URLs are handed to a background ping before the event JSON is built, so they are pinged
     * even if building the event fails.
     */
    public static void sendSplashClickLog(final String activity_id, String name, String[] urls, boolean isHotStart, boolean isTemplate, boolean isTimeClick, String loc) {
        reportUrls(urls);
        JSONObject json = new JSONObject();
        try {
            json.put("k", "click");
            json.put("v", "operating");
            json.put("tab", "splash");
            json.put("tag", "ad");
            json.put("activity_id", activity_id);
            setKeyValue(json, "name", name);
            json.put("stype", isHotStart ? "hot" : "cold");
            json.put("style", isTemplate ? "ad" : "yunying");
            // type is the int 1 or 0 here, while other flags in this class go out as the strings
            // "1" and "0".
            json.put("type", isTimeClick ? 1 : 0);
            json.put("loc", loc);
        } catch (JSONException e) {

        }
        // With org.json, putting a null value removes the key, so a null activity_id or loc leaves
        // that field out of the event.
        KpiReporter.reportExpose(json);
    }

    public static void sendSplashPullData(boolean isHotStart) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "notice");
            json.put("v", "pull_operating_suc");
            json.put("tab", "splash");
            json.put("tag", "ad");
            json.put("stype", isHotStart ? "hot" : "cold");
        } catch (JSONException e) {

        }
        KpiReporter.reportExpose(json);
    }

    public static void sendSplashDownloadData(String activity_id, boolean isHotStart, boolean isHotStart1) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "notice");
            json.put("v", "down_operating");
            json.put("tab", "splash");
            json.put("tag", "ad");
            json.put("activity_id", activity_id);
            json.put("stype", isHotStart ? "hot" : "cold");
            // The second flag becomes a string status, "1" or "0", not a start type.
            json.put("status", isHotStart1 ? "1" : "0");
        } catch (JSONException e) {

        }
        KpiReporter.reportExpose(json);
    }

    public static void sendHotSplashNoShow(String type, boolean isHotStart) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "notice");
            json.put("v", "no_advert");
            json.put("tab", "splash");
            json.put("tag", "ad");
            json.put("type", type);
            json.put("stype", isHotStart ? "hot" : "cold");
        } catch (JSONException e) {

        }
        KpiReporter.reportExpose(json);
    }

    public static void sendHotSplashRequest() {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "notice");
            json.put("v", "ad_request");
            json.put("tab", "splash");
            json.put("tag", "ad");
            // This request event is always tagged as a hot start.
            json.put("stype", "hot");
        } catch (JSONException e) {

        }
        KpiReporter.reportExpose(json);
    }

    /**
     * Returns at once and pings on a ThreadManager thread. The array is not copied, so changes the
     * caller makes to it afterwards may be seen by the ping.
     */
    public static void reportUrls(final String[] urls) {
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                doReportUrls(urls);
            }
        });
    }

    /**
     * Does nothing for a null or empty array, and skips null or empty entries. For example, {"a",
     * "", null} pings only "a".
     */
    public static void doReportUrls(String[] urls) {
        if (urls != null && urls.length > 0) {
            for (String url : urls) {
                if (!TextUtils.isEmpty(url)) {
                    UrlPinger.ping(url);
                }
            }
        }
    }

    public static void sendSplashJumpAdClickLog(final String activity_id, int res_time, int real_time, boolean isHotStart, boolean isTemplate, boolean isTimeClick) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "click");
            json.put("v", "operating");
            json.put("tab", "splash_close");
            json.put("tag", "ad");
            json.put("activity_id", activity_id);
            json.put("res_time", res_time);
            json.put("real_time", real_time);
            json.put("stype", isHotStart ? "hot" : "cold");
            json.put("style", isTemplate ? "ad" : "yunying");
            json.put("type", isTimeClick ? 1 : 0);
        } catch (JSONException e) {

        }
        KpiReporter.reportExpose(json);
    }


    //用于测试的log
    public static void sendSplashAdTestLog(String activity_id, String apiUrl, long timeLinestart, long timeLineStop) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "splash_ad_test");
            json.put("activity_id", activity_id);
            json.put("url", apiUrl);
            json.put("begin_time", timeLinestart);
            json.put("end_time", timeLineStop);
            // cur_time is in seconds. For example, 1700000000123 ms becomes 1700000000. The begin
            // and end values are passed through unchanged.
            json.put("cur_time", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {

        }
        KpiReporter.reportExpose(json);
    }

    /**
     * 视频播放性能日志
     */

    public static void sendPrefVideoplayLog(String perfValue, String key, String tab, String tag, String url, String vid, String vType, String adStyle, String part, String extra) {
        // Nothing is built or sent unless CommonConfig allows log upload.
        if (!CommonConfig.shouldUploadLog()) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("k", "perf_videoplay");
            json.put("v", perfValue);
            json.put("type", key);
            json.put("fromcache", 0);
            json.put("protab", tab);
            // Empty or null text fields are written as "" so the keys are always present. A null
            // put would remove the key instead.
            if (TextUtils.isEmpty(tag)) {
                json.put("protag", "");
            } else {
                json.put("protag", tag);
            }
            if (TextUtils.isEmpty(url)) {
                json.put("url", "");
            } else {
                json.put("url", url);
            }

            if (!TextUtils.isEmpty(vid)) {
                json.put("vid", vid);
            } else {
                json.put("vid", "");
            }
            if (!TextUtils.isEmpty(adStyle)) {
                json.put("style", adStyle);
            } else {
                json.put("style", "");
            }
            if (!TextUtils.isEmpty(vType)) {
                json.put("vtype", vType);
            } else {
                json.put("vtype", "");
            }
            // ext is an empty JSON object when extra is empty, but the raw string otherwise, so
            // its type varies.
            if (TextUtils.isEmpty(extra)) {
                json.put("ext", new JSONObject());
            } else {
                json.put("ext", extra);
            }

            // part has no empty check, so a null part leaves the key out.
            json.put("part", part);
        } catch (JSONException e) {

        }
        KpiReporter.reportExpose(json);
    }

    public static void sendCoverItemImageLoadTime(String tab, String tag, long time) {
        JSONObject json = new JSONObject();
        try {
            json.put("protab", tab);
            json.put("protag", tag);
            json.put("k", "perf_ashscreen");
            json.put("v", time);
            // Here the report sits inside the try, so nothing is sent if building the event fails.
            // The same holds for every method that reports inside its try.
            KpiReporter.reportExpose(json);
        } catch (JSONException e) {
        }
    }

    public static void sendBannerShow(String tag, String name) {
        JSONObject json = new JSONObject();
        try {
            json.put("videotype", "video");
            json.put("k", "display");
            json.put("v", "oper_pos");
            json.put("pd", "tab_banner");
            json.put("tag", tag);
            json.put("name", name);
        } catch (JSONException e) {

        }
        KpiReporter.reportExpose(json);
    }

    public static void sendBannerClick(String k, String tag, String name, String v, String pd) {
        // Passes a null vid, so the event has no activity_id key.
        sendBannerClick(k, tag, name, v, pd, null);
    }

    public static void sendBannerClick(String k, String tag, String name, String v, String pd, String vid) {
        JSONObject json = new JSONObject();
        try {
            json.put("videotype", "video");
            json.put("k", k);
            json.put("v", v);
            json.put("pd", pd);
            json.put("tag", tag);
            json.put("name", name);
            json.put("activity_id", vid);
        } catch (JSONException e) {

        }
        KpiReporter.reportExpose(json);
    }

    public static void sendHistoryShowLog(String tab, String name, String k, String v) {
        JSONObject json = new JSONObject();
        try {
            json.put("videotype", "video");
            json.put("tab", tab);
            json.put("k", k);
            json.put("v", v);
            // The name argument is reported under "tag".
            json.put("tag", name);

        } catch (JSONException e) {

        }
        KpiReporter.reportExpose(json);
    }

    public static void sendSimpleClick(String tag, String name) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "click");
            // The name becomes the event value "v", and the tag goes to "tab".
            json.put("v", name);
            setKeyValue(json, "tab", tag);
        } catch (JSONException e) {

        }
        KpiReporter.reportExpose(json);
    }


    public static void sendHolycardTransformLog(boolean isSuccess, String hostdictionary, int carrierName, String playURL, int errorLocation, boolean holycardFreeFlow, String holyCardBindedStatus, String httppdns, String holycardPDNS) {
        String v = isSuccess ? "holycardtransform_success" : "holycardtransform_fail";
        JSONObject json = new JSONObject();
        try {
            json.put("k", "notice");
            json.put("v", v);
            json.put("hostsMapDictionary", hostdictionary);
            // isWifi is always false in this event.
            json.put("isWifi", false);
            json.put("carrierName", carrierName);
            json.put("playUrl", playURL);
            json.put("errorLocation", errorLocation);
            json.put("isCallularFree", holycardFreeFlow);
            json.put("holyCardBindedStatus", holyCardBindedStatus);
            json.put("response_holycard/checkpriority", httppdns);
            json.put("response_holycard/check", holycardPDNS);
            // This event goes through reportPlay, not reportExpose.
            KpiReporter.reportPlay(json);
        } catch (JSONException e) {

        }
    }


    public static void sendShareAdLog(String tab, String name, String k) {
        JSONObject json = new JSONObject();
        try {
            json.put("videotype", "video");
            // Arguments map by position, not by name: tab fills "k", name fills "tag", and k fills
            // "name".
            json.put("k", tab);
            json.put("v", "sharead");
            json.put("tab", "sharead");
            json.put("pd", "share_banner");
            json.put("tag", name);
            json.put("name", k);
        } catch (JSONException e) {

        }
        KpiReporter.reportExpose(json);
    }


    public static void sendWakeServiceNoticeLog(String notice, String from) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "notice");
            json.put("v", notice);
            json.put("from", from);
        } catch (JSONException e) {

        }
        KpiReporter.reportExpose(json);
    }


    public static void sendPullAppNoticeLog(String pullAppString) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "notice");
            json.put("v", "tune_up_app");
            json.put("pk_name", pullAppString);
        } catch (JSONException e) {

        }
        KpiReporter.reportExpose(json);
    }


    public static void sendPublishStabilityLogForSucc(String request) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "perf_publish_succ");
            json.put("v", request);
            json.put("tab", "publish");
        } catch (JSONException e) {

        }
        KpiReporter.reportExpose(json);
    }

    public static void sendPublishStabilityLogForError(String request, String code, String message, String reqString) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "perf_publish_error");
            json.put("v", request);
            json.put("tab", "publish");
            // Each optional field is added only when it is non-empty.
            if (!TextUtils.isEmpty(code)) {
                json.put("code", code);
            }
            if (!TextUtils.isEmpty(message)) {
                json.put("message", message);
            }
            if (!TextUtils.isEmpty(reqString)) {
                json.put("postdata", reqString);
            }
        } catch (JSONException e) {

        }
        KpiReporter.reportExpose(json);
    }


    public static void sendShootComposeLog(long time) {
        try {
            JSONObject json = new JSONObject();
            json.put("k", "composetime");
            json.put("shoot_type", "mini");
            json.put("time", time);
            KpiReporter.reportExpose(json);
        } catch (JSONException e) {

        }
    }

    /**
     * Pass first=true to start a new sequence. A call with first=false before any first=true call
     * throws NullPointerException, which this catch does not handle. Intermediate steps are only
     * appended. The last step is appended too, and then the whole array is sent once as "part".
     * The array is not reset after sending, so the next sequence must begin with first=true or it
     * will extend the old one. A call with both flags true sends a one-entry array.
     */
    public static void sendPublishPerformanceBySteps(String step, long duration, boolean first, boolean last, String key) {
        if (first) {
            mPerformanceBySteps = new JSONArray();
        }
        if (last) {
            JSONObject json = new JSONObject();
            try {
                json.put("k", key);
                // v carries only the last step's duration, not the total. For example, steps of
                // 100 and 250 give v=250, with both steps in part.
                json.put("v", duration);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", step);
                jsonObject.put("t", duration);

                mPerformanceBySteps.put(jsonObject);
                json.put("part", mPerformanceBySteps);
                json.put("tab", "publish");
            } catch (JSONException e) {

            }
            KpiReporter.reportExpose(json);//不需要每步骤都上传
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", step);
                jsonObject.put("t", duration);

                mPerformanceBySteps.put(jsonObject);
            } catch (JSONException e) {

            }
        }
    }

    /**
     * Same sequence rules as the overload above, plus otherParams merged into the final event
     * only.
     */
    public static void sendPublishPerformanceBySteps(String step, long duration, boolean first, boolean last, String key, List<AbstractMap.SimpleEntry<String, String>> otherParams) {
        if (first) {
            mPerformanceBySteps = new JSONArray();
        }
        if (last) {
            JSONObject json = new JSONObject();
            try {
                json.put("k", key);
                json.put("v", duration);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", step);
                jsonObject.put("t", duration);

                mPerformanceBySteps.put(jsonObject);
                json.put("part", mPerformanceBySteps);
                json.put("tab", "publish");
                structureUgcOtherParams(json, otherParams);
            } catch (JSONException e) {

            }
            KpiReporter.reportExpose(json);//不需要每步骤都上传
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", step);
                jsonObject.put("t", duration);

                mPerformanceBySteps.put(jsonObject);
            } catch (JSONException e) {

            }
        }
    }

    public static void sendPublishShareClick(String name) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "click");
            json.put("v", "shareto");
            json.put("tab", "publish_page");
            json.put("name", name);
        } catch (JSONException e) {

        }
        KpiReporter.reportExpose(json);
    }

    public static void sendPublishClick(int shareType) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "click");
            json.put("v", "publish");
            json.put("tab", "publish_page");
            // share_type is sent only when positive. Zero or a negative value leaves it out.
            if (shareType > 0) {
                json.put("share_type", shareType);
            }
        } catch (JSONException e) {

        }
        KpiReporter.reportExpose(json);
    }

    public static void sendCrashLog(String source, String crash) {
        try {
            JSONObject json = new JSONObject();
            json.put("k", "click");
            json.put("v", "crash");
            json.put("crash_method", source);
            json.put("crash_name", crash);
            KpiReporter.reportExpose(json);
        } catch (JSONException e) {

        }
    }

    public static void sendMyLiveLog(String value) {
        try {
            JSONObject json = new JSONObject();
            json.put("k", "click");
            json.put("tab", "my_live");
            json.put("v", value);
            KpiReporter.reportExpose(json);
        } catch (JSONException e) {

        }
    }

    /**
     * scheme统计
     */
    public static void sendSchemeLog(String schemeFrom, String schemeValue, String vid, boolean passiveOpen) {
        try {
            // VisitLog is updated before the event is built, so the scheme state is kept even if
            // the report fails.
            VisitLog.get().setSchemeVid(schemeValue, vid);
            VisitLog.get().setSchemeFrom(schemeFrom);
            JSONObject json = new JSONObject();
            json.put("vid", vid);
            json.put("k", "scheme_click");
            json.put("v", "scheme");
            json.put("schemefrom", schemeFrom);
            json.put("schemevalue", schemeValue);
            String open_type = passiveOpen ? "passive" : "user";
            json.put("open_type", open_type);
            // pull_alive_from comes from the current push wake id.
            setKeyValue(json, "pull_alive_from", PushWakeHelper.getInstance().getPushId());
            // Scheme events go through reportPlay, not reportExpose.
            KpiReporter.reportPlay(json);
        } catch (JSONException e) {

        }
    }

    public static void sendTopicLogClick(String videotype, String vid, String name, String tab) {
        try {
            JSONObject json = new JSONObject();
            json.put("videotype", videotype);
            json.put("k", "click");
            json.put("v", "topic");
            json.put("vid", vid);
            json.put("name", name);
            json.put("tab", tab);
            KpiReporter.reportExpose(json);
        } catch (JSONException e) {

        }
    }

    public static void sendMiniVideoRedDotShow(String tab, String tag) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "display");
            json.put("v", "mv_red");
            setKeyValue(json, "tab", tab);
            setKeyValue(json, "tag", tag);
        } catch (JSONException e) {

        }
        KpiReporter.reportExpose(json);
    }

    public static void sendMiniVideoClick(String tab, String name, boolean on) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "click");
            json.put("v", "tab");
            json.put("videotype", "video");
            setKeyValue(json, "tab", tab);
            setKeyValue(json, "name", name);
            // is_red is sent as the string "1" or "0".
            setKeyValue(json, "is_red", on ? "1" : "0");
        } catch (JSONException e) {

        }
        KpiReporter.reportExpose(json);
    }

    public static void sendWantAuthorShow(String tab, String tag) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "display");
            json.put("v", "want_author");
            setKeyValue(json, "tab", tab);
            setKeyValue(json, "tag", tag);
        } catch (JSONException e) {

        }
        KpiReporter.reportExpose(json);
    }
}
