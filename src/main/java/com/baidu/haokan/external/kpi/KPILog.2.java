package com.baidu.haokan.external.kpi;

import android.text.TextUtils;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.video.StatisticsEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.concurrent.LogSaveThreadManager;
import com.baidu.haokan.external.kpi.businessutil.DeviceTouchStats;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.stats.KpiReporter;
import com.baidu.rm.utils.UrlUtils;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.ubc.UbcAppLifecycle;
import com.yy.device.DeviceIdUtil;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds flat JSON records for playback, click, access and login-popup events and hands them to
 * KpiReporter; play start and end also go to UbcAppLifecycle. Every method first offers its call
 * to $ic, and when that hook is set and returns a non-null result, the method returns at once and
 * nothing is built or sent.
 */
public class KPILog {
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
                        // Reads entity.bjhAccount.id without a null check, so bjh videos need a
                        // bjhAccount here.
                        object.put("content_account_id", entity.bjhAccount.id);
                        object.put("content_title", entity.title);
                        object.put("video_short_url", entity.shareUrl);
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
                        object.put("ext", entity.logExt);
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
}
