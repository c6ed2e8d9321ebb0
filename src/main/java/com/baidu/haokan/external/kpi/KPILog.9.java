package com.baidu.haokan.external.kpi;
import android.os.Build;
import android.text.TextUtils;
import com.baidu.haokan.app.feature.index.entity.FeedCollectionEntity;
import com.baidu.haokan.app.feature.video.StatisticsEntity;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.newhaokan.view.my.entity.MySpecialColumnEntity;
import com.baidu.haokan.stats.KpiReporter;
import com.baidu.haokan.utils.LauncherUtils;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.StorageUtils2;
import com.baidu.searchbox.antivr.RuntimeResult;
import com.baidu.titan.sdk.runtime.Interceptable;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that each build one flat JSONObject, keyed mostly by "k", "v", "tab" and "tag",
 * and hand it to a KpiReporter channel. A JSONException is swallowed, so an object that stopped
 * filling partway is still reported with whatever keys were put before the failure.
 */
public class KPILog {
    public static Interceptable $ic;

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
            KpiReporter.Companion.reportExpose(result);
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
            KpiReporter.Companion.reportExpose(result);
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
            KpiReporter.Companion.reportExpose(jo);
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
            KpiReporter.Companion.reportExpose(jo);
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
            KpiReporter.Companion.reportExpose(jo);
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
            KpiReporter.Companion.reportExpose(jo);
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
            KpiReporter.Companion.reportExpose(jo);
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
            KpiReporter.Companion.reportExpose(jo);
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
            KpiReporter.Companion.reportExpose(jo);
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
            KpiReporter.Companion.reportExpose(jo);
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
            KpiReporter.Companion.reportExpose(jo);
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
            KpiReporter.Companion.reportExpose(jo);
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
            KpiReporter.Companion.reportExpose(jo);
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
            KpiReporter.Companion.reportExpose(jo);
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
            KpiReporter.Companion.reportExpose(jo);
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
            KpiReporter.Companion.reportPlay(jo);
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
            KpiReporter.Companion.reportExpose(getlog);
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
            KpiReporter.Companion.reportTabEvent(result);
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
            KpiReporter.Companion.reportExpose(result);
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
            KpiReporter.Companion.reportExpose(result);
        }
    }

    /**
     * 通用埋点 可扩展
     */
    public static void sendCommonPackLog(String k, String v, String tab, String tag, List<AbstractMap.SimpleEntry<String, String>> objs) {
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
            KpiReporter.Companion.reportExpose(result);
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
                KpiReporter.Companion.reportPlay(result);
            } else {
                KpiReporter.Companion.reportTabEvent(result);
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
                KpiReporter.Companion.reportPlay(result);
            } else {
                KpiReporter.Companion.reportTabEvent(result);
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
            KpiReporter.Companion.reportExpose(result);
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
            KpiReporter.Companion.reportExpose(result);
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
            KpiReporter.Companion.reportExpose(result);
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
            KpiReporter.Companion.reportExpose(result);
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
                    if (TextUtils.isEmpty(videoType) && VideoDetailLauncher.Companion.isDetailPage(tab))
                        videoType = "long_video";
                    result.put("videotype", TextUtils.isEmpty(videoType) ? "video" : videoType);
                }
            } catch (Exception e) {
            }
            KpiReporter.Companion.reportExpose(result);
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
                } else if (VideoDetailLauncher.Companion.isLongVideoType(sourcetype)) {
                    result.put("videotype", "long_video"); //长视频埋点
                } else {
                    result.put("videotype", sourcetype);
                }

            } catch (JSONException e) {
            }
            KpiReporter.Companion.reportPlay(result);
        }
    }

}
