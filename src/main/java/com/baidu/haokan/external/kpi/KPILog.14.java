package com.baidu.haokan.external.kpi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.android.common.util.DeviceId;
import com.baidu.hao123.framework.utils.ProcessUtils;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.privacy.PrivacyManager;
import com.baidu.haokan.external.kpi.prefs.KpiPrefs;
import com.baidu.haokan.preference.LaunchPrefs;
import com.baidu.haokan.stats.StatsHub;
import com.baidu.searchbox.aps.base.db.PluginCache;

import common.cuid.CuidHelper;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KPILog {

    public static void sendPublishStabilityLogForError(String tab, String tag, String protab, String protag,
                                                       String preloc, String event, String code, String message,
                                                       String postdata, LinkedList<Pair<String, Object>> simpleEntries) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "perf_publish_error");
            json.put("v", event);
            setKeyValue(json, "tab", tab);
            setKeyValue(json, "tag", tag);
            setKeyValue(json, "protab", protab);
            setKeyValue(json, "protag", protag);
            setKeyValue(json, "preloc", preloc);
            if (!TextUtils.isEmpty(code)) {
                json.put("code", code);
            }
            if (!TextUtils.isEmpty(message)) {
                json.put("message", message);
            }
            if (!TextUtils.isEmpty(postdata)) {
                json.put("postdata", postdata);
            }
            if (simpleEntries != null && simpleEntries.size() > 0) {
                for (Pair<String, Object> simpleEntry : simpleEntries) {
                    // A pair is skipped when it is null, has an empty key or has a null value. The
                    // extra pairs are written last, so a pair named "k" or "v" replaces the event
                    // name or value set above.
                    if (simpleEntry != null && !TextUtils.isEmpty(simpleEntry.first) && simpleEntry.second != null) {
                        json.put(simpleEntry.first, simpleEntry.second);
                    }
                }
            }
        } catch (JSONException e) {
        }
        // A put that throws is swallowed, and the keys added so far are still reported. These are
        // sent on the play channel.
        KPILog.logOnEvent(json, true);
    }

    public static void sendPublishShareClick(String to, List<AbstractMap.SimpleEntry<String, String>> simpleEntries) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "click");
            json.put("v", "shareto");
            json.put("tab", "shoot");
            json.put("type", "video");
            json.put("name", to);
            json.put("ext", new JSONObject());
            structureUgcOtherParams(json, simpleEntries);
        } catch (JSONException e) {
        }
        KPILog.logOnEvent(json, true);
    }

    public static void sendVideoUpLoadProgressAction(String status, List<AbstractMap.SimpleEntry<String, String>> simpleEntries) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "v_upload_progress_status");
            json.put("v", status);
            structureUgcOtherParams(json, simpleEntries);
        } catch (JSONException e) {
        }
        KPILog.logOnEvent(json, true);
    }

    public static void sendPublishPerformance(String event, long time, List<AbstractMap.SimpleEntry<String, String>> simpleEntries) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", event);
            // Here "k" carries the caller's event name and "v" the measured time, rather than a
            // fixed category and action.
            json.put("v", time);
            json.put("tab", "publish");
            structureUgcOtherParams(json, simpleEntries);
        } catch (JSONException e) {
        }
        KPILog.logOnEvent(json, false);
    }

    public static void sendSyncPublishCostTime(String uuid, long time, String key, String event, List<AbstractMap.SimpleEntry<String, String>> simpleEntries) {
        JSONObject json = new JSONObject();
        JSONArray steps = new JSONArray();
        try {
            json.put("k", event);
            json.put("v", time);
            JSONObject step = new JSONObject();
            step.put("id", uuid);
            step.put("t", time);
            step.put("message", key);
            steps.put(step);
            json.put("part", mPerformanceBySteps);
            json.put("tab", "publish");
            structureUgcOtherParams(json, simpleEntries);
        } catch (JSONException e) {
        }
        KPILog.logOnEvent(json, false);
    }

    public static void sendApsDurationTime(long time, boolean suc, String tab, String tag, String loc) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "notice");
            json.put("v", "camera_download_duration");
            json.put("tab", tab);
            json.put("tag", tag);
            json.put("loc", loc);
            json.put("time", time);
            // Only the flag decides the type. The time is sent as given.
            if (suc) {
                json.put("type", "success");
            } else {
                json.put("type", "failure");
            }
        } catch (JSONException e) {
        }
        KPILog.logOnEvent(json, false);
    }

    public static void sendSoLoaderDialogOpenNotice(String tab, String tag, String loc) {
        try {
            JSONObject json = new JSONObject();
            json.put("k", "notice");
            json.put("v", "camera_open_from_download");
            json.put("tab", tab);
            json.put("tag", tag);
            json.put("loc", loc);
            // The report call sits inside the try. If any put throws, nothing is reported, unlike
            // the methods above that send a partly built object.
            KPILog.logOnEvent(json, false);
        } catch (JSONException e) {
        }
    }

    public static void sendSoLoaderDialogDisplay(String tab, String tag, String loc, int times) {
        try {
            JSONObject json = new JSONObject();
            json.put("k", "display");
            json.put("v", "camera_download_rate");
            json.put("tab", tab);
            json.put("tag", tag);
            json.put("loc", loc);
            json.put("times", times);
            KPILog.logOnEvent(json, false);
        } catch (JSONException e) {
        }
    }

    public static void sendSoLoaderDialogHideClick(String tab, String tag, String loc) {
        try {
            JSONObject json = new JSONObject();
            json.put("k", "click");
            json.put("v", "camera_download_hide");
            json.put("tab", tab);
            json.put("tag", tag);
            json.put("loc", loc);
            KPILog.logOnEvent(json, false);
        } catch (JSONException e) {
        }
    }

    public static void sendMaterialDownloadLog(String k, String v, String protab, String protag, String sticker_id, String music_id, String theme_id) {
        try {
            JSONObject json = new JSONObject();
            json.put("k", k);
            json.put("v", v);
            json.put("protab", protab);
            json.put("protag", protag);
            json.put("sticker_id", sticker_id);
            json.put("music_id", music_id);
            json.put("theme_id", theme_id);
            // Both flags are false here, so material download events always go through
            // reportExpose.
            KPILog.logOnEvent(json, false, false);
        } catch (JSONException e) {
        }
    }

    public static JSONArray mPerformanceBySteps;


    public static void structureUgcOtherParams(JSONObject json, List<AbstractMap.SimpleEntry<String, String>> simpleEntries) throws JSONException {
        // Null json or an empty list is a no-op. A JSONException from setKeyValue is not caught
        // here; it propagates to the caller.
        if (json == null || simpleEntries == null || simpleEntries.isEmpty()) {
            return;
        }
        for (int i = 0; i < simpleEntries.size(); i++) {
            AbstractMap.SimpleEntry entry = simpleEntries.get(i);
            // Null entries and entries with an empty key are skipped. Values are passed through as
            // given, including null.
            if (entry == null || TextUtils.isEmpty((String) entry.getKey())) {
                continue;
            }
            setKeyValue(json, (String) entry.getKey(), (String) entry.getValue());
        }
    }

    public static void addSimpleEntrysToPairList(LinkedList<Pair<String, Object>> linkedList, List<AbstractMap.SimpleEntry<String, String>> simpleEntries) {
        if (linkedList == null || simpleEntries == null || simpleEntries.isEmpty()) {
            return;
        }
        for (int i = 0; i < simpleEntries.size(); i++) {
            AbstractMap.SimpleEntry entry = simpleEntries.get(i);
            // Unlike structureUgcOtherParams, entries with an empty value are dropped here as
            // well. Kept entries are appended to the caller's list in order.
            if (entry == null || TextUtils.isEmpty((String) entry.getKey()) || TextUtils.isEmpty((String) entry.getValue())) {
                continue;
            }
            linkedList.add(new Pair<String, Object>((String) entry.getKey(), entry.getValue()));
        }
    }

    /**
     * This overload always passes isTabEvent as false, so these events only reach the play or
     * expose channel.
     */
    public static void logOnEvent(JSONObject content, boolean isPlayLog) {
        logOnEvent(content, false, isPlayLog);
    }

    /**
     * 补充 camera_type 与插件版本后上报；isPlayLog 优先于 isTabEvent，决定上报通道
     */
    public static void logOnEvent(JSONObject content, boolean isTabEvent, boolean isPlayLog) {
        // Null content is dropped without reporting. Every other event gets "camera_type" and
        // "apsv" added here, replacing any value the caller put under those names.
        if (content == null) {
            return;
        }
        try {
            content.put("camera_type", "ar");
            // A failure while adding these fields is only printed. The event is still reported
            // without them.
            content.put("apsv", getApsPluginVersionJsonObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isPlayLog) {
            StatsHub.KpiReporter.reportPlay(content);
        } else if (isTabEvent) {
            StatsHub.KpiReporter.reportTabEvent(content);
        } else {
            StatsHub.KpiReporter.reportExpose(content);
        }
    }

    /**
     * 返回一个json对象，仅在 com.lorvidor.elvetor 进程中记录拍摄插件版本，如
     * {'ugcv' : ...}
     */
    public static JSONObject getApsPluginVersionJsonObject() {
        JSONObject jsonObject = new JSONObject();
        // In any other process the empty object is returned, so "apsv" is still present as {}
        // rather than absent.
        if (!TextUtils.equals(ProcessUtils.getCurrentProcessName(Application.get()), "com.lorvidor.elvetor")) {
            return jsonObject;
        }
        try {
            jsonObject.put("ugcv", PluginCache.getInstance("com.baidu.capture").getInstallVersion(Application.get()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static void sendPublishVideoClick(String id, String style) {
        List<AbstractMap.SimpleEntry<String, String>> simpleEntries = new ArrayList<>();
        simpleEntries.add(new AbstractMap.SimpleEntry<>("style", style));
        sendClickLog(id, "", "index", "", simpleEntries);
    }

    public static void sendPublishVideoDisplay(String id, String style) {
        List<AbstractMap.SimpleEntry<String, String>> simpleEntries = new ArrayList<>();
        simpleEntries.add(new AbstractMap.SimpleEntry<>("style", style));
        sendCommonPackLog("display", id, "index", "", simpleEntries);
    }

    public static void sendScanAblumQRcodeLog(String k, String v, String loc, String type) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", k);
            json.put("v", v);
            setKeyValue(json, "loc", loc);
            setKeyValue(json, "type", type);
        } catch (JSONException e) {
        }
        // This reports straight to reportExpose and skips logOnEvent, so no camera_type or apsv is
        // added. The Halo, feeling, splash, upgrade and cuid logs below do the same.
        StatsHub.KpiReporter.reportExpose(json);
    }

    public static void sendCommentDisplayLog(String tab, String tag, String videotype, String type, String relate, String refreshTimestampMs) {
        JSONObject jsonValue = new JSONObject();
        try {
            // A null videotype makes org.json remove the key, so it is absent rather than null.
            jsonValue.put("videotype", videotype);
            setKeyValue(jsonValue, "type", type);
            setKeyValue(jsonValue, "relate", relate);
            setKeyValue(jsonValue, "refresh_timestamp_ms", refreshTimestampMs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendDisplayLog("comment_panel", tab, tag, jsonValue);
    }

    public static void sendGlideUpMoreClickLog(String tab, String tag, String videotype) {
        List<AbstractMap.SimpleEntry<String, String>> simpleEntries = new ArrayList<>();
        simpleEntries.add(new AbstractMap.SimpleEntry<>("videotype", videotype));
        // "t" and "sid" are taken at call time. "sid" is the value of KpiUtils.getResetTime()
        // converted to a string.
        simpleEntries.add(new AbstractMap.SimpleEntry<>("t", String.valueOf(System.currentTimeMillis())));
        simpleEntries.add(new AbstractMap.SimpleEntry<>("sid", String.valueOf(KpiUtils.getResetTime())));
        simpleEntries.add(new AbstractMap.SimpleEntry<>("entry", "index"));
        sendClickLog("glide_up_more", "", tab, tag, simpleEntries);
    }


    public static void sendFindMoreAuthorDisplayLog(String tab, String tag) {
        JSONObject json = new JSONObject();
        try {
            // The display variant writes the same t/sid/entry fields straight into the value
            // object. The click variant passes them as entries.
            json.put("t", String.valueOf(System.currentTimeMillis()));
            json.put("sid", String.valueOf(KpiUtils.getResetTime()));
            json.put("entry", "index");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendDisplayLog("find_more_author", tab, tag, json);
    }

    public static void sendFindMoreAuthorClickLog(String tab, String tag) {
        List<AbstractMap.SimpleEntry<String, String>> simpleEntries = new ArrayList<>();
        simpleEntries.add(new AbstractMap.SimpleEntry<>("t", String.valueOf(System.currentTimeMillis())));
        simpleEntries.add(new AbstractMap.SimpleEntry<>("sid", String.valueOf(KpiUtils.getResetTime())));
        simpleEntries.add(new AbstractMap.SimpleEntry<>("entry", "index"));
        sendClickLog("find_more_author", "", tab, tag, simpleEntries);
    }

    public static void sendHaloPublishClickLog(String vid) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "click");
            json.put("v", "post_btn");
            json.put("vid", vid);
        } catch (JSONException e) {
        }
        StatsHub.KpiReporter.reportExpose(json);
    }


    public static void sendHaloPublishSuccessLog(String type, String xid) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "click");
            json.put("v", "post_success");
            json.put("type", type);
            json.put("xid", xid);
        } catch (JSONException e) {
        }
        StatsHub.KpiReporter.reportExpose(json);
    }

    public static void sendHaloEntryLog(String k, String v, String tag, String xid, String vid, String type) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", k);
            json.put("v", "guangquan_entrance");
            // The parameter v is written under "tab". The "v" field is always
            // "guangquan_entrance".
            setKeyValue(json, "tab", v);
            setKeyValue(json, "tag", tag);
            setKeyValue(json, "vid", vid);
            setKeyValue(json, "xid", xid);
            setKeyValue(json, "type", type);
        } catch (JSONException e) {
        }
        StatsHub.KpiReporter.reportExpose(json);
    }


    public static void sendFeelingCreateLog(String k, String v, String vid, String entry) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", k);
            json.put("v", v);
            setKeyValue(json, "vid", vid);
            setKeyValue(json, "entry", entry);
        } catch (JSONException e) {
        }
        StatsHub.KpiReporter.reportExpose(json);
    }

    public static void sendAppFirstStartLog() {
        try {
            // This runs on every call, before the first-install check, even when nothing is
            // reported. Its return value is ignored.
            KpiUtils.getCLifeValue(Application.get());
            boolean firstInstall = PrivacyManager.isFirstInstall();
            if (!firstInstall) {
                return;
            }
            JSONObject json = new JSONObject();
            json.put("k", "app_first_start_click");
            json.put("v", "app_first_start");
            // Sent on the play channel directly, without the camera_type and apsv fields.
            StatsHub.KpiReporter.reportPlay(json);
        } catch (JSONException e) {
        }
    }

    public static void sendAppFirstInvokeLog(String tab, String source, String schemeValue, String vid) {
        try {
            boolean firstInstall = PrivacyManager.isFirstInstall();
            // Reported only when all three hold: this is a first install, vid is non-empty, and
            // LaunchPrefs reports a first invoke. Any exception, not only JSONException, is
            // swallowed below.
            if (!firstInstall || TextUtils.isEmpty(vid) || !LaunchPrefs.isAppFirstInvoke()) {
                return;
            }
            JSONObject json = new JSONObject();
            json.put("k", "app_first_invoke");
            json.put("v", "new_first_invoke");
            setKeyValue(json, "tab", tab);
            setKeyValue(json, "source", source);
            setKeyValue(json, "scheme_value", schemeValue);
            setKeyValue(json, "vid", vid);
            StatsHub.KpiReporter.reportPlay(json);
        } catch (Exception e) {
        }
    }

    public static void sendCpcSplashLog(String k, String v, String tab, String tag, boolean isHot, List<AbstractMap.SimpleEntry<String, String>> simpleEntries) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", k);
            json.put("v", v);
            json.put("tab", tab);
            // isHot true gives "hot" and false gives "cold". Extra entries are applied after these
            // fixed keys.
            json.put("stype", isHot ? "hot" : "cold");
            setKeyValue(json, "tag", tag);
            if (simpleEntries != null && !simpleEntries.isEmpty()) {
                for (int i = 0; i < simpleEntries.size(); i++) {
                    AbstractMap.SimpleEntry entry = simpleEntries.get(i);
                    if (entry == null || TextUtils.isEmpty((String) entry.getKey())) {
                        continue;
                    }
                    setKeyValue(json, (String) entry.getKey(), (String) entry.getValue());
                }
            }
        } catch (JSONException e) {
        }
        StatsHub.KpiReporter.reportExpose(json);
    }

    public static void sendLiteUpgradeFirstStartLog(Context context) {
        // The event fires only while the hkmain flag is unset and the hklite flag is set. Setting
        // the hkmain flag afterwards makes it fire at most once.
        boolean hkMainUpgraded = KpiPrefs.isHkmainUpgraded(context);
        if (hkMainUpgraded) {
            return;
        }
        boolean hkliteUpgraded = KpiPrefs.isHkliteUpgraded(context);
        if (!hkliteUpgraded) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("k", "click");
            json.put("v", "hkmain_upgrade");
        } catch (JSONException e) {
        }
        StatsHub.KpiReporter.reportExpose(json);
        // The flag is set even if building the JSON failed, so a failed attempt is not retried.
        KpiPrefs.setHkmainUpgrade(context, true);
    }

    public static void sendCuidDiffStartLog(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "cuid");
            String spCuid = CuidHelper.getSavedCuid(context);
            String cuid = DeviceId.getCUID(context);
            json.put("from_sp", spCuid);
            json.put("from_sdk", cuid);
            // An empty value on either side counts as "same", so "diff" means both are present and
            // differ ignoring case. Both raw values are always included.
            if (TextUtils.isEmpty(spCuid) || TextUtils.isEmpty(cuid) || cuid.equalsIgnoreCase(spCuid)) {
                json.put("v", "same");
            } else {
                json.put("v", "diff");
            }
        } catch (JSONException e) {
        }
        StatsHub.KpiReporter.reportExpose(json);
    }

    public static void sendLogExceptionLog(String videoType, String preTab, String preTag) {
    }
}
