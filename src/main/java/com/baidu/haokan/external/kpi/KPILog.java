package com.baidu.haokan.external.kpi;

import android.content.Context;
import android.text.TextUtils;
import com.baidu.haokan.Application;
import com.baidu.haokan.act.BaseAct;
import com.baidu.haokan.app.entity.MyAppState;
import com.baidu.haokan.app.feature.privacy.PrivacyManager;
import com.baidu.haokan.app.feature.video.StatisticsEntity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.PlayerStateManager;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.external.kpi.businessutil.StayTimeLog;
import com.baidu.haokan.fragment.BaseFragment;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.stats.StatsHub;
import com.baidu.mobstat.StatService;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.UrlUtils;
import com.baidu.ubc.UbcAppLifecycle;
import com.yy.device.DeviceIdUtil;

import java.util.AbstractMap;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry points for KPI logging. Lifecycle hooks feed the stay-time counters, and the send
 * methods build flat JSON records for StatsHub and UBC.
 */
public class KPILog {
    public static final String TAG = "KPILog";

    public static JSONArray mPerformanceBySteps;

    public KPILog() {
    }

    /**
     * 初始化所有的SDK统计
     */
    public static void initStatService(Context context) {
        // Only ConcurrentModificationException is caught. The session reset below still runs after
        // it.
        try {
            StatService.setAppKey("<MTJ_APP_KEY>");
            StatService.setDebugOn(false);
            StatService.setAppChannel(context, KpiUtils.getTnConfig(context), true);
            // The channel is set in every process, but the authorization state and the SDK start
            // only happen in the main process. Authorization is set before start so the first
            // session already reflects the privacy choice.
            if (Application.get().isMainProcess()) {
                StatService.setAuthorizedState(context, PrivacyManager.isClicked());
                StatService.start(context);
            }
        } catch (ConcurrentModificationException e) {
            LogUtils.info("StatService", e.toString());
        }

        KpiUtils.resetSession();
    }


    /**
     * app统计使用时长，及各种统计的onresume接口
     */
    public static void kpiOnResume(Context context) {
        MyAppState.get().resume(context);
        StayTimeLog.get().resume(context);
    }

    public static void kpiOnResume(Context context,
                                   String key, String class_name, String tab,
                                   String tag, String extjson, String from) {
        kpiOnResume(context, key, class_name, tab, tag, extjson, from, null);
    }

    public static void kpiOnResume(Context context,
                                   String key, String class_name, String tab,
                                   String tag, String extjson, String from,
                                   List<AbstractMap.SimpleEntry<String, String>> extra) {
        MyAppState.get().resume(context);
        StayTimeLog.get().parceResume(key, class_name, tab, tag, extjson, from, extra);
    }

    /**
     * Overloads without a Context only feed StayTimeLog and leave MyAppState untouched. Use them
     * only where app-level resume is counted elsewhere.
     */
    public static void kpiOnResume(String key, String class_name, String tab,
                                   String tag, String extjson, String from,
                                   List<AbstractMap.SimpleEntry<String, String>> extra) {
        StayTimeLog.get().parceResume(key, class_name, tab, tag, extjson, from, extra);
    }

    public static void kpiOnResume(BaseFragment baseFragment) {
        StayTimeLog.get().resume(baseFragment, null);
    }

    public static void kpiOnResume(BaseFragment baseFragment, List<AbstractMap.SimpleEntry<String, String>> extra) {
        StayTimeLog.get().resume(baseFragment, extra);
    }

    public static void kpiOnResume(BaseAct baseAct) {
        StayTimeLog.get().resume(baseAct, null);
    }

    public static void kpiOnResume(BaseAct baseAct, List<AbstractMap.SimpleEntry<String, String>> extra) {
        StayTimeLog.get().resume(baseAct, extra);
    }

    /**
     * app统计使用时长，及各种统计的onpause接口
     */
    public static void kpiOnPause(Context context) {
        MyAppState.get().pause(context);
        StayTimeLog.get().pause(context);
    }

    public static void kpiOnPause(Context context,
                                  String key, String class_name, String tab,
                                  String tag, String extjson) {
        kpiOnPause(context, key, class_name, tab, tag, extjson, null);
    }

    public static void kpiOnPause(Context context,
                                  String key, String class_name, String tab,
                                  String tag, String extjson,
                                  List<AbstractMap.SimpleEntry<String, String>> extra) {
        MyAppState.get().pause(context);
        StayTimeLog.get().parcePause(key, class_name, tab, tag, extjson, extra);
    }

    /**
     * Like the context-free resume overload, this skips MyAppState.pause.
     */
    public static void kpiOnPause(String key, String class_name, String tab,
                                  String tag, String extjson,
                                  List<AbstractMap.SimpleEntry<String, String>> extra) {
        StayTimeLog.get().parcePause(key, class_name, tab, tag, extjson, extra);
    }

    public static void kpiOnPause(BaseAct baseAct) {
        StayTimeLog.get().pause(baseAct, null);
    }

    public static void kpiOnPause(BaseAct baseAct, List<AbstractMap.SimpleEntry<String, String>> extra) {
        StayTimeLog.get().pause(baseAct, extra);
    }

    public static void kpiOnPause(BaseFragment baseFragment) {
        StayTimeLog.get().pause(baseFragment, null);
    }

    public static void kpiOnPause(BaseFragment baseFragment, List<AbstractMap.SimpleEntry<String, String>> extra) {
        StayTimeLog.get().pause(baseFragment, extra);
    }

    public static void sendPushChannelId(String src, String channelId, String uid, String errorCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "notice");
            json.put("v", src);
            setKeyValue(json, "channelid", channelId);
            setKeyValue(json, "binding_device", uid);
            setKeyValue(json, "errorcode", errorCode);
        } catch (JSONException e) {
        }
        StatsHub.KpiReporter.reportExpose(json);
    }

    public static void sendStayTimeLog(String tab, String name, String entry,
                                       String timeSec, String room_id, String in_cnt, String out_cnt, String from, String distingType) {
        sendStayTimeLog(tab, name, entry, timeSec, room_id, in_cnt, out_cnt, from, distingType, null);
    }

    public static void sendStayTimeLog(String tab, String name, String entry,
                                       String timeSec, String room_id, String in_cnt, String out_cnt, String from, String distingType,
                                       List<AbstractMap.SimpleEntry<String, String>> add) {
        // Durations that are not under one day are dropped here, before any JSON is built, so
        // nothing at all is reported for them.
        if(!VersionInfo.isDurationUnderOneDay(timeSec)){
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("k", "notice");
            json.put("v", "staytime");
            // entry is always present and falls back to "" when null or empty.
            if (TextUtils.isEmpty(entry)) {
                json.put("entry", "");
            } else {
                json.put("entry", entry);
            }
            setKeyValue(json, "tab", tab);
            setKeyValue(json, "time", timeSec);
            setKeyValue(json, "roomid", room_id);
            setKeyValue(json, "incount", in_cnt);
            setKeyValue(json, "outcount", out_cnt);
            // The branches are checked in order and tab prefixes win over name prefixes. A "mini"
            // tab always gets tag "" and ignores name. When no prefix matches, no videotype key is
            // written.
            if (!TextUtils.isEmpty(tab)
                    && tab.startsWith("mini")) {
                json.put("videotype", "mv");
                json.put("tag", "");
            } else if (!TextUtils.isEmpty(tab)
                    && tab.startsWith("vr")) {
                json.put("videotype", "vr");
                setKeyValue(json, "tag", name);
            } else if (!TextUtils.isEmpty(name) && name.startsWith("videohall")) {
                json.put("videotype", "tv");
                setKeyValue(json, "tag", name);
            } else if (!TextUtils.isEmpty(name) && (name.startsWith("haokan_live")
                    || name.startsWith("live_game"))) {
                json.put("videotype", "live");
                setKeyValue(json, "tag", name);
            } else if (!TextUtils.isEmpty(name) && name.startsWith("longvideo")) {
                json.put("videotype", "long_video");
                setKeyValue(json, "tag", name);
            } else {
                setKeyValue(json, "tag", name);
            }
            json.put("ext","");
            setKeyValue(json, "disting_type", distingType);
            setKeyValue(json, "from", from);
            setKeyValue(json, "modality", YoungModeManager.getInstance().isYoungMode() ? "teenagers_model" : "normal_model");

            // Extra pairs are written last, in list order. Null entries and entries with a null or
            // empty key are skipped.
            if (add != null && !add.isEmpty()) {
                for (int i = 0; i < add.size(); i++) {
                    Map.Entry<String, String> entry1 = add.get(i);
                    if (entry1 != null && !TextUtils.isEmpty(entry1.getKey())) {
                        setKeyValue(json, entry1.getKey(), entry1.getValue());
                    }
                }
            }

        } catch (JSONException e) {
        }
        StatsHub.KpiReporter.reportPlay(json);
    }

    public static void sendTestLog(String logType) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "key_test");
            json.put("test", logType);
        } catch (JSONException e) {
        }
        StatsHub.KpiReporter.reportExpose(json);
    }

    public static void sendVisitLog(String type, String style, String source, String stype, long delaytime) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "visit");
            json.put("type", type);
            setKeyValue(json, "style", style);
            setKeyValue(json, "source", source);
            setKeyValue(json, "stype", stype);
            json.put("visit_log_delay_time", delaytime);
        } catch (JSONException e) {
        }
        StatsHub.KpiReporter.reportPlay(json);
        // The same json object goes to the play reporter and then to two UBC event ids, all tagged
        // "app_start".
        UbcAppLifecycle.reportEvent("1746", source, "app_start", json);
        UbcAppLifecycle.reportEvent("691", source, "app_start", json);
    }

    public static void sendFeedLog(String tab, String tag, String type, int rn) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "feed");
            json.put("tab", tab);
            json.put("tag", tag);
            json.put("type", type);
            // pn is always "1", and rn is sent as a string.
            json.put("pn", "1");
            json.put("rn", rn + "");
        } catch (JSONException e) {
        }
        StatsHub.KpiReporter.reportExpose(json);
    }

    public static void sendFeedLog(String tab, String tag, String type, int rn, boolean isDoubleColumn) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "feed");
            json.put("tab", tab);
            json.put("tag", tag);
            json.put("type", type);
            json.put("pn", "1");
            json.put("rn", rn + "");
            json.put("is_double", isDoubleColumn ? "1" : "0");
        } catch (JSONException e) {
        }
        StatsHub.KpiReporter.reportExpose(json);
    }

    public static void sendShowLog(StatisticsEntity entity) {

        JSONObject json = new JSONObject();

        try {
            json.put("lid", entity.srchid);
            json.put("k", "show");
            json.put("tab", entity.tab);
            json.put("tag", entity.tag);
            json.put("is_fullscreen", PlayerStateManager.getInstance().getFullScreenState());
            // mixLiveType 3 comes before any videoType carried by the entity, and only this case
            // adds the device hdid.
            if (entity.mixLiveType == 3) {
                json.put("videotype", "yylive");
                json.put("hdid", DeviceIdUtil.getHdid(Application.get()));
            } else if (!TextUtils.isEmpty(entity.videoType)) {
                json.put("videotype", entity.videoType);
            } else if ("longvideo".equals(entity.type)) {
                json.put("videotype", "long_video");
            } else {
                json.put("videotype", "video");
            }

            // url is sent only when there is no vid, so each record carries exactly one of the two
            // identifiers as content key.
            if (TextUtils.isEmpty(entity.vid)) {
                json.put("url", UrlUtils.encodeUrl(entity.url));
            }

            json.put("author", entity.author);
            json.put("type", entity.type);
            json.put("style", entity.style);
            setKeyValue(json, "author_id", entity.authorId);
            // For recommended items the entity's own source is ignored. It becomes "seamless_play"
            // when continuous and "auto" otherwise.
            if (entity.isRecommend) {
                json.put("source", entity.isContinuas ? "seamless_play" : "auto");
            } else {
                json.put("source", entity.source);
            }
            json.put("ishand", entity.ishand);
            json.put("entry", entity.entry);
            if (!TextUtils.isEmpty(entity.preTag)) {
                json.put("protag", entity.preTag);
            }
            json.put("vtime", entity.duration);
            setKeyValue(json, "query", entity.query);
            json.put("rec_type", entity.recType);
            json.put("postindex", entity.postindex + "");
            json.put("index", entity.index + "");
            json.put("vid", entity.vid);
            if (!TextUtils.isEmpty(entity.formVid)){
                json.put("from_vid", entity.formVid);
            }
            // recommend_auto and is_recommend carry the same flag, as numbers rather than strings.
            json.put("recommend_auto", entity.isRecommend ? 1 : 0);
            json.put("tplname", entity.tplName);
            setKeyValue(json, "refresh_timestamp_ms", entity.refreshTimeStampMs);
            setKeyValue(json, "original", entity.original);
            setKeyValue(json, "resource", entity.resource);
            setKeyValue(json, "from", entity.searchFrom);
            setKeyValue(json, "room_id", entity.roomId);
            setKeyValue(json, "live_id", entity.liveId);
            setKeyValue(json, "album_type", entity.albumType);
            if (entity.isFeedDoubleColumn) {
                setKeyValue(json, "is_double", "1");
            } else {
                setKeyValue(json, "is_double", "0");
            }
            if (!TextUtils.isEmpty(entity.distingType)) {
                setKeyValue(json, "disting_type", entity.distingType);
            }

            // Java's && binds tighter than ||, so this reads as (tab "index" and tag
            // "haokan_live") or tab "live" or tab "haokan_live". Only these three cases store
            // logExt through a plain JSONObject.put. On Android a plain put with a null value
            // removes the key instead of writing it.
            if (TextUtils.equals("index", entity.tab) && TextUtils.equals("haokan_live", entity.tag) ||
                    TextUtils.equals("live", entity.tab) ||
                    TextUtils.equals("haokan_live", entity.tab)) {
                json.put("ext", entity.logExt);
            } else {
                setKeyValue(json, "ext", entity.logExt);
            }

            setKeyValue(json, "is_followed", entity.is_followed ? "1" : "0");
            if (entity.isAutoPlayHolder) {//针对稍后会自动播放的非播放holder
                json.put("is_auto", "1");
            } else {
                json.put("is_auto", "0");
            }
            json.put("is_recommend", entity.isRecommend ? 1 : 0);

            //付费相关字段
            String isPay = "0";
            // For "pay_column_video" the is_auto set just above is replaced. The global auto-play
            // style setting decides it instead of isAutoPlayHolder.
            if ("pay_column_video".equals(entity.tplName)) {
                isPay = "1";
                // is_buy is only sent for paid videos shown outside the "index" tab.
                if (!"index".equals(entity.tab)){
                    json.put("is_buy", entity.is_buy ? "1" : "0");
                }
                if (AutoPlayHelper.isAutoPlayStyleOn()){
                    json.put("is_auto", "1");
                }else {
                    json.put("is_auto", "0");
                }
            }
            setKeyValue(json, "is_pay", isPay);
            setKeyValue(json, "modality", YoungModeManager.getInstance().isYoungMode() ? "teenagers_model" : "normal_model");

            //针对总搜索中视频的label
            if ("searchresults".equals(entity.tab)) {
                json.put("results_label", entity.resultsLabel);
            }
            // This runs after the first videotype choice, so any mapped live category turns
            // videotype into "live". The only exception is mixLiveType 3, which keeps "yylive" and
            // its hdid.
            if (VideoTypeUtils.mapLiveCategory(entity.liveFrom) != null) {
                json.put("livetype", VideoTypeUtils.mapLiveCategory(entity.liveFrom));
                if (entity.mixLiveType != 3) {
                    json.put("videotype", "live");
                }
            }
            if (!TextUtils.isEmpty(entity.name)) {
                json.put("name", entity.name);
            }
        } catch (JSONException e) {
        }
        // Item show records go to both the tab event reporter and UBC event "1749".
        StatsHub.KpiReporter.reportTabEvent(json);
        UbcAppLifecycle.reportEvent("1749", null, "client_show", json);
    }

    /**
     * A passed-in json is changed in place, and its k, v, tab and tag keys are overwritten.
     * Callers must not reuse it expecting the old values. A null argument gets a fresh object.
     */
    public static void sendShowLog(String page, String tab, String tag, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        try {
            json.put("k", "show");
            setKeyValue(json, "v", page);
            setKeyValue(json, "tab", tab);
            setKeyValue(json, "tag", tag);
        } catch (JSONException e) {
        }
        StatsHub.KpiReporter.reportTabEvent(json);
        UbcAppLifecycle.reportEvent("1749", null, "client_show", json);
    }

    /**
     * Same contract as the page-level sendShowLog: the given json is mutated in place. This record
     * goes only to the play reporter.
     */
    public static void sendReadLog(String page, String tab, String tag, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        try {
            json.put("k", "read");
            setKeyValue(json, "v", page);
            setKeyValue(json, "tab", tab);
            setKeyValue(json, "tag", tag);
        } catch (JSONException e) {
        }
        StatsHub.KpiReporter.reportPlay(json);
    }


}
