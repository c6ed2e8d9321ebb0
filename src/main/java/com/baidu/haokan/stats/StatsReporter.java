/*
 * Supplies the logging library's configuration callbacks: the server host, debug and switch flags,
 * user agent, upload hooks, and for each batch of events a query string and a JSON extra payload.
 * buildQueryString puts a type-specific prefix in front of buildCommonQuery. The prefix is a fixed
 * feed or detail preset for types 1, 3 and 4, or fields derived from the first event's k, v and
 * tab for type 2. The common part adds device fields, built once into the static
 * cachedCommonParams, plus network, sid and oaid fields read on each call. buildLogExtra turns the
 * same event array into JSON carrying st, pos, rid and the raw event as extra.
 */
package com.baidu.haokan.stats;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.ScreenInfo;
import com.baidu.haokan.app.context.SidManager;
import com.baidu.haokan.app.feature.deviceid.OaidManager;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.external.kpi.InternalLogSender;
import com.baidu.haokan.external.kpi.KpiUtils;
import com.baidu.haokan.external.kpi.UserAgentUtils;
import com.baidu.haokan.external.kpi.VersionInfo;
import com.baidu.haokan.external.kpi.prefs.BaseSharedPrefs;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.utils.mmkv.MMKVHelper;
import com.baidu.rm.api.LogConfig;
import com.baidu.rm.utils.NetworkUtils;
import com.baidu.rm.utils.NotchUtils;
import com.baidu.rm.utils.PreferenceUtils2;

import common.device.CuidHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LogConfig with no instance fields; all helpers are static, so an instance only routes
 * library callbacks to them.
 */
public class StatsReporter implements LogConfig {

    /**
     * Holds the device part built by buildDeviceParams; an empty value means not built yet, so the
     * next call rebuilds it, and any non-empty value is returned as is.
     */
    public static String cachedCommonParams = "";

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public String getServerHost() {
        // The host comes from the log_host preference, falling back to the built-in default when
        // none is stored.
        return PreferenceUtils2.getString("log_host", "https://log.example");
    }

    @Override
    public String buildQueryString(int logType, JSONArray jSONArray) {
        // Types 1, 4 and 3 use fixed presets, 2 derives fields from the first event, and any other
        // type gets an empty prefix, so the result then starts with the common query's leading &.
        // E.g. type 3 gives logid=<reset time>&tid=783&ct=8&cst=1&logFrom=feed&logInfo=show
        // followed by &tn=...
        return (logType == 1 ? getFeedPackLogInfo() : logType == 4 ? getDetailShowLogInfo() : logType == 3 ? getFeedShowLogInfo() : logType == 2 ? buildSingleLogParams(jSONArray) : "") + buildCommonQuery(Application.get());
    }

    @Override
    public boolean getLogSwitch() {
        return Preference.getLogSwitch();
    }

    @Override
    public void onStartup() {
        KpiUtils.resetNetType();
    }

    @Override
    public void onReportSent() {
        // Stores the cuid in shared prefs only when none is saved yet; a failure is printed and
        // leaves the pref empty, so the next sent report tries again.
        if (TextUtils.isEmpty(BaseSharedPrefs.getString("cuid", ""))) {
            try {
                BaseSharedPrefs.putString("cuid", CuidHelper.getCuid(Application.get()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getUserAgent(Context context) {
        return UserAgentUtils.getUserAgent(context);
    }

    @Override
    public void recordUpload(String data, String rawContent) {
        InternalLogSender.sendLogAsync(data, rawContent);
    }

    @Override
    public void onUploadResult(String data, String rawContent, boolean canSendLog) {
        InternalLogSender.logIfEnabled(data, rawContent, canSendLog);
    }

    @Override
    public String buildLogExtra(int logType, JSONArray jSONArray) {
        // Types 3 and 4 map every event with flow, rid and pos; type 2 builds one object from the
        // first event; every other type uses the pos-only array.
        if (isBatchType(logType)) {
            return buildVideoExtraJson(jSONArray);
        }
        String extra = null;
        // A JSONException from a non-object element, or from an empty array for type 2, is caught
        // here, so the method returns null instead of a partial payload.
        try {
            extra = logType == 2 ? buildSingleVideoJson(jSONArray) : buildVideoPosJson(jSONArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extra;
    }

    @Override
    public void reportStatus(int i, String str) {
    }

    @Override
    public boolean isMultiProcess() {
        // Multi-process mode is on only when the stored log_use_multi_db value is exactly 1.
        return MMKVHelper.getInstance().decodeInt("log_use_multi_db").intValue() == 1;
    }

    public static String getFeedShowLogInfo() {
        return buildLogQuery("1", "783", "feed", "show");
    }

    public static String getDetailShowLogInfo() {
        return buildLogQuery("1", "785", "detail", "show");
    }

    /**
     * The pack preset uses cst 10, while both show presets use cst 1.
     */
    public static String getFeedPackLogInfo() {
        return buildLogQuery("10", "767", "feed", "pack");
    }

    public static String buildLogQuery(String cst, String tid, String logFrom, String logInfo) {
        // logid is the value of KpiUtils.getResetTime at call time and ct is fixed at 8; all
        // values are concatenated without any URL encoding.
        final String logId = "logid=" + String.valueOf(KpiUtils.getResetTime());

        final String tidParam = "&tid=" + tid;
        final String ct = "&ct=8";
        final String cstParam = "&cst=" + cst;
        final String logFromParam = "&logFrom=" + logFrom;
        final String logInfoParam = "&logInfo=" + logInfo;
        return logId + tidParam + ct + cstParam + logFromParam + logInfoParam;
    }

    public static String buildSingleLogParams(JSONArray jsonArray) {
        // Only the first event decides the query; an empty array, a first element that is not a
        // JSONObject, or any thrown exception yields an empty string.
        if (jsonArray.length() > 0) {
            try {
                JSONObject valueJson = (JSONObject) jsonArray.get(0);
                String tab = valueJson.optString("tab");
                String tKey = valueJson.optString("k");
                String tValueV = valueJson.optString("v");
                // Example: {k:"read", tab:"detail"} gives tid 786, category read (the default),
                // logFrom detail and cst 2.
                String tid = getLogTid(tKey, tValueV, tab);
                String logCategory = getLogCategory(tKey, tValueV);
                String logFrom = getLogFrom(tab);
                String cst = getLogCst(tKey, tValueV);
                return buildLogQuery(cst, tid, logFrom, logCategory);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Branch order matters. Plain and suffixed staytime values share tid 2131. "report_submit" is
     * tested on v for any k not already matched above. Unmatched events return "".
     */
    public static String getLogTid(String k, String v, String tab) {
        // Unmatched k/v pairs keep this empty tid, which buildLogQuery still emits as tid= with no
        // value.
        String logTid = "";
        if ("read".equals(k)) {
            // Read events on any detail-type tab get 786 and all other tabs 762; getLogFrom
            // applies the same tab test.
            if ("detail".equals(tab) || "mini_detail".equals(tab)
                    || "authordetail".equals(tab) || "live_detail".equals(tab) || VideoDetailLauncher.isDetailPage(tab)) {
                logTid = "786";
            } else {
                logTid = "762";
            }
        } else if ("visit".equals(k)) {
            logTid = "10612";
        } else if ("search".equals(k)) {
            logTid = "758";
        } else if ("like".equals(k) || "cancel_like".equals(k)) {
            logTid = "772";
        } else if ("dislike".equals(k) || "dislike_click".equals(k) || "dislike_display".equals(k)) {
            logTid = "773";
        } else if ("notice".equals(k) && "playtime".equals(v)) {
            logTid = "830";
        } else if ("notice".equals(k) && ("staytime".equals(v) || "staytime_guangquan".equals(v) || "staytime_emotion".equals(v)
                || "staytime_atlas".equals(v) || "staytime_atlas_bjh".equals(v))) {
            logTid = "2131";
        } else if ("action".equals(k) && "playstart".equals(v)) {
            logTid = "2133";
        } else if ("hk_stability".equals(k)) {
            logTid = "1742";
        } else if ("access".equals(k)) {
            logTid = "2092";
        } else if ("comment_click".equals(k)) {
            logTid = "2347";//评论
        } else if ("share_click".equals(k)) {
            logTid = "2343";//分享
        } else if ("follow_click".equals(k)) {
            logTid = "2345";//关注
        } else if ("collection".equals(k) || "cancel_collection".equals(k)) {
            logTid = "2121";//收藏
        } else if ("scheme_click".equals(k) || "app_first_start_click".equals(k) || "app_first_invoke".equals(k)) {
            logTid = "10396";
        } else if ("notice".equals(k) && ("server_push".equals(v) || "common_push".equals(v))) {
            logTid = "10385";
        } else if ("notice".equals(k) && "self_push".equals(v)) {
            logTid = "10794";
        } else if ("click".equals(k) && ("author_head".equals(v) || "suc_send_gifts".equals(v) || "suc_send_news".equals(v))) {
            logTid = "10377";
        } else if (("click".equals(k) || "display".equals(k) || "click_close".equals(k)) && ("short_long".equals(v) || "short_long_button".equals(v))) {
            logTid = "11014";
        } else if ("report_submit".equals(v)) {
            logTid = "10592";
        } else if ("subscribe_dynamic_show".equals(k)) {
            logTid = "10965";
        } else if ("authordetail_dynamic_show".equals(k)) {
            logTid = "10966";
        } else if ("dynamic_detail_show".equals(k)) {
            logTid = "10967";
        } else if ("dynamic_pic_show".equals(k)) {
            logTid = "10968";
        } else if (("click".equals(k) || "display".equals(k)) && "rec".equals(v)) {
            logTid = "11196";
        }
        return logTid;
    }

    public static String getLogCategory(String k, String v) {
        // Falls back to k itself, so suffixed staytime values and self_push notices yield notice,
        // and read yields read.
        String logCategory = "";
        if ("visit".equals(k)) {
            logCategory = "tuning_up";
        } else if ("notice".equals(k) && "playtime".equals(v)) {
            logCategory = "playtime";
        } else if ("notice".equals(k) && "staytime".equals(v)) {
            logCategory = "staytime";
        } else if ("action".equals(k) && "playstart".equals(v)) {
            logCategory = "playstart";
        } else if ("comment_click".equals(k)) {
            logCategory = "comment";
        } else if ("share_click".equals(k)) {
            logCategory = "share";
        } else if ("follow_click".equals(k)) {
            logCategory = "follow";
        } else if ("collection".equals(k) || "cancel_collection".equals(k)) {
            // Collection events pass their own key through, keeping collection and
            // cancel_collection distinct.
            logCategory = k;
        } else if ("notice".equals(k) && ("server_push".equals(v) || "common_push".equals(v) || "common_push".equals(v))) {
            logCategory = "push";
        } else if ("scheme_click".equals(k)) {
            logCategory = "scheme";
        } else if ("report_submit".equals(v)) {
            logCategory = "toreport";
        } else if ("subscribe_dynamic_show".equals(k) || "authordetail_dynamic_show".equals(k) || "dynamic_detail_show".equals(k) || "dynamic_pic_show".equals(k)) {
            logCategory = "dynamic";
        } else {
            logCategory = k;
        }
        return logCategory;
    }

    public static String getLogFrom(String tab) {
        String logFrom = "";
        // Any tab outside the detail list that VideoDetailLauncher.isDetailPage also rejects maps
        // to feed.
        if ("detail".equals(tab) || "mini_detail".equals(tab) || "authordetail".equals(tab)
                || "live_detail".equals(tab) || VideoDetailLauncher.isDetailPage(tab)) {
            logFrom = "detail";
        } else {
            logFrom = "feed";
        }
        return logFrom;
    }

    public static String getLogCst(String k, String v) {
        // Defaults to 2; push notices (self_push included, unlike getLogCategory's push branch)
        // and scheme_click get 10, dynamic show events get 1.
        String cst = "2";
        if ("notice".equals(k) && ("server_push".equals(v) || "common_push".equals(v) || "self_push".equals(v))) {
            cst = "10";
        } else if ("scheme_click".equals(k)) {
            cst = "10";
        } else if ("subscribe_dynamic_show".equals(k) || "authordetail_dynamic_show".equals(k)
                || "dynamic_detail_show".equals(k) || "dynamic_pic_show".equals(k)) {
            cst = "1";
        }
        return cst;
    }

    public static String buildCommonQuery(Context context) {
        StringBuilder sb = new StringBuilder();
        // Device fields built here begin with &tn=, so the result can be appended directly after
        // the type-specific prefix.
        sb.append(buildDeviceParams(context));
        sb.append("&net_type=");
        sb.append(KpiUtils.getNetType(context));
        sb.append("&network=");
        sb.append(NetworkUtils.getNetworkParams(context));
        // Network fields, sids and oaid are read on every call, so changes to them show up without
        // clearing the device cache.
        String sids = SidManager.getInstance().getSids();
        if (!TextUtils.isEmpty(sids)) {
            sb.append("&sids=");
            sb.append(sids);
        }
        // oaid is appended only once OaidManager holds a non-empty cached value; earlier reports
        // omit the parameter.
        if (!TextUtils.isEmpty(OaidManager.getCachedOaid())) {
            sb.append("&oaid=");
            sb.append(OaidManager.getCachedOaid());
        }
        String string = sb.toString();
        // Only spaces are escaped, to %20; other reserved characters pass through unchanged.
        return string.replaceAll(" ", "%20");
    }

    public static String buildDeviceParams(Context context) {
        String sb;
        // Built only while the cache is empty; later calls return the stored string even if the
        // context, version or screen size has changed.
        if (TextUtils.isEmpty(cachedCommonParams)) {
            final String tn = "&tn=" + KpiUtils.getTnConfig(context);
            final String ctn = "&ctn=" + KpiUtils.loadTnConfigRaw(context);
            final String mac = "&mac=" + KpiUtils.getMacAddress(context);
            final String imei = "&imei=" + KpiUtils.getClientId(context);
            final String cuid = "&cuid=" + CuidHelper.getCuid(Application.get());
            final String c3_aid = "&c3_aid=" + CuidHelper.getC3Aid(Application.get());
            final String os = "&os=android";
            final String osbranch = "&osbranch=a0";
            // ua is width_height_dpi, e.g. 1080_2340_440.
            final String ua = "&ua=" + ScreenInfo.getScreenWidth(context) + "_"
                    + ScreenInfo.getScreenHeight(context) + "_"
                    + ScreenInfo.getScreenDensityDpi(context);
            // Underscores are stripped from the brand only, so it cannot add extra _ separators to
            // ut; model and release are left as they are.
            final String ut = "&ut=" + Build.MODEL + "_" + Build.VERSION.RELEASE + "_" + NotchUtils.getAndroidSDKVersion() + "_" +
                    Build.BRAND.replace("_", "");
            final String mb = "&mb=" + Build.MODEL;
            final String apiv = "&apiv=9.0.5.0";
            final String appv = "&appv=" + VersionInfo.getVersionCode(context);
            final String version = "&version=" + VersionInfo.getVersionName(context);
            final String life = "&life=" + KpiUtils.getAppLifeValue(context);
            final String clife = "&clife=" + KpiUtils.getCLifeValue(context);
            final String nlife = "&nlife=" + KpiUtils.getFirstInstallTime(context);
            final String isDazi = "&is_dazi=1";
            sb = tn + ctn + mac + imei + cuid + c3_aid + os + osbranch + ua + ut + mb + apiv + appv + version + life + clife + nlife + isDazi;

            // Spaces, e.g. in Build.MODEL, are escaped before caching, so buildCommonQuery's
            // second replace finds none in this part.
            cachedCommonParams = sb.replaceAll(" ", "%20");
        }
        return cachedCommonParams;
    }

    public static String buildVideoExtraJson(JSONArray array) {
        JSONArray dataSet = new JSONArray();
        // Each element becomes {flow:1, st, rid, pos, extra}; an element that throws, such as a
        // non-object, is skipped rather than failing the batch.
        for (int i = 0; i < array.length(); ++i) {
            JSONObject converted = new JSONObject();
            try {
                JSONObject origin = array.getJSONObject(i);
                String stType = origin.optString("videotype");
                converted.put("flow", 1);
                // A missing videotype defaults st to video. For yylive, st stays yylive while the
                // event's own videotype is rewritten to live, a change visible in extra and in the
                // caller's array.
                if (TextUtils.isEmpty(stType)) {
                    converted.put("st", "video");
                } else {
                    if (TextUtils.equals(stType, "yylive")) {
                        // remap yylive to live
                        converted.put("st", "yylive");
                        origin.put("videotype", "live");
                    } else {
                        converted.put("st", stType);
                    }
                }
                // Example: {vid:"a1", index:"3"} becomes {flow:1, st:video, rid:a1, pos:3,
                // extra:{...}}; without index pos is "0", and without vid rid is empty.
                converted.put("rid", getVid(origin));
                converted.put("pos", getPosIndex(origin));
                // array.get(i) is the same object modified above, so extra carries the rewritten
                // videotype.
                converted.put("extra", array.get(i));
                dataSet.put(converted);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dataSet.toString();
    }

    public static String resolveRidType(JSONObject valueJson) {
        String ridType = "";
        try {
            String key1 = valueJson.optString("k");
            String key2 = valueJson.optString("v");
            // These k values, and click or display with v rec, get rid type none; every other
            // event gets an empty string.
            boolean none = "scheme_click".equals(key1) ||
                    "access".equals(key1) ||
                    "visit".equals(key1) ||
                    "search".equals(key1) ||
                    "notice".equals(key1) ||
                    ("click".equals(key1) &&
                            "rec".equals(key2)) ||
                    ("display".equals(key1) &&
                            "rec".equals(key2));
            if (none) {
                ridType = "none";
            } else {
                ridType = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ridType;
    }

    public static String getVid(JSONObject valueJson) {
        String lingId = "";
        try {
            // optString returns an empty string when vid is absent, so rid is empty rather than
            // null.
            lingId = valueJson.optString("vid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lingId;
    }

    public static String getPosIndex(JSONObject valueJson) {
        String posIndex = "0";
        try {
            posIndex = valueJson.optString("index");
            // A missing or empty index falls back to 0; unlike buildVideoPosJson, the pos key is
            // not consulted.
            if (TextUtils.isEmpty(posIndex)) {
                posIndex = "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return posIndex;
    }

    public static boolean isBatchType(int queryType) {
        // 3 and 4 are the detail-show and feed-show types, which buildLogExtra sends through
        // buildVideoExtraJson.
        return queryType == 4 || queryType == 3;
    }

    public static String buildVideoPosJson(JSONArray array) throws JSONException {
        JSONArray videoPosJson = new JSONArray();
        for (int i = 0; i < array.length(); ++i) {
            // getJSONObject throws on a non-object element and the exception leaves this method,
            // so buildLogExtra returns null for the whole array.
            final JSONObject vIntro = array.getJSONObject(i);
            final String stType = vIntro.optString("videotype");
            JSONObject oneJson = new JSONObject();
            if (TextUtils.isEmpty(stType)) {
                oneJson.put("st", "video");
            } else {
                if (TextUtils.equals(stType, "yylive")) {
                    // remap yylive to live
                    oneJson.put("st", "yylive");
                    vIntro.put("videotype", "live");
                } else {
                    oneJson.put("st", stType);
                }
            }
            // pos prefers index, then pos; if both are empty the key is left out, unlike the other
            // two builders, which write 0. No flow or rid is added here.
            final String indexValue = vIntro.optString("index");
            if (TextUtils.isEmpty(indexValue)) {
                final String posValue = vIntro.optString("pos");
                if (!TextUtils.isEmpty(posValue)) {
                    oneJson.put("pos", posValue);
                }
            } else {
                oneJson.put("pos", indexValue);
            }

            oneJson.put("extra", vIntro);
            videoPosJson.put(oneJson);
        }
        return videoPosJson.toString();
    }

    public static String buildSingleVideoJson(JSONArray array) throws JSONException {
        JSONObject oneJson = new JSONObject();
        // Only the first element is used; an empty array throws here, and buildLogExtra then
        // returns null.
        final JSONObject vIntro = array.getJSONObject(0);
        final String stType = vIntro.optString("videotype");
        String lingId = vIntro.optString("vid");
        oneJson.put("flow", 1);
        if (TextUtils.isEmpty(stType)) {
            oneJson.put("st", "video");
        } else {
            if (TextUtils.equals(stType, "yylive")) {
                // remap yylive to live
                oneJson.put("st", "yylive");
                vIntro.put("videotype", "live");
            } else {
                oneJson.put("st", stType);
            }
        }

        final String indexValue = vIntro.optString("index");
        if (TextUtils.isEmpty(indexValue)) {
            final String posValue = vIntro.optString("pos");
            if (TextUtils.isEmpty(posValue)) {
                oneJson.put("pos", "0");
            } else {
                oneJson.put("pos", posValue);
            }
        } else {
            oneJson.put("pos", indexValue);
        }

        // rid falls back from vid to author_id to resolveRidType, e.g. a search event with neither
        // id gets rid none and a like event gets an empty rid.
        if (!TextUtils.isEmpty(lingId)) {
            oneJson.put("rid", lingId);
        } else {
            String authorId = vIntro.optString("author_id");
            if (!TextUtils.isEmpty(authorId)) {
                oneJson.put("rid", authorId);
            } else {
                String ridType = resolveRidType(vIntro);
                oneJson.put("rid", ridType);
            }
        }
        oneJson.put("extra", vIntro);
        return oneJson.toString();
    }

}
