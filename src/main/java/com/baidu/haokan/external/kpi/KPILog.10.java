package com.baidu.haokan.external.kpi;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import com.baidu.haokan.app.feature.setting.SettingsManager;
import com.baidu.haokan.app.feature.video.StatisticsEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.newhaokan.basic.bean.MyDownLoadEntity;
import com.baidu.haokan.stats.StatsHub;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.UrlUtils;
import com.baidu.titan.sdk.runtime.Interceptable;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and sends statistics events as JSONObjects through StatsHub.KpiReporter. Each event
 * carries a "k" and usually a "v" field, plus fields that depend on the event. Every public method
 * first offers its call to $ic and returns at once if $ic gives back a non-null result.
 */
public class KPILog {
    /**
     * While this is null, every method runs its own body. When it is set and returns non-null for
     * a method's id, that method's body is skipped entirely.
     */
    public static Interceptable $ic;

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
        StatsHub.KpiReporter.reportExpose(jsonObject);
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
        StatsHub.KpiReporter.reportExpose(jsonObject);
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
        StatsHub.KpiReporter.reportExpose(jsonObject);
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
        if (android.os.Build.VERSION.SDK_INT < 23) {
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
            StatsHub.KpiReporter.reportExpose(jsonObject);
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
            StatsHub.KpiReporter.reportExpose(jsonObject);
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
            StatsHub.KpiReporter.reportExpose(jsonObject);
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
            StatsHub.KpiReporter.reportExpose(jsonObject);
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
        int config = SettingsManager.getInstance().getConfig().switchFlag;
        int len = SettingsManager.getInstance().getConfig().playTimeLen;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("k", "click");
            jsonObject.put("v", "look_video_gold");
            jsonObject.put("play_time_len", len);
            jsonObject.put("vid", vid);
            jsonObject.put("switch_flag", config);
        } catch (JSONException e) {
        }
        StatsHub.KpiReporter.reportExpose(jsonObject);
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
        StatsHub.KpiReporter.reportExpose(jsonObject);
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
        StatsHub.KpiReporter.reportExpose(jsonObject);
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
        StatsHub.KpiReporter.reportExpose(jsonObject);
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
        StatsHub.KpiReporter.reportExpose(jsonObject);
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
        StatsHub.KpiReporter.reportExpose(jsonObject);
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
        StatsHub.KpiReporter.reportExpose(jsonObject);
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
                                         String protab, String protag, String traceId, List<AbstractMap.SimpleEntry<String, String>> custom) {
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
                    AbstractMap.SimpleEntry<String, String> simpleEntry = custom.get(i);
                    if (simpleEntry!=null&&!TextUtils.isEmpty(simpleEntry.getKey())){
                        setKeyValue(jsonObject, simpleEntry.getKey(), simpleEntry.getValue());
                    }
                }
            }
        } catch (JSONException e) {
        }
        StatsHub.KpiReporter.reportExpose(jsonObject);
        // The value is also handed to KpiUtils.submitLogAsync after the report, including when
        // building the JSON failed part way.
        KpiUtils.submitLogAsync(value);
    }

    public static void sendVlogCommonPackLog(String k, String v, String tab, String tag, String loc, String protab, String protag, String traceId,
                               List<AbstractMap.SimpleEntry<String, String>> custom) {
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
                    AbstractMap.SimpleEntry<String, String> simpleEntry = custom.get(i);
                    if (simpleEntry!=null&&!TextUtils.isEmpty(simpleEntry.getKey())){
                        setKeyValue(jsonObject, simpleEntry.getKey(), simpleEntry.getValue());
                    }
                }
            }
        } catch (JSONException e) {
        }
        StatsHub.KpiReporter.reportExpose(jsonObject);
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
                StatsHub.KpiReporter.reportTabEvent(jsonObject);
            } else {
                StatsHub.KpiReporter.reportPlay(jsonObject);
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
                StatsHub.KpiReporter.reportTabEvent(jsonObject);
            } else {
                StatsHub.KpiReporter.reportPlay(jsonObject);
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
                StatsHub.KpiReporter.reportTabEvent(jsonObject);
            } else {
                StatsHub.KpiReporter.reportPlay(jsonObject);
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
            StatsHub.KpiReporter.reportPlay(jsonObject);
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
            StatsHub.KpiReporter.reportExpose(jsonObject);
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
            StatsHub.KpiReporter.reportExpose(jsonObject);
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
            StatsHub.KpiReporter.reportExpose(jsonObject);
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
    public static void sendHomeBarClickLog(String value, String tab, String group, String loc,List<AbstractMap.SimpleEntry<String, String>> realdCustom) {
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
        realdCustom.add(new AbstractMap.SimpleEntry<>("modality",mode));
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
            StatsHub.KpiReporter.reportExpose(jsonObject);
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
        StatsHub.KpiReporter.reportExpose(jsonObject);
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
        StatsHub.KpiReporter.reportExpose(jsonObject);
    }
}
