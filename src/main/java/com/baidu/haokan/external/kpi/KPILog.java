package com.baidu.haokan.external.kpi;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;
import com.baidu.android.common.util.DeviceId;
import com.baidu.fc.sdk.UrlPinger;
import com.baidu.rm.utils.AppConfig2;
import com.baidu.haokan.Application;
import com.baidu.haokan.LaunchState;
import com.baidu.haokan.act.BaseAct;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.entity.BaseEntity;
import com.baidu.haokan.app.entity.MyAppState;
import com.baidu.haokan.app.feature.basefunctions.active.PushWakeHelper;
import com.baidu.haokan.app.feature.basefunctions.autopush.PushMessage;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.index.entity.FeedCollectionEntity;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.minivideo.index.entity.MiniVideoEntity;
import com.baidu.haokan.app.feature.privacy.PrivacyManager;
import com.baidu.haokan.app.feature.setting.SettingsManager;
import com.baidu.haokan.app.feature.video.StatisticsEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.collection.VideoCollectionEntity;
import com.baidu.haokan.app.feature.video.detail.excellent.ExcellentInfoHelper;
import com.baidu.haokan.app.feature.video.highlights.HighlightsManager;
import com.baidu.haokan.app.feature.video.highlights.VideoHighlightEntity;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.PlayerStateManager;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.concurrent.LogSaveThreadManager;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.external.kpi.businessutil.DeviceTouchStats;
import com.baidu.haokan.external.kpi.businessutil.StartTimeTracker;
import com.baidu.haokan.external.kpi.businessutil.StayTimeLog;
import com.baidu.haokan.external.kpi.businessutil.VisitLog;
import com.baidu.haokan.external.kpi.prefs.KpiPrefs;
import com.baidu.haokan.external.push.PushController;
import com.baidu.haokan.external.push.entity.PushEntity;
import com.baidu.haokan.external.push.guide2.PushGuideHelper;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.haokan.fragment.BaseFragment;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.newhaokan.basic.bean.MyDownLoadEntity;
import com.baidu.haokan.newhaokan.view.column.model.ColumnEpisode;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.newhaokan.view.my.entity.MySpecialColumnEntity;
import com.baidu.haokan.preference.LaunchPrefs;
import com.baidu.haokan.stats.KpiReporter;
import com.baidu.haokan.utils.DataValidUtil;
import com.baidu.haokan.utils.LauncherUtils;
import com.baidu.haokan.widget.shorttolong.ShortDataEntity;
import com.baidu.haokan.widget.shorttolong.ShortToLongEntity;
import com.baidu.mobstat.StatService;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.StorageUtils2;
import com.baidu.rm.utils.UrlUtils;
import com.baidu.searchbox.antivr.RuntimeResult;
import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.ubc.UbcAppLifecycle;
import com.baidu.ubc.UbcEventReporter;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.engine.GlideException;
import com.yy.device.DeviceIdUtil;
import common.device.CuidHelper;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * Static entry points for KPI logging. Lifecycle hooks feed the stay-time counters, and the send
 * methods build flat JSON records for KpiReporter and UBC.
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
                                   List<? extends Map.Entry> extra) {
        MyAppState.get().resume(context);
        StayTimeLog.get().parceResume(key, class_name, tab, tag, extjson, from, extra);
    }

    /**
     * Overloads without a Context only feed StayTimeLog and leave MyAppState untouched. Use them
     * only where app-level resume is counted elsewhere.
     */
    public static void kpiOnResume(String key, String class_name, String tab,
                                   String tag, String extjson, String from,
                                   List<? extends Map.Entry> extra) {
        StayTimeLog.get().parceResume(key, class_name, tab, tag, extjson, from, extra);
    }

    public static void kpiOnResume(BaseFragment baseFragment) {
        StayTimeLog.get().resume(baseFragment, null);
    }

    public static void kpiOnResume(BaseFragment baseFragment, List<? extends Map.Entry> extra) {
        StayTimeLog.get().resume(baseFragment, extra);
    }

    public static void kpiOnResume(BaseAct baseAct) {
        StayTimeLog.get().resume(baseAct, null);
    }

    public static void kpiOnResume(BaseAct baseAct, List<? extends Map.Entry> extra) {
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
                                  List<? extends Map.Entry> extra) {
        MyAppState.get().pause(context);
        StayTimeLog.get().parcePause(key, class_name, tab, tag, extjson, extra);
    }

    /**
     * Like the context-free resume overload, this skips MyAppState.pause.
     */
    public static void kpiOnPause(String key, String class_name, String tab,
                                  String tag, String extjson,
                                  List<? extends Map.Entry> extra) {
        StayTimeLog.get().parcePause(key, class_name, tab, tag, extjson, extra);
    }

    public static void kpiOnPause(BaseAct baseAct) {
        StayTimeLog.get().pause(baseAct, null);
    }

    public static void kpiOnPause(BaseAct baseAct, List<? extends Map.Entry> extra) {
        StayTimeLog.get().pause(baseAct, extra);
    }

    public static void kpiOnPause(BaseFragment baseFragment) {
        StayTimeLog.get().pause(baseFragment, null);
    }

    public static void kpiOnPause(BaseFragment baseFragment, List<? extends Map.Entry> extra) {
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
        KpiReporter.reportExpose(json);
    }

    public static void sendStayTimeLog(String tab, String name, String entry,
                                       String timeSec, String room_id, String in_cnt, String out_cnt, String from, String distingType) {
        sendStayTimeLog(tab, name, entry, timeSec, room_id, in_cnt, out_cnt, from, distingType, null);
    }

    public static void sendStayTimeLog(String tab, String name, String entry,
                                       String timeSec, String room_id, String in_cnt, String out_cnt, String from, String distingType,
                                       List<? extends Map.Entry> add) {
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
        KpiReporter.reportPlay(json);
    }

    public static void sendTestLog(String logType) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "key_test");
            json.put("test", logType);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(json);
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
        KpiReporter.reportPlay(json);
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
        KpiReporter.reportExpose(json);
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
        KpiReporter.reportExpose(json);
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
        KpiReporter.reportTabEvent(json);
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
        KpiReporter.reportTabEvent(json);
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
        KpiReporter.reportPlay(json);
    }
    /**
     * Checked at the top of every method. When it is null, every method runs its own body.
     */
    public static Interceptable $ic;


    /**
     * Reports a click on a single item as a "read" record on the play channel. statisticsEntity is
     * read without a null check.
     */
    public static void sendClickLog(final StatisticsEntity statisticsEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65602, null, statisticsEntity) != null) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("lid", statisticsEntity.srchid);
            object.put("k", "read");
            object.put("tab", statisticsEntity.tab);
            object.put("tag", statisticsEntity.tag);
            // mixLiveType 3 wins over videoType and also adds the hdid device id. Otherwise a
            // non-empty videoType is sent, else "video".
            if (statisticsEntity.mixLiveType == 3) {
                object.put("videotype", "yylive");
                object.put("hdid", DeviceIdUtil.getHdid(Application.get()));
            } else if (!TextUtils.isEmpty(statisticsEntity.videoType)) {
                object.put("videotype", statisticsEntity.videoType);
            } else {
                object.put("videotype", "video");
            }

            // url is sent only when there is no vid.
            if (TextUtils.isEmpty(statisticsEntity.vid)) {
                object.put("url", UrlUtils.encodeUrl(statisticsEntity.url));
            }
            object.put("author", statisticsEntity.author);
            object.put("type", statisticsEntity.type);
            object.put("style", statisticsEntity.style);
            // Recommended items always report source "auto", whatever statisticsEntity.source
            // holds.
            if (statisticsEntity.isRecommend) {
                object.put("source", "auto");
            } else {
                object.put("source", statisticsEntity.source);
            }
            object.put("ishand", statisticsEntity.ishand);
            object.put("entry", statisticsEntity.entry);
            object.put("tplname", statisticsEntity.tplName);
            // The key "protag" carries preTab and is left out when preTab is empty.
            if (!TextUtils.isEmpty(statisticsEntity.preTab)) {
                object.put("protag", statisticsEntity.preTab);
            }
            object.put("vtime", statisticsEntity.duration);
            setKeyValue(object, "query", statisticsEntity.query);
            object.put("rec_type", statisticsEntity.recType);
            // postindex and index are sent as strings, e.g. 5 becomes "5".
            object.put("postindex", statisticsEntity.postindex + "");
            object.put("index", statisticsEntity.index + "");
            object.put("vid", statisticsEntity.vid);
            setKeyValue(object, "original", statisticsEntity.original);
            setKeyValue(object, "album_type", statisticsEntity.albumType);
            setKeyValue(object, "refresh_timestamp_ms", statisticsEntity.refreshTimeStampMs);
            setKeyValue(object, "resource", statisticsEntity.resource);

            // disting_type and from are both skipped when distingType is empty, even if searchFrom
            // is set.
            if (!TextUtils.isEmpty(statisticsEntity.distingType)) {
                setKeyValue(object, "disting_type", statisticsEntity.distingType);

                if (!TextUtils.isEmpty(statisticsEntity.searchFrom)) {
                    setKeyValue(object, "from", statisticsEntity.searchFrom);
                }
            }

            // Only bjh videos get the extra block. Its constant values are sent unchanged for
            // every such video.
            if (!statisticsEntity.isBjhVideo) {
                object.put("is_bjh", 0);
            } else {
                object.put("is_bjh", 1);
                object.put("distribute_id", 24);
                object.put("traffic_type", 1);
                object.put("media_id", "b4d5e73e");
                object.put("page_type", 1);
                object.put("content_account_type", 1);
                object.put("content_platform_id", 3);
                object.put("stay_time", 0);
                object.put("log_type", 1);
                object.put("content_account_id", statisticsEntity.contentAccountId);
                object.put("content_title", statisticsEntity.title);
                object.put("video_short_url", statisticsEntity.videoShortUrl);
                object.put("dtime", statisticsEntity.dtime);
                object.put("ctk", statisticsEntity.ctk);
                object.put("pv_id", statisticsEntity.pvid);
            }
            setKeyValue(object, "is_followed", statisticsEntity.is_followed ? "1" : "0");
            setKeyValue(object, "is_pay", statisticsEntity.is_pay_column ? "1" : "0");
            // is_buy is sent only for paid columns, while is_pay is always sent as "1" or "0".
            if (statisticsEntity.is_pay_column) {
                setKeyValue(object, "is_buy", statisticsEntity.is_buy ? "1" : "0");
            }
            setKeyValue(object, "modality", YoungModeManager.getInstance().isYoungMode() ? "teenagers_model" : "normal_model");

            setKeyValue(object, "author_id", statisticsEntity.authorId);
            // ext goes out only for the index tab with the haokan_live tag, or for the live or
            // haokan_live tab.
            if ((TextUtils.equals("index", statisticsEntity.tab)
                    && TextUtils.equals("haokan_live", statisticsEntity.tag))
                    || TextUtils.equals("live", statisticsEntity.tab)
                    || TextUtils.equals("haokan_live", statisticsEntity.tab)) {
                object.put("ext", statisticsEntity.logExt);
            }
            // This runs after the first videotype write on purpose. A mapped live category
            // replaces videotype with "live", except when mixLiveType is 3, where "yylive" stays.
            if (VideoTypeUtils.mapLiveCategory(statisticsEntity.liveFrom) != null) {
                object.put("livetype", VideoTypeUtils.mapLiveCategory(statisticsEntity.liveFrom));
                if (statisticsEntity.mixLiveType != 3) {
                    object.put("videotype", "live");
                }
            }

        } catch (JSONException e) {

        }
        // A JSONException is swallowed, so the record is still reported with whatever fields were
        // put before the failure.
        KpiReporter.reportPlay(object);
    }

    public static void sendVideoReadLog(VideoEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65916, null, entity) != null) {
            return;
        }
        StatisticsEntity stats = new StatisticsEntity();
        // entity, its videoStatisticsEntity and its mFte are all dereferenced without null checks.
        stats.vid = entity.videoStatisticsEntity.vid;
        stats.srchid = entity.videoStatisticsEntity.srchid;
        stats.tab = entity.videoStatisticsEntity.tab;
        stats.tag = entity.contentTag;
        stats.url = entity.url;
        stats.author = entity.author;
        // pos is one-based: itemPosition 0 gives "1", and 4 gives "5".
        stats.pos = String.valueOf(entity.itemPosition + 1);
        // type falls back to tplName when entity.type is empty.
        stats.type = (TextUtils.isEmpty(entity.type) ? entity.tplName : entity.type);
        stats.style = "";
        stats.source = "";
        stats.ishand = entity.videoStatisticsEntity.ishand;
        stats.preTab = entity.videoStatisticsEntity.preTab;
        stats.preTag = entity.videoStatisticsEntity.preTag;
        stats.duration = entity.duration;
        stats.recType = entity.videoStatisticsEntity.recType;
        stats.query = entity.query;
        stats.original = entity.videoDisplayTypeText;
        stats.resource = entity.resource;
        stats.from = entity.mFte.searchFrom;
        stats.tplName = entity.tplName;
        stats.onlyId = "";
        stats.slidPos = entity.mFte.pos;
        stats.videoType = entity.videoType;
        stats.distingType = "";
        stats.refreshTimeStampMs = entity.mFte.refreshTimeStampMs;
        stats.fromVid = entity.mFte.fromVid;
        stats.mixLiveType = entity.mixLiveType;
    }


    /**
     * Fuller variant of the read record. It takes query, the bjh account, the author, ext and live
     * fields from entity and also reports to UBC.
     */
    public static void sendVideoReadLog(final StatisticsEntity statisticsEntity,
                                                 final VideoEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable != null
                && interceptable.invokeLL(65915, null, statisticsEntity, entity) != null) {
            return;
        }
        // The record is built inside the Runnable given to LogSaveThreadManager, so both entities
        // are read when it runs rather than at call time. Changes the caller makes in the meantime
        // can show up in the log.
        LogSaveThreadManager.getInstance().run(new Runnable() {

            @Override
            public void run() {
                JSONObject object = new JSONObject();

                try {
                    object.put("lid", statisticsEntity.srchid);
                    object.put("k", "read");
                    object.put("tab", statisticsEntity.tab);
                    object.put("tag", statisticsEntity.tag);

                    if (statisticsEntity.mixLiveType == 3) {
                        object.put("videotype", "yylive");
                        object.put("hdid", DeviceIdUtil.getHdid(Application.get()));
                    } else if (!TextUtils.isEmpty(statisticsEntity.videoType)) {
                        object.put("videotype", statisticsEntity.videoType);
                    } else {
                        object.put("videotype", "video");
                    }

                    // Unlike the click log, url is encoded and sent even when vid is present.
                    object.put("url", UrlUtils.encodeUrl(statisticsEntity.url));

                    object.put("author", statisticsEntity.author);
                    object.put("type", statisticsEntity.type);
                    object.put("style", statisticsEntity.style);
                    object.put("source", statisticsEntity.source);
                    object.put("ishand", statisticsEntity.ishand);
                    object.put("entry", statisticsEntity.entry);
                    object.put("tplname", statisticsEntity.tplName);
                    if (!TextUtils.isEmpty(statisticsEntity.preTab)) {
                        object.put("protag", statisticsEntity.preTab);
                    }
                    object.put("vtime", statisticsEntity.duration);
                    setKeyValue(object, "query", entity.query);
                    object.put("rec_type", statisticsEntity.recType);
                    object.put("postindex", statisticsEntity.postindex + "");
                    object.put("index", statisticsEntity.index + "");
                    object.put("vid", statisticsEntity.vid);
                    setKeyValue(object, "original", statisticsEntity.original);
                    setKeyValue(object, "album_type", statisticsEntity.albumType);
                    setKeyValue(object, "refresh_timestamp_ms", statisticsEntity.refreshTimeStampMs);

                    setKeyValue(object, "only_id", statisticsEntity.onlyId);
                    // "from" is written here first and is replaced below by searchFrom only when
                    // both distingType and searchFrom are non-empty. This line must stay ahead of
                    // that block.
                    setKeyValue(object, "from", statisticsEntity.from);
                    setKeyValue(object, "from_vid", statisticsEntity.fromVid);

                    if (!TextUtils.isEmpty(statisticsEntity.distingType)) {
                        setKeyValue(object, "disting_type", statisticsEntity.distingType);

                        if (!TextUtils.isEmpty(statisticsEntity.searchFrom)) {
                            setKeyValue(object, "from", statisticsEntity.searchFrom);
                        }
                    }

                    if (!statisticsEntity.isBjhVideo) {
                        object.put("is_bjh", 0);
                    } else {
                        object.put("is_bjh", 1);
                        object.put("distribute_id", 24);
                        object.put("traffic_type", 1);
                        object.put("media_id", "b4d5e73e");
                        object.put("page_type", 1);
                        object.put("content_account_type", 1);
                        object.put("content_platform_id", 3);
                        object.put("stay_time", 0);
                        object.put("log_type", 1);
                        object.put("content_account_id", entity.appid);
                        object.put("content_title", entity.title);
                        object.put("video_short_url", entity.videoShortUrl);
                        object.put("dtime", entity.dtime);
                        object.put("ctk", statisticsEntity.ctk);
                        object.put("pv_id", statisticsEntity.pvid);
                    }

                    setKeyValue(object, "is_followed", statisticsEntity.is_followed ? "1" : "0");
                    setKeyValue(object, "is_pay", statisticsEntity.is_pay_column ? "1" : "0");
                    if (statisticsEntity.is_pay_column) {
                        setKeyValue(object, "is_buy", statisticsEntity.is_buy ? "1" : "0");
                    }
                    setKeyValue(object, "modality", YoungModeManager.getInstance().isYoungMode() ? "teenagers_model" : "normal_model");

                    // author_id precedence is entity.author_id when non-empty, then entity.hkId
                    // for the index tab with the haokan_live tag, then statisticsEntity.authorId.
                    if (!TextUtils.isEmpty(entity.author_id)) {
                        setKeyValue(object, "author_id", entity.author_id);
                    } else if("index".equals(statisticsEntity.tab) && "haokan_live".equals(statisticsEntity.tag)) {
                        setKeyValue(object, "author_id", entity.hkId);
                    } else {
                        setKeyValue(object, "author_id", statisticsEntity.authorId);
                    }

                    if (((TextUtils.equals("index", statisticsEntity.tab) && TextUtils.equals("haokan_live", statisticsEntity.tag)) || TextUtils.equals("live", statisticsEntity.tab)
                            || TextUtils.equals("haokan_live", statisticsEntity.tab))) {
                        object.put("ext", entity.mFte.logExt);
                    }

                    // Same override as in the click log, but liveFrom and mixLiveType come from
                    // entity, not statisticsEntity. The earlier yylive check used
                    // statisticsEntity.mixLiveType, so the two can disagree.
                    if (VideoTypeUtils.mapLiveCategory(entity.liveFrom) != null) {
                        object.put("livetype", VideoTypeUtils.mapLiveCategory(entity.liveFrom));
                        if (entity.mixLiveType != 3) {
                            object.put("videotype", "live");
                        }
                    }
                } catch (JSONException e) {
                }
                KpiReporter.reportPlay(object);

                // Besides the KPI play record, the same object goes to UBC as event "1748"
                // video_play, keyed by statisticsEntity.source.
                UbcAppLifecycle.reportEvent("1748", statisticsEntity.source, "video_play", object);
            }

        });
    }

    public static void sendVideoPlayLog(String videotype, String tab, String tag,
                                        String url, String vid, String author, String tplname, String style,
                                        String source, String ishand, String entry, String fromTag,
                                        String videoDuration, String playedDuration, String readyTime, String fromInfo, String distingType,
                                        String title, String album_type, String protplname, String liveFrom) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeCommon = interceptable.invokeCommon(65913, null, new Object[]{videotype, tab, tag, url, vid, author, tplname, style, source, ishand, entry, fromTag, videoDuration, playedDuration, readyTime, fromInfo, distingType, title, album_type, protplname, liveFrom});
            if (invokeCommon != null) {
                return;
            }
        }
        // Same record with no code. An empty code leaves the "code" key out.
        sendVideoPlayLog(videotype, tab, tag, url, vid, author, tplname, style, source, ishand, entry, fromTag, videoDuration, playedDuration, readyTime, fromInfo, distingType, title, album_type, protplname, liveFrom, "");
    }

    /**
     * Builds an "action" record for a player event such as playstart or playend.
     */
    public static void sendVideoPlayLog(String videotype, String tab, String tag, String url, String vid, String author, String tplname, String style, String source, String ishand, String entry, String fromTag, String videoDuration, String playedDuration, String readyTime, String fromInfo, String distingType, String title, String album_type, String protplname, String liveFrom, String code) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeCommon = interceptable.invokeCommon(65914, null, new Object[]{videotype, tab, tag, url, vid, author, tplname, style, source, ishand, entry, fromTag, videoDuration, playedDuration, readyTime, fromInfo, distingType, title, album_type, protplname, liveFrom, code});
            if (invokeCommon != null) {
                return;
            }
        }
        JSONObject object = new JSONObject();
        try {
            // "k" is "action" and "v" carries the videotype argument, such as playstart or
            // playend. The derived category goes under the separate "videotype" key.
            object.put("k", "action");
            object.put("v", videotype);
            object.put("tab", tab);
            // A non-empty fromTag replaces tag.
            if (TextUtils.isEmpty(fromTag)) {
                object.put("tag", tag);
            } else {
                object.put("tag", fromTag);
            }
            object.put("vid", vid);
            object.put("url", UrlUtils.encodeUrl(url));
            object.put("author", author);
            object.put("type", tplname);
            object.put("style", style);
            object.put("source", source);
            object.put("ishand", ishand);
            object.put("entry", entry);
            object.put("vtime", videoDuration);
            if (!TextUtils.isEmpty(code)) {
                object.put("code", code);
            }
            setKeyValue(object, "pgrs", playedDuration);
            setKeyValue(object, "tplname", protplname);
            setKeyValue(object, "readytime", readyTime);
            setKeyValue(object, "disting_type", distingType);
            setKeyValue(object, "from", fromInfo);
            setKeyValue(object, "title", title);
            setKeyValue(object, "album_type", album_type);
            // The videotype category is chosen in this order: a detail-page tab gives
            // "long_video", then a mapped live category gives "live" plus livetype, then a feed
            // small-video collection template gives "mv_model", else "video".
            if (VideoDetailLauncher.isDetailPage(tab)) {
                object.put("videotype", "long_video");
            } else {
                if (VideoTypeUtils.mapLiveCategory(liveFrom) != null) {
                    object.put("livetype", VideoTypeUtils.mapLiveCategory(liveFrom));
                    object.put("videotype", "live");
                } else if (VideoTypeUtils.isFeedSmallVideoCollectionTpl(tplname)) {
                    object.put("videotype", "mv_model");
                } else {
                    object.put("videotype", "video");
                }
            }
        } catch (JSONException e) {

        }

        // playstart goes to the play channel; every other value goes to the exposure channel.
        if ("playstart".equals(videotype)) {
            KpiReporter.reportPlay(object);
        } else {
            KpiReporter.reportExpose(object);
        }

        // Only playstart ("1748") and playend ("1750") also reach UBC, keyed by source. Other
        // values are sent to KPI only.
        if ("playstart".equals(videotype)) {
            //video_play
            UbcAppLifecycle.reportEvent("1748", source, "video_play", object);
        } else if ("playend".equals(videotype)) {
            //video over
            UbcAppLifecycle.reportEvent("1750", source, "video_over", object);
        }
    }

    public static void sendPlayTimeLog(String tab, String tag, String url,
                                               String vid, String author_id, String author, String tplname, String style,
                                               String source, String ishand, String entry, String fromTag,
                                               String videoDuration, String time, String ftime, String rec_type, String original,
                                               String protplname, String only_id, String pos, String from_vid, String from
            , String distingType, String refresh_timestamp_ms, String videotype, String size, String album_type, boolean isAuto, boolean isRecommend, String livetype, StatisticsEntity entity0, int isFull, String strangeLabelExt) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeCommon = interceptable.invokeCommon(65795, null, new Object[]{
                    tab, tag, url, vid, author_id, author, tplname, style, source, ishand, entry, fromTag, videoDuration, time,
                    ftime, rec_type, original, protplname, only_id, pos, from_vid, from, distingType, refresh_timestamp_ms, videotype, size,
                    album_type, isAuto, isRecommend, livetype, entity0, isFull, strangeLabelExt});
            if (invokeCommon != null) {
                return;
            }
        }
        // Delegates with an empty string in the ext1 slot, which is the value the full overload
        // writes under "tplname".
        sendPlayTimeLog(tab, tag, url, vid, author_id, author, tplname, style, source, ishand, entry, fromTag, videoDuration, time,
                ftime, rec_type, original, protplname, only_id, pos, from_vid, from, distingType, refresh_timestamp_ms, videotype, size, album_type,
                "", isAuto, isRecommend, livetype, entity0, isFull, strangeLabelExt);
    }

    /**
     * @param isFull 播放器是否是全屏
     */

    public static void sendPlayTimeLog(String tab, String tag, String url,
                                                String vid, String author_id, String author,
                                                String tplname, String style,
                                                String source, String ishand, String entry, String fromTag,
                                               String videoDuration, String time, String ftime, String rec_type,
                                               String original, String protplname, String only_id,
                                               String pos, String from_vid, String from,
                                               String distingType, String refresh_timestamp_ms,
                                               String videotype, String size, String album_type,
                                               String ext1, boolean isAuto, boolean isRecommend, String livetype,
                                               StatisticsEntity entity0, int isFull, String strangeLabelExt) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeCommon = interceptable.invokeCommon(65794, null, new Object[]{
                    tab, tag, url, vid, author_id, author, tplname, style, source, ishand, entry, fromTag, videoDuration, time,
                    ftime, rec_type, original, protplname, only_id, pos, from_vid, from, distingType, refresh_timestamp_ms, videotype, size,
                    album_type, ext1, isAuto, isRecommend, livetype, entity0, isFull, strangeLabelExt});
            if (invokeCommon != null) {
                return;
            }
        }
        // Nothing is built or reported when VersionInfo.isDurationUnderOneDay rejects time.
        if (!VersionInfo.isDurationUnderOneDay(time)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("k", "notice");
            object.put("v", "playtime");
            object.put("tab", tab);
            object.put("is_fullscreen", isFull);

            if (TextUtils.isEmpty(fromTag)) {
                object.put("tag", tag);
            } else {
                object.put("tag", fromTag);
            }
            object.put("vid", vid);
            // url is sent only when vid is empty.
            if (TextUtils.isEmpty(vid)) {
                object.put("url", UrlUtils.encodeUrl(url));
            }
            object.put("author_id", author_id);
            object.put("author", author);
            object.put("type", tplname);
            object.put("style", style);
            object.put("source", source);
            object.put("ishand", ishand);
            object.put("entry", entry);
            object.put("vtime", videoDuration);
            object.put("time", time);
            object.put("rec_type", rec_type);
            object.put("original", original);
            setKeyValue(object, "ftime", ftime);
            setKeyValue(object, "refresh_timestamp_ms", refresh_timestamp_ms);
            setKeyValue(object, "protplname", protplname);
            setKeyValue(object, "only_id", only_id);
            setKeyValue(object, "pos", pos);
            setKeyValue(object, "from_vid", from_vid);
            setKeyValue(object, "from", from);
            setKeyValue(object, "disting_type", distingType);
            setKeyValue(object, "tplname", ext1);
            setKeyValue(object, "album_type", album_type);
            setKeyValue(object, "ext", strangeLabelExt);
            // videotype is chosen in this order: a non-empty videotype on the tv_live template
            // passes through, then long-video templates give "long_video", then a mapped livetype
            // gives "live", else the given videotype is used.
            if (!TextUtils.isEmpty(videotype) && "tv_live".equals(tplname)) {
                object.put("videotype", videotype);
            } else if (VideoDetailLauncher.isLongVideoType(tplname)) {
                object.put("videotype", "long_video");
            } else if(VideoTypeUtils.mapLiveCategory(livetype) != null){
                object.put("livetype", VideoTypeUtils.mapLiveCategory(livetype));
                object.put("videotype", "live");
            }else {
                object.put("videotype", videotype);
            }
            // entity0 may be null; name is added only when entity0 has one.
            if (entity0 != null && !TextUtils.isEmpty(entity0.name)) {
                object.put("name", entity0.name);
            }

            object.put("size", size);
            object.put("is_auto", (isAuto ? 1 : 0));
            object.put("recommend_auto", (isRecommend ? 1 : 0));
            // recommend_auto and is_recommend both carry isRecommend, as 1 or 0.
            object.put("is_recommend", (isRecommend ? 1 : 0));

            // relate is sent only in big-screen mode, and only with the value "1".
            if (null != entity0 && IndexImmersiveMode.isBigScreenEnabled() && TextUtils.equals(entity0.relate, "1")) {
                object.put("relate", entity0.relate);
            }

        } catch (JSONException e) {

        }
        KpiReporter.reportPlay(object);
    }

    /**
     * Column variant of the playtime record. It adds is_buy from buyType and has no ftime, ext,
     * relate, fullscreen or livetype fields.
     */
    public static void sendColumnPlayTimeLog(String tab, String tag, String url,
                                                      String vid, String author_id, String author, String tplname, String style,
                                                      String source, String ishand, String entry, String fromTag,
                                                      String videoDuration, String time, String rec_type, String original,
                                                      String protplname, String only_id,
                                                      String pos, String from_vid, String from,
                                                      String distingType, String refresh_timestamp_ms, String videotype, String size, String album_type,
                                                      String logTplname, String buyType, boolean isAuto, boolean isRecommend) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeCommon = interceptable.invokeCommon(65617, null, new Object[]{
                    tab, tag, url, vid, author_id, author, tplname, style, source, ishand, entry, fromTag, videoDuration,
                    time, rec_type, original, protplname, only_id, pos, from_vid, from, distingType, refresh_timestamp_ms, videotype,
                    size, album_type, logTplname, buyType, isAuto, isRecommend});
            if (invokeCommon != null) {
                return;
            }
        }

        JSONObject object = new JSONObject();
        try {
            object.put("k", "notice");
            object.put("v", "playtime");
            object.put("tab", tab);
            if (TextUtils.isEmpty(fromTag)) {
                object.put("tag", tag);
            } else {
                object.put("tag", fromTag);
            }
            object.put("vid", vid);
            if (TextUtils.isEmpty(vid)) {
                object.put("url", UrlUtils.encodeUrl(url));
            }
            object.put("author_id", author_id);
            object.put("author", author);
            object.put("type", tplname);
            object.put("style", style);
            object.put("source", source);
            object.put("ishand", ishand);
            object.put("entry", entry);
            object.put("vtime", videoDuration);
            // A buyType of "1" or "2" gives is_buy "1", and "0" or "3" gives "0". Any other value,
            // null included, leaves is_buy out.
            if (TextUtils.equals(buyType, "2") || TextUtils.equals(buyType, "1")) {
                object.put("is_buy", "1");
            } else {
                if (TextUtils.equals(buyType, "0") || TextUtils.equals(buyType, "3")) {
                    object.put("is_buy", "0");
                }
            }

            object.put("time", time);
            object.put("rec_type", rec_type);
            object.put("original", original);
            setKeyValue(object, "refresh_timestamp_ms", refresh_timestamp_ms);
            setKeyValue(object, "protplname", protplname);
            setKeyValue(object, "only_id", only_id);
            setKeyValue(object, "pos", pos);
            setKeyValue(object, "from_vid", from_vid);
            setKeyValue(object, "from", from);

            setKeyValue(object, "disting_type", distingType);
            setKeyValue(object, "tplname", logTplname);
            setKeyValue(object, "album_type", album_type);

            // Same order as sendPlayTimeLog minus the live branch, so no livetype is ever sent
            // from here.
            if (!TextUtils.isEmpty(videotype) && "tv_live".equals(tplname)) {
                object.put("videotype", videotype);
            } else if (VideoDetailLauncher.isLongVideoType(tplname)) {
                object.put("videotype", "long_video");
            } else {
                object.put("videotype", videotype);
            }

            object.put("size", size);
            object.put("is_auto", (isAuto ? 1 : 0));

            object.put("recommend_auto", (isRecommend ? 1 : 0));

        } catch (JSONException e) {

        }
        KpiReporter.reportPlay(object);
    }


    public static void sendAccessLog(String tab, String tag, String entry) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLLL = interceptable.invokeLLL(65565, null, tab, tag, entry);
            if (invokeLLL != null) {
                return;
            }
        }
        // An empty or null tab drops the event.
        if (TextUtils.isEmpty(tab)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("tab", tab);
            setKeyValue(object, "tag", tag);
            setKeyValue(object, "entry", entry);

        } catch (JSONException e) {

        }

        sendAccessLogBase(object);
    }

    public static void sendAccessLog(String tab, String tag, String entry, String protag) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLLLL = interceptable.invokeLLLL(65566, null, tab, tag, entry, protag);
            if (invokeLLLL != null) {
                return;
            }
        }
        // An empty or null tab drops the event.
        if (TextUtils.isEmpty(tab)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("tab", tab);
            setKeyValue(object, "tag", tag);
            setKeyValue(object, "entry", entry);
            setKeyValue(object, "protag", protag);
        } catch (JSONException e) {

        }

        sendAccessLogBase(object);
    }

    public static void sendAccessLog(String tab, String tag, String entry, JSONObject object) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLLLL = interceptable.invokeLLLL(65567, null, tab, tag, entry, object);
            if (invokeLLLL != null) {
                return;
            }
        }
        // An empty or null tab drops the event before the caller's object is touched.
        if (TextUtils.isEmpty(tab)) {
            return;
        }
        // The caller's object is filled in place and then reported, and its "tab" key is
        // overwritten. A null object starts out empty.
        if (object == null) {
            object = new JSONObject();
        }

        try {
            object.put("tab", tab);
            setKeyValue(object, "tag", tag);
            setKeyValue(object, "entry", entry);
        } catch (JSONException e) {

        }

        sendAccessLogBase(object);
    }

    /**
     * Shared tail of the access logs. The object must already hold the event fields.
     */
    public static void sendAccessLogBase(JSONObject object) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(65568, null, object);
            if (invokeL != null) {
                return;
            }
        }
        try {
            // Device info is added before "k" is set, so "k" ends up "access" even if
            // fillDeviceInfo writes one. Any Exception here, including one from fillDeviceInfo, is
            // printed and the event is not reported.
            DeviceTouchStats.fillDeviceInfo(object);
            object.put("k", "access");
            KpiReporter.reportPlay(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendClickLog(String tab, String tag, String entry, String fromTag, String vid, String url) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeCommon = interceptable.invokeCommon(65605, null, new Object[]{tab, tag, entry, fromTag, vid, url});
            if (invokeCommon != null) {
                return;
            }
        }
        // vid and url pass through; the srchid slot and the last slot are null.
        sendClickLog(tab, tag, entry, fromTag, vid, url, null, null);
    }

    public static void sendClickLog(String tab, String tag, String entry, String fromTag) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLLLL = interceptable.invokeLLLL(65603, null, tab, tag, entry, fromTag);
            if (invokeLLLL != null) {
                return;
            }
        }
        // Only tab, tag, entry and fromTag are set; the other four slots are null.
        sendClickLog(tab, tag, entry, fromTag, null, null, null, null);
    }

    public static void sendClickLog(String tab, String tag, String entry, String fromTag, String srchid) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLLLLL = interceptable.invokeLLLLL(65604, null, tab, tag, entry, fromTag, srchid);
            if (invokeLLLLL != null) {
                return;
            }
        }
        // srchid goes in the seventh slot, while vid, url and the last slot are null.
        sendClickLog(tab, tag, entry, fromTag, null, null, srchid, null);
    }

    public static void sendLoginSuccessPopLog(int id, String videoType, String tab, String type, String extra) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeCommon = interceptable.invokeCommon(65738, null, new Object[]{id, videoType, tab, type, extra});
            if (invokeCommon != null) {
                return;
            }
        }
        JSONObject object = new JSONObject();
        try {
            // A negative id leaves the "id" key out.
            if (id >= 0) {
                object.put("id", id);
            }
            // "k" carries videoType and "v" carries tab. type goes under "style" and extra under
            // "is_scheme", and the record is sent on the exposure channel.
            object.put("k", videoType);
            object.put("v", tab);

            setKeyValue(object, "style", type);
            setKeyValue(object, "is_scheme", extra);

        } catch (JSONException e) {

        }
        KpiReporter.reportExpose(object);
    }

    public static void sendLoginPopLog(int id, String logId, String url, String videoType, String tab, String entry, String type, String extra) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeCommon = interceptable.invokeCommon(65737, null, new Object[]{id, logId, url, videoType, tab, entry, type, extra});
            if (invokeCommon != null) {
                return;
            }
        }
        JSONObject object = new JSONObject();
        try {
            // A negative id leaves the "id" key out.
            if (id >= 0) {
                object.put("id", id);
            }
            // "k" carries videoType and "v" carries tab. url goes under "name", extra under
            // "style", type under "enter" and entry under "vid".
            object.put("k", videoType);
            object.put("v", tab);

            setKeyValue(object, "name", url);
            setKeyValue(object, "log_id", logId);
            setKeyValue(object, "style", extra);
            setKeyValue(object, "enter", type);
            setKeyValue(object, "vid", entry);

        } catch (JSONException e) {

        }
        KpiReporter.reportExpose(object);
    }

    /**
     * Generic click log with k fixed to click, reported through reportExpose.
     */
    public static void sendClickLog(String value, String name, String tab, String tag,
                                    List<? extends Map.Entry> ext) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLLLL(65607, null, value, name, tab, tag, ext) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "click");
            jsonObject.put("v", value);
            setKeyValue(jsonObject, "name", name);
            setKeyValue(jsonObject, "tab", tab);
            setKeyValue(jsonObject, "tag", tag);
            // ext entries are applied after the fixed fields, in list order, so a key such as name
            // or tab in ext reaches setKeyValue last. Null entries and entries with empty keys are
            // skipped; values are passed on unchanged.
            if (ext != null && !ext.isEmpty()) {
                for (int i = 0; i < ext.size(); i++) {
                    Map.Entry<String, String> item = ext.get(i);
                    if (item != null && !TextUtils.isEmpty(item.getKey())) {
                        setKeyValue(jsonObject, item.getKey(), item.getValue());
                    }
                }
            }
        } catch (JSONException e) {
        }

        // Reported even if a JSONException stopped the build early, with whatever fields were set
        // by then.
        KpiReporter.reportExpose(jsonObject);
        // Only value reaches submitLogAsync, not the JSON object.
        KpiUtils.submitLogAsync(value);
    }

    /**
     * Same as the first sendClickLog, except the caller chooses k.
     */
    public static void sendPackageClickLog(String k, String value, String name, String tab, String tag, List<? extends Map.Entry> ext) {
        Interceptable interceptable = $ic;
        if (interceptable != null
                && interceptable.invokeCommon(65778, null, new Object[]{k, value, name, tab, tag, ext}) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", k);
            jsonObject.put("v", value);
            setKeyValue(jsonObject, "name", name);
            setKeyValue(jsonObject, "tab", tab);
            setKeyValue(jsonObject, "tag", tag);
            if (ext != null && !ext.isEmpty()) {
                for (int i = 0; i < ext.size(); i++) {
                    Map.Entry<String, String> item = ext.get(i);
                    if (item != null && !TextUtils.isEmpty(item.getKey())) {
                        setKeyValue(jsonObject, item.getKey(), item.getValue());
                    }
                }
            }
        } catch (JSONException e) {
        }

        KpiReporter.reportExpose(jsonObject);
        KpiUtils.submitLogAsync(value);
    }

    /**
     * Reports a share outcome as a click with v set to shareresult. pos is passed as null, and
     * videotype is added only when non-empty.
     */
    public static void sendShareResultLog(String name, String tab, String tag, String status, String vid, String loc,
                                          String videoType) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65859, null,
                new Object[]{name, tab, tag, status, vid, loc, videoType}) != null) {
            return;
        }
        // Capacity 2 covers the most entries added here: status plus the optional videotype.
        List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<AbstractMap.SimpleEntry<String, String>>(2);
        list.add(new AbstractMap.SimpleEntry<String, String>("status", status));

        if(!TextUtils.isEmpty(videoType)){
            list.add(new AbstractMap.SimpleEntry<String, String>("videotype", videoType));
        }

        // loc is passed before vid to match the parameter order of the eight-argument
        // sendClickLog, which differs from this method's own order.
        sendClickLog("shareresult", name, tab, tag, loc, vid, null, list);
    }

    public static void sendClickLog(String value, String name, String tab, String tag, String loc, String vid, String pos,
                                    List<? extends Map.Entry> ext) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65606, null,
                new Object[]{value, name, tab, tag, loc, vid, pos, ext}) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "click");
            jsonObject.put("v", value);
            setKeyValue(jsonObject, "name", name);
            setKeyValue(jsonObject, "tab", tab);
            setKeyValue(jsonObject, "tag", tag);
            setKeyValue(jsonObject, "vid", vid);
            setKeyValue(jsonObject, "loc", loc);
            setKeyValue(jsonObject, "pos", pos);
            if (ext != null && !ext.isEmpty()) {
                for (int i = 0; i < ext.size(); i++) {
                    Map.Entry<String, String> item = ext.get(i);
                    if (item != null && !TextUtils.isEmpty(item.getKey())) {
                        setKeyValue(jsonObject, item.getKey(), item.getValue());
                    }
                }
            }
        } catch (JSONException e) {
        }

        KpiReporter.reportExpose(jsonObject);
        KpiUtils.submitLogAsync(value);

    }

    public static void sendRelateClickLog(String k, String pos, String tab, VideoDBEntity entity){
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLLL(65838, null, k, pos, tab, entity) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", k);
            jsonObject.put("pos", pos + "1");
            jsonObject.put("tab", tab);
            // A null entity leaves tag and vid out. videotype is always video on this path, and
            // nothing is passed to KpiUtils.
            if (entity != null) {
                jsonObject.put("tag", entity.tag);
                jsonObject.put("vid", entity.vid);
            }
            jsonObject.put("videotype", "video");
        } catch (JSONException e) {
        }

        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendShareVideoClickLog(String value, String tab, String tag, String vid, String name, String loc,
                                              String src, String videoType,String timeStamp) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65860, null,
                new Object[]{value, tab, tag, vid, name, loc, src, videoType, timeStamp}) != null) {
            return;
        }
        List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<AbstractMap.SimpleEntry<String, String>>();
        list.add(new AbstractMap.SimpleEntry<String, String>("refresh_timestamp_ms", timeStamp));

        // The detail-page default runs first, so the fallback below turns an empty type into video
        // only outside detail pages. On a detail tab an empty type reports long_video; elsewhere
        // it reports video.
        if (VideoDetailLauncher.isDetailPage(tab) && TextUtils.isEmpty(videoType)) {
            videoType = "long_video";
        }

        list.add(new AbstractMap.SimpleEntry<String, String>("videotype", TextUtils.isEmpty(videoType) ? "video" :
                videoType));

        // vid wins over src. src is sent as author_id only when vid is empty, and when both are
        // empty neither key is added.
        if(!TextUtils.isEmpty(vid)){
            list.add(new AbstractMap.SimpleEntry<String, String>("vid", vid));
        }else if(!TextUtils.isEmpty(src)){
            list.add(new AbstractMap.SimpleEntry<String, String>("author_id", src));
        }

        list.add(new AbstractMap.SimpleEntry<String, String>("name", name));
        list.add(new AbstractMap.SimpleEntry<String, String>("loc", loc));
        sendRealClickLog("share_click", value, tab, tag, list);
        //trackVideo
        sendVideoShareTrack(vid);
    }


    /**
     * This overload and the isDouble one taking relate both have eleven parameters. Resolution
     * depends on the tenth argument, a String here and a boolean there. This variant records
     * is_forward and entry, but not is_double or relate.
     */
    public static void sendShareVideoClickLog(String value, String tab, String tag, String vid, String name, String loc,
                                              String src, String videoType,String timeStamp,String isForward,String entry) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65861, null,
                new Object[]{value, tab, tag, vid, name, loc, src, videoType, timeStamp, isForward, entry}) != null) {
            return;
        }
        List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<AbstractMap.SimpleEntry<String, String>>();
        list.add(new AbstractMap.SimpleEntry<String, String>("refresh_timestamp_ms", timeStamp));

        if (VideoDetailLauncher.isDetailPage(tab) && TextUtils.isEmpty(videoType)) {
            videoType = "long_video";
        }

        list.add(new AbstractMap.SimpleEntry<String, String>("videotype", TextUtils.isEmpty(videoType) ? "video" :
                videoType));

        if(!TextUtils.isEmpty(vid)){
            list.add(new AbstractMap.SimpleEntry<String, String>("vid", vid));
        }else if(!TextUtils.isEmpty(src)){
            list.add(new AbstractMap.SimpleEntry<String, String>("author_id", src));
        }
        list.add(new AbstractMap.SimpleEntry<String, String>("is_forward", isForward));
        list.add(new AbstractMap.SimpleEntry<String, String>("name", name));
        list.add(new AbstractMap.SimpleEntry<String, String>("loc", loc));
        list.add(new AbstractMap.SimpleEntry<String, String>("entry", entry));
        sendRealClickLog("share_click", value, tab, tag, list);
        //trackVideo
        sendVideoShareTrack(vid);
    }

    public static void sendVideoShareTrack(String vid){
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65917, null, vid) != null) {
            return;
        }
        // Shares without a video id are not tracked. This includes share logs that sent author_id
        // in place of vid.
        if (TextUtils.isEmpty(vid)){
            return;
        }

        // The payload travels in a data header of a GET request. For example, vid "123" yields
        // "method=post&vid=123".
        String bodyStr = String.format("%s&vid=%s", "method=post", vid);

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("data", bodyStr);
        HttpPoolManager.get(ApiConstant.getApiBase("video/v1/share"), headers, null);
    }

    public static void sendShareVideoClickLog(String value, String tab, String tag, String vid, String name, String loc,
                                              String src, String videoType, String timeStamp, boolean isDouble){
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65862, null,
                new Object[]{value, tab, tag, vid, name, loc, src, videoType, timeStamp, isDouble}) != null) {
            return;
        }
        // Fills entry and relate with empty strings and forwards to the twelve-argument overload.
        sendShareVideoClickLog(value, tab, tag, vid, name, loc, src, videoType, timeStamp, isDouble, "", "");
    }

    public static void sendShareVideoClickLog(String value, String tab, String tag, String vid, String name, String loc,
                                              String src, String videoType, String refreshTimestamp,
                                              boolean isDouble, String relate) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65863, null,
                new Object[]{value, tab, tag, vid, name, loc, src, videoType, refreshTimestamp, isDouble, relate}) != null) {
            return;
        }
        // Forwards to the same overload with only entry left empty.
        sendShareVideoClickLog(value, tab, tag, vid, name, loc, src, videoType, refreshTimestamp, isDouble, "", relate);

    }

    /**
     * Most complete share overload, and the target of the two isDouble overloads above. is_double
     * is sent as "1" or "0".
     */
    public static void sendShareVideoClickLog(String value, String tab, String tag, String vid,
                                              String name, String loc, String src, String videoType,
                                              String refreshTimestamp, boolean isDouble, String entry, String relate) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65864, null,
                new Object[]{value, tab, tag, vid, name, loc, src, videoType, refreshTimestamp, isDouble, entry,
                        relate}) != null) {
            return;
        }
        List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<AbstractMap.SimpleEntry<String, String>>();
        list.add(new AbstractMap.SimpleEntry<String, String>("refresh_timestamp_ms", refreshTimestamp));

        if (VideoDetailLauncher.isDetailPage(tab) && TextUtils.isEmpty(videoType)) {
            videoType = "long_video";
        }

        list.add(new AbstractMap.SimpleEntry<String, String>("videotype", TextUtils.isEmpty(videoType) ? "video" :
                videoType));


        if (!TextUtils.isEmpty(vid)) {
            list.add(new AbstractMap.SimpleEntry<String, String>("vid", vid));
        } else if (!TextUtils.isEmpty(src)) {
            list.add(new AbstractMap.SimpleEntry<String, String>("author_id", src));
        }


        list.add(new AbstractMap.SimpleEntry<String, String>("name", name));
        list.add(new AbstractMap.SimpleEntry<String, String>("loc", loc));
        list.add(new AbstractMap.SimpleEntry<String, String>("is_double", isDouble ? "1" : "0"));
        list.add(new AbstractMap.SimpleEntry<String, String>("entry", entry));
        list.add(new AbstractMap.SimpleEntry<String, String>("relate", relate));
        sendRealClickLog("share_click", value, tab, tag, list);
        //trackVideo
        sendVideoShareTrack(vid);
    }

    //个人中心二次分享
    public static void sendCenterShareVideoClickLog(String value, String tab, int mode, String vid, String name,
                                                    String loc, String src, String videoType, String refreshTimeStamp) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65598, null,
                new Object[]{value, tab, mode, vid, name, loc, src, videoType, refreshTimeStamp}) != null) {
            return;
        }
        List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<AbstractMap.SimpleEntry<String, String>>();
        // Starts as the caller's tab, and only the MODE_WORKS branch replaces it.
        String tabStr = tab;
        String tagStr = "";
        list.add(new AbstractMap.SimpleEntry<String, String>("refresh_timestamp_ms", refreshTimeStamp));
        // Only MODE_WORKS replaces the caller's tab; the other modes keep it and only set tag. A
        // mode matching none of the three leaves tag as the empty string.
        if (mode == ShareMorePopupView.MODE_WORKS) {
            tabStr = "works_manage";
            tagStr = "works";
        } else if (mode == ShareMorePopupView.MODE_WORKS_DELETE) {
            tagStr = "watch";
        } else if (mode == ShareMorePopupView.MODE_WORKS_COLLECT) {
            tagStr = "collection";
        }

        // Only the exact string "2" maps to mv. Null, empty and any other value are reported as
        // video.
        if ("2".equals(videoType)) {
            videoType = "mv";
        } else {
            videoType = "video";
        }
        list.add(new AbstractMap.SimpleEntry<String, String>("videotype", videoType));
        // Unlike the other share paths, vid is added even when empty, and there is no author_id
        // fallback.
        list.add(new AbstractMap.SimpleEntry<String, String>("vid", vid));
        list.add(new AbstractMap.SimpleEntry<String, String>("name", name));
        list.add(new AbstractMap.SimpleEntry<String, String>("loc", loc));
        sendRealClickLog("share_click", value, tabStr, tagStr, list);
        //trackVideo
        sendVideoShareTrack(vid);
    }


    /**
     * Shared sender for share, like and comment clicks. Unlike sendClickLog, the caller's name
     * goes into v, and the event goes through reportPlay plus a UBC event chosen from k.
     */
    public static void sendRealClickLog(String k, String name, String tab, String tag, List<? extends Map.Entry> ext) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLLLL(65826, null, k, name, tab, tag, ext) != null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", k);
            jsonObject.put("v", name);
            // loc is fixed to inc_zone before the ext loop runs. Every share path adds an ext
            // entry keyed loc, and setKeyValue applies it afterwards, so that entry can replace
            // this value.
            jsonObject.put("loc", "inc_zone");
            setKeyValue(jsonObject, "tab", tab);
            setKeyValue(jsonObject, "tag", tag);
            if (ext != null && !ext.isEmpty()) {
                for (int i = 0; i < ext.size(); i++) {
                    Map.Entry<String, String> item = ext.get(i);
                    if (item != null && !TextUtils.isEmpty(item.getKey())) {
                        setKeyValue(jsonObject, item.getKey(), item.getValue());
                    }
                }
            }
        } catch (JSONException e) {
        }

        KpiReporter.reportPlay(jsonObject);
        KpiUtils.submitLogAsync(name);
        // This branch must stay ahead of the plain comment_click test below. Otherwise an icon
        // click, whose k is also comment_click, would report under 1958 instead of 1953. Any k not
        // matched here goes only to KpiReporter and KpiUtils.
        if ("comment_click".equals(k)&&"comment_icon_click".equals(name)){
            UbcAppLifecycle.reportEvent("1953", null, "clk", jsonObject);
        } else if ("like".equals(k)){
            UbcAppLifecycle.reportEvent("1954", null, "clk", jsonObject);
        } else if ("share_click".equals(k)) {
            UbcAppLifecycle.reportEvent("2661", null, "clk", jsonObject);
        } else if ("comment_click".equals(k)) {
            UbcAppLifecycle.reportEvent("1958", null, "clk", jsonObject);
        }
    }

    public static void sendSearchLog(String type, String query, String loc, String source, String from) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLLLL(65849, null, type, query, loc, source, from) != null) {
            return;
        }
        // Searches with an empty type are dropped. The fields are renamed on the way out: type
        // goes to tab, query to tag, source to title and from to type.
        if (TextUtils.isEmpty(type)) return;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "search");
            jsonObject.put("tab", type);
            setKeyValue(jsonObject, "tag", query);
            setKeyValue(jsonObject, "loc", loc);
            setKeyValue(jsonObject, "title", source);
            setKeyValue(jsonObject, "type", from);

        } catch (JSONException e) {
        }
        KpiReporter.reportPlay(jsonObject);
    }

    public static void sendLikeLog(String value, String tab, String tag, String vid, String source,
                                   List<? extends Map.Entry> ext) {
        Interceptable interceptable = $ic;
        if (interceptable != null
                && interceptable.invokeCommon(65720, null, new Object[]{value, tab, tag, vid, source, ext}) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "like");
            jsonObject.put("v", value);
            setKeyValue(jsonObject, "tab", tab);
            setKeyValue(jsonObject, "tag", tag);
            setKeyValue(jsonObject, "vid", vid);
            setKeyValue(jsonObject, "source", source);
            if (ext != null && !ext.isEmpty()) {
                for (int i = 0; i < ext.size(); i++) {
                    Map.Entry<String, String> item = ext.get(i);
                    if (item != null && !TextUtils.isEmpty(item.getKey())) {
                        setKeyValue(jsonObject, item.getKey(), item.getValue());
                    }
                }
            }
        } catch (JSONException e) {
        }

        KpiReporter.reportPlay(jsonObject);
        // source is written into the JSON and is also passed as the second argument of the UBC
        // report.
        UbcAppLifecycle.reportEvent("1954", source, "clk", jsonObject);
    }

    public static void sendCancelLikeLog(String value, String tab, String tag, String vid, String source,
                                         List<? extends Map.Entry> ext) {
        Interceptable interceptable = $ic;
        if (interceptable != null
                && interceptable.invokeCommon(65590, null, new Object[]{value, tab, tag, vid, source, ext}) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "cancel_like");
            jsonObject.put("v", value);
            setKeyValue(jsonObject, "tab", tab);
            setKeyValue(jsonObject, "tag", tag);
            setKeyValue(jsonObject, "vid", vid);
            setKeyValue(jsonObject, "source", source);
            if (ext != null && !ext.isEmpty()) {
                for (int i = 0; i < ext.size(); i++) {
                    Map.Entry<String, String> item = ext.get(i);
                    if (item != null && !TextUtils.isEmpty(item.getKey())) {
                        setKeyValue(jsonObject, item.getKey(), item.getValue());
                    }
                }
            }
        } catch (JSONException e) {
        }

        // No UBC event here, unlike sendLikeLog above.
        KpiReporter.reportPlay(jsonObject);
    }

    public static void sendLikeLog(String type, String from, String src, String url, String videoType, String tabType, int pos, String timeStamp) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65718, null,
                new Object[]{type, from, src, url, videoType, tabType, pos, timeStamp}) != null) {
            return;
        }
        // Forwards with an empty entry.
        sendLikeLogWithEntry(type, from, src, url, videoType, tabType, pos, timeStamp, "");
    }

    public static void sendLikeLogWithEntry(String type, String from, String src, String url, String videoType,
                                            String tabType, int pos, String timeStamp, String entry) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65722, null,
                new Object[]{type, from, src, url, videoType, tabType, pos, timeStamp, entry}) != null) {
            return;
        }
        // A like needs both a tab type and a url; if either is empty, nothing is logged. The
        // cancel variants below require only type.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(url)) {
            return;
        }

        // The detail-page test here uses type, the value sent as tab, because these methods have
        // no separate tab argument.
        if (TextUtils.isEmpty(videoType) && VideoDetailLauncher.isDetailPage(type)) {
            videoType = "long_video";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "like");
            jsonObject.put("tab", type);
            // org.json's put removes the key when the value is null. A null videoType that is not
            // defaulted above therefore leaves videotype out, while an empty string is still sent.
            jsonObject.put("videotype", videoType);
            setKeyValue(jsonObject, "tag", from);
            setKeyValue(jsonObject, "vid", src);
            setKeyValue(jsonObject, "refresh_timestamp_ms", timeStamp);
            jsonObject.put("url", UrlUtils.encodeUrl(url));
            // -1 means no position, and the key is then absent. Other values go out as a 1-based
            // number, so pos 0 is sent as 1.
            if (pos != -1) {
                jsonObject.put("pos", pos + 1);
            }
            setKeyValue(jsonObject, "loc", tabType);
            setKeyValue(jsonObject, "entry", entry);
            // ext is sent as the literal string "{}", not as a nested JSON object.
            jsonObject.put("ext", "{}");
        } catch (JSONException e) {
        }

        KpiReporter.reportPlay(jsonObject);
        UbcAppLifecycle.reportEvent("1954", null, "clk", jsonObject);
    }

    /**
     * Same as sendLikeLogWithEntry but also sends relate; entryName goes under the entry key.
     */
    public static void sendLikeLogImmersive(String type, String from, String src, String url, String videoType,
                                            String tabType, int pos, String timeStamp,String relate,String entryName) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65721, null,
                new Object[]{type, from, src, url, videoType, tabType, pos, timeStamp, relate, entryName}) != null) {
            return;
        }
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(url)) {
            return;
        }

        if (TextUtils.isEmpty(videoType) && VideoDetailLauncher.isDetailPage(type)) {
            videoType = "long_video";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "like");
            jsonObject.put("tab", type);
            jsonObject.put("videotype", videoType);
            setKeyValue(jsonObject, "tag", from);
            setKeyValue(jsonObject, "vid", src);
            setKeyValue(jsonObject, "relate", relate);
            setKeyValue(jsonObject, "refresh_timestamp_ms", timeStamp);
            jsonObject.put("url", UrlUtils.encodeUrl(url));
            if (pos != -1) {
                jsonObject.put("pos", pos + 1);
            }
            setKeyValue(jsonObject, "loc", tabType);
            setKeyValue(jsonObject, "entry", entryName);
            jsonObject.put("ext", "{}");
        } catch (JSONException e) {
        }

        KpiReporter.reportPlay(jsonObject);
        UbcAppLifecycle.reportEvent("1954", null, "clk", jsonObject);
    }

    public static void sendCancekLikeLog(String type, String from, String src, String url, String videoType,
                                         String tabType, int pos, String timeStamp) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65587, null,
                new Object[]{type, from, src, url, videoType, tabType, pos, timeStamp}) != null) {
            return;
        }
        // Unlike the like path, an empty url does not stop a cancel; it is still passed to
        // UrlUtils.encodeUrl.
        if (TextUtils.isEmpty(type)) {
            return;
        }

        if (TextUtils.isEmpty(videoType) && VideoDetailLauncher.isDetailPage(type)) {
            videoType = "long_video";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "cancel_like");
            jsonObject.put("tab", type);
            setKeyValue(jsonObject, "tag", from);
            setKeyValue(jsonObject, "vid", src);
            jsonObject.put("url", UrlUtils.encodeUrl(url));
            setKeyValue(jsonObject, "refresh_timestamp_ms", timeStamp);
            jsonObject.put("videotype", videoType);
            if (pos != -1) {
                jsonObject.put("pos", pos + 1);
            }
            setKeyValue(jsonObject, "loc", tabType);
            jsonObject.put("ext", "{}");
        } catch (JSONException e) {
        }

        // Cancel-like logs go only to KpiReporter. No UBC event is reported, unlike the matching
        // like methods.
        KpiReporter.reportPlay(jsonObject);
    }

    /**
     * Immersive cancel variant; it adds relate and entry to the fields of sendCancekLikeLog.
     */
    public static void sendCancekLikeLogImmersive(String type, String from, String src, String url, String videoType,
                                                  String tabType, int pos, String timeStamp,String relate,String entry) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65589, null,
                new Object[]{type, from, src, url, videoType, tabType, pos, timeStamp, relate, entry}) != null) {
            return;
        }
        if (TextUtils.isEmpty(type)) {
            return;
        }

        if (TextUtils.isEmpty(videoType) && VideoDetailLauncher.isDetailPage(type)) {
            videoType = "long_video";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "cancel_like");
            jsonObject.put("tab", type);
            setKeyValue(jsonObject, "tag", from);
            setKeyValue(jsonObject, "vid", src);
            jsonObject.put("url", UrlUtils.encodeUrl(url));
            setKeyValue(jsonObject, "relate", relate);
            setKeyValue(jsonObject, "refresh_timestamp_ms", timeStamp);
            jsonObject.put("videotype", videoType);
            if (pos != -1) {
                jsonObject.put("pos", pos + 1);
            }
            setKeyValue(jsonObject, "loc", tabType);
            setKeyValue(jsonObject, "entry", entry);
            jsonObject.put("ext", "{}");
        } catch (JSONException e) {
        }

        KpiReporter.reportPlay(jsonObject);
    }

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
                                             int code, String style, String message, String playFormat, List<? extends Map.Entry> list) {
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
                    Map.Entry<String, String> item = (Map.Entry<String, String>) list.get(i);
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
    public static void sendDialogLog(int id, String log_id, String name, String k, String v, List<? extends Map.Entry> list) {
        JSONObject kv = new JSONObject();
        try {
            kv.put("id", id);
            kv.put("log_id", log_id);
            kv.put("name", name);
            kv.put("k", k);
            kv.put("v", v);

            if (list != null && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    Map.Entry<String, String> item = (Map.Entry<String, String>) list.get(i);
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
            KpiReporter.reportExpose(logObject);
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
            KpiReporter.reportExpose(logObject);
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
        KpiReporter.reportExpose(logObject);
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
        KpiReporter.reportExpose(logObject);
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
        KpiReporter.reportExpose(logObject);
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
        KpiReporter.reportExpose(logObject);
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
        KpiReporter.reportExpose(logObject);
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
        KpiReporter.reportExpose(logObject);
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
            KpiReporter.reportTabEvent(logObject);
        } else {
            KpiReporter.reportPlay(logObject);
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
            KpiReporter.reportTabEvent(logObject);
        } else {
            KpiReporter.reportPlay(logObject);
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
            KpiReporter.reportTabEvent(logObject);
        } else {
            KpiReporter.reportPlay(logObject);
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

        KpiReporter.reportPlay(logObject);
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
        KpiReporter.reportPlay(logObject);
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
        KpiReporter.reportTabEvent(logObject);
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
        KpiReporter.reportExpose(logObject);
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
        KpiReporter.reportExpose(logObject);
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
        KpiReporter.reportExpose(logObject);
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
        KpiReporter.reportExpose(logObject);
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
        KpiReporter.reportExpose(logObject);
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
        KpiReporter.reportExpose(logObject);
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
        KpiReporter.reportPlay(logObject);
    }

    //首页feed搜索推荐曝光
    public static void sendFeedSearchRecDisplayLog(String tag) {
        JSONObject result = new JSONObject();
        try {
            result.put("k", "display");
            result.put("tab", "index");
            result.put("v", "rec");
            result.put("tag", tag);
        } catch (JSONException e) {
        }
        // The report runs after the catch, so it is sent even if a put failed. It then carries
        // only the keys added before the failure.
        KpiReporter.reportExpose(result);
    }

    /**
     * 个人中心弹框统计日志
     */
    public static void SendUcenterDialogLog(String key, String tab, String value) {
        final JSONObject json = new JSONObject();
        try {
            json.put("k", key);
            json.put("tab", tab);
            json.put("v", value);
            // ext is the literal two-character string "{}", not a nested object.
            json.put("ext", "{}");
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(json);
    }

    /**
     * 推荐频道关注引导点击日志
     */
    public static void sendRecommendFeedGoLog(int followNum, String tab, String value, String tag) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "follow_click");
            json.put("tab", tab);
            json.put("v", value);
            json.put("tag", tag);
            json.put("author_num", followNum);
            json.put("videotype", "video");
        } catch (JSONException e) {
        }

        // This follow-guide click goes through reportPlay, while the similar popup logs use
        // reportExpose.
        KpiReporter.reportPlay(json);
    }

    /**
     * 推荐频道关注浮层点击日志
     */
    public static void sendRecommendFeedGoSomeLog(int followNum, String tab, String value, String tag) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "click");
            json.put("tab", tab);
            json.put("v", value);
            json.put("tag", tag);
            json.put("followed_no", followNum);
            // ext is sent as an empty string.
            json.put("ext", "");
        } catch (JSONException e) {
        }

        KpiReporter.reportExpose(json);
    }

    /**
     * 推荐频道关注浮层点击日志
     */
    public static void sendRecommendPopupClickLog(int followNum, String tab, String tag, String value, String loc) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "follow_click");
            json.put("tab", tab);
            json.put("v", value);
            json.put("tag", tag);
            json.put("loc", loc);
            json.put("author_num", followNum);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(json);
    }

    /**
     * 统计启动预加载成功与否的参数
     */
    public static void sendInitPreLoadSuccessLog(boolean preSuccess) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "init_preload");
            // The result is sent as the number 1 or 0, not as a boolean.
            json.put("v", preSuccess ? 1 : 0);
            json.put("ext", "{}");
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(json);
    }

    public static void sendShortRecLongLog(String tag, String tab, String vid, String cmd, String type, String upType, String enter, ShortDataEntity shortDataEntity) {
        // This overload sends an empty name.
        sendShortRecLongLog(tag, tab, "", vid, cmd, type, upType, enter, shortDataEntity);
    }

    public static void sendShortRecLongLog(String tag, String tab, String name, String vid, String cmd, String type, String upType, String enter, ShortDataEntity shortDataEntity) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", tag);
            json.put("v", enter);
            json.put("videotype", "video");
            json.put("tab", tab);
            json.put("vid", vid);
            // The cmd is passed through UrlUtils.encodeUrl before it is stored as url.
            json.put("url", UrlUtils.encodeUrl(cmd));
            json.put("up_type", upType);
            setKeyValue(json, "type", type);
            if (shortDataEntity != null) {
                json.put("ext_data", shortDataEntity.extData);
            }

            // Only excellent entities get author_id, and name is only added under the same
            // condition. The shortDataEntity null test comes after isExcellent, so isExcellent
            // receives the entity even when it is null.
            if (ExcellentInfoHelper.isExcellent(shortDataEntity) && shortDataEntity != null) {
                json.put("author_id", shortDataEntity.authorId);
                if ("short_long_button".equals(enter) && shortDataEntity != null) {
                    json.put("button_word", shortDataEntity.buttonText);
                }
                setKeyValue(json, "name", name);
            }

            // Game cards need a game entity and an up_type of exactly "image_text|game" or
            // "text|game". Only these go through reportPlay; every other case goes through
            // reportExpose. A JSONException skips the report entirely, because both calls sit
            // inside the try.
            if (shortDataEntity != null && shortDataEntity.gameInfoEntity != null && (TextUtils.equals(upType, "image_text|game") || TextUtils.equals(upType, "text|game"))) {
                // This writes the same authorId that the excellent branch may already have put, so
                // the value does not change.
                json.put("author_id", shortDataEntity.authorId);
                json.put("game_id", shortDataEntity.gameInfoEntity.gameId);
                json.put("loc", shortDataEntity.gameInfoEntity.loc);
                json.put("game_card_type", shortDataEntity.gameInfoEntity.gameCardType);
                json.put("game_card_title", shortDataEntity.gameInfoEntity.gameCardTitle);
                // Inside the game branch, button_word needs both k == "click" and enter ==
                // "short_long_button". Outside it, the enter check alone is enough.
                if (TextUtils.equals(tag, "click") && TextUtils.equals(enter, "short_long_button")) {
                    json.put("button_word", shortDataEntity.buttonText);
                }
                KpiReporter.reportPlay(json);
            } else {
                KpiReporter.reportExpose(json);
            }

        } catch (JSONException e) {
        }
    }

    //短接长物料曝光
    public static void sendShortWithXLog(String tag, String tab, String enter, ShortDataEntity shortDataEntity) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", tag);
            json.put("v", enter);
            json.put("videotype", "video");
            json.put("tab", tab);
            // shortDataEntity is dereferenced without a check and must be non-null. A
            // NullPointerException is not a JSONException, so it would escape this method.
            json.put("author_id", shortDataEntity.authorId);
            json.put("vid", shortDataEntity.vid);
            // card_loc stays "" unless tab is "index" or "detail" and the position matches one of
            // the listed constants. The feed and detail positions are read from separate fields.
            String card_loc = "";
            if (TextUtils.equals(tab, "index")) {
                if (shortDataEntity.showPositionInFeedForLog == ShortToLongEntity.ShowPositionInFeed.BELOW_PLAYER) {
                    card_loc = "below_player";
                }
                if (shortDataEntity.showPositionInFeedForLog == ShortToLongEntity.ShowPositionInFeed.BELOW_AUTHOR) {
                    card_loc = "below_author";
                }
            }

            if (TextUtils.equals(tab, "detail")) {
                if (shortDataEntity.showPositionInDetailForLog == ShortToLongEntity.ShowPositionInDetail.BELOW_PLAYER) {
                    card_loc = "below_player";
                }
                if (shortDataEntity.showPositionInDetailForLog == ShortToLongEntity.ShowPositionInDetail.ABOVE_RECOMMEND) {
                    card_loc = "above_recommend";
                }
            }
            json.put("card_loc", card_loc);
            json.put("ext_data", shortDataEntity.extData);

            // The big card form sends no url, up_type or button_word. Only the button form adds
            // button_word.
            if (!TextUtils.equals(enter, "short_long_bigcard")) {
                json.put("url", UrlUtils.encodeUrl(shortDataEntity.cmd));
                json.put("up_type", shortDataEntity.upType);
                if (TextUtils.equals(enter, "short_long_button")) {
                    json.put("button_word", shortDataEntity.buttonText);
                }
            }
            KpiReporter.reportExpose(json);
        } catch (JSONException e) {
        }
    }

    //短接长登录打点
    public static void sendShortRecLongLoginLog(String tag, String tab, String tag1, String enter, String enter1) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", tag);
            json.put("tab", tab);
            json.put("tag", tag1);
            json.put("v", enter);
            json.put("enter", enter1);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(json);
    }

    //迷你视频首帧渲染
    public static void sendMiniVideoFirstFrameLog(String style, String entry, String duration, String vid, String type, String enter, String vtime) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "action");
            json.put("tab", enter);
            json.put("v", "playstart");
            json.put("vtime", vtime);
            json.put("vid", vid);
            json.put("type", type);
            json.put("entry", entry);
            // The duration argument is stored under the author key.
            json.put("author", duration);
            json.put("style", style);
            json.put("videotype", "mv");
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(json);
    }

    //迷你视频引导
    public static void sendMiniVideoGuideLog(String tag, String enter, String style, String entry, String duration, String vid, String cmd, String type, String fromtab, String vtime) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", tag);
            json.put("v", enter);
            json.put("videotype", "mv");
            json.put("style", style);
            json.put("entry", entry);
            // The duration argument is stored under the author key, the same as in the first-frame
            // log.
            json.put("author", duration);
            json.put("url", UrlUtils.encodeUrl(cmd));
            json.put("vid", vid);
            json.put("type", type);
            json.put("tab", fromtab);
            json.put("vtime", vtime);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(json);
    }

    //首页推荐流兴趣引导模板展示
    public static void sendInterestFeedTplShowLog(String tag) {
        // Here the report call is inside the try, so a JSONException means nothing is sent.
        try {
            JSONObject json = new JSONObject();
            json.put("videotype", "video");
            json.put("tab", "index");
            json.put("tag", tag);
            json.put("k", "display");
            json.put("v", "int_guide");
            KpiReporter.reportExpose(json);
        } catch (JSONException e) {
        }

    }

    //兴趣引导提交打点
    public static void sendInterestFeedTplSubmitLog(String tag) {
        try {
            JSONObject json = new JSONObject();
            json.put("videotype", "video");
            json.put("tab", "index");
            json.put("tag", tag);
            json.put("k", "click");
            json.put("v", "int_guide");
            KpiReporter.reportExpose(json);
        } catch (JSONException e) {
        }
    }

    //兴趣引导关闭打点
    public static void sendInterestFeedTplCloseLog(String tag) {
        try {
            JSONObject json = new JSONObject();
            json.put("videotype", "video");
            json.put("tab", "index");
            json.put("tag", tag);
            json.put("k", "click");
            json.put("v", "int_close");
            KpiReporter.reportExpose(json);
        } catch (JSONException e) {
        }

    }

    //首页推荐流兴趣引导模板滑动
    public static void sendInterestFeedTplScrollLog(String tag) {
        try {
            JSONObject json = new JSONObject();
            json.put("videotype", "video");
            json.put("tab", "index");
            json.put("tag", tag);
            json.put("k", "click");
            json.put("v", "int_left_guide");
            KpiReporter.reportExpose(json);
        } catch (JSONException e) {
        }
    }

    //金币提示打点
    public static void sendGoldAddToast(String videoType, String enter, String tag, String cmd, String vid, String type, String pagekey, String tasked) {
        try {
            JSONObject json = new JSONObject();
            json.put("videotype", "video");
            json.put("tab", videoType);
            json.put("tag", enter);
            json.put("k", tag);
            json.put("v", "feed_tooltip");
            // url is stored exactly as given, without encodeUrl.
            json.put("url", cmd);
            // ext is only added when vid is non-empty.
            if (!TextUtils.isEmpty(vid)) {
                json.put("ext", vid);
            }
            json.put("type", type);
            json.put("name", pagekey);
            json.put("taskid", tasked);
            KpiReporter.reportExpose(json);
        } catch (JSONException e) {
        }

    }

    /**
     * The arguments map to keys by position: tag goes to tag, enter to k, tag1 to url and vid to
     * ext. tab is always "detail".
     */
    public static void sendGoldAddToast(String tag, String enter, String tag1, String vid, String type) {
        try {
            JSONObject json = new JSONObject();
            json.put("videotype", "video");
            json.put("tab", "detail");
            json.put("tag", tag);
            json.put("k", enter);
            json.put("v", "feed_tooltip");
            json.put("url", tag1);
            json.put("ext", vid);
            json.put("type", type);
            KpiReporter.reportExpose(json);
        } catch (JSONException e) {
        }

    }

    //任务调起结果打点
    public static void sendLaunchResult(String appid, String from, String isShow) {
        try {
            JSONObject json = new JSONObject();
            json.put("k", "click");
            json.put("v", "task_tune_up");
            json.put("appid", appid);
            json.put("from", from);
            json.put("status", isShow);
            KpiReporter.reportExpose(json);
        } catch (JSONException e) {
        }

    }

    //新人红包首页打点
    public static void sendNewHandRedPacket(String videoType, String enter, String tag, String cmd, String vid) {
        try {
            JSONObject json = new JSONObject();
            json.put("videotype", "video");
            json.put("tab", "index");
            json.put("tag", videoType);
            json.put("k", enter);
            json.put("v", tag);
            json.put("title", cmd);
            json.put("vid", vid);
            KpiReporter.reportExpose(json);
        } catch (JSONException e) {
        }

    }

    /**
     * 登录点击日志
     */
    public static void sendLoginClick(String tag, String errorno) {

        try {
            JSONObject json = new JSONObject();
            json.put("k", "click");
            json.put("v", tag);
            json.put("loc", errorno);
            KpiReporter.reportExpose(json);
        } catch (JSONException e) {
        }
    }

    /**
     * The arguments map to keys by position: the first to tag, the second to v and the third to
     * type. tab is always "my".
     */
    public static void sendLoginClick(String videotype, String tab, String tag) {

        try {
            JSONObject json = new JSONObject();
            json.put("videotype", "video");
            json.put("tab", "my");
            json.put("tag", videotype);
            json.put("k", "click");
            json.put("v", tab);
            // type is left out when the third argument is empty or null.
            if (!TextUtils.isEmpty(tag)) {
                json.put("type", tag);
            }
            KpiReporter.reportExpose(json);
        } catch (JSONException e) {
        }
    }

    public static void sendResidentPushShowLog(CharSequence title, String url) {
        String timer = "";
        JSONObject json = new JSONObject();
        try {
            // The source is left as "" when the url is empty. Any exception while parsing is
            // swallowed, including the UnsupportedOperationException that getQueryParameter throws
            // for non-hierarchical URIs. The event is still reported after that.
            if (!TextUtils.isEmpty(url)) {
                timer = Uri.parse(url).getQueryParameter("source");
            }
        } catch (Exception e) {
        }
        try {
            json.put("k", "notice");
            json.put("v", "res_push");
            json.put("videotype", "video");
            // A null title is sent as "", never as null.
            setKeyValue(json, "title", title != null ? title.toString() : "");
            setKeyValue(json, "type", "2");
            setKeyValue(json, "scheme", url);
            setKeyValue(json, "source", timer);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(json);
    }

    /**
     *     常驻推送通知点击日志 sendResidentPushClickLog
     */
    public static void sendResidentPushClickLog(CharSequence title, String url, String tag) {
        String operate = "";
        JSONObject json = new JSONObject();
        try {
            // This follows the same source extraction rule as the resident push show log. A parse
            // failure never stops the click report.
            if (!TextUtils.isEmpty(url)) {
                operate = Uri.parse(url).getQueryParameter("source");
            }
        } catch (Exception e) {
        }
        try {
            json.put("k", "click");
            json.put("v", "res_push");
            json.put("videotype", "video");
            setKeyValue(json, "title", title != null ? title.toString() : "");
            setKeyValue(json, "type", "2");
            setKeyValue(json, "scheme", url);
            setKeyValue(json, "source", operate);
            setKeyValue(json, "loc", tag);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(json);
    }

    public static void sendEmotionCick(String vid, String enter, String emo, String videotype) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "click");
            json.put("v", enter);
            json.put("videotype", videotype);
            setKeyValue(json, "vid", vid);
            setKeyValue(json, "emo", emo);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(json);
    }

    public static void sendNoWifiDialogLog(String tag, String enter, String type) {
        JSONObject json = new JSONObject();
        try {
            json.put("videotype", "video");
            json.put("k", tag);
            json.put("v", enter);
            // The third argument is stored under the vid key.
            json.put("vid", type);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(json);
    }

    public static void sendNoWifiDialogLog(String tag, String enter, String type, boolean flag) {
        JSONObject json = new JSONObject();
        try {
            json.put("videotype", "video");
            json.put("k", tag);
            json.put("v", enter);
            json.put("vid", type);
            // The flag is sent as the string "1" or "0", not as a number.
            if (flag) {
                json.put("is_no_remind", "1");
            } else {
                json.put("is_no_remind", "0");
            }
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(json);
    }


    public static void sendDisplayLog(String value, String type, String tag, JSONObject param) {
        sendDisplayLog("video", value, type, tag, param);
    }

    public static void sendDisplayLog(String videoType, String value, String type, String tag, JSONObject param) {
        try {
            // With a null param a fresh object is used. Otherwise the caller's object is changed
            // in place, and any videotype, k, v or tab keys it holds are overwritten.
            if (param == null) {
                param = new JSONObject();
            }
            param.put("videotype", videoType);
            param.put("k", "display");
            param.put("v", value);
            param.put("tab", type);
            setKeyValue(param, "tag", tag);
            KpiReporter.reportExpose(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //开屏展示
    public static void sendSplashDisplayLog(String activity_id, String[] monUrls,
                                            long beginTime, long endTime,
                                            boolean isHot, boolean isAd, boolean isCpt) {
        // The monitor URLs are handled before the JSON is built, so that happens even if building
        // the event fails.
        reportUrls(monUrls);
        JSONObject json = new JSONObject();
        try {
            json.put("k", "display");
            json.put("v", "operating");
            json.put("tab", "splash");
            json.put("tag", "ad");
            json.put("activity_id", activity_id);
            json.put("begin_time", beginTime);
            json.put("end_time", endTime);
            // The value is in whole seconds, truncated. For example, 12345678 ms becomes 12345.
            json.put("cur_time", System.currentTimeMillis() / 1000);
            json.put("stype", isHot ? "hot" : "cold");
            json.put("style", isAd ? "ad" : "yunying");
            // isCpt is sent as the number 1 or 0, not as a boolean.
            json.put("type", isCpt ? 1 : 0);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(json);
    }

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

    /** The splash showed nothing because it had no picture url. */
    public static void sendSplashNoShowLogNoPicUrl(boolean isHotStart) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "notice");
            json.put("v", "splash_no_show");
            json.put("tab", "splash");
            json.put("tag", "ad");
            json.put("reason", "no_pic_url");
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
                    UrlPinger.ping(url, false);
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
        // Nothing is built or sent unless LogConfig allows log upload.
        if (!LogConfig.shouldUploadLog()) {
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
    public static void sendPublishPerformanceBySteps(String step, long duration, boolean first, boolean last, String key, List<? extends Map.Entry> otherParams) {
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

    public static void sendCommonPushShow(String title, String body, String feature) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(65623, null, title, body, feature) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "notice");
                object.put("v", "common_push");
                setKeyValue(object, "title", title);
                setKeyValue(object, "content", body);
                // style records whether notifications are enabled at the moment of reporting, as
                // "1" or "0". It does not reflect the state when the push was created.
                object.put("style", PushGuideHelper.areNotificationsEnabled2(Application.get()) ? "1" : "0");
                // A non-empty feature must be a JSON object string. If parsing throws, the catch
                // skips both vid and pull_alive_from, but the event is still reported with title,
                // content and style.
                if (!TextUtils.isEmpty(feature)) {
                    setKeyValue(object, "vid", new JSONObject(feature).optString("vid"));
                }
                setKeyValue(object, "pull_alive_from", PushWakeHelper.getInstance().getPushId());
            } catch (JSONException e) {
            }
            KpiReporter.reportPlay(object);
        }
    }

    public static void sendCommonPushClick(String title, String body, String feature) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(65622, null, title, body, feature) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "click");
                object.put("v", "common_push");
                setKeyValue(object, "title", title);
                setKeyValue(object, "content", body);
                // Same parsing as the show event. A malformed feature string drops vid and
                // pull_alive_from but not the click itself.
                if (!TextUtils.isEmpty(feature)) {
                    setKeyValue(object, "vid", new JSONObject(feature).optString("vid"));
                }
                setKeyValue(object, "pull_alive_from", PushWakeHelper.getInstance().getPushId());
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(object);
        }
    }

    /**
     * pushEntity must be non-null. A NullPointerException from its getters is not caught here and
     * propagates before anything is reported.
     */
    public static void sendServerPushArrived(PushEntity pushEntity, boolean isCache) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(65853, null, pushEntity, isCache) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "notice");
                object.put("v", "server_push");
                setKeyValue(object, "title", pushEntity.getNotiTitle());
                setKeyValue(object, "content", pushEntity.getNotiMessage());
                setKeyValue(object, "push_id", pushEntity.getPushId());
                setKeyValue(object, "scheme", pushEntity.getNotiScheme());
                setKeyValue(object, "type", "noti_style");
                setKeyValue(object, "vid", pushEntity.getVid());
                setKeyValue(object, "notiSound", pushEntity.getNotiSound());
                object.put("notiStyle", pushEntity.getNotiStyle());
                object.put("notiPriority", pushEntity.getNotiPriority());
                // Same notification-enabled flag as the common push, read at report time.
                object.put("style", PushGuideHelper.areNotificationsEnabled2(Application.get()) ? "1" : "0");
                // is_cache is encoded as "1"/"0" from the caller's flag. It marks pushes replayed
                // from a cache rather than freshly received.
                setKeyValue(object, "is_cache", isCache ? "1" : "0");
                setKeyValue(object, "pull_alive_from", PushWakeHelper.getInstance().getPushId());
            } catch (JSONException e) {
            }
            KpiReporter.reportPlay(object);
        }
    }

    public static void sendServerPushClick(String title, String content, String pushId, boolean isSelfPush) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65854, null, new Object[]{title, content, pushId, isSelfPush}) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "click");
                // isSelfPush only switches the "v" value. The other fields are the same for self
                // and server pushes.
                if (isSelfPush) {
                    object.put("v", "self_push");
                } else {
                    object.put("v", "server_push");
                }
                setKeyValue(object, "title", title);
                setKeyValue(object, "content", content);
                setKeyValue(object, "push_id", pushId);
                setKeyValue(object, "pull_alive_from", PushWakeHelper.getInstance().getPushId());
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(object);
        }
    }

    /**
     * pushEntity must be non-null. Only JSONException is caught, so a null entity throws before
     * reporting.
     */
    public static void sendServerPushFromDb(PushEntity pushEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65855, null, pushEntity) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "display");
                object.put("v", "cache_push");
                setKeyValue(object, "title", pushEntity.getNotiTitle());
                setKeyValue(object, "content", pushEntity.getNotiMessage());
                setKeyValue(object, "push_id", pushEntity.getPushId());
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(object);
        }
    }

    public static void sendSelfPushFetchDatas(String via, boolean isSuc, boolean hasData, String errCode) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65851, null, new Object[]{via, isSuc, hasData, errCode}) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "notice");
                object.put("v", "self_push_pull");
                setKeyValue(object, "is_suc", isSuc ? "1" : "0");
                setKeyValue(object, "is_data", hasData ? "1" : "0");
                // errorcode is attached only for failed pulls. UbcEventReporter below receives
                // errCode regardless of isSuc.
                if (!isSuc) {
                    setKeyValue(object, "errorcode", errCode);
                }
                // Maps the init source to trigger_time. A via outside these five values, including
                // null, sends the event with no trigger_time.
                if ("screenOnInit".equals(via)) {
                    setKeyValue(object, "trigger_time", "bright_screen");
                } else if ("personalPushInit".equals(via)) {
                    setKeyValue(object, "trigger_time", "pull_alive");
                } else if ("netConnectedInit".equals(via)) {
                    setKeyValue(object, "trigger_time", "net_connect");
                } else if ("pullNotiInit".equals(via)) {
                    setKeyValue(object, "trigger_time", "pull_noti");
                } else if ("loopInit".equals(via)) {
                    setKeyValue(object, "trigger_time", "loop");
                }
                // The push channel state is stringified, so any value, including null, is sent as
                // text.
                setKeyValue(object, "binding_device", String.valueOf(PushGuideHelper.getPushChannelState()));
                setKeyValue(object, "pull_alive_from", PushWakeHelper.getInstance().getPushId());
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(object);
            // This runs after the KPI report. It fires even if building the JSON object failed
            // part way.
            UbcEventReporter.reportPushPull(isSuc, hasData, errCode);
        }
    }

    /**
     * message must be non-null. Only the scheme parsing is guarded against other exceptions.
     */
    public static void sendSelfPushShowLog(PushMessage message) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65852, null, message) == null) {
            JSONObject object = new JSONObject();
            String via = "";
            // The scheme is parsed in its own try so a null or unparseable scheme cannot abort the
            // whole event. In that case "source" stays "". With no "source" query parameter,
            // getQueryParameter returns null instead.
            try {
                via = Uri.parse(message.getScheme()).getQueryParameter("source");
            } catch (Exception e) {
            }
            try {
                object.put("k", "notice");
                object.put("v", "self_push");
                setKeyValue(object, "title", message.getTitle());
                setKeyValue(object, "content", message.getContent());
                // The numeric id is sent as a string to match push_id in the server push events.
                setKeyValue(object, "push_id", String.valueOf(message.getId()));
                setKeyValue(object, "scheme", message.getScheme());
                setKeyValue(object, "source", via);
                setKeyValue(object, "notiSound", message.getSound());
                setKeyValue(object, "vid", message.getVid());
                object.put("notiStyle", message.getStyle());
                // Notification-enabled flag read at report time, as "1" or "0".
                object.put("style", PushGuideHelper.areNotificationsEnabled2(Application.get()) ? "1" : "0");
                setKeyValue(object, "is_cache", message.isEnabled() ? "1" : "0");
                setKeyValue(object, "pull_alive_from", PushWakeHelper.getInstance().getPushId());
            } catch (JSONException e) {
            }
            KpiReporter.reportPlay(object);
            // This runs after the KPI report, whether or not every field was added.
            UbcEventReporter.reportSelfPushShow();
        }
    }

    /**
     * kind is sent as the "k" value, so the caller picks the action name.
     */
    public static void sendLiveTipsLog(String kind, String name) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65729, null, kind, name) == null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("k", kind);
                jsonObject.put("v", "bar_live_pop");
                jsonObject.put("tab", "live");
                jsonObject.put("name", name);
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(jsonObject);
        }
    }

    /**
     * Every argument is put directly, so null arguments leave their keys out rather than sending
     * empty values.
     */
    public static void sendRecommedOneToNShow(String vid, String tab, String tag, String authorId, String needPack, String status) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65828, null, new Object[]{vid, tab, tag, authorId, needPack, status}) == null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("vid", vid);
                jsonObject.put("k", "display");
                jsonObject.put("v", "1_n_panel");
                jsonObject.put("tab", tab);
                jsonObject.put("tag", tag);
                jsonObject.put("loc", "rec_zone");
                jsonObject.put("author_id", authorId);
                jsonObject.put("needPack", needPack);
                jsonObject.put("status", status);
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(jsonObject);
        }
    }

    /**
     * authorList must be non-null. It is read for both the array and author_num, so the two always
     * agree, e.g. three ids give author_num 3.
     */
    public static void sendRecommedOneToNShowTwo(ArrayList<String> authorList, String tab, String tag, String name) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLLL(65829, null, authorList, tab, tag, name) == null) {
            JSONObject jsonObject = new JSONObject();
            JSONArray array = new JSONArray();
            try {
                // An empty list still reports the event, with an empty author_id array and
                // author_num 0.
                if (authorList.size() > 0) {
                    Iterator it = authorList.iterator();
                    while (it.hasNext()) {
                        array.put((String) it.next());
                    }
                }
                jsonObject.put("author_id", array);
                jsonObject.put("k", "display");
                jsonObject.put("tab", tab);
                jsonObject.put("tag", tag);
                jsonObject.put("v", "1_n_panel");
                jsonObject.put("author_num", authorList.size());
                jsonObject.put("name", name);
                jsonObject.put("loc", "rec_zone");
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(jsonObject);
        }
    }

    public static void sendRecommedOneToNMoreAnchorClick(String tab, String tag) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65827, null, tab, tag) == null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("v", "view_more_author");
                jsonObject.put("k", "click");
                jsonObject.put("tab", tab);
                jsonObject.put("tag", tag);
                jsonObject.put("loc", "rec_zone");
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(jsonObject);
        }
    }

    /**
     * authorList must be non-null. An empty list reports an empty array with author_num 0.
     */
    public static void sendRecommedOneToNSubscribeAllAuthorsClick(ArrayList<String> authorList, String tab, String tag, boolean isAllSub) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65830, null, new Object[]{authorList, tab, tag, Boolean.valueOf(isAllSub)}) == null) {
            JSONObject jsonObject = new JSONObject();
            JSONArray array = new JSONArray();
            try {
                if (authorList.size() > 0) {
                    Iterator it = authorList.iterator();
                    while (it.hasNext()) {
                        array.put((String) it.next());
                    }
                }
                jsonObject.put("k", "follow_click");
                jsonObject.put("author_id", array);
                jsonObject.put("tab", tab);
                jsonObject.put("tag", tag);
                // isAllSub selects between "follow" and "cancel_follow". Both are sent under the
                // same "follow_click" key.
                if (isAllSub) {
                    jsonObject.put("v", "follow");
                } else {
                    jsonObject.put("v", "cancel_follow");
                }
                jsonObject.put("loc", "rec_zone");
                jsonObject.put("name", "\u5173\u6ce8");
                jsonObject.put("author_num", authorList.size());
            } catch (JSONException e) {
            }
            KpiReporter.reportPlay(jsonObject);
        }
    }

    /**
     * This event carries no "v" key. The "0_rec_zone" loc is what separates it from the 1_n_panel
     * events.
     */
    public static void sendRecommendZeroToNShow(String tab, String tag) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65835, null, tab, tag) == null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("k", "display");
                jsonObject.put("tab", tab);
                jsonObject.put("tag", tag);
                jsonObject.put("loc", "0_rec_zone");
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(jsonObject);
        }
    }

    public static void sendRecommedZeroToNMoreAnchorClick(String tab, String tag) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65831, null, tab, tag) == null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("v", "view_more_author");
                jsonObject.put("k", "click");
                jsonObject.put("tab", tab);
                jsonObject.put("tag", tag);
                jsonObject.put("loc", "0_rec_zone");
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(jsonObject);
        }
    }

    public static void sendTVAllChannelClick(String tab, String list) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65897, null, tab, list) == null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("k", "click");
                jsonObject.put("v", "all_channel");
                jsonObject.put("videotype", "tv");
                jsonObject.put("tab", tab);
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(jsonObject);
        }
    }

    /**
     * The list argument is sent as "tag".
     */
    public static void sendTVFullScreenClick(String tab, String list) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65898, null, tab, list) == null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("k", "click");
                jsonObject.put("v", "fullscreen");
                jsonObject.put("videotype", "tv");
                jsonObject.put("tab", tab);
                jsonObject.put("tag", list);
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(jsonObject);
        }
    }

    /**
     * tab and tag go through setKeyValue, unlike the other recommendation events, which put them
     * directly.
     */
    public static void sendWantAuthorClick(String tab, String tag) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65925, null, tab, tag) == null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("k", "click");
                jsonObject.put("v", "want_author");
                setKeyValue(jsonObject, "tab", tab);
                setKeyValue(jsonObject, "tag", tag);
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(jsonObject);
        }
    }

    /**
     * A recommended author's page was opened from the recommend row; type "0" is the row's card.
     */
    public static void sendRecommendAuthorJump(String type, String tab, String tag, String appid, String ext) {
        sendRecommendAuthorLog("jump", type, tab, tag, appid, ext);
    }

    /**
     * The follow button of a recommended author was clicked; type "1" follows, "0" unfollows.
     */
    public static void sendRecommendAuthorClick(String type, String tab, String tag, String appid, String ext) {
        sendRecommendAuthorLog("click", type, tab, tag, appid, ext);
    }

    private static void sendRecommendAuthorLog(String k, String type, String tab, String tag, String appid, String ext) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", k);
            jsonObject.put("v", "recommend_author");
            jsonObject.put("type", type);
            setKeyValue(jsonObject, "tab", tab);
            setKeyValue(jsonObject, "tag", tag);
            setKeyValue(jsonObject, "appid", appid);
            setKeyValue(jsonObject, "ext", ext);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendMiniDetailCrbtShareClick(String vid, String get_url, String name, String search_keyword, int pos) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65750, null, new Object[]{vid, get_url, name, search_keyword, Integer.valueOf(pos)}) == null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("k", "share_click");
                jsonObject.put("v", "shareto");
                jsonObject.put("loc", "share_zone");
                jsonObject.put("videotype", "mv");
                jsonObject.put("vid", vid);
                jsonObject.put("tab", "mini_detail");
                jsonObject.put("entry", "mini_index");
                // -1 means no position, and the key is omitted. Other values are sent 1-based,
                // e.g. pos 0 is reported as 1.
                if (pos != -1) {
                    jsonObject.put("pos", pos + 1);
                }
                // The "name" field carries search_keyword, not the name argument.
                setKeyValue(jsonObject, "name", search_keyword);
            } catch (JSONException e) {
            }
            KpiReporter.reportPlay(jsonObject);
        }
    }

    /**
     * The display and share click for the share zone use loc "share_zone". The menu variants below
     * use "more_zone".
     */
    public static void sendMiniDetailCrbtShareShow(String vid) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65751, null, vid) == null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("k", "display");
                jsonObject.put("v", "crbt_icon");
                jsonObject.put("loc", "share_zone");
                jsonObject.put("videotype", "mv");
                jsonObject.put("tab", "mini_detail");
                jsonObject.put("vid", vid);
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(jsonObject);
        }
    }

    public static void sendMiniDetailCrbtMenuClick(String vid, String get_url, String name, String search_keyword, int pos) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65748, null, new Object[]{vid, get_url, name, search_keyword, Integer.valueOf(pos)}) == null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("k", "share_click");
                jsonObject.put("v", "shareto");
                jsonObject.put("loc", "more_zone");
                jsonObject.put("videotype", "mv");
                jsonObject.put("vid", vid);
                jsonObject.put("tab", "mini_detail");
                jsonObject.put("entry", "mini_index");
                // Same position rule as the share click: -1 omits "pos", and otherwise index 0 is
                // reported as 1.
                if (pos != -1) {
                    jsonObject.put("pos", pos + 1);
                }
                // As in the share click, "name" is filled from search_keyword.
                setKeyValue(jsonObject, "name", search_keyword);
            } catch (JSONException e) {
            }
            KpiReporter.reportPlay(jsonObject);
        }
    }

    /**
     * This is the menu counterpart of the share-zone display. Only loc differs.
     */
    public static void sendMiniDetailCrbtMenuShow(String vid) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65749, null, vid) == null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("k", "display");
                jsonObject.put("v", "crbt_icon");
                jsonObject.put("loc", "more_zone");
                jsonObject.put("videotype", "mv");
                jsonObject.put("tab", "mini_detail");
                jsonObject.put("vid", vid);
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(jsonObject);
        }
    }

    public static void sendLongConnection(int type) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(65739, null, type) == null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("k", "notice");
                jsonObject.put("v", "trigger_long_connection");
                // Only types 0 to 5 map to a trigger_time. Any other value still reports the
                // event, just without trigger_time.
                switch (type) {
                    case 0:
                        setKeyValue(jsonObject, "trigger_time", "open_app");
                        break;
                    case 1:
                        setKeyValue(jsonObject, "trigger_time", "pull_alive");
                        break;
                    case 2:
                        setKeyValue(jsonObject, "trigger_time", "bright_screen");
                        break;
                    case 3:
                        setKeyValue(jsonObject, "trigger_time", "exit_page");
                        break;
                    case 4:
                        setKeyValue(jsonObject, "trigger_time", "home");
                        break;
                    case 5:
                        setKeyValue(jsonObject, "trigger_time", "exit_app");
                        break;
                }
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(jsonObject);
        }
    }

    public static void sendPlayLoadingLog(String _tab, String _tag, String videoUrl, String vid, String authorID, String authorName, String videoKind, String style, String source, String isAuto, String entry, String tagOverride, String vTime, String publishTime, String rectype, String orig, String protoplName, String onlyId, String pos, String gaV, String fromApp, String disting_type, String refreshTimestampMs, String videoType, String liveCategory) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65792, null, new Object[]{_tab, _tag, videoUrl, vid, authorID, authorName, videoKind, style, source, isAuto, entry, tagOverride, vTime, publishTime, rectype, orig, protoplName, onlyId, pos, gaV, fromApp, disting_type, refreshTimestampMs, videoType, liveCategory}) == null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("k", "notice");
                jsonObject.put("v", "playloading");
                jsonObject.put("tab", _tab);
                // A non-empty tagOverride replaces _tag. Otherwise _tag is sent, even if it is
                // empty or null.
                if (TextUtils.isEmpty(tagOverride)) {
                    jsonObject.put("tag", _tag);
                } else {
                    jsonObject.put("tag", tagOverride);
                }
                jsonObject.put("vid", vid);
                // The encoded url is sent only as a fallback identifier when vid is empty. With a
                // vid present, only the vid identifies the video.
                if (TextUtils.isEmpty(vid)) {
                    jsonObject.put("url", UrlUtils.encodeUrl(videoUrl));
                }
                jsonObject.put("author_id", authorID);
                jsonObject.put("author", authorName);
                jsonObject.put("type", videoKind);
                jsonObject.put("style", style);
                jsonObject.put("source", source);
                jsonObject.put("ishand", isAuto);
                jsonObject.put("entry", entry);
                jsonObject.put("vtime", vTime);
                jsonObject.put("time", publishTime);
                jsonObject.put("rec_type", rectype);
                jsonObject.put("original", orig);
                // The refresh timestamp goes through setKeyValue, while the neighbouring fields
                // are put directly.
                setKeyValue(jsonObject, "refresh_timestamp_ms", refreshTimestampMs);
                // The optional fields below are added only when non-empty, so empty strings never
                // appear in the event.
                if (!TextUtils.isEmpty(protoplName)) {
                    jsonObject.put("protplname", protoplName);
                }
                if (!TextUtils.isEmpty(onlyId)) {
                    jsonObject.put("only_id", onlyId);
                }
                if (!TextUtils.isEmpty(pos)) {
                    jsonObject.put("pos", pos);
                }
                if (!TextUtils.isEmpty(gaV)) {
                    jsonObject.put("from_vid", gaV);
                }
                // "from" is attached only alongside a non-empty disting_type. A fromApp given
                // without disting_type is dropped.
                if (!TextUtils.isEmpty(disting_type)) {
                    jsonObject.put("disting_type", disting_type);
                    if (!TextUtils.isEmpty(fromApp)) {
                        jsonObject.put("from", fromApp);
                    }
                }
                // The videotype precedence is: a recognised live category (also sets livetype),
                // then an explicit videoType, then "long_video" when videoKind is a long video
                // type. If none applies, no videotype is sent. mapLiveCategory is called again on
                // the next line, so it must return the same value for the same input.
                if (VideoTypeUtils.mapLiveCategory(liveCategory) != null) {
                    jsonObject.put("livetype", VideoTypeUtils.mapLiveCategory(liveCategory));
                    jsonObject.put("videotype", "live");
                } else if (!TextUtils.isEmpty(videoType)) {
                    jsonObject.put("videotype", videoType);
                } else if (VideoDetailLauncher.isLongVideoType(videoKind)) {
                    jsonObject.put("videotype", "long_video");
                }
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(jsonObject);
        }
    }

    /**
     * vid and the time limit gate the whole event, including the JSONObject allocation.
     */
    public static void sendPlayShowLoadingLog(String vid, String url, long playShowLoadingTime) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65793, null, new Object[]{vid, url, Long.valueOf(playShowLoadingTime)}) == null) {
            // Events without a vid, or with a loading time above 30000, are dropped without
            // reporting. The bound is inclusive, so exactly 30000 is still sent. Negative times
            // are not filtered. loading_time is sent as a string, e.g. 1250 becomes "1250".
            if (!TextUtils.isEmpty(vid) && playShowLoadingTime <= 30000) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("k", "notice");
                    jsonObject.put("v", "play_show_loading");
                    jsonObject.put("vid", vid);
                    jsonObject.put("url", UrlUtils.encodeUrl(url));
                    jsonObject.put("loading_time", String.valueOf(playShowLoadingTime));
                } catch (JSONException ex) {
                }
                KpiReporter.reportExpose(jsonObject);
            }
        }
    }

    /**
     * Events without a vid are dropped. The url is always encoded, even when vid is present.
     */
    public static void sendPlayCarltonLog(String vid, String url) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65791, null, vid, url) == null) {
            if (!TextUtils.isEmpty(vid)) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("k", "notice");
                    jsonObject.put("v", "play_carlton");
                    jsonObject.put("vid", vid);
                    jsonObject.put("url", UrlUtils.encodeUrl(url));
                } catch (JSONException ex) {
                }
                KpiReporter.reportExpose(jsonObject);
            }
        }
    }

    public static void sendTopicLogshow(String videoType, String vid, String name, String tab) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLLL(65904, null, videoType, vid, name, tab) == null) {
            // Unlike the other methods, the report call sits inside the try. If any put throws,
            // nothing is reported for this event.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("videotype", videoType);
                jsonObject.put("k", "display");
                jsonObject.put("v", "topic");
                jsonObject.put("vid", vid);
                jsonObject.put("name", name);
                jsonObject.put("tab", tab);
                KpiReporter.reportExpose(jsonObject);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * 关注、取消关注作者
     */
    public static void sendFeedPortraitLog(String key, String videoType,  String author, String vid, String tag, String fromPage) {
        Interceptable interceptable = $ic;
        // When $ic is set and its call returns non-null, the whole body is skipped and nothing is
        // reported. A null return falls through to the normal path. Every method in this class
        // follows this pattern, passing its own id and its arguments in order.
        if (interceptable == null || interceptable.invokeCommon(65665, null, new Object[]{key, videoType, author, vid, tag, fromPage}) == null) {
            JSONObject result = new JSONObject();

            // A null or empty videoType is defaulted before building, so "videotype" is never
            // empty.
            if (TextUtils.isEmpty(videoType)) {
                videoType = "video";
            }

            try {
                result.put("videotype", videoType);
                result.put("k", key);
                result.put("v", "author");

                result.put("author", author);
                result.put("vid", vid);
                result.put("tab", "index");
                result.put("tag", tag);
                result.put("type", fromPage);
            } catch (JSONException e) {
            }
            // Reported even if a put above failed; the object then holds only the keys put before
            // the failure.
            KpiReporter.reportExpose(result);
        }
    }

    public static void sendLiveLaunchTime(String vid, long time) {
        Interceptable interceptable = $ic;
        // time is passed to the hook as a primitive long, matching the LJ variant.
        if (interceptable == null || interceptable.invokeLJ(65727, null, vid, time) == null) {
            JSONObject result = new JSONObject();
            try {
                result.put("videotype", "live");
                result.put("k", "perf_liveplay");
                result.put("v", "playtime");
                result.put("url", vid);
                result.put("time", time);
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(result);
        }
    }

    /**
     * 启动失败统计
     */
    public static void sendBootLog(int type, String fail_detail) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeIL(65586, null, type, fail_detail) == null) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("k", "notice");
                jo.put("v", "boot");
                jo.put("type", type);
                // fail_detail goes through setKeyValue rather than a direct put, unlike type
                // above.
                setKeyValue(jo, "faildetail", fail_detail);
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(jo);
        }
    }

    public static void sendVrLog(RuntimeResult result) {
        Interceptable interceptable = $ic;
        // This catches Exception, not only JSONException. A null result throws at the first getter
        // and is caught here, and the event is still reported with only k, v and rom.
        if (interceptable == null || interceptable.invokeL(65923, null, result) == null) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("k", "notice");
                jo.put("v", "hk_vr");
                // toLowerCase() uses the device's default locale.
                jo.put("rom", Build.MANUFACTURER.toLowerCase());
                if (result.getHostPkgName() != null) {
                    jo.put("page", result.getHostPkgName());
                }
                if (result.getUidPkgs() != null) {
                    jo.put("value", result.getUidPkgs());
                }
                JSONObject ext = new JSONObject();
                // reboot and rom_display are always put into ext. The hook name and psLine are
                // added only when available.
                ext.put("reboot", LauncherUtils.getRebootTime());
                ext.put("rom_display", Build.DISPLAY);
                if (result.getHookName() != null) {
                    ext.put("hook", result.getHookName());
                }
                // The process line is collected only when the result reports a virtual
                // environment.
                if (result.isInVirtual()) {
                    ext.put("psLine", LauncherUtils.getUserProcessFromPsLine());
                }
                jo.put("ext", ext);
            } catch (Exception e) {
            }
            KpiReporter.reportExpose(jo);
        }
    }

    /**
     * Scheme升级的log
     */
    public static void sendPrioritySchemeUpLog(String scheme, int status) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLI(65804, null, scheme, status) == null) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("k", "notice");
                jo.put("v", "scheme_up");

                setKeyValue(jo, "scheme", scheme);
                jo.put("status", status);
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(jo);
        }
    }

    /**
     * 展示某类保活帮助页面
     */
    public static void sendKeepAlivePageLog(int type) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(65714, null, type) == null) {
            JSONObject jo = new JSONObject();
            try {
                // No "v" is sent. The page kind travels only in "type".
                jo.put("k", "keep_alive_help_page");
                jo.put("type", type);
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(jo);
        }
    }

    /**
     * bjh跳转事件统计
     */
    public static void sendBaiJiaHaoGateEventLog(String tab, String key, String value) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(65578, null, tab, key, value) == null) {
            JSONObject jo = new JSONObject();
            try {
                // The caller supplies both k and v directly. The only fixed shape is the three
                // keys.
                jo.put("k", key);
                jo.put("v", value);
                jo.put("tab", tab);
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(jo);
        }
    }

    /**
     * 创作中心统计
     */
    public static void sendCreatorLog(String tab, String key, String value) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(65629, null, tab, key, value) == null) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("k", key);
                jo.put("v", value);
                jo.put("tab", tab);
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(jo);
        }
    }

    /**
     * 搜索停留时长
     */
    public static void sendSearchStayTimeLog(String key, String value) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65850, null, key, value) == null) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("k", key);
                jo.put("v", value);
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(jo);
        }
    }

    /**
     * 保存至系统相册统计
     */
    public static void sendSave2CameraLog() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65841, null) == null) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("k", "click");
                jo.put("tab", "voffline");
                jo.put("v", "save_photo_album");
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(jo);
        }
    }

    /**
     * 上传统计
     */
    public static void sendCreatorUploadLog(String type, String value, String fail_type, String vcutPath, String vcutSize, String fail_reason, String requestTime) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65633, null, new Object[]{type, value, fail_type, vcutPath, vcutSize, fail_reason, requestTime}) == null) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("tab", "release_video_editor");
                jo.put("k", "notice");
                jo.put("type", type);
                jo.put("v", value);
                jo.put("fail_type", fail_type);
                // File details are sent only for type "0". Any other type gets empty strings, so
                // the keys are always present. The replace strips every '.', so a suffix of ".mp4"
                // is sent as "mp4".
                if ("0".equals(type)) {
                    jo.put("file_size", vcutSize);
                    jo.put("file_class", StorageUtils2.getSuffix(vcutPath).replace(".", ""));
                } else {
                    jo.put("file_size", "");
                    jo.put("file_class", "");
                }
                jo.put("fail_reason", fail_reason);
                jo.put("request_time", requestTime);
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(jo);
        }
    }

    /**
     * 上传媒体文件流程
     */
    public static void sendCreatorUploadFileLog(String style, String type, String fail_type, String vcutPath, String vcutSize, String fail_reason, String requestTime) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65632, null, new Object[]{style, type, fail_type, vcutPath, vcutSize, fail_reason, requestTime}) == null) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("tab", "release_video_editor");
                jo.put("k", "notice");
                jo.put("v", "mediafile_upload");
                jo.put("file_style", style);
                jo.put("fail_type", fail_type);
                // Here type only decides whether file details are sent. Unlike
                // sendCreatorUploadLog, type itself is not put into the object.
                if ("0".equals(type)) {
                    jo.put("file_size", vcutSize);
                    jo.put("file_class", StorageUtils2.getSuffix(vcutPath).replace(".", ""));
                } else {
                    jo.put("file_size", "");
                    jo.put("file_class", "");
                }
                jo.put("fail_reason", fail_reason);
                jo.put("request_time", requestTime);
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(jo);
        }
    }

    /**
     * 上传的转码流程
     */
    public static void sendCreatorTranscode(String type) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65631, null, type) == null) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("k", "transcoding");
                jo.put("type", type);
                // The current time is sent as a decimal string of milliseconds since the epoch,
                // not as a number.
                jo.put("t", "" + System.currentTimeMillis());
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(jo);
        }
    }

    public static void sendSlidLog(String onlyTag, String tag, String tabTag, String disting_type, String videotype) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLLLL(65878, null, onlyTag, tag, tabTag, disting_type, videotype) == null) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("k", onlyTag);
                jo.put("v", tag);
                jo.put("tag", tabTag);
                jo.put("only_id", disting_type);
                jo.put("videotype", "video");
                if (!TextUtils.isEmpty(videotype))
                    jo.put("time", videotype);
                jo.put("tab", "index");
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(jo);
        }
    }

    public static void sendSlidDisplayLog(String onlyTag, String tag, String tabTag, String disting_type) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLLL(65877, null, onlyTag, tag, tabTag, disting_type) == null) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("k", onlyTag);
                jo.put("v", tag);
                jo.put("tag", tabTag);
                jo.put("only_id", disting_type);
                jo.put("tab", "index");
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(jo);
        }
    }

    public static void sendClickLogForWebView(String tag, String site, String tab, String tabTag, String url) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLLLL(65608, null, tag, site, tab, tabTag, url) == null) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("k", "share_click");
                jo.put("v", tag);
                setKeyValue(jo, "tab", tab);
                setKeyValue(jo, "tag", tabTag);
                setKeyValue(jo, "name", site);
                setKeyValue(jo, "url", url);
            } catch (JSONException e) {

            }
            // Sent on the play channel rather than the expose channel used by most methods here.
            KpiReporter.reportPlay(jo);
        }
    }

    public static void sendHkVideoPlayerLiftingExternalLog(String tag, String k, String type) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(65688, null, tag, k, type) == null) {
            JSONObject getlog = new JSONObject();
            try {
                getlog.put("k", k);
                getlog.put("tab", tag);
                // type is left out only when null. An empty string is still sent.
                if (type != null)
                    getlog.put("type", type);
            } catch (JSONException e) {

            }
            KpiReporter.reportExpose(getlog);
        }
    }

    /**
     * 图集统计
     */
    public static void sendSlideShowLog(StatisticsEntity entity, String k, String v) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(65879, null, entity, k, v) == null) {
            JSONObject result = new JSONObject();
            try {
                // entity must be non-null. It is dereferenced both here and in the debug log
                // below, and a NullPointerException is not caught.
                result.put("pos", entity.pos);
                result.put("lid", entity.srchid);

                result.put("k", k);
                // "v" is left out when v is null or empty.
                if (!TextUtils.isEmpty(v))
                    result.put("v", v);

                result.put("tab", entity.tab);
                result.put("tag", entity.tag);

                // An empty entity videoType defaults to "video".
                if (!TextUtils.isEmpty(entity.videoType))
                    result.put("videotype", entity.videoType);
                else
                    result.put("videotype", "video");

                result.put("author", entity.author);
                result.put("type", entity.type);
                result.put("style", entity.style);
                result.put("source", entity.source);
                result.put("ishand", entity.ishand);
                result.put("entry", entity.entry);
                result.put("vtime", entity.duration);
                result.put("rec_type", entity.recType);
                // postindex and index are sent as strings, e.g. 3 becomes "3".
                result.put("postindex", "" + entity.postindex);
                result.put("index", "" + entity.index);
                result.put("vid", entity.vid);
                result.put("from_vid", entity.formVid);
                result.put("tplname", entity.tplName);
                result.put("only_id", entity.onlyId);
            } catch (JSONException e) {

            }
            LogUtils.d("@@@@@", "-----> " + entity.toString());
            KpiReporter.reportTabEvent(result);
        }
    }


    public static void sendAccessFromLog(String mTab, String tag, String type, String disting_type, String source, String album_type) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65564, null, new Object[]{mTab, tag, type, disting_type, source, album_type}) == null) {
            // A null or empty tab means nothing is built or sent.
            if (TextUtils.isEmpty(mTab)) return;

            JSONObject getlog = new JSONObject();
            try {
                getlog.put("tab", mTab);
                setKeyValue(getlog, "tag", tag);
                setKeyValue(getlog, "source", source);
                setKeyValue(getlog, "from", type);
                setKeyValue(getlog, "disting_type", disting_type);
                setKeyValue(getlog, "album_type", album_type);
            } catch (JSONException e) {

            }
            sendAccessLogBase(getlog);
        }
    }

    /**
     * 消息Tag展示
     */
    public static void sendMessageTagDisplayLog(String mTab, String tag, String type) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(65747, null, mTab, tag, type) == null) {
            JSONObject getlog = new JSONObject();
            try {
                getlog.put("tab", mTab);
                getlog.put("tag", tag);
                getlog.put("entry", type);
            } catch (JSONException e) {

            }
            sendAccessLogBase(getlog);
        }
    }

    /**
     * 消息Tag点击
     */
    public static void sendMessageTagClickLog(String key, String value, String type, String tag) {
        // In this overload the type argument is sent as "tag" and the tag argument as "tab".
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLLL(65746, null, key, value, type, tag) == null) {
            JSONObject result = new JSONObject();
            try {
                result.put("k", key);
                result.put("v", value);
                result.put("tag", type);
                result.put("tab", tag);
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(result);
        }
    }

    /**
     * 消息Tag点击
     */
    public static void sendMessageTagClickLog(String key, String value, String type) {
        // In this overload the type argument is sent as "tab", and no "tag" is sent.
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(65745, null, key, value, type) == null) {
            JSONObject result = new JSONObject();
            try {
                result.put("k", key);
                result.put("v", value);
                result.put("tab", type);
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(result);
        }
    }

    /**
     * 通用埋点 可扩展
     */
    public static void sendCommonPackLog(String k, String v, String tab, String tag, List<? extends Map.Entry> objs) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLLLL(65621, null, k, v, tab, tag, objs) == null) {
            JSONObject result = new JSONObject();
            try {
                result.put("k", k);
                result.put("v", v);
                result.put("tab", tab);
                setKeyValue(result, "tag", tag);
                // Extra pairs are applied in list order, after the fixed keys. Null entries and
                // entries with a null or empty key are skipped.
                if (objs != null && !objs.isEmpty()) {
                    for (int index = 0; index < objs.size(); index++) {
                        Map.Entry<String, String> element = objs.get(index);
                        if (element == null || TextUtils.isEmpty(element.getKey())) continue;
                        setKeyValue(result, element.getKey(), element.getValue());
                    }
                }
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(result);
        }
    }

    /**
     * 话题
     */
    public static void sendTopicGateLog(String k, boolean isPlay, FeedCollectionEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65902, null, new Object[]{k, isPlay, entity}) == null) {
            JSONObject result = new JSONObject();
            try {
                // entity must be non-null. A NullPointerException is not a JSONException, so it
                // escapes this catch and nothing is reported.
                result.put("tab", entity.mTab);
                result.put("tag", entity.tag);
                result.put("videotype", "album");
                // k goes through setKeyValue, while tab and tag above are put directly.
                setKeyValue(result, "k", k);
                setKeyValue(result, "disting_type", entity.getTopicType());
                result.put("author", entity.authorName);
                // Positions are stored 0-based and sent 1-based, so mItemPosition 0 is sent as
                // postindex 1.
                result.put("postindex", entity.mItemPosition + 1); //行位置
                result.put("index", entity.mDataPosition + 1); //列位置
                result.put("vid", entity.getTopicId());
                // With a page entry, only "entry" is added. Without one, search-style fields are
                // sent instead, with empty strings as placeholders so the keys are always present.
                if (!TextUtils.isEmpty(entity.mPageEntry)) {
                    result.put("entry", entity.mPageEntry);
                } else {
                    result.put("lid", entity.srchid);
                    setKeyValue(result, "album_type", entity.getTopicId());
                    setKeyValue(result, "type", entity.tplName);
                    result.put("style", "");
                    result.put("source", "");
                    result.put("ishand", "");
                    result.put("vtime", "");
                    result.put("rec_type", "");
                }
                // album_style is added only for a non-empty template name. In the no-entry branch
                // the same template name also goes to "type".
                if (!TextUtils.isEmpty(entity.tplName)) result.put("album_style", entity.tplName);
                setKeyValue(result, "author_id", entity.authorId);
            } catch (JSONException e) {
            }
            // isPlay picks the channel: play events go to reportPlay, and everything else goes to
            // reportTabEvent.
            if (isPlay) {
                KpiReporter.reportPlay(result);
            } else {
                KpiReporter.reportTabEvent(result);
            }
        }
    }

    /**
     * 专栏入口
     */
    public static void specialColumnStatistics(String k, boolean isPlay, MySpecialColumnEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65932, null, new Object[]{k, isPlay, entity}) == null) {
            JSONObject result = new JSONObject();
            // tab and videotype are fixed here. Only k and the entity fields vary between calls.
            try {
                result.put("tab", "my_column");
                result.put("tag", "");
                result.put("videotype", "video");
                setKeyValue(result, "k", k);

                // entity, entity.authorInfo and entity.totalMoney must be non-null. A
                // NullPointerException here is not caught, and nothing is reported.
                result.put("author", entity.mthid);
                result.put("is_followed", entity.authorInfo.attention ? "1" : "0");
                result.put("modality", "normal_model");
                result.put("vid", entity.vid);

                // is_buy is "1" only when orderStatus is exactly "2". TextUtils.equals treats a
                // null orderStatus as not equal, giving "0".
                result.put("is_buy", TextUtils.equals(entity.orderStatus, "2") ? "1" : "0");
                // is_pay is "0" only when totalMoney is exactly "0". Any other amount, including
                // "0.00", counts as paid.
                result.put("is_pay", entity.totalMoney.equals("0") ? "0" : "1");
            } catch (JSONException e) {
            }
            if (isPlay) {
                KpiReporter.reportPlay(result);
            } else {
                KpiReporter.reportTabEvent(result);
            }
        }
    }

    /**
     * 消息数据库条数和大小
     */
    public static void sendMessageSqlLog(long num, long size) {
        Interceptable interceptable = $ic;
        // num and size are boxed into the argument array for the hook.
        if (interceptable == null || interceptable.invokeCommon(65744, null, new Object[]{num, size}) == null) {
            JSONObject result = new JSONObject();
            try {
                result.put("k", "notice");
                result.put("v", "total_message");
                // Both counts are sent as JSON numbers.
                result.put("num", num);
                result.put("size", size);
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(result);
        }
    }

    /**
     * 订单返回
     */
    public static void sendOrderBackLog(String k, String v, String source, String url) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLLL(65776, null, k, v, source, url) == null) {
            JSONObject result = new JSONObject();
            try {
                result.put("k", k);
                result.put("v", v);
                result.put("url", source);
                result.put("source", url);
            } catch (JSONException e) {

            }
            KpiReporter.reportExpose(result);
        }
    }

    /**
     * 消息中心摇一摇：活动跳转点击上报
     */
    public static void sendMessageShakeActivity(String url) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65741, null, url) == null) {
            JSONObject result = new JSONObject();
            try {
                result.put("k", "click");
                result.put("v", "activity_jump");
                result.put("url", url);
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(result);
        }
    }

    public static void sendMessageShakeActivityNetworkAnomaly(String url) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65742, null, url) == null) {
            JSONObject result = new JSONObject();
            try {
                result.put("k", "display");
                result.put("v", "network_anomaly_toast");
                result.put("url", url);
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(result);
        }
    }

    public static void sendMessageShareZone(String k, String tab, String tag, String loc, String videoType, String activeId) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65743, null, new Object[]{k, tab, tag, loc, videoType, activeId}) == null) {
            JSONObject result = new JSONObject();
            try {
                result.put("k", "display");
                result.put("v", k);

                result.put("tab", tab);
                result.put("tag", tag);
                result.put("loc", loc);
                result.put("active_id", activeId);
                // videotype is added only for the "more_zone" location. There, an empty videoType
                // on a detail page becomes "long_video", and any other empty value becomes
                // "video".
                if ("more_zone".equals(loc)) {
                    if (TextUtils.isEmpty(videoType) && VideoDetailLauncher.isDetailPage(tab))
                        videoType = "long_video";
                    result.put("videotype", TextUtils.isEmpty(videoType) ? "video" : videoType);
                }
            } catch (Exception e) {
            }
            KpiReporter.reportExpose(result);
        }
    }


    /**
     * 举报提交统计
     */
    public static void sendUFOSubmitLog(String vid, String tab, String tag, String sourcetype, String videotype, String reason_one, String reason_two) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65905, null, new Object[]{vid, tab, tag, sourcetype, videotype, reason_one, reason_two}) == null) {
            JSONObject result = new JSONObject();
            try {
                result.put("vid", vid);
                result.put("k", "click");
                result.put("v", "report_submit");
                result.put("tag", tag);
                result.put("tab", tab);
                result.put("videotype", videotype);
                result.put("reason_one", reason_one);
                result.put("reason_two", reason_two);
                // Sets the final "videotype" and replaces the value put above. "tv" is kept only
                // when both videotype and sourcetype are "tv". Otherwise a long-video sourcetype
                // becomes "long_video", and any other sourcetype is sent as it is.
                if (!TextUtils.isEmpty(videotype) && "tv".equals(videotype) && "tv".equals(sourcetype)) {
                    result.put("videotype", videotype);
                } else if (VideoDetailLauncher.isLongVideoType(sourcetype)) {
                    result.put("videotype", "long_video"); //长视频埋点
                } else {
                    result.put("videotype", sourcetype);
                }

            } catch (JSONException e) {
            }
            KpiReporter.reportPlay(result);
        }
    }

    /**
     * 屏幕刷新弹出气泡结果上报
     */
    public static void sendPushScreenOnRefreshLog(String kValue, String title, String content, String pushId) {
        if ($ic != null) {
            Interceptable interceptable = $ic;
            if (interceptable.invokeLLLL(65824, null, kValue, title, content, pushId) != null) {
                return;
            }
        }
        // A JSONException here is swallowed and the report below is still sent, carrying whatever
        // fields were put before the failure.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "refresh_notice");
            jsonObject.put("v", kValue);
            setKeyValue(jsonObject, "title", title);
            setKeyValue(jsonObject, "content", content);
            setKeyValue(jsonObject, "push_id", pushId);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    /**
     * With the Android JSONObject, putting a null zid or sign removes that key, so the report can
     * arrive without it.
     */
    public static void sendZidLog(String zid, String sign) {
        if ($ic != null) {
            Interceptable interceptable = $ic;
            if (interceptable.invokeLL(65929, null, zid, sign) != null) {
                return;
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "notice");
            jsonObject.put("v", "zid_survey");
            jsonObject.put("zid", zid);
            jsonObject.put("sign", sign);
        } catch (Exception e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendLivingLog(String value) {
        if ($ic != null) {
            Interceptable interceptable = $ic;
            if (interceptable.invokeL(65730, null, value) != null) {
                return;
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "living_certifi");
            jsonObject.put("v", value);
        } catch (Exception e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    /**
     * Reports the device ids of every phone slot, and on API 26 and later their IMEIs, once the
     * READ_PHONE_STATE permission is held. Nothing is reported when the permission is missing,
     * when there is no TelephonyManager, or when any step throws.
     */
    public static void sendImeiLog() {
        if ($ic != null) {
            Interceptable interceptable = $ic;
            if (interceptable.invokeV(65700, null) != null) {
                return;
            }
        }
        // getPhoneCount and getDeviceId(int) need API 23, so older releases send nothing.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return;
        }
        Context context = AppContext.get();
        try {
            PackageManager pm = context.getPackageManager();
            // The permission is checked up front so that a missing grant ends quietly instead of
            // reaching the identifier calls.
            int permission = pm.checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName());
            if (permission != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            TelephonyManager telecomManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telecomManager == null) {
                return;
            }
            int slots = telecomManager.getPhoneCount();
            JSONArray devids = new JSONArray();
            JSONArray imeis = new JSONArray();
            String tmp;
            // Slots that return a null device id are skipped, so devids may hold fewer entries
            // than slots, or none.
            for (int i = 0; i < slots; i++) {
                tmp = telecomManager.getDeviceId(i);
                if (tmp != null) {
                    devids.put(tmp);

                    // getImei(int) needs API 26. An IMEI is only asked for in slots whose device
                    // id was non-null, so imeis never has more entries than devids.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // IMEI
                        tmp = telecomManager.getImei(i);
                        if (tmp != null) {
                            imeis.put(tmp);
                        }
                    }
                }
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("k", "notice");
            jsonObject.put("v", "imei_info");
            jsonObject.put("tab", "index");
            jsonObject.put("devids", devids);
            // devids is always sent, even when it is an empty array. imeis is left out when no
            // slot gave one.
            if (imeis.length() > 0) {
                jsonObject.put("imeis", imeis);
            }
            KpiReporter.reportExpose(jsonObject);
        } catch (Throwable t) {
        }
    }

    public static void sendImgSelectIconLog(String videoType, String kv, boolean isAsh) {
        if ($ic != null) {
            Interceptable interceptable = $ic;
            if (interceptable.invokeLLZ(65701, null, videoType, kv, isAsh) != null) {
                return;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("videotype", videoType);
            jsonObject.put("k", kv);
            jsonObject.put("v", "comment_picture_icon");
            jsonObject.put("tab", "detail");
            // isAsh picks between two fixed values, "ash" and "no_ash". No other type value is
            // ever sent.
            if (isAsh) {
                jsonObject.put("type", "ash");
            } else {
                jsonObject.put("type", "no_ash");
            }
            KpiReporter.reportExpose(jsonObject);
        } catch (Exception e) {
        }
    }

    public static void sendImgUPLoadLog(boolean isImgUPLoadSuc, String networkFailure, String serverFailure, String errorCode) {
        if ($ic != null) {
            Interceptable interceptable = $ic;
            if (interceptable.invokeCommon(65702, null, new Object[]{Boolean.valueOf(isImgUPLoadSuc), networkFailure, serverFailure, errorCode}) != null) {
                return;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("k", "notice");
            jsonObject.put("v", "comment_pictures");
            // The status field is "0" on success and "-1" on failure, always as a string.
            if (isImgUPLoadSuc) {
                jsonObject.put("status", "0");
            } else {
                jsonObject.put("status", "-1");
            }
            jsonObject.put("network_failure", networkFailure);
            jsonObject.put("server_failure", serverFailure);
            jsonObject.put("error_code", errorCode);
            KpiReporter.reportExpose(jsonObject);
        } catch (Exception e) {
        }
    }

    public static void sendConvertShortChainLog(String shortUrl, String longUrl, String type) {
        if ($ic != null) {
            Interceptable interceptable = $ic;
            if (interceptable.invokeLLL(65624, null, shortUrl, longUrl, type) != null) {
                return;
            }
        }
        // Here the report call sits inside the try, so a JSONException sends nothing.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("k", "short_chain");
            jsonObject.put("short_url", shortUrl);
            jsonObject.put("long_url", longUrl);
            jsonObject.put("type", type);
            KpiReporter.reportExpose(jsonObject);
        } catch (JSONException e) {
        }
    }

    public static void sendAddGoldFailedLog(String vid) {
        if ($ic != null) {
            Interceptable interceptable = $ic;
            if (interceptable.invokeL(65569, null, vid) != null) {
                return;
            }
        }
        // playTimeLen and switchFlag are read from the current settings config at the moment of
        // reporting.
        int config = SettingsManager.getInstance().getConfig().hbSwitch;
        int len = SettingsManager.getInstance().getConfig().timeLength;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "click");
            jsonObject.put("v", "look_video_gold");
            jsonObject.put("play_time_len", len);
            jsonObject.put("vid", vid);
            jsonObject.put("switch_flag", config);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendKongKimLog(String kv, String tab, String tag, String loc, String type, String name) {
        if ($ic != null) {
            Interceptable interceptable = $ic;
            if (interceptable.invokeCommon(65715, null, new Object[]{kv, tab, tag, loc, type, name}) != null) {
                return;
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", kv);
            jsonObject.put("v", "king_kong");
            jsonObject.put("tab", tab);
            jsonObject.put("tag", tag);
            jsonObject.put("loc", loc);
            jsonObject.put("type", type);
            jsonObject.put("name", name);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }


    /**
     * 上传失败打点
     */
    public static void sendCreatorReuploadLog(String logatFrameStat, String uploadNum) {
        if ($ic != null) {
            Interceptable interceptable = $ic;
            if (interceptable.invokeLL(65630, null, logatFrameStat, uploadNum) != null) {
                return;
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "notice");
            jsonObject.put("v", "release_video_editor");
            // The file_size and upload_size fields take the two arguments as given.
            jsonObject.put("file_size", logatFrameStat);
            jsonObject.put("upload_size", uploadNum);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendPushSchemeResult(int result, String pushId) {
        if ($ic != null) {
            Interceptable interceptable = $ic;
            if (interceptable.invokeIL(65823, null, result, pushId) != null) {
                return;
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "push_scheme_result");
            // result is reported as a number under "v", while pushId goes under the "scheme" key.
            jsonObject.put("v", result);
            setKeyValue(jsonObject, "scheme", pushId);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    /**
     * 关注弹框关闭的统计
     */
    public static void sendSubscribePopCloseLog(String k, String v, String tab, String tag) {
        if ($ic != null) {
            Interceptable interceptable = $ic;
            if (interceptable.invokeLLLL(65895, null, k, v, tab, tag) != null) {
                return;
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", k);
            jsonObject.put("v", v);
            KPILog.setKeyValue(jsonObject, "tab", tab);
            KPILog.setKeyValue(jsonObject, "tag", tag);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    //红包雨收集--item打点
    public static void sendRedPacketRain(String tab, String v) {
        if ($ic != null) {
            Interceptable interceptable = $ic;
            if (interceptable.invokeLL(65836, null, tab, v) != null) {
                return;
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The tab argument is reported as "k", and the "tab" field is always "detail".
            jsonObject.put("k", tab);
            jsonObject.put("v", v);
            KPILog.setKeyValue(jsonObject, "tab", "detail");
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    //红包雨收集--动态流点击打点
    public static void sendRedPacketRainFeedClick() {
        if ($ic != null) {
            Interceptable interceptable = $ic;
            if (interceptable.invokeV(65837, null) != null) {
                return;
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "click");
            jsonObject.put("v", "video_dynamic");
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    /**
     * VLOG 点击打点
     * @param value v字段
     * @param key_tab k为tab
     * @param key_tag k为tag
     * @param key_loc k为loc
     * @param protab protab
     * @param protag protag
     * @param custom 其他字段。
     */
    public static void sendVlogClickLog(String value, String key_tab, String key_tag, String key_loc,
                                         String protab, String protag, String traceId, List<? extends Map.Entry> custom) {
        if ($ic != null) {
            Interceptable interceptable = $ic;
            if (interceptable.invokeCommon(65920, null, new Object[]{value, key_tab, key_tag, key_loc, protab, protag, traceId, custom}) != null) {
                return;
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "click");
            jsonObject.put("v", value);
            setKeyValue(jsonObject, "tab", key_tab);
            setKeyValue(jsonObject, "tag", key_tag);
            setKeyValue(jsonObject, "loc", key_loc);
            setKeyValue(jsonObject, "protab", protab);
            setKeyValue(jsonObject, "protag", protag);
            // Custom entries that are null or have an empty key are skipped. The rest are added
            // after the fixed fields, in list order.
            if (custom!=null&&!custom.isEmpty()){
                for (int i = 0; i < custom.size(); i++) {
                    Map.Entry<String, String> simpleEntry = (Map.Entry<String, String>) custom.get(i);
                    if (simpleEntry!=null&&!TextUtils.isEmpty(simpleEntry.getKey())){
                        setKeyValue(jsonObject, simpleEntry.getKey(), simpleEntry.getValue());
                    }
                }
            }
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
        // The value is also handed to KpiUtils.submitLogAsync after the report, including when
        // building the JSON failed part way.
        KpiUtils.submitLogAsync(value);
    }

    public static void sendVlogCommonPackLog(String k, String v, String tab, String tag, String loc, String protab, String protag, String traceId,
                               List<? extends Map.Entry> custom) {
        if ($ic != null) {
            Interceptable interceptable = $ic;
            if (interceptable.invokeCommon(65921, null, new Object[]{k, v, tab, tag, loc, protab, protag, traceId, custom}) != null) {
                return;
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", k);
            jsonObject.put("v", v);
            setKeyValue(jsonObject, "tab", tab);
            setKeyValue(jsonObject, "tag", tag);
            setKeyValue(jsonObject, "loc", loc);
            setKeyValue(jsonObject, "protab", protab);
            setKeyValue(jsonObject, "protag", protag);
            if (custom!=null&&!custom.isEmpty()){
                for (int i = 0; i < custom.size(); i++) {
                    Map.Entry<String, String> simpleEntry = (Map.Entry<String, String>) custom.get(i);
                    if (simpleEntry!=null&&!TextUtils.isEmpty(simpleEntry.getKey())){
                        setKeyValue(jsonObject, simpleEntry.getKey(), simpleEntry.getValue());
                    }
                }
            }
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
        // The v value is also handed to KpiUtils.submitLogAsync after the report.
        KpiUtils.submitLogAsync(v);
    }

    /**
     * 付费专栏视频展示/阅读打点
     * vtime: 视频时长
     * is_followed: 是否已关注(0/1)
     * is_buy: 是否已购买
     * is_pay: 所属频道是否为付费频道
     */
    public static void sendPayColumnVideoShowOrReadLog(String type, String group, String tag, StatisticsEntity bean){
        if ($ic != null) {
            Interceptable interceptable = $ic;
            if (interceptable.invokeLLLL(65782, null, type, group, tag, bean) != null) {
                return;
            }
        }

        // A null bean sends nothing. Every report below is sent only if all its fields were put
        // without a JSONException.
        if(bean == null) return;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("k", type);
            jsonObject.put("tab", group);
            jsonObject.put("tag",tag);
            jsonObject.put("videotype",bean.videoType);
            jsonObject.put("index",bean.index);
            jsonObject.put("author",bean.author);
            jsonObject.put("vtime",bean.duration);
            jsonObject.put("vid",bean.vid);
            jsonObject.put("type",bean.type);
            jsonObject.put("is_followed",bean.is_followed ? "1" : "0");
            // is_buy is left out for the "index" group and is sent as "1" or "0" everywhere else.
            if (!"index".equals(group)) {
                jsonObject.put("is_buy", bean.is_buy ? "1" : "0");
            }
            jsonObject.put("is_pay",bean.is_pay_column ? "1" : "0");
            setKeyValue(jsonObject, "modality", YoungModeManager.getInstance().isYoungMode() ? "teenagers_model" : "normal_model");
            // "show" events go to reportTabEvent. Every other type goes to reportPlay.
            if ("show".equals(type)) {
                KpiReporter.reportTabEvent(jsonObject);
            } else {
                KpiReporter.reportPlay(jsonObject);
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Reports a show or read of a list item. A "show" is sent at most once per worksVideoEntity,
     * while other types are sent every time.
     */
    public static void sendCenterListVideoReadOrShowLog(String type, String group, String tag, VideoEntity videoEntity, String index) {
        if ($ic != null) {
            Interceptable interceptable = $ic;
            if (interceptable.invokeLLLLL(65595, null, type, group, tag, videoEntity, index) != null) {
                return;
            }
        }

        if(videoEntity == null) return;
        if ("show".equals(type)) {
            // isRead is set before the report is built, so a later failure still marks the item as
            // shown and it will not be retried.
            if (videoEntity.worksVideoEntity.isRead) {
                return;
            } else {
                videoEntity.worksVideoEntity.isRead = true;
            }
        }
        try {
            String strType = "";
            // The video type is chosen in this order: a "video_set" production type or a
            // "collection" template gives "album", then videoType "2" gives "mv", and anything
            // else gives "video". The same value is sent as both videotype and type.
            if("video_set".equals(videoEntity.worksVideoEntity.getProductionType()) || "collection".equals(videoEntity.tplName)){
                strType = "album";
            } else if ("2".equals(videoEntity.videoType)) {
                strType = "mv";
            } else {
                strType = "video";
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("k", type);
            jsonObject.put("tab", group);
            jsonObject.put("tag",tag);
            jsonObject.put("videotype",strType);
            jsonObject.put("index",index);
            jsonObject.put("postindex", videoEntity.mFte.postindex);
            jsonObject.put("author",videoEntity.author);
            jsonObject.put("vtime",videoEntity.duration);
            jsonObject.put("source", videoEntity.resource);
            // For video sets, the vid goes under album_type together with disting_type, and no vid
            // key is sent.
            if("video_set".equals(videoEntity.worksVideoEntity.getProductionType())) {
                jsonObject.put("album_type", videoEntity.vid);
                jsonObject.put("disting_type", videoEntity.worksVideoEntity.distingType);
            } else {
                jsonObject.put("vid",videoEntity.vid);
            }

            // is_pay is "1" only when isPayColumn is "1". is_buy is sent only in that case, and is
            // "1" when payStatus is "2".
            String payStatue = "0";
            if("1".equals(videoEntity.isPayColumn)){
                jsonObject.put("is_buy", videoEntity.payStatus.equals("2") ? "1" : "0");
                payStatue = "1";
            }
            jsonObject.put("type",strType);
            jsonObject.put("is_followed", videoEntity.isSubcribe ? "1" : "0");
            jsonObject.put("is_pay", payStatue);
            setKeyValue(jsonObject, "modality", YoungModeManager.getInstance().isYoungMode() ? "teenagers_model" : "normal_model");
            if ("show".equals(type)) {
                KpiReporter.reportTabEvent(jsonObject);
            } else {
                KpiReporter.reportPlay(jsonObject);
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Downloaded items carry no video type or source, so both are sent as empty strings. The list
     * index doubles as postindex, and the download id is sent as vid.
     */
    public static void sendCenterListVideoReadOrShowLog(String type, String group, String tag, MyDownLoadEntity videoEntity, String index) {
        if ($ic != null) {
            Interceptable interceptable = $ic;
            if (interceptable.invokeLLLLL(65596, null, type, group, tag, videoEntity, index) != null) {
                return;
            }
        }
        if(videoEntity == null) return;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("k", type);
            jsonObject.put("tab", group);
            jsonObject.put("tag",tag);
            jsonObject.put("videotype","");
            jsonObject.put("index",index);
            jsonObject.put("postindex", index);
            jsonObject.put("author",videoEntity.getAuthor());
            jsonObject.put("vtime",videoEntity.getDuration());
            jsonObject.put("source", "");
            jsonObject.put("vid",videoEntity.getDownLoadId());
            if ("show".equals(type)) {
                KpiReporter.reportTabEvent(jsonObject);
            } else {
                KpiReporter.reportPlay(jsonObject);
            }
        } catch (JSONException e) {

        }
    }

    /**
     * v and name are only added when they are non-empty. This event goes to reportPlay rather than
     * reportExpose.
     */
    public static void sendCenterListMoreReadLog(String type, String typev, String tab, String tag, String videotype, String vid, String name) {
        if ($ic != null) {
            Interceptable interceptable = $ic;
            if (interceptable.invokeCommon(65594, null, new Object[]{type, typev, tab, tag, videotype, vid, name}) != null) {
                return;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("k",type);
            jsonObject.put("tab",tab);
            jsonObject.put("tag", tag);
            jsonObject.put("videotype", videotype);
            if(!TextUtils.isEmpty(typev)){
                jsonObject.put("v", typev);
            }
            if (!TextUtils.isEmpty(name)) {
                jsonObject.put("name", name);
            }
            jsonObject.put("vid", vid);
            KpiReporter.reportPlay(jsonObject);
        } catch (JSONException e) {

        }
    }

    /**
     * Only this path URL-encodes the name before it is sent. videotype is "mv" for videoType "2"
     * and "video" otherwise.
     */
    public static void sendWorksManagerMoreReadLog(String typev, String tab, String
                                                                         group, String
                                                                         loc, String name,
                                                                 VideoEntity entity) {
        if ($ic != null) {
            Interceptable interceptable = $ic;
            if (interceptable.invokeCommon(65927, null, new Object[]{typev, tab, group, loc, name, entity}) != null) {
                return;
            }
        }
        String strType = "2".equals(entity.videoType) ? "mv" : "video";
        List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<>();
        list.add(new AbstractMap.SimpleEntry<>("videotype", strType));
        list.add(new AbstractMap.SimpleEntry<>("vid", entity.vid));
        list.add(new AbstractMap.SimpleEntry<>("name", UrlUtils.encodeUrl(name)));
        list.add(new AbstractMap.SimpleEntry<>("loc", "more_zone"));
        sendRealClickLog(typev, tab, group, loc, list);
    }

    public static void sendCenterListMoreItemReadLog(String typev, String tab, String group, VideoEntity entity) {
        if ($ic != null) {
            Interceptable interceptable = $ic;
            if (interceptable.invokeLLLL(65592, null, typev, tab, group, entity) != null) {
                return;
            }
        }
        try {
            // Any other videoType, including null, is reported as "video".
            String strType = "2".equals(entity.videoType) ? "mv" : "video";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("k","click");
            jsonObject.put("tab",tab);
            jsonObject.put("tag", group);
            jsonObject.put("videotype", strType);
            jsonObject.put("v", typev);
            jsonObject.put("loc", "more_zone");
            jsonObject.put("vid", entity.vid);
            KpiReporter.reportExpose(jsonObject);
        } catch (JSONException e) {

        }
    }

    /**
     * Downloaded items are reported with an empty videotype and with their download id as vid.
     */
    public static void sendCenterListMoreItemReadLog(String typev, String tab, String group, MyDownLoadEntity entity) {
        if ($ic != null) {
            Interceptable interceptable = $ic;
            if (interceptable.invokeLLLL(65593, null, typev, tab, group, entity) != null) {
                return;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("k","click");
            jsonObject.put("tab",tab);
            jsonObject.put("tag", group);
            jsonObject.put("videotype", "");
            jsonObject.put("v", typev);
            jsonObject.put("loc", "more_zone");
            jsonObject.put("vid", entity.getDownLoadId());
            KpiReporter.reportExpose(jsonObject);
        } catch (JSONException e) {

        }
    }

    /**
     * 中心认证状态点击
     */
    public static void sendCenterAuthStatusLog(String tab, String name) {
        if ($ic != null) {
            Interceptable interceptable = $ic;
            if (interceptable.invokeLL(65591, null, tab, name) != null) {
                return;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("k", "click");
            jsonObject.put("v", "level");
            jsonObject.put("tab", tab);
            jsonObject.put("tag", "");
            jsonObject.put("name", name);
            KpiReporter.reportExpose(jsonObject);
        } catch (JSONException e) {

        }
    }
    //    我的tab更多功能栏打点
    public static void sendHomeBarClickLog(String value, String tab, String group, String loc) {
        if ($ic != null) {
            Interceptable interceptable = $ic;
            if (interceptable.invokeLLLL(65690, null, value, tab, group, loc) != null) {
                return;
            }
        }
        // Passes a null list, so the overload below creates a fresh list to carry the modality
        // entry.
        KPILog.sendHomeBarClickLog(value,tab,group,loc,null);
    }

    /**
     * Adds a "modality" entry for young mode or normal mode and forwards everything to
     * sendClickLog.
     */
    public static void sendHomeBarClickLog(String value, String tab, String group, String loc,List<? extends Map.Entry> realdCustom) {
        if ($ic != null) {
            Interceptable interceptable = $ic;
            if (interceptable.invokeLLLLL(65691, null, value, tab, group, loc, realdCustom) != null) {
                return;
            }
        }
        String mode = YoungModeManager.getInstance().isYoungMode()?"teenagers_model":"normal_model";
        // A list passed in by the caller is appended to, not copied. It therefore has to be
        // mutable, and it still holds the modality entry after this call.
        if (realdCustom==null){
            realdCustom = new ArrayList<>();
        }
        ((List<Map.Entry>) (List) realdCustom).add(new AbstractMap.SimpleEntry<>("modality", mode));
        sendClickLog(value, tab, group, loc,null,null,null,realdCustom);
    }


    /**
     * 草稿箱入口展示上报
     */
    public static void sendDraftWorkDisplay() {
        if ($ic != null) {
            Interceptable interceptable = $ic;
            if (interceptable.invokeV(65651, null) != null) {
                return;
            }
        }
        // This report sits inside the try, so a JSONException sends nothing. The draft-click and
        // topbar methods below send whatever was built even after a failure.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("k", "display");
            jsonObject.put("tab", "my");
            jsonObject.put("tag", "works");
            jsonObject.put("v", "vlog_drafts");
            KpiReporter.reportExpose(jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * 草稿箱点击上报
     */
    public static void sendDraftClick(String v) {
        if ($ic != null) {
            Interceptable interceptable = $ic;
            if (interceptable.invokeL(65650, null, v) != null) {
                return;
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "click");
            jsonObject.put("tab", "works_vlog_drafts");
            jsonObject.put("v", v);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    //首页topbar tag展示曝光点上报
    public static void sendTopbarShowLog(String tag) {
        if ($ic != null) {
            Interceptable interceptable = $ic;
            if (interceptable.invokeL(65901, null, tag) != null) {
                return;
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "display");
            jsonObject.put("v", "tag");
            jsonObject.put("tab", "index");
            jsonObject.put("tag", tag);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendJingPinDisplayLog(String who, String url) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLL(65713, null, who, url) != null) {
            return;
        }

        // With Android's JSONObject, put with a null value drops the key, so a null who or url
        // leaves "tag" or "sub_tag" out of the payload. The same holds for null string arguments
        // in the other methods.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "display");
            jsonObject.put("v", "tag");
            jsonObject.put("tab", "index");
            jsonObject.put("tag", who);
            jsonObject.put("sub_tag", url);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendPayPromotionLog(boolean needLogin, boolean isLogin, String tab, String click, String vid, String videotype) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65783, null, new Object[]{Boolean.valueOf(needLogin), Boolean.valueOf(isLogin), tab, click, vid, videotype}) != null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // Only "k" depends on needLogin: true sends "display", false sends "click". "is_login"
            // depends on isLogin alone.
            jsonObject.put("k", needLogin ? "display" : "click");
            jsonObject.put("tab", tab);
            // Login state is sent as the integer 1 or 0, not as a boolean.
            jsonObject.put("is_login", isLogin ? 1 : 0);
            jsonObject.put("v", "pay_promotion_btn");
            jsonObject.put("tag", click);
            jsonObject.put("loc", "more_zone");
            jsonObject.put("vid", vid);
            jsonObject.put("name", videotype);

        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendMyPayPromotionLog(boolean isLogin, String v, String videotype) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65765, null, new Object[]{Boolean.valueOf(isLogin), v, videotype}) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "click");
            jsonObject.put("is_login", isLogin ? 1 : 0);
            jsonObject.put("tab", "my");
            jsonObject.put("v", v);
            jsonObject.put("name", videotype);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendSetPayPromotionLog(boolean needLogin, boolean isLogin) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65856, null, new Object[]{Boolean.valueOf(needLogin), Boolean.valueOf(isLogin)}) != null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // Same needLogin mapping as sendPayPromotionLog: true gives "display", false gives
            // "click".
            jsonObject.put("k", needLogin ? "display" : "click");
            jsonObject.put("is_login", isLogin ? 1 : 0);
            jsonObject.put("tab", "my");
            jsonObject.put("tag", "");
            jsonObject.put("v", "pay_promotion_set");
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    /**
     * The arguments land under keys that differ from their names: setup as "v", time as "tab",
     * model as "tag", quest as "loc".
     */
    public static void sendYoungModeClickLog(String setup, String time, String model, String quest) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLLL(65928, null, setup, time, model, quest) != null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "click");
            jsonObject.put("v", setup);
            jsonObject.put("tab", time);
            jsonObject.put("tag", model);
            setKeyValue(jsonObject, "loc", quest);
        } catch (JSONException e) {}
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendBesSplashNoticeLog(String v, boolean success, long time) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65584, null, new Object[]{v, Boolean.valueOf(success), time}) != null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "notice");
            jsonObject.put("v", v);
            // The clock is sent as a decimal string of epoch milliseconds, so 1234 ms becomes
            // "1234". limit_time below stays numeric.
            jsonObject.put("t", "" + System.currentTimeMillis());
            // In this method stype is a string, "request" or "time_out". sendBesSplashTimeLog
            // sends stype as the integer 1 or 0 instead.
            jsonObject.put("stype", success ? "request" : "time_out");
            jsonObject.put("limit_time", time);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendBesSplashTimeLog(String v, long time, boolean success) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65585, null, new Object[]{v, Long.valueOf(time), Boolean.valueOf(success)}) != null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "notice");
            jsonObject.put("v", v);
            jsonObject.put("tab", "splash");
            jsonObject.put("time", time);
            // 1 for success, 0 otherwise.
            jsonObject.put("stype", success ? 1 : 0);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendNoticeLog(String k, List<? extends Map.Entry> plist) {


        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLL(65771, null, k, plist) != null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "notice");
            jsonObject.put("v", k);

            // A null or empty list sends only k and v. Entries that are null, or whose key is null
            // or empty, are skipped; the value is passed on without a check.
            if (plist != null && !plist.isEmpty()) {
                for (int i = 0; i < plist.size(); i++) {
                    Map.Entry<String, String> entry = plist.get(i);
                    if (entry != null && !TextUtils.isEmpty(entry.getKey())) {
                        setKeyValue(jsonObject, entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }


    public static void sendStayLog(String k, String v, List<? extends Map.Entry> plist) {

        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLL(65891, null, k, v, plist) != null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // Unlike sendNoticeLog, k comes from the caller instead of being fixed to "notice".
            jsonObject.put("k", k);
            jsonObject.put("v", v);

            // Same filtering as sendNoticeLog: null entries and entries with a null or empty key
            // are skipped.
            if (plist != null && !plist.isEmpty()) {
                for (int i = 0; i < plist.size(); i++) {
                    Map.Entry<String, String> entry = plist.get(i);
                    if (entry != null && !TextUtils.isEmpty(entry.getKey())) {
                        setKeyValue(jsonObject, entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    /**
     * Takes no input; the payload is fixed.
     */
    public static void sendToSeeLog() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65900, null) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "click");
            jsonObject.put("v", "works_gopub");
            jsonObject.put("tab", "my");
            jsonObject.put("tag", "");
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }


    public static void sendShopEntryDisplayLog(String tag, String tab, String authorId) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLL(65868, null, tag, tab, authorId) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "display");
            jsonObject.put("v", tag);
            jsonObject.put("tab", tab);
            jsonObject.put("author_id", authorId);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendShopEntryClickLog(String tag, String tab, String authorId) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLL(65867, null, tag, tab, authorId) != null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "click");
            jsonObject.put("v", tag);
            jsonObject.put("tab", tab);
            jsonObject.put("author_id", authorId);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    /**
     * The k argument is sent under "v". The "k" key itself is fixed to "display".
     */
    public static void sendCurrencyDisplayLog(String k, String mEntrance_id, String authorId) {

        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLL(65636, null, k, mEntrance_id, authorId) != null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "display");
            jsonObject.put("v", k);
            jsonObject.put("entrance_id", mEntrance_id);
            jsonObject.put("tab", "authordetail");
            jsonObject.put("author_id", authorId);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    /**
     * As in the display log, k goes under "v" and "k" is fixed, here to "click".
     */
    public static void sendCurrencyClickLog(String k, String mEntrance_id, String authorId) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLL(65635, null, k, mEntrance_id, authorId) != null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "click");
            jsonObject.put("v", k);
            jsonObject.put("entrance_id", mEntrance_id);
            jsonObject.put("tab", "authordetail");
            jsonObject.put("author_id", authorId);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendCommentSubscribeLog(boolean isExposed, boolean isCommentList, String author_id) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65620, null, new Object[]{Boolean.valueOf(isExposed), Boolean.valueOf(isCommentList), author_id}) != null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", isExposed ? "display" : "follow_click");
            jsonObject.put("tab", "detail");
            jsonObject.put("v", "follow");
            jsonObject.put("author_id", author_id);
            jsonObject.put("tag", isCommentList ? "comment_list" : "comment_detail");
            jsonObject.put("videotype", "video");
            jsonObject.put("loc", "comment_zone");
        } catch (JSONException e) {
        }

        // Both outcomes share one payload but go to different reporter calls: "display" to
        // reportExpose, "follow_click" to reportPlay.
        if (isExposed) {
            KpiReporter.reportExpose(jsonObject);
        } else {
            KpiReporter.reportPlay(jsonObject);
        }
    }

    /**
     * The arguments land under other keys: stype as "tag", loc as "videotype", ljb as "url", and
     * job_id as the integer "activeid".
     */
    public static void sendDetailFragmentActivityLog(String k, String v, String stype, String loc, int job_id, String ljb) {

        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65638, null, new Object[]{k, v, stype, loc, Integer.valueOf(job_id), ljb}) != null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("k", k);
            json.put("tab", "detail");
            json.put("v", v);
            json.put("tag", stype);
            json.put("videotype", loc);
            json.put("activeid", job_id);
            json.put("url", ljb);
        } catch (JSONException e) {
            // Unlike most methods here, the exception is printed. The partial object is still
            // reported.
            e.printStackTrace();
        }
        KpiReporter.reportExpose(json);
    }

    public static void sendSearchFoundHotSearchResult(String tab, String position, String tplName) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLL(65845, null, tab, position, tplName) != null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "search");
            jsonObject.put("tab", tab);
            setKeyValue(jsonObject, "loc", "rec");
            setKeyValue(jsonObject, "title", position);
            setKeyValue(jsonObject, "tplname", tplName);
        } catch (JSONException e) {
        }
        // Sent through reportPlay, not reportExpose like most methods here.
        KpiReporter.reportPlay(jsonObject);
    }

    /**
     * The arguments land under other keys: ljb as "tag", what as "url", time as "name", entry_name
     * as "activity_id".
     */
    public static void sendFloatBallLog(String k, String ljb, String what, String time, String entry_name) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLLLL(65676, null, k, ljb, what, time, entry_name) != null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", k);
            jsonObject.put("tab", "index");
            jsonObject.put("tag", ljb);
            jsonObject.put("url", what);
            // loc is always the string "1", not a number.
            jsonObject.put("loc", "1");
            jsonObject.put("name", time);
            jsonObject.put("activity_id", entry_name);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendSearchFoundTopicBannerShow(String tab, String url, String loc, String name) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLLL(65847, null, tab, url, loc, name) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "advert_show");
            jsonObject.put("tab", tab);
            setKeyValue(jsonObject, "name", name);
            setKeyValue(jsonObject, "loc", loc);
            setKeyValue(jsonObject, "url", url);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendSearchFoundTopicBannerClick(String tab, String url, String loc, String name) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLLL(65846, null, tab, url, loc, name) != null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "advert_read");
            jsonObject.put("tab", tab);
            setKeyValue(jsonObject, "name", name);
            setKeyValue(jsonObject, "loc", loc);
            setKeyValue(jsonObject, "url", url);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendSearchFoundTopicShow(String tab, String url, String name) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLL(65848, null, tab, url, name) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "display");
            jsonObject.put("v", "vlog_topic");
            jsonObject.put("tab", tab);
            setKeyValue(jsonObject, "name", name);
            setKeyValue(jsonObject, "url", url);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendCenterPraiseClick(String item, boolean isLogin, String vvid) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65597, null, new Object[]{item, Boolean.valueOf(isLogin), vvid}) != null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "click");
            jsonObject.put("tab", "my");
            jsonObject.put("tag", item);
            jsonObject.put("v", "appreciate");
            jsonObject.put("loc", "more_zone");
            jsonObject.put("is_login", isLogin ? 1 : 0);
            jsonObject.put("vid", vvid);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendDetailKingKongClick(String v, boolean isLogin, String vvid) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65639, null, new Object[]{v, Boolean.valueOf(isLogin), vvid}) != null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "click");
            jsonObject.put("tab", "detail");
            jsonObject.put("tag", "");
            jsonObject.put("v", v);
            jsonObject.put("loc", "inc_zone");
            jsonObject.put("is_login", isLogin ? 1 : 0);
            jsonObject.put("vid", vvid);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendDetailPraiseBarClick(String v, boolean isLogin, String vvid) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65640, null, new Object[]{v, Boolean.valueOf(isLogin), vvid}) != null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "click");
            jsonObject.put("tab", "detail");
            jsonObject.put("tag", "");
            jsonObject.put("v", v);
            jsonObject.put("is_login", isLogin ? 1 : 0);
            jsonObject.put("vid", vvid);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendPlayZonePraiseClick(boolean isLogin, String vvid) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZL(65801, null, isLogin, vvid) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "click");
            jsonObject.put("tab", "detail");
            jsonObject.put("tag", "");
            jsonObject.put("v", "appreciate");
            jsonObject.put("loc", "play_zone");
            jsonObject.put("is_login", isLogin ? 1 : 0);
            jsonObject.put("vid", vvid);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendPraiseClick(String tab, String who, boolean isLogin, String vvid) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65802, null, new Object[]{tab, who, Boolean.valueOf(isLogin), vvid}) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "click");
            jsonObject.put("tab", tab);
            jsonObject.put("tag", who);
            jsonObject.put("v", "appreciate");
            jsonObject.put("loc", "more_zone");
            jsonObject.put("is_login", isLogin ? 1 : 0);
            jsonObject.put("vid", vvid);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendSetPraiseLog(boolean isLogin) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZ(65857, null, isLogin) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "click");
            jsonObject.put("tab", "set");
            jsonObject.put("tag", "");
            jsonObject.put("v", "my_appreciate");
            jsonObject.put("is_login", isLogin ? 1 : 0);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    /**
     * The from argument is sent as "author_id".
     */
    public static void sendAuthorRightsPopDisplay(String from) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65576, null, from) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "display");
            jsonObject.put("author_id", from);
            jsonObject.put("v", "author_inviolable_rights_pop");
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    public static void sendFaceRecognizeResultLog(int faceType, String tab) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeIL(65659, null, faceType, tab) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "face_recognition");
            jsonObject.put("tab", tab);
            jsonObject.put("type", faceType);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    /**
     * videoEntity must be non-null. Only JSONException is caught, so a null entity throws
     * NullPointerException to the caller and nothing is reported.
     */
    public static void sendFaceRecognizePersonListReadLog(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65658, null, videoEntity) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "read");
            jsonObject.put("author", videoEntity.author);
            jsonObject.put("is_bjh", videoEntity.isBaijia);
            jsonObject.put("pos", videoEntity.itemPosition);
            jsonObject.put("tab", "fullscreem");
            jsonObject.put("tag", "people_details_page");
            jsonObject.put("vid", videoEntity.vid);
            jsonObject.put("videotype", "video");
            jsonObject.put("entry", "index");
        } catch (JSONException e) {
        }
        KpiReporter.reportPlay(jsonObject);
    }

    public static void sendAutoPlayNextDiglogLog(String k, String v, String tab) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLL(65577, null, k, v, tab) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", k);
            jsonObject.put("v", v);
            jsonObject.put("tab", tab);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    /**
     * videoEntity and its authorEntity, videoEntity and mFte must all be non-null. Only
     * JSONException is caught, so a NullPointerException escapes to the caller before any report
     * is made. Unlike the read log, position goes under "index" and "postindex" rather than "pos",
     * and the event goes to reportTabEvent.
     */
    public static void sendMiniVideoSearchShowLog(MiniVideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65760, null, videoEntity) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("videotype", "mv");
            jsonObject.put("index", videoEntity.pos);
            jsonObject.put("author", videoEntity.authorEntity.name);
            // With a null or empty clarity list, "style" and "url" are left out of the payload,
            // not sent empty.
            if (videoEntity.videoEntity.multiClarityEntities != null && videoEntity.videoEntity.multiClarityEntities.size() > 0) {
                jsonObject.put("style", videoEntity.videoEntity.multiClarityEntities.get(0).key);//取清晰度的第一个
                jsonObject.put("url", videoEntity.videoEntity.multiClarityEntities.get(0).videoPlayUrl);
            }

            jsonObject.put("vtime", videoEntity.videoEntity.duration);
            jsonObject.put("type", videoEntity.tplName);
            jsonObject.put("tag", videoEntity.mFte.tag);
            jsonObject.put("tab", videoEntity.mFte.tab);
            jsonObject.put("vid", videoEntity.videoEntity.vid);
            // rec_type is always an empty string, in both the show and the read log.
            jsonObject.put("rec_type", "");
            jsonObject.put("lid", videoEntity.lid);
            jsonObject.put("k", "show");
            jsonObject.put("ext", videoEntity.logExt);
            jsonObject.put("postindex", videoEntity.posIndex);
            setKeyValue(jsonObject, "from", videoEntity.mFte.searchFrom);
            setKeyValue(jsonObject, "entry", videoEntity.mFte.entry);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KpiReporter.reportTabEvent(jsonObject);
    }

    /**
     * Same non-null requirements as the show log. Here position is sent as "pos" and the event
     * goes to reportPlay.
     */
    public static void sendMiniVideoSearchReadLog(MiniVideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65759, null, videoEntity) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("videotype", "mv");
            jsonObject.put("author", videoEntity.authorEntity.name);
            if (videoEntity.videoEntity.multiClarityEntities != null && videoEntity.videoEntity.multiClarityEntities.size() > 0) {
                jsonObject.put("style", videoEntity.videoEntity.multiClarityEntities.get(0).key);//取清晰度的第一个
                jsonObject.put("url", videoEntity.videoEntity.multiClarityEntities.get(0).videoPlayUrl);
            }

            jsonObject.put("vtime", videoEntity.videoEntity.duration);
            jsonObject.put("type", videoEntity.tplName);
            jsonObject.put("tag", videoEntity.mFte.tag);
            jsonObject.put("tab", videoEntity.mFte.tab);
            jsonObject.put("vid", videoEntity.videoEntity.vid);
            jsonObject.put("rec_type", "");
            jsonObject.put("lid", videoEntity.lid);
            jsonObject.put("pos", videoEntity.pos);
            jsonObject.put("k", "read");
            jsonObject.put("ext", videoEntity.logExt);
            setKeyValue(jsonObject, "from", videoEntity.mFte.searchFrom);
            setKeyValue(jsonObject, "entry", videoEntity.mFte.entry);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KpiReporter.reportPlay(jsonObject);
    }

    public static void sendCpuScoreLog(int score) {
        Interceptable interceptable = $ic;
        // When this call returns non-null, nothing is built or reported. Keep the number unique to
        // this method, as every other method in the class does.
        if (interceptable == null || interceptable.invokeI(65627, null, score) == null) {
            JSONObject object = new JSONObject();
            StringBuffer buffer = new StringBuffer();
            // This produces the three build fields joined by commas, in the order manufacturer,
            // hardware, board. A comma inside any field would make the split ambiguous.
            buffer.append(Build.MANUFACTURER).append(",").append(Build.HARDWARE).append(",").append(Build.BOARD);

            try {
                object.put("k", "notice");
                object.put("v", "cpu_info");
                object.put("cpu_score", score);
                object.put("name", buffer.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The report sits outside the try, so a caught JSONException still sends the object
            // with whatever fields were put before the failure. The same holds for every method
            // that reports after its catch block.
            KpiReporter.reportExpose(object);
        }
    }

    public static void sendSubscribeDynamicShowLog(String videoType, String vid) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65894, null, videoType, vid) == null) {
            JSONObject object = new JSONObject();
            try {
                // With Android's org.json, putting a null value removes the key. A null videoType
                // or vid therefore leaves that field out rather than sending null.
                object.put("videotype", videoType);
                object.put("k", "subscribe_dynamic_show");
                object.put("tab", "index");
                object.put("tag", "subscribe");
                object.put("vid", vid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            KpiReporter.reportPlay(object);
        }
    }

    public static void sendAuthorDetailDynamicShowLog(String videoType, String vid) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65575, null, videoType, vid) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("videotype", videoType);
                object.put("k", "authordetail_dynamic_show");
                object.put("tab", "authordetail");
                object.put("tag", "dynamic");
                object.put("vid", vid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            KpiReporter.reportPlay(object);
        }
    }

    public static void sendDynamicDetailShowLog(String videoType, String vid) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65652, null, videoType, vid) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("videotype", videoType);
                object.put("k", "dynamic_detail_show");
                object.put("tab", "dynamic_detail");
                object.put("vid", vid);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            KpiReporter.reportPlay(object);
        }
    }

    public static void sendDynamicPicShowLog(String authorId, String tab, String tag) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(65654, null, authorId, tab, tag) == null) {
            JSONObject object = new JSONObject();
            try {
                // The videotype is fixed for picture-and-text content. The author id is reported
                // under "vid", not under an author key.
                object.put("videotype", "pic_text");
                object.put("k", "dynamic_pic_show");
                object.put("tab", tab);
                setKeyValue(object, "tag", tag);
                object.put("vid", authorId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            KpiReporter.reportPlay(object);
        }
    }

    public static void sendOutsideSmallWindowStayTimeLog(String videoMode, String partPosition) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65777, null, videoMode, partPosition) == null) {
            // The method only logs when VersionInfo.isDurationUnderOneDay accepts videoMode. The
            // same videoMode string is then sent as "time".
            if (!VersionInfo.isDurationUnderOneDay(videoMode)) {
                return;
            }
            JSONObject object = new JSONObject();
            try {
                object.put("k", "notice");
                object.put("v", "staytime");
                object.put("tab", "outside_window");
                object.put("tag", "recommend");
                setKeyValue(object, "time", videoMode);
                setKeyValue(object, "windows_type", partPosition);
            } catch (JSONException e) {
            }
            KpiReporter.reportPlay(object);
        }
    }

    public static void sendUgcBackDialogDisplayLog(String authorId) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65906, null, authorId) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "display");
                object.put("v", "detainment_pop");
                object.put("tab", "authordetail");
                object.put("author_id", authorId);
            } catch (JSONException e) {
            }

            KpiReporter.reportExpose(object);
        }
    }

    public static void sendUgcBackDialogLeaveClick(String authorId) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65907, null, authorId) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "click_leave");
                object.put("v", "detainment_pop");
                object.put("tab", "authordetail");
                object.put("author_id", authorId);
            } catch (JSONException e) {
            }

            KpiReporter.reportExpose(object);
        }
    }

    public static void sendPayColumnClickLog(String author, String vtime, int index,
                                             String id, boolean isFollowed, boolean isPay,
                                             String isBuy) {
        Interceptable interceptable = $ic;
        if (interceptable == null
                || interceptable.invokeCommon(65781, null, new Object[]{author, vtime, index, id, isFollowed, isPay, isBuy}) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "read");
                object.put("type", "video");
                object.put("author", author);
                object.put("tab", "detail");
                object.put("tag", "pay_column");
                object.put("vtime", vtime);
                // "pos" and "index" both carry the same index.
                object.put("pos", index);
                object.put("index", index);
                object.put("vid", id);
                // The flags go out as the strings "1" and "0", whereas
                // sendColumnDetailVideoShowOrReadLog sends integers for the same keys.
                object.put("is_followed", isFollowed ? "1" : "0");
                object.put("is_pay", isPay ? "1" : "0");
                // Only the exact string "0" maps to "0". A null, empty or any other value, such as
                // "2", is reported as bought ("1").
                object.put("is_buy", "0".equals(isBuy) ? "0" : "1");
                object.put("modality", "normal_model");
            } catch (JSONException e) {
            }
            KpiReporter.reportPlay(object);
        }
    }

    // 详情页专栏展现
    public static void sendColumnShow(String columnId) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65618, null, columnId) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "display");
                object.put("v", columnId);
                object.put("tab", "detail");
                object.put("tag", "pay_column");
            } catch (JSONException e) {
            }

            KpiReporter.reportExpose(object);
        }
    }

    // 详情页专栏点击
    public static void sendColumnClick(String columnId) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65615, null, columnId) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "click");
                object.put("tab", "detail");
                object.put("v", columnId);
                object.put("tag", "pay_column");
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(object);
        }
    }

    // 专栏详情页视频展现和播放
    public static void sendColumnDetailVideoShowOrReadLog(String action, ColumnEpisode episode, int isPayIndex, int isBuyIndex, int isFollowIndex, String scene, int index) {
        Interceptable interceptable = $ic;
        if (interceptable == null
                || interceptable.invokeCommon(65616, null, new Object[]{action, episode, isPayIndex, isBuyIndex, isFollowIndex, scene, index}) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", action);
                object.put("tab", "column_detail");
                object.put("tag", "mulu");
                object.put("videotype", "video");
                object.put("author", scene);
                object.put("type", "video");
                // episode must not be null. Reading its fields would throw NullPointerException,
                // and the catch handles only JSONException.
                object.put("vtime", episode.duration);
                object.put("index", index);
                object.put("vid", episode.vid);
                // Unlike is_buy, these are passed through unchanged as integers, with no range
                // check.
                object.put("is_followed", isFollowIndex);
                object.put("is_pay", isPayIndex);
                // Only 1 and 2 count as bought. For example, 2 gives 1, while 0 or 3 give 0.
                object.put("is_buy", (isBuyIndex == 1 || isBuyIndex == 2) ? 1 : 0);
                object.put("modality", "normal_model");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only the exact action "show" goes to reportTabEvent. Any other action, including
            // null, goes to reportPlay.
            if ("show".equals(action)) {
                KpiReporter.reportTabEvent(object);
            } else {
                KpiReporter.reportPlay(object);
            }
        }
    }

    // 专栏弹窗打点
    public static void sendPayVideoPop(String k, String v, String tab, String tag) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLLL(65784, null, k, v, tab, tag) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", k);
                object.put("v", v);
                object.put("tab", tab);
                object.put("tag", tag);
            } catch (JSONException e) {
            }

            KpiReporter.reportExpose(object);
        }
    }

    public static void sendClickPersonalize(boolean isOn) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(65609, null, isOn) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "click");
                object.put("v", "personalized_strategy");
                object.put("tab", "set");
                object.put("type", isOn ? "open" : "close");
            } catch (JSONException e) {
            }

            KpiReporter.reportExpose(object);
        }
    }

    public static void sendDisplayPersonalize(boolean isOn) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(65648, null, isOn) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "display");
                object.put("v", "personalized_strategy");
                object.put("tab", "set");
                object.put("type", isOn ? "open" : "close");
            } catch (JSONException e) {
            }

            KpiReporter.reportExpose(object);
        }
    }

    public static void sendPublishStabilityLogForDebug(String tab, String tag, String protab,
                                                       String protag, String preloc, String kv,
                                                       String code, String message, String postData,
                                                       LinkedList<Pair<String, Object>> mapValues) {
        Interceptable interceptable = $ic;
        // All ten arguments are boxed in declaration order for the gate call.
        if (interceptable == null || interceptable.invokeCommon(65812, null,
                new Object[]{tab, tag, protab, protag, preloc, kv, code, message, postData, mapValues}) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "perf_publish_debug");
                // The fixed "k" and "v" are put first. A mapValues entry with the same key
                // replaces them, because JSONObject.put overwrites existing keys.
                object.put("v", kv);

                setKeyValue(object, "tab", tab);
                setKeyValue(object, "tag", tag);
                setKeyValue(object, "protab", protab);
                setKeyValue(object, "protag", protag);
                setKeyValue(object, "preloc", preloc);
                // An entry is skipped when the pair is null, its key is null or empty, or its
                // value is null. A first element that is not a String throws ClassCastException,
                // which is not caught.
                if (mapValues != null && mapValues.size() > 0) {
                    for (Pair values : mapValues) {
                        if (values != null && !TextUtils.isEmpty((String) values.first) && values.second != null) {
                            object.put((String) values.first, values.second);
                        }
                    }
                }
                // These are put after the map entries, so a non-empty code, message or postData
                // overwrites a map entry with the same key. An empty or null value is simply
                // omitted.
                if (!TextUtils.isEmpty(code)) {
                    object.put("code", code);
                }
                if (!TextUtils.isEmpty(message)) {
                    object.put("message", message);
                }
                if (!TextUtils.isEmpty(postData)) {
                    object.put("postdata", postData);
                }
            } catch (JSONException e) {
            }

            KpiReporter.reportExpose(object);
        }
    }

    public static void sendShowPassTestLog(String loc) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65875, null, loc) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "display");
                object.put("v", "login_panel");
                // This is the wall-clock time in milliseconds, sent as a decimal string rather
                // than a number.
                object.put("t", System.currentTimeMillis() + "");
                object.put("loc", loc);
            } catch (JSONException e) {
            }

            KpiReporter.reportExpose(object);
        }
    }

    public static void sendPassLoninSucLog(String loc) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65780, null, loc) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "click");
                object.put("v", "login_suc");
                object.put("t", System.currentTimeMillis() + "");
                object.put("loc", loc);
            } catch (JSONException e) {
            }

            KpiReporter.reportExpose(object);
        }
    }

    public static void sendVolumeChangeLog(String tab, String tag, TabParamBuilder params, HkVideoView hkVideo) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLLL(65922, null, tab, tag, params, hkVideo) == null) {
            boolean isMuting = false;
            boolean isFullscreen = false;
            boolean isMuted = false;

            // With no view, status is "unplaying", and the tab stays the caller's unless back-play
            // mode applies.
            if (hkVideo != null) {
                // status follows isPlaying(), despite the variable name.
                isMuting = hkVideo.isPlaying();
                isFullscreen = hkVideo.isFullscreen();
                isMuted = hkVideo.isMuted();
            }
            String status = isMuting ? "playing" : "unplaying";

            // The tab is chosen by precedence: back-play mode first, then fullscreen, then muted
            // ("detail"), and otherwise the caller's tab. The incoming tab is discarded in the
            // first three cases.
            if (HkVideoPlayer.isBackPlayMode()) {
                tab = "preview_windows";
            } else {
                tab = isFullscreen ? "full_screen" : isMuted ? "detail" : tab;
            }

            String action = "";

            // params and params.obj must be non-null, and obj must be an Integer. Otherwise the
            // cast or unboxing throws. Only 0 and 1 give a name; any other value leaves action as
            // "".
            if ((Integer) params.obj == 0) {
                action = "turn_down";
            } else if ((Integer) params.obj == 1) {
                action = "turn_up";
            }

            // The entries are handed to sendClickLog in this order, status first and then name.
            List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<>();
            list.add(new AbstractMap.SimpleEntry<>("status", status));
            list.add(new AbstractMap.SimpleEntry<>("name", action));
            sendClickLog("physical_volume", "", tab, tag, list);
        }
    }

    // UGC 专栏视频展现和播放打点
    public static void sendUgcColumnShowOrReadLog(String action, String tab, String tag, StatisticsEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLLL(65908, null, action, tab, tag, entity) == null) {

            // A null entity means nothing is reported. This check runs only after the gate call.
            if (entity == null) {
                return;
            }

            try {
                JSONObject object = new JSONObject();
                object.put("k", action);
                object.put("tab", tab);
                object.put("tag", tag);
                object.put("videotype", "video");
                object.put("index", entity.index);
                object.put("author", entity.author);
                object.put("vid", entity.vid);
                object.put("is_followed", entity.is_followed ? "1" : "0");
                object.put("is_buy", entity.is_buy ? "1" : "0");
                // Modality reflects young mode at the moment of the call. is_pay is always "1"
                // here.
                object.put("modality", YoungModeManager.getInstance().isYoungMode() ? "teenagers_model" : "normal_model");
                object.put("is_pay", "1");
                setKeyValue(object, "author_id", entity.authorId);
                // Reporting happens inside the try, so a JSONException on any field means nothing
                // is sent at all. The routing matches the column detail method: "show" goes to
                // reportTabEvent, and anything else goes to reportPlay.
                if ("show".equals(action)) {
                    KpiReporter.reportTabEvent(object);
                } else {
                    KpiReporter.reportPlay(object);
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * 多视频卡片曝光
     */
    public static void sendMultiVideoCardDisplayLog(StatisticsEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65763, null, entity) == null) {
            // A null entity returns before any object is built, so nothing is reported.
            if (entity == null) return;
            JSONObject object = new JSONObject();
            try {
                object.put("k", "display");
                object.put("v", "wide_searchcard");
                object.put("tplname", entity.tplName);
                object.put("tab", entity.tab);
                object.put("tag", entity.tag);
            } catch (JSONException e) {
            }

            KpiReporter.reportExpose(object);
        }
    }

    /**
     * 多视频卡片more展现
     */
    public static void sendMultiMoreVideoShowLog(String tpl, String tag, String tab) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(65762, null, tpl, tag, tab) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "display");
                object.put("v", "see_all");
                // The show and click methods for the multi-video card differ only in "k". The
                // "loc" ties both to the same card kind.
                object.put("loc", "wide_searchcard");
                object.put("tplname", tpl);
                object.put("tab", tab);
                object.put("tag", tag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            KpiReporter.reportExpose(object);
        }
    }

    /**
     * 多视频卡片more点击
     */
    public static void sendMultiMoreVideoClickLog(String tpl, String tag, String tab) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(65761, null, tpl, tag, tab) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "click");
                object.put("v", "see_all");
                object.put("loc", "wide_searchcard");
                object.put("tplname", tpl);
                object.put("tab", tab);
                object.put("tag", tag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            KpiReporter.reportExpose(object);
        }
    }

    /**
     * 合集搜索卡片展示
     */
    public static void sendCollectionCardDisplayLog(StatisticsEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65610, null, entity) == null) {
            if (entity == null) return;
            JSONObject object = new JSONObject();
            try {
                object.put("k", "display");
                object.put("v", "album_searchcard");
                object.put("tplname", entity.tplName);
                object.put("tab", entity.tab);
                object.put("tag", entity.tag);
            } catch (JSONException e) {
            }
            KpiReporter.reportExpose(object);
        }
    }

    /**
     * 合集卡片more展现
     */
    public static void sendCollectionMoreShowLog(String tpl, String tag, String tab) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(65613, null, tpl, tag, tab) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "display");
                object.put("v", "see_all");
                // This matches the multi-video "see_all" events except for "loc", which keeps the
                // two card kinds apart.
                object.put("loc", "album_searchcard");
                object.put("tplname", tpl);
                object.put("tab", tab);
                object.put("tag", tag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            KpiReporter.reportExpose(object);
        }
    }

    /**
     * 合集卡片more点击
     */
    public static void sendCollectionMoreClickLog(String tpl, String tag, String tab) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(65612, null, tpl, tag, tab) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "click");
                object.put("v", "see_all");
                object.put("loc", "album_searchcard");
                object.put("tplname", tpl);
                object.put("tab", tab);
                object.put("tag", tag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            KpiReporter.reportExpose(object);
        }
    }

    /**
     * 投稿引导面板点击
     *
     * @param v
     * @param tab
     * @param vid
     */
    public static void sendPublisherPanelClickLog(String v, String tab, String vid) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(65820, null, v, tab, vid) == null) {
            // The whole body, including reportExpose, is guarded by catch (Exception). Any failure
            // while reporting is swallowed here, unlike methods that catch only JSONException.
            try {
                JSONObject object = new JSONObject();
                object.put("k", "click");
                object.put("v", v);
                object.put("tab", tab);
                object.put("vid", vid);
                KpiReporter.reportExpose(object);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 点击面板上的发布成功按钮
     *
     * @param videoType
     * @param name
     * @param tab
     * @param vid
     */
    public static void sendPublishSuccessClickLog(String videoType, String name, String tab, String vid) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLLL(65817, null, videoType, name, tab, vid) == null) {
            try {
                // Reporting happens inside a try that catches every Exception, so a failure at any
                // point drops the event silently.
                JSONObject object = new JSONObject();
                object.put("videotype", videoType);
                object.put("k", "click");
                object.put("v", name);
                object.put("tab", tab);
                object.put("vid", vid);
                KpiReporter.reportExpose(object);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 点击面板上的发布失败按钮
     *
     * @param videoType
     * @param name
     * @param tab
     * @param error
     */
    public static void sendPublishFailedClickLog(String videoType, String name, String tab, String error) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLLL(65806, null, videoType, name, tab, error) == null) {
            try {
                JSONObject object = new JSONObject();
                object.put("videotype", videoType);
                // A failed publish is reported with "k" set to "notice", not "click", even though
                // it comes from a button on the same panel.
                object.put("k", "notice");
                object.put("v", name);
                object.put("tab", tab);
                object.put("error", error);
                KpiReporter.reportExpose(object);
            } catch (Exception e) {
            }
        }
    }


    /**
     * 一键登录面板展示
     *
     * @param loc
     */
    public static void sendOneKeyLoginDisplay(String loc) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65773, null, loc) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "display");
                object.put("v", "login_panel");
                object.put("style", "one_click_login");
                object.put("loc", loc);
                // This is reported inside the try, so a JSONException means no event is sent.
                KpiReporter.reportExpose(object);
            } catch (JSONException e) {
            }
        }
    }
    /**
     * 登录成功
     *
     * @param style 登录方式
     * @param loc   面板位置
     */
    public static void sendOneKeyLoginSuccess(String style, String loc) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65774, null, style, loc) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "click");
                // "v" matches sendPassLoninSucLog, but this event carries "style" instead of a
                // timestamp "t".
                object.put("v", "login_suc");
                object.put("style", style);
                object.put("loc", loc);

                KpiReporter.reportExpose(object);
            } catch (JSONException e) {

            }
        }
    }

    /**
     * 登录面板展示
     *
     * @param type 登录方式
     * @param loc  面板位置
     */
    public static void sendLoginDisplay(String type, String loc) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65735, null, type, loc) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "display");
                object.put("v", "login_panel");
                // The login type goes under "style", the same key that sendOneKeyLoginDisplay
                // fills with a fixed value.
                object.put("style", type);
                object.put("loc", loc);
                KpiReporter.reportExpose(object);
            } catch (JSONException e) {
            }
        }
    }


    /**
     * 登录卡片展示
     * @param style 登录内容类型
     * @param tab 卡片位置
     */
    public static void sendLoginCardDisplay(String style, String tab) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65732, null, style, tab) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "display");
                // This uses "tab" for the card's position, while the panel events use "loc".
                object.put("v", "login_card");
                object.put("tab", tab);
                object.put("style", style);
                KpiReporter.reportExpose(object);
            } catch (JSONException e) {
            }
        }
    }


    /**
     * 登录面板取消按钮点击
     * @param style 登录内容类型
     * @param loc 点击面板位置(保持与登录面板一致)
     */
    public static void sendLoginPopClose(String style, String loc) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65736, null, style, loc) == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("k", "click");
                object.put("v", "login_close");
                // "style" and "loc" should match the values sent with the panel display, so that
                // close clicks can be paired with displays.
                object.put("style", style);
                object.put("loc", loc);

                KpiReporter.reportExpose(object);
            } catch (JSONException e) {

            }
        }
    }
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
                String hdid = DeviceIdUtil.getHdid(Application.get());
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

    public static void sendShootActionLog(String k, String v, String tab, String tag, String loc, String protab, String protag, String preloc, List<? extends Map.Entry> lists) {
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

    public static void sendPublishShareClick(String to, List<? extends Map.Entry> simpleEntries) {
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

    public static void sendVideoUpLoadProgressAction(String status, List<? extends Map.Entry> simpleEntries) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "v_upload_progress_status");
            json.put("v", status);
            structureUgcOtherParams(json, simpleEntries);
        } catch (JSONException e) {
        }
        KPILog.logOnEvent(json, true);
    }

    public static void sendPublishPerformance(String event, long time, List<? extends Map.Entry> simpleEntries) {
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

    public static void sendSyncPublishCostTime(String uuid, long time, String key, String event, List<? extends Map.Entry> simpleEntries) {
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


    public static void structureUgcOtherParams(JSONObject json, List<? extends Map.Entry> simpleEntries) throws JSONException {
        // Null json or an empty list is a no-op. A JSONException from setKeyValue is not caught
        // here; it propagates to the caller.
        if (json == null || simpleEntries == null || simpleEntries.isEmpty()) {
            return;
        }
        for (int i = 0; i < simpleEntries.size(); i++) {
            Map.Entry entry = simpleEntries.get(i);
            // Null entries and entries with an empty key are skipped. Values are passed through as
            // given, including null.
            if (entry == null || TextUtils.isEmpty((String) entry.getKey())) {
                continue;
            }
            setKeyValue(json, (String) entry.getKey(), (String) entry.getValue());
        }
    }

    public static void addSimpleEntrysToPairList(LinkedList<Pair<String, Object>> linkedList, List<? extends Map.Entry> simpleEntries) {
        if (linkedList == null || simpleEntries == null || simpleEntries.isEmpty()) {
            return;
        }
        for (int i = 0; i < simpleEntries.size(); i++) {
            Map.Entry entry = simpleEntries.get(i);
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
            KpiReporter.reportPlay(content);
        } else if (isTabEvent) {
            KpiReporter.reportTabEvent(content);
        } else {
            KpiReporter.reportExpose(content);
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
        if (!TextUtils.equals(AppConfig2.getCurrentProcessName(Application.get()), "com.lorvidor.elvetor")) {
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
        KpiReporter.reportExpose(json);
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
        KpiReporter.reportExpose(json);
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
        KpiReporter.reportExpose(json);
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
        KpiReporter.reportExpose(json);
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
        KpiReporter.reportExpose(json);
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
            KpiReporter.reportPlay(json);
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
            KpiReporter.reportPlay(json);
        } catch (Exception e) {
        }
    }

    public static void sendCpcSplashLog(String k, String v, String tab, String tag, boolean isHot, List<? extends Map.Entry> simpleEntries) {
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
                    Map.Entry entry = simpleEntries.get(i);
                    if (entry == null || TextUtils.isEmpty((String) entry.getKey())) {
                        continue;
                    }
                    setKeyValue(json, (String) entry.getKey(), (String) entry.getValue());
                }
            }
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(json);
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
        KpiReporter.reportExpose(json);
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
        KpiReporter.reportExpose(json);
    }

    public static void sendLogExceptionLog(String videoType, String preTab, String preTag) {
    }

    /**
     * A UBC event whose fields come in order as from, page, source, value and ext; empty fields
     * are left out.
     */
    public static void sendUbcLog(String eventId, String[] values) {
        JSONObject json = new JSONObject();
        String[] keys = {"from", "page", "source", "value", "ext"};
        try {
            for (int i = 0; values != null && i < values.length && i < keys.length; i++) {
                setKeyValue(json, keys[i], values[i]);
            }
        } catch (JSONException e) {
        }
        UbcAppLifecycle.reportEvent(eventId, null, "clk", json);
    }

    /**
     * A tapped suggestion of the search box: the page tab, the query, the suggestion list's log id
     * and whether it was a server suggestion ("sug") or a history entry ("history").
     */
    public static void sendSearchSugLog(String tab, String query, String logid, boolean isSug) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "search_sug");
            setKeyValue(json, "tab", tab);
            setKeyValue(json, "tag", query);
            setKeyValue(json, "logid", logid);
            json.put("type", isSug ? "sug" : "history");
        } catch (JSONException e) {
        }
        KpiReporter.reportPlay(json);
    }

    /**
     * A click of the page tab: the clicked item's value and the caller's extra fields (the same
     * record as sendClickLog without name and tag).
     */
    public static void sendCommonClickLog(String tab, String value, List<? extends Map.Entry> ext) {
        sendClickLog(value, null, tab, null, ext);
    }

    /** A click on the young-mode cooperation notice of the tab (its close button, ...). */
    public static void sendYoungModeCooperationNoticeLog(String tab, String value) {
        sendClickLog(value, "young_mode_cooperation", tab, null, (List<? extends Map.Entry>) null);
    }

    /**
     * A like ("liked") or unlike of a feed item: the item's vid, type and url from its video
     * entity, and the caller's extra fields.
     */
    public static void sendLaudFeedItemLog(String tab, String value, String tag, VideoEntity entity, Map<String, String> ext) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "click");
            jsonObject.put("v", value);
            setKeyValue(jsonObject, "tab", tab);
            setKeyValue(jsonObject, "tag", tag);
            if (entity != null) {
                setKeyValue(jsonObject, "vid", entity.vid);
                setKeyValue(jsonObject, "url", entity.url);
            }
            if (ext != null) {
                for (Map.Entry<String, String> item : ext.entrySet()) {
                    if (!TextUtils.isEmpty(item.getKey())) {
                        setKeyValue(jsonObject, item.getKey(), item.getValue());
                    }
                }
            }
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    /** A like or unlike of a dynamic ("text" or "pic_text") on an author's page. */
    public static void sendAuthorDetailDynamicLikeClickLog(String type, boolean liked) {
        sendDynamicLikeClickLog("author_detail", type, liked);
    }

    /** A like or unlike of a dynamic ("text" or "pic_text") in the subscribe feed. */
    public static void sendSubscribeDynamicLikeClickLog(String type, boolean liked) {
        sendDynamicLikeClickLog("subscribe", type, liked);
    }

    private static void sendDynamicLikeClickLog(String tab, String type, boolean liked) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "click");
            jsonObject.put("v", liked ? "like" : "like_cancel");
            jsonObject.put("tab", tab);
            setKeyValue(jsonObject, "type", type);
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }

    /** A click on a picture-text dynamic (value "like", "like_cancel", ...) with its statistics. */
    public static void sendDynamicPicTextClickLog(String value, String tab, String tag, StatisticsEntity fte) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "click");
            jsonObject.put("v", value);
            setKeyValue(jsonObject, "tab", tab);
            setKeyValue(jsonObject, "tag", tag);
            if (fte != null) {
                setKeyValue(jsonObject, "vid", fte.vid);
                setKeyValue(jsonObject, "url", fte.url);
            }
        } catch (JSONException e) {
        }
        KpiReporter.reportExpose(jsonObject);
    }
}
