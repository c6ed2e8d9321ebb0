package com.baidu.haokan.external.kpi;

import android.text.TextUtils;
import com.baidu.haokan.Application;
import com.baidu.haokan.LaunchState;
import com.baidu.haokan.app.entity.BaseEntity;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.video.StatisticsEntity;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.external.kpi.businessutil.StartTimeTracker;
import com.baidu.haokan.external.push.PushController;
import com.baidu.haokan.external.push.guide2.PushGuideHelper;
import com.baidu.haokan.stats.StatsHub;
import com.baidu.haokan.utils.DataValidUtil;
import com.baidu.rm.utils.UrlUtils;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.ubc.UbcEventReporter;
import common.cuid.CuidHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds KPI log records as JSONObjects and hands them to StatsHub.KpiReporter. Most methods begin
 * with the same $ic check: when an interceptor is installed and returns non-null for the call, the
 * rest of the method is skipped.
 */
public class KPILog {

    public static Interceptable $ic;

    /**
     * Reports an "alive_st" record. The device and flag details are packed into one base64 string
     * under "info", not a nested object.
     */
    public static void sendAlive(float bch, String wifi, String fingerprid, boolean root, boolean dbg) {
        Interceptable ic = $ic;

        // This method runs only when no interceptor is installed or the interceptor returns null
        // for this call.
        if (ic == null || ic.invokeCommon(65570, null, new Object[]{ bch, wifi, fingerprid, root, dbg }) == null) {
            JSONObject logObject = new JSONObject();
            try {
                logObject.put("k", "alive_st");
                logObject.put("v", "alive");
                JSONObject infoObj = new JSONObject();
                // Booleans are sent as 1 or 0, not true or false.
                infoObj.put("root", root ? 1 : 0);
                infoObj.put("dbg", dbg ? 1 : 0);
                infoObj.put("wifi", wifi);
                infoObj.put("cuid", CuidHelper.getCuid(Application.get()));
                infoObj.put("fingerprint", fingerprid);
                infoObj.put("imei", KpiUtils.getClientId(Application.get()));
                infoObj.put("bch", bch);
                // The info JSON is serialized to a string and then base64-encoded, so readers must
                // decode it before parsing it as JSON.
                String info = KpiUtils.base64Encode(infoObj.toString());
                // If any put above throws, the exception is ignored and the record is still sent,
                // possibly without "info".
                logObject.put("info", info);
            } catch (JSONException e) {

            }
            StatsHub.KpiReporter.reportExpose(logObject);
        }
    }

    /**
     * Reports the installed-app list passed in as Applist as a plain top-level string under
     * "insList". Only the device details are base64-encoded under "info".
     */
    public static void sendAppList(String Applist, String wifi, boolean root, boolean dbg) {
        Interceptable ic = $ic;

        if (ic == null || ic.invokeCommon(65573, null, new Object[]{ Applist, wifi, root, dbg }) == null) {
            JSONObject logObject = new JSONObject();
            try {
                logObject.put("k", "applist_st");
                logObject.put("v", "applist");
                logObject.put("insList", Applist);
                JSONObject infoObj = new JSONObject();

                infoObj.put("root", root ? 1 : 0);
                infoObj.put("dbg", dbg ? 1 : 0);
                infoObj.put("wifi", wifi);
                infoObj.put("cuid", CuidHelper.getCuid(Application.get()));
                infoObj.put("imei", KpiUtils.getClientId(Application.get()));
                String info = KpiUtils.base64Encode(infoObj.toString());
                logObject.put("info", info);
            } catch (JSONException e) {

            }
            StatsHub.KpiReporter.reportExpose(logObject);
        }
    }

    public static void sendStartTimeLog(long totalTime, String permModeName,
                                        String... subTagKeys) {
        Interceptable ic = $ic;
        if (ic != null && ic.invokeCommon(65890, null, new Object[]{totalTime,
                permModeName, subTagKeys}) != null) {
            return;
        }
        // Forwards with feel_cold_t set to 0, so a cold launch logged through this overload always
        // reports feel_cold_t as 0.
        sendStartTimeLog(totalTime, permModeName, 0, subTagKeys);
    }

    public static void sendStartTimeLog(long totalTime, String permModeName, long feel_cold_t,
                                        String... subTagKeys) {
        Interceptable ic = $ic;
        if (ic != null && ic.invokeCommon(65889, null, new Object[]{totalTime, permModeName,
                feel_cold_t, subTagKeys}) != null) {
            return;
        }
        JSONObject logObject = new JSONObject();
        JSONObject extObject = new JSONObject();
        // A JSONException here is ignored, and both objects are still sent with whatever fields
        // were set before it.
        try {
            logObject.put("k", "perf_launchapp");
            logObject.put("v", totalTime);
            logObject.put("type", permModeName);
            logObject.put("source", "open");
            // The top-level ext stays an empty object. The ext filled in below goes only into
            // extObject, which is sent to UBC.
            logObject.put("ext", new JSONObject());
            logObject.put("isSp", "0");
            JSONObject ext = new JSONObject();
            ext.put("total_t", totalTime);
            if (subTagKeys != null && subTagKeys.length > 0) {
                for (String key : subTagKeys) {
                    long tempDuration = StartTimeTracker.getDuration(key);
                    // A negative duration from StartTimeTracker is reported as 0 (for example -12
                    // becomes 0), so the field is never negative.
                    if (tempDuration < 0) {
                        tempDuration = 0;
                    }
                    // Each sub key is written both at the top level and inside ext. Because put
                    // replaces an existing name, a sub key such as "k", "v" or "type" would
                    // overwrite those top-level fields.
                    logObject.put(key, tempDuration);
                    ext.put(key, tempDuration);
                }
                // Only reached when at least one sub key was passed. The keys are cleared after
                // their durations are copied into both objects.
                StartTimeTracker.removeKeys(subTagKeys);
            }
            // These three fields are added only for a cold launch ("hk_cold"). Other launch types
            // leave them out of both objects.
            if ("hk_cold".equals(permModeName)) {
                logObject.put("is_local_cache", CommonConfig.getInstance().isInited() ? 1 : 0);
                logObject.put("feel_cold_t", feel_cold_t);
                logObject.put("from_update", LaunchState.isReturningUser() ? 1 : 0);
                ext.put("is_local_cache", CommonConfig.getInstance().isInited() ? 1 : 0);
                ext.put("feel_cold_t", feel_cold_t);
                ext.put("from_update", LaunchState.isReturningUser() ? 1 : 0);
            }
            extObject.put("from", "app_launch");
            extObject.put("type", permModeName);
            extObject.put("ext", ext);
        } catch (JSONException e) {

        }
        // The UBC launch event is sent on every call. Only the KPI report below depends on
        // LogConfig.shouldUploadLog().
        UbcEventReporter.sendEvent(UbcEventReporter.APP_LAUNCH_EVENT_ID, extObject);
        if (!LogConfig.shouldUploadLog()) {
            return;
        }
        StatsHub.KpiReporter.reportExpose(logObject);
    }

    /**
     * Reports time to first click with fixed protab "index" and protag "recommend". isSp is the
     * number 0 here but the string "0" in the launch log.
     */
    public static void sendLaunchFirstClickTimeLog(long time, String permModeName, String
            finishClick) {
        Interceptable ic = $ic;
        if (ic != null && ic.invokeCommon(65716, null, new Object[]{time, permModeName,
                finishClick}) != null) {
            return;
        }
        JSONObject logObject = new JSONObject();
        try {
            logObject.put("k", "perf_firstclk");
            logObject.put("v", time);
            logObject.put("type", permModeName);
            logObject.put("protab", "index");
            logObject.put("protag", "recommend");
            logObject.put("pos", finishClick);
            logObject.put("isSp", 0);
        } catch (JSONException e) {

        }
        StatsHub.KpiReporter.reportExpose(logObject);
    }

    public static void sendBannerLog(String tab, String activity, String k, String url, String
            pos, String source, String videoType) {
        Interceptable ic = $ic;

        if (ic != null && ic.invokeCommon(65581, null, new Object[]{tab, activity, k, url, pos,
                source, videoType}) != null) {
            return;
        }
        // Forwards to the full overload with a null activityId.
        sendBannerLog(tab, activity, k, url, pos, source, videoType, null);
    }

    public static void sendBannerLog(String tab, String activity, String k, String url, String
            pos, String source, String videoType, String activityId) {
        Interceptable ic = $ic;

        if (ic != null && ic.invokeCommon(65582, null, new Object[]{tab, activity, k, url, pos,
                source, videoType, activityId}) != null) {
            return;
        }
        JSONObject logObject = new JSONObject();
        try {
            logObject.put("k", k);
            logObject.put("tab", tab);
            // "tag" and "name" are added only when non-empty. url, loc and ext are always put,
            // even when they are null.
            if (!TextUtils.isEmpty(activity)) {
                logObject.put("tag", activity);
            }
            logObject.put("url", url);
            logObject.put("loc", pos);
            if (!TextUtils.isEmpty(source)) {
                logObject.put("name", source);
            }
            logObject.put("ext", videoType);
            setKeyValue(logObject, "activity_id", activityId);
        } catch (JSONException e) {

        }
        StatsHub.KpiReporter.reportExpose(logObject);
    }

    /**
     * Reports the value under "v" with the caller-supplied key and tab.
     */
    public static void sendUserInfoEditorLog(String tab, String k, String value) {
        Interceptable ic = $ic;

        if (ic != null && ic.invokeLLL(65910, null, tab, k, value) != null) {
            return;
        }
        JSONObject logObject = new JSONObject();
        try {
            logObject.put("k", k);
            logObject.put("tab", tab);
            logObject.put("v", value);
        } catch (JSONException e) {

        }
        StatsHub.KpiReporter.reportExpose(logObject);
    }

    public static void sendUserInfoEditorAccessLog(String source, String tab) {
        Interceptable ic = $ic;

        if (ic != null && ic.invokeLL(65909, null, source, tab) != null) {
            return;
        }
        JSONObject logObject = new JSONObject();
        try {
            logObject.put("tab", source);
            logObject.put("source", tab);
        } catch (JSONException e) {

        }
        // This record has no "k" field. sendAccessLogBase receives only tab and source.
        sendAccessLogBase(logObject);
    }

    /**
     * Reports the current push switch states as a "notice" record.
     */
    public static void sendNotificationPermissionLog() {
        Interceptable ic = $ic;

        if (ic != null && ic.invokeV(65772, null) != null) {
            return;
        }
        JSONObject logObject = new JSONObject();
        try {
            logObject.put("k", "notice");
            logObject.put("v", "open_status");
            // The flags are inverted: 0 means push is open and 1 means it is closed, both for the
            // app setting and for the system notification setting.
            int isOpenPushMsg = PushController.getInstance().isPushOpened() ? 0 : 1;
            int isOpenSystemPushMsg = PushGuideHelper.areNotificationsEnabled2(Application.get
                    ()) ? 0 : 1;
            logObject.put("app_open", isOpenPushMsg);
            logObject.put("sys_open", isOpenSystemPushMsg);
        } catch (JSONException e) {

        }
        StatsHub.KpiReporter.reportExpose(logObject);
    }

    public static void sendOpenPushPermissionLog(String source, String tabbar, String tab) {
        Interceptable ic = $ic;

        if (ic != null && ic.invokeLLL(65775, null, source, tabbar, tab) != null) {
            return;
        }
        JSONObject logObject = new JSONObject();
        try {
            logObject.put("k", source);
            logObject.put("v", tabbar);
            // The tab is added through setKeyValue, while k and v are put directly.
            setKeyValue(logObject, "tab", tab);
        } catch (JSONException e) {

        }
        StatsHub.KpiReporter.reportExpose(logObject);
    }

    /**
     * statisticsEntity must be non-null. Its fields are read without a check, and a
     * NullPointerException is not caught by the JSONException handler.
     */
    public static void sendDynamicVideoReadOrShowLog(String h, String tab, String vertical,
                                                     StatisticsEntity statisticsEntity) {
        Interceptable ic = $ic;

        if (ic != null && ic.invokeLLLL(65656, null, h, tab, vertical,
                statisticsEntity) != null) {
            return;
        }
        JSONObject logObject = new JSONObject();
        try {
            logObject.put("k", h);
            logObject.put("tag", vertical);
            logObject.put("tab", tab);
            logObject.put("videotype", "video");
            logObject.put("author", statisticsEntity.author);
            logObject.put("url", statisticsEntity.url);
            logObject.put("vtime", statisticsEntity.duration);
            logObject.put("vid", statisticsEntity.vid);
            logObject.put("postindex", statisticsEntity.postindex);
            logObject.put("index", statisticsEntity.index);
            logObject.put("ext", "");
            logObject.put("tplname", statisticsEntity.type);
            logObject.put("modality", YoungModeManager.getInstance().isYoungMode() ?
                    "teenagers_model" : "normal_model");
            logObject.put("type", statisticsEntity.tplName);
            // is_followed and is_forward are sent only on the "dynamic" tab, as the strings "1" or
            // "0".
            if (TextUtils.equals(tab, "dynamic")) {
                if (statisticsEntity.is_followed) {
                    logObject.put("is_followed", "1");
                } else {
                    logObject.put("is_followed", "0");
                }
                if (statisticsEntity.is_forward) {
                    logObject.put("is_forward", "1");
                } else {
                    logObject.put("is_forward", "0");
                }
            }
            setKeyValue(logObject, "author_id", statisticsEntity.authorId);
            setKeyValue(logObject, "is_fullscreen", statisticsEntity.isFullScreen + "");
            setKeyValue(logObject, "refresh_timestamp_ms", statisticsEntity.refreshTimeStampMs);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only h equal to "show" goes to the tab-event channel. Any other value, including null,
        // is reported as a play.
        if ("show".equals(h)) {
            StatsHub.KpiReporter.reportTabEvent(logObject);
        } else {
            StatsHub.KpiReporter.reportPlay(logObject);
        }
    }

    /**
     * Same fields as the video variant but with videotype "mv". author_id, is_fullscreen and
     * refresh_timestamp_ms are not sent.
     */
    public static void sendDynamicMiniVideoReadOrShowLog(String h, String tab, String vertical,
                                                         StatisticsEntity statisticsEntity) {
        Interceptable ic = $ic;

        if (ic != null && ic.invokeLLLL(65653, null, h, tab, vertical,
                statisticsEntity) != null) {
            return;
        }
        JSONObject logObject = new JSONObject();
        try {
            logObject.put("k", h);
            logObject.put("tag", vertical);
            logObject.put("tab", tab);
            logObject.put("videotype", "mv");
            logObject.put("author", statisticsEntity.author);
            logObject.put("url", statisticsEntity.url);
            logObject.put("vtime", statisticsEntity.duration);
            logObject.put("vid", statisticsEntity.vid);
            logObject.put("postindex", statisticsEntity.postindex);
            logObject.put("index", statisticsEntity.index);
            logObject.put("ext", "");
            logObject.put("tplname", statisticsEntity.type);
            logObject.put("modality", YoungModeManager.getInstance().isYoungMode() ?
                    "teenagers_model" : "normal_model");
            logObject.put("type", statisticsEntity.tplName);
            if (TextUtils.equals(tab, "dynamic")) {
                if (statisticsEntity.is_followed) {
                    logObject.put("is_followed", "1");
                } else {
                    logObject.put("is_followed", "0");
                }
                if (statisticsEntity.is_forward) {
                    logObject.put("is_forward", "1");
                } else {
                    logObject.put("is_forward", "0");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("show".equals(h)) {
            StatsHub.KpiReporter.reportTabEvent(logObject);
        } else {
            StatsHub.KpiReporter.reportPlay(logObject);
        }
    }

    public static void sendDynamicPicTextReadOrShowLog(String h, String tab, String vertical,
                                                       StatisticsEntity statisticsEntity) {
        Interceptable ic = $ic;

        if (ic != null && ic.invokeLLLL(65655, null, h, tab, vertical,
                statisticsEntity) != null) {
            return;
        }
        JSONObject logObject = new JSONObject();
        try {
            logObject.put("k", h);
            logObject.put("tag", vertical);
            logObject.put("tab", tab);
            // Text-only posts are labelled "text" and everything else "pic_text".
            logObject.put("videotype", statisticsEntity.isText ? "text" : "pic_text");
            logObject.put("author", statisticsEntity.author);
            logObject.put("url", statisticsEntity.url);
            logObject.put("vtime", statisticsEntity.duration);
            logObject.put("vid", statisticsEntity.vid);
            logObject.put("postindex", statisticsEntity.postindex);
            logObject.put("index", statisticsEntity.index);
            logObject.put("ext", "");
            logObject.put("tplname", statisticsEntity.type);
            logObject.put("modality", YoungModeManager.getInstance().isYoungMode() ?
                    "teenagers_model" : "normal_model");
            logObject.put("type", statisticsEntity.tplName);
            if (TextUtils.equals(tab, "dynamic")) {
                if (statisticsEntity.is_followed) {
                    logObject.put("is_followed", "1");
                } else {
                    logObject.put("is_followed", "0");
                }
                if (statisticsEntity.is_forward) {
                    logObject.put("is_forward", "1");
                } else {
                    logObject.put("is_forward", "0");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("show".equals(h)) {
            StatsHub.KpiReporter.reportTabEvent(logObject);
        } else {
            StatsHub.KpiReporter.reportPlay(logObject);
        }
    }

    /**
     * Requires non-null authorEntity and videoEntity and at least one entry in
     * multiClarityEntities. An empty list makes get(0) throw, and that exception escapes this
     * method because only JSONException is caught.
     */
    public static void sendFeedRecommendMiniVideoReadLog(String tab, String vertical,
                                                         BaseEntity statisticsEntity) {
        Interceptable ic = $ic;

        if (ic != null && ic.invokeLLL(65666, null, tab, vertical, statisticsEntity) != null) {
            return;
        }
        JSONObject logObject = new JSONObject();
        try {
            logObject.put("k", "read");
            logObject.put("tag", vertical);
            logObject.put("tab", tab);
            logObject.put("videotype", "mv");
            logObject.put("author", statisticsEntity.authorEntity.name);
            logObject.put("type", "mv");
            // style and url both come from the first clarity entry.
            logObject.put("style", statisticsEntity.videoEntity.multiClarityEntities.get(0).key);
            logObject.put("source", statisticsEntity.source);
            logObject.put("ishand", "0");
            logObject.put("entry", statisticsEntity.enter);
            logObject.put("url", statisticsEntity.videoEntity.multiClarityEntities.get(0)
                    .videoPlayUrl);
            logObject.put("vtime", statisticsEntity.videoEntity.duration);
            logObject.put("vid", statisticsEntity.videoEntity.vid);
            logObject.put("rec_type", "");
            logObject.put("postindex", statisticsEntity.posIndex);
            logObject.put("index", statisticsEntity.pos);
            logObject.put("lid", statisticsEntity.videoEntity.lid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StatsHub.KpiReporter.reportPlay(logObject);
    }

    /**
     * Same preconditions as the recommend read log: entry 0 of multiClarityEntities is read
     * without a check.
     */
    public static void sendMiniVideoFeedReadLog(BaseEntity statisticsEntity) {
        Interceptable ic = $ic;

        if (ic != null && ic.invokeL(65753, null, statisticsEntity) != null) {
            return;
        }
        JSONObject logObject = new JSONObject();
        try {
            logObject.put("videotype","mv");
            logObject.put("style",statisticsEntity.videoEntity.multiClarityEntities.get(0).key);
            logObject.put("author",statisticsEntity.authorEntity.name);
            logObject.put("url", statisticsEntity.videoEntity.multiClarityEntities.get(0).videoPlayUrl);
            logObject.put("vtime", statisticsEntity.videoEntity.duration);
            logObject.put("type", statisticsEntity.tplName);
            // Entries from "haokan_feed" are logged under the index tab with tag "mini_video_hk".
            // Every other entry uses tab "mini_index" with an empty tag.
            if ("haokan_feed".equals(statisticsEntity.enter)){
                logObject.put("tag", "mini_video_hk");
                logObject.put("tab", "index");
            }else{
                logObject.put("tag", "");
                logObject.put("tab", "mini_index");
            }
            logObject.put("vid",statisticsEntity.videoEntity.vid);
            logObject.put("rec_type","");
            logObject.put("lid",statisticsEntity.lid);
            logObject.put("pos",statisticsEntity.pos);
            logObject.put("k","read");
            logObject.put("ext",statisticsEntity.logExt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatsHub.KpiReporter.reportPlay(logObject);
    }

    /**
     * Unlike the read log, style and url are skipped when the clarity list or its first entry is
     * missing. authorEntity and videoEntity are still dereferenced directly.
     */
    public static void sendMiniVideoFeedShowLog(BaseEntity statisticsEntity) {
        Interceptable ic = $ic;

        if (ic != null && ic.invokeL(65754, null, statisticsEntity) != null) {
            return;
        }
        JSONObject logObject = new JSONObject();
        try {
            logObject.put("videotype","mv");
            logObject.put("index",statisticsEntity.pos);
            if (DataValidUtil.isAllNotNull(statisticsEntity.videoEntity, statisticsEntity.videoEntity.multiClarityEntities)){
                if (DataValidUtil.isArrayPosValid(statisticsEntity.videoEntity.multiClarityEntities,0)) {
                    logObject.put("style", statisticsEntity.videoEntity.multiClarityEntities.get(0).key);
                }
            }
            logObject.put("author",statisticsEntity.authorEntity.name);
            if(DataValidUtil.isAllNotNull(statisticsEntity.videoEntity,statisticsEntity.videoEntity.multiClarityEntities)) {
                if (DataValidUtil.isArrayPosValid(statisticsEntity.videoEntity.multiClarityEntities,0)) {
                    if(DataValidUtil.isAllNotNull(statisticsEntity.videoEntity.multiClarityEntities.get(0))){
                        logObject.put("url", statisticsEntity.videoEntity.multiClarityEntities.get(0).videoPlayUrl);
                    }
                }
            }
            logObject.put("vtime", statisticsEntity.videoEntity.duration);
            logObject.put("type", statisticsEntity.tplName);
            if ("haokan_feed".equals(statisticsEntity.enter)){
                logObject.put("tag", "mini_video_hk");
                logObject.put("tab", "index");
            }else{
                logObject.put("tag", "");
                logObject.put("tab", "mini_index");
            }
            logObject.put("vid",statisticsEntity.videoEntity.vid);
            logObject.put("rec_type","");
            logObject.put("lid",statisticsEntity.lid);
            logObject.put("k","show");
            logObject.put("ext",statisticsEntity.logExt);
            logObject.put("postindex", statisticsEntity.posIndex);
        } catch (JSONException e) {
        }
        StatsHub.KpiReporter.reportTabEvent(logObject);
    }

    public static void sendMiniVideoRefreshLog(int where, String source, String page) {
        Interceptable ic = $ic;

        if (ic != null && ic.invokeILL(65758, null, where, source, page) != null) {
            return;
        }
        JSONObject logObject = new JSONObject();
        try {
            logObject.put("videotype","mv");
            logObject.put("k","feed");
            logObject.put("rn",where);
            String tab;
            // The tag is set only for "haokan_feed". Other sources send no tag at all, unlike the
            // feed logs, which send an empty tag.
            if (TextUtils.equals("haokan_feed", source)){
                tab = "index";
                logObject.put("tag", "mini_video_hk");
            } else {
                tab = "mini_index";
            }
            logObject.put("tab", tab);
            logObject.put("type", page);
        } catch (JSONException e) {
        }
        StatsHub.KpiReporter.reportExpose(logObject);
    }

    /**
     * Shared layout for the hot-comment records: vid holds cmd, and the url field appears only
     * when cmd is empty.
     */
    public static void sendHotCommentsShow(String cmd, String source, String action) {
        Interceptable ic = $ic;

        if (ic != null && ic.invokeLLL(65695, null, cmd, source, action) != null) {
            return;
        }
        JSONObject logObject = new JSONObject();
        try {
            logObject.put("k", "display");
            logObject.put("v", "roll_comment");
            logObject.put("tab", "index");
            logObject.put("vid", cmd);
            logObject.put("tag", source);
            // The encoded URL stands in for the id only when cmd is empty or null.
            if (TextUtils.isEmpty(cmd)) {
                logObject.put("url", UrlUtils.encodeUrl(action));
            }
            // ext is the literal string "{}", not a JSON object.
            logObject.put("ext", "{}");
        } catch (JSONException e) {

        }
        StatsHub.KpiReporter.reportExpose(logObject);
    }

    /**
     * The long action is sent as "time", and the vid parameter is the value that becomes the
     * encoded url when cmd is empty.
     */
    public static void sendHotCommentsShowTime(String cmd, String source, long action, String vid) {
        Interceptable ic = $ic;

        if (ic != null && ic.invokeCommon(65696, null, new Object[]{cmd, source, action, vid}) != null) {
            return;
        }
        JSONObject logObject = new JSONObject();
        try {
            logObject.put("k", "notice");
            logObject.put("v", "roll_comment_time");
            logObject.put("tab", "index");
            logObject.put("vid", cmd);
            logObject.put("tag", source);
            logObject.put("time", action);
            if (TextUtils.isEmpty(cmd)) {
                logObject.put("url", UrlUtils.encodeUrl(vid));
            }
            logObject.put("ext", "{}");
        } catch (JSONException e) {

        }
        StatsHub.KpiReporter.reportExpose(logObject);
    }

    public static void sendHotCommentsCancelClick(String cmd, String source, String action) {
        Interceptable ic = $ic;

        if (ic != null && ic.invokeLLL(65692, null, cmd, source, action) != null) {
            return;
        }
        JSONObject logObject = new JSONObject();
        try {
            logObject.put("k", "click");
            logObject.put("v", "roll_comment_close");
            logObject.put("tab", "index");
            logObject.put("vid", cmd);
            logObject.put("tag", source);
            if (TextUtils.isEmpty(cmd)) {
                logObject.put("url", UrlUtils.encodeUrl(action));
            }
            logObject.put("ext", "{}");
        } catch (JSONException e) {

        }
        StatsHub.KpiReporter.reportExpose(logObject);
    }

    public static void sendHotCommentsClick(String cmd, String source, String action) {
        Interceptable ic = $ic;

        if (ic != null && ic.invokeLLL(65693, null, cmd, source, action) != null) {
            return;
        }
        JSONObject logObject = new JSONObject();
        try {
            logObject.put("k", "click");
            logObject.put("v", "roll_comment");
            logObject.put("tab", "index");
            logObject.put("vid", cmd);
            logObject.put("tag", source);
            if (TextUtils.isEmpty(cmd)) {
                logObject.put("url", UrlUtils.encodeUrl(action));
            }
            logObject.put("ext", "{}");
        } catch (JSONException e) {

        }
        StatsHub.KpiReporter.reportExpose(logObject);
    }

    /**
     * The int argument is sent under "tag" on the "my" tab.
     */
    public static void sendHotCommentsMyCenterClose(int cmd) {
        Interceptable ic = $ic;

        if (ic != null && ic.invokeI(65694, null, cmd) != null) {
            return;
        }
        JSONObject logObject = new JSONObject();
        try {
            logObject.put("k", "click");
            logObject.put("v", "roll_comment_set");
            logObject.put("tab", "my");
            logObject.put("tag", cmd);
            logObject.put("ext", "{}");
        } catch (JSONException e) {

        }
        StatsHub.KpiReporter.reportExpose(logObject);
    }

    /**
     * 收藏统计
     *
     * @param k         日志key
     * @param tab       当前tab
     * @param tag       标签分类
     * @param vid       素材id
     * @param value     当前url，为空时不上报
     * @param videoType 当前视频类型，为空且为详情页时记为long_video
     * @param from      loc字段
     * @param pos       位置，为-1时不上报
     */
    public static void sendCollectionLog(String k, String tab, String tag, String vid,
                                         String value, String videoType, String from, int pos) {
        Interceptable ic = $ic;
        if(ic != null && ic.invokeCommon(65611, null, new Object[]{k, tab, tag, vid,
                value, videoType, from, pos}) != null) {
            return;
        }
        // An empty or null value suppresses the whole record. Nothing is reported and the
        // interceptor result has no effect here.
        if (TextUtils.isEmpty(value)) {
            return;
        }

        // Only an empty videoType on a detail page is replaced. On other pages an empty value is
        // passed through as is.
        if (TextUtils.isEmpty(videoType) && VideoDetailLauncher.isDetailPage(tab)) {
            videoType = "long_video";
        }

        JSONObject logObject = new JSONObject();
        try {
            logObject.put("k", k);
            logObject.put("tab", tab);
            logObject.put("vid", vid);
            logObject.put("tag", tag);
            logObject.put("url", UrlUtils.encodeUrl(value));
            logObject.put("videotype", videoType);
            // -1 means no position. Any other value is sent 1-based, so pos 0 is logged as 1 and
            // pos 4 as 5.
            if(pos != -1) {
                logObject.put("pos", pos + 1);
            }
            logObject.put("loc", from);
            logObject.put("ext", "{}");
        } catch (JSONException e) {

        }
        // Collection records go to the play channel, not the expose channel.
        StatsHub.KpiReporter.reportPlay(logObject);
    }

}
