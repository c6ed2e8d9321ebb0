/*
 * Turns server JSON into VideoEntity objects and the detail, column, highlight, collection and
 * immersive-collection models built around them. The instance methods handle feed items, full
 * items, content cards and detail responses. They stamp the constructor's tab, preTab and tag onto
 * every entity and rewrite the inherited enabled flag. parseVideoDetail later reads that flag, so
 * the order of calls on one parser instance changes what a detail parse returns. The static
 * helpers (fillVideoDetail, fillVideoSources, applyClarityStrategy, fillAdInfo, fillSizeInfo and
 * the list parsers) are shared by the detail, highlight, collection and past-show paths. Most
 * methods catch exceptions and either return null or keep whatever fields were written before the
 * failure.
 */
package com.baidu.haokan.app.feature.video;

import android.graphics.Color;
import android.text.TextUtils;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.business.AdResponseParser2;
import com.baidu.haokan.app.data.JsonBaseReader;
import com.baidu.haokan.app.feature.index.entity.FeedCollectionEntity;
import com.baidu.haokan.app.feature.index.entity.TagEntity;
import com.baidu.haokan.app.feature.video.collection.VideoCollectionData;
import com.baidu.haokan.app.feature.video.collection.VideoCollectionEntity;
import com.baidu.haokan.app.feature.video.collection.immersive.VideoImmersiveCollectionData;
import com.baidu.haokan.app.feature.video.detail.VideoDetail;
import com.baidu.haokan.app.feature.video.detail.VideoDetailEntity;
import com.baidu.haokan.app.feature.video.detail.VideoItem;
import com.baidu.haokan.app.feature.video.highlights.VideoHighlightEntity;
import com.baidu.haokan.app.feature.video.highlights.VideoHighlightsData;
import com.baidu.haokan.app.feature.video.longdetail.LongVideoExt;
import com.baidu.haokan.app.feature.video.longdetail.TvSeriesVideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.external.share.ShareEntity;
import com.baidu.haokan.net.GsonUtil;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloPublishEntity;
import com.baidu.haokan.newhaokan.view.videoatlas.entity.AtlasPageInfo;
import com.baidu.rm.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频数据实体解析
 */
public class VideoEntityParser extends JsonBaseReader<VideoEntity> {

    /**
     * Only the three-argument constructor sets this; the two-argument one leaves it null. Every
     * instance fill method copies it as is into videoStatisticsEntity.preTab.
     */
    public String mPreTab;
    /**
     * Copied into videoStatisticsEntity.tab by fillFeedVideo, fillVideoEntity, fillContentVideo
     * and parseVideoDetail. The static helpers never read it.
     */
    public String mTab;
    /**
     * Copied into contentTag of each entity filled by the instance methods. It comes from the
     * caller, never from the JSON.
     */
    public String mTag;

    /**
     * Leaves mPreTab null, so entities parsed by this instance get a null preTab in their
     * statistics.
     */
    public VideoEntityParser(String tab, String tag) {
        mTab = tab;
        mTag = tag;
    }

    public VideoEntityParser(String tab, String tag, String preTab){
        mTab = tab;
        mTag = tag;
        mPreTab = preTab;
    }

    /**
     * Parses a raw string through parseVideoJson. Only a JSONException from building the
     * JSONObject yields null. Errors while filling fields are swallowed inside fillVideoEntity, so
     * a partly filled entity can still come back.
     */
    public VideoEntity parseVideoEntity(String jsonStr) {
        VideoEntity videoEntity = new VideoEntity();

        try {
            JSONObject json = new JSONObject(jsonStr);
            videoEntity = parseVideoJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
            // The entity made at the start is discarded on this path, so callers must null-check
            // the result.
            videoEntity = null;
        }

        return videoEntity;
    }


    /**
     * Builds a fresh entity for one feed item and fills it with fillFeedVideo, whose field rules
     * apply.
     */
    public VideoEntity parseFeedVideo(JSONObject json) {
        VideoEntity videoEntity = new VideoEntity();
        fillFeedVideo(json, videoEntity);
        return videoEntity;
    }

    /**
     * Feed-item fill. Most keys are read straight with opt*, so an absent key writes "", 0 or
     * false instead of keeping an older value. The exceptions are dtime (0), video_status (-1) and
     * the has()-guarded keys. A null json or entity returns without touching anything. An
     * exception stops the remaining assignments but keeps the fields already written.
     */
    public void fillFeedVideo(JSONObject json, VideoEntity videoEntity) {
        if (json == null || videoEntity == null) {
            return;
        }
        try {
            videoEntity.tplName = json.optString("tplName");
            videoEntity.type = json.optString("type");
            // Unlike fillVideoEntity and fillContentVideo, this path sets the inherited enabled
            // flag to true without checking cover or video URLs. A later parseVideoDetail on the
            // same instance reads this flag.
            enabled = true;
            videoEntity.cover_src = json.optString("cover_src");
            videoEntity.cover_first_frame = json.optString("cover_first_frame");
            videoEntity.title = json.optString("title");
            videoEntity.video_src = json.optString("video_src");
            // The three download fields are written only when download_info is a JSON object;
            // otherwise they keep their previous values.
            if (json.optJSONObject("download_info") != null) {
                JSONObject downloadConfJson = json.optJSONObject("download_info");
                videoEntity.download_url = downloadConfJson.optString("download_url");
                videoEntity.download_type = downloadConfJson.optInt("download_type");
                videoEntity.download_style = downloadConfJson.optString("download_style");
            }
            // fillVideoSources fills the four clarity URLs only when video_list is an object. A
            // string or array value leaves them unchanged.
            if (json.has("video_list")) {
                fillVideoSources(videoEntity, json.optJSONObject("video_list"));
            }
            // Both helpers read their keys (clarity_strategy, autoClarityUrl, video_ad) from the
            // same top-level item object.
            applyClarityStrategy(videoEntity, json);
            fillAdInfo(videoEntity, json);
            videoEntity.duration = json.optString("duration");
            videoEntity.read_num = json.optInt("read_num");
            videoEntity.author = json.optString("author");
            videoEntity.author_icon = json.optString("author_icon");
            videoEntity.url = json.optString("url");
            // The tab, preTab and tag context comes from the constructor rather than the JSON, so
            // every entity parsed by this instance carries the same values.
            videoEntity.contentTag = mTag;
            videoEntity.videoStatisticsEntity.tab = mTab;
            videoEntity.videoStatisticsEntity.preTab = mPreTab;
            videoEntity.videoFrom = json.optString("video_from");
            // The same vid key is also written to videoEntity.vid further down, so the statistics
            // copy and the entity copy always match after a successful fill.
            videoEntity.videoStatisticsEntity.vid = json.optString("vid");
            videoEntity.videoStatisticsEntity.stype = json.optInt("stype");
            videoEntity.videoStatisticsEntity.extParams = json.optString("ext_params");
            videoEntity.videoStatisticsEntity.recType = json.optString("rec_type");
            videoEntity.videoStatisticsEntity.srchid = json.optString("srchid");
            // After the share block is parsed, its vid is copied from the statistics vid assigned
            // just above. This gives the share info the item's vid even when yummy_share does not
            // carry one.
            if (json.has("yummy_share")) {
                JSONObject shareJson = json.optJSONObject("yummy_share");
                if (shareJson != null) {
                    ShareEntity.parseShareInfo(videoEntity.shareInfo, shareJson);
                    videoEntity.shareInfo.vid = videoEntity.videoStatisticsEntity.vid;
                }
            }
            videoEntity.isBaijia = json.optBoolean("is_baijia");
            videoEntity.likeNum = json.optInt("like_num");
            videoEntity.width = json.optInt("width");
            videoEntity.height = json.optInt("height");
            videoEntity.playcntText = json.optString("playcntText");
            videoEntity.channelPlaycntText = json.optString("channel_playcnt_text");
            videoEntity.vid = json.optString("vid");
            videoEntity.recType = json.optString("rec_type");
            videoEntity.refreshTimeStampMs = json.optString("refresh_timestamp_ms");
            videoEntity.pvid = json.optString("pvid");
            videoEntity.ctk = json.optString("ctk");
            videoEntity.authorPassportId = json.optString("author_passport_id");
            videoEntity.videoShortUrl = json.optString("video_short_url");
            // When the key is absent, dtime falls back to 0 and video_status to -1. The -1 keeps
            // an absent status distinct from a status of 0 that was actually sent.
            videoEntity.dtime = json.optLong("dtime", 0);
            videoEntity.video_status = json.optInt("video_status", -1);
            // Here size is treated only as an object of per-clarity sizes. fillSizeInfo ignores a
            // non-object value because optJSONObject returns null for it.
            if (json.has("size")){
                fillSizeInfo(videoEntity,json.optJSONObject("size"));
            }
            // is_political is written only when present, so a reused entity keeps its earlier
            // value when the key is missing.
            if (json.has("is_political")) {
                videoEntity.isPolitical = json.optInt("is_political");
            }
            videoEntity.canPraise = json.optBoolean("can_praise");
            // H.265 variants are parsed from the whole item object by VideoH265Entity and handed
            // to the entity's setter.
            videoEntity.setVideoH265Entities(VideoH265Entity.parseVideoH265Entities(json));
            videoEntity.series = json.optString("series");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by parseVideoEntity and parseImmersiveCollectionData. It builds a new entity and
     * delegates to fillVideoEntity, so this parser's tab and tag and the enabled flag are applied
     * too.
     */
    public VideoEntity parseVideoJson(JSONObject json) {
        VideoEntity videoEntity = new VideoEntity();
        fillVideoEntity(json, videoEntity);
        return videoEntity;
    }

    /**
     * Content-card entry point. The item keeps its data under a nested "content" object, which
     * fillContentVideo unpacks.
     */
    public VideoEntity parseContentVideo(JSONObject json) {
        VideoEntity videoEntity = new VideoEntity();
        fillContentVideo(json, videoEntity);
        return videoEntity;
    }

    /**
     * The most complete item fill. Many keys are guarded by has(), so a reused entity keeps its
     * old values for absent keys, while unguarded opt* reads reset theirs. Some keys go through
     * the base-class getString, getInt and getBoolean helpers and others through opt* directly. A
     * null json or entity returns immediately.
     */
    public void fillVideoEntity(JSONObject json, VideoEntity videoEntity) {
        if (json == null || videoEntity == null) {
            return;
        }
        try {
            videoEntity.tplName = getString(json, "tplName");
            videoEntity.type = getString(json, "type");
            videoEntity.appid = json.optString("appid");
            videoEntity.vid = json.optString("vid");
            videoEntity.vTag = json.optInt("vip");
            videoEntity.gaussian_blur = json.optString("gaussian_blur");
            videoEntity.srchid = json.optString("srchid");
            videoEntity.rec_type = json.optString("rec_type");
            videoEntity.refreshTimeStampMs = json.optString("refresh_timestamp_ms");

            videoEntity.cover_src = getString(json, "cover_src");
            videoEntity.cover_first_frame = json.optString("cover_first_frame");
            videoEntity.short_cover_for_relate = getString(json, "short_cover_for_relate");
            videoEntity.poster_origin = getString(json, "poster_origin");

            videoEntity.title = getString(json, "title");
            videoEntity.icon = getString(json, "coin");
            videoEntity.date = getString(json, "date");

            videoEntity.video_src = getString(json, "video_src");
            if (json.optJSONObject("download_info") != null) {
                JSONObject downloadConfJson = json.optJSONObject("download_info");
                videoEntity.download_url = downloadConfJson.optString("download_url");
                videoEntity.download_type = downloadConfJson.optInt("download_type");
                videoEntity.download_style = downloadConfJson.optString("download_style");
            }
            // enabled becomes true only when both cover_src and video_src are non-empty. For
            // example, cover_src "a.jpg" with an empty video_src sets it false, and a following
            // parseVideoDetail on this instance then skips its whole data block.
            enabled = !TextUtils.isEmpty(videoEntity.cover_src)
                    && !TextUtils.isEmpty(videoEntity.video_src);

            if (json != null && json.has("video_list")) {
                fillVideoSources(videoEntity, json.optJSONObject("video_list"));
            }
            applyClarityStrategy(videoEntity, json);
            fillAdInfo(videoEntity, json);
            // The publish date arrives as display text ("publishTimeText") and is stored
            // unformatted.
            videoEntity.pubDateText = json.optString("publishTimeText");
            videoEntity.duration = getString(json, "duration");
            videoEntity.read_num = getInt(json, "read_num");
            videoEntity.author = getString(json, "author");
            videoEntity.authorDesc = getString(json, "author_desc");
            // When the key is absent, isShowVinTro falls back to -1 rather than 0, so "not sent"
            // differs from an explicit 0.
            videoEntity.isShowVinTro = json.optInt("is_show_vintro", -1);
            videoEntity.author_icon = getString(json, "author_icon");
            videoEntity.url = getString(json, "url");
            videoEntity.contentTag = mTag;
            videoEntity.videoStatisticsEntity.tab = mTab;
            videoEntity.videoStatisticsEntity.preTab = mPreTab;
            // haokan_source_from feeds the statistics source; the other paths do not read this
            // key.
            videoEntity.videoStatisticsEntity.source = json.optString("haokan_source_from");
            videoEntity.playcntText = json.optString("playcntText");
            videoEntity.playCnt = json.optInt("playcnt");
            // is_like is read as a boolean here, whereas fillVideoDetail reads it as the integer
            // 1.
            videoEntity.isLike = json.optBoolean("is_like");

            // 是否收藏
            videoEntity.videoIsCollect = json.optBoolean("is_collection");

            // 是否关注
            videoEntity.isSubcribe = json.optBoolean("is_subscribe");
            videoEntity.refreshTimeStampMs = json.optString("refresh_timestamp_ms");
            videoEntity.pvid = json.optString("pvid");
            videoEntity.ctk = json.optString("ctk");
            videoEntity.authorPassportId = json.optString("author_passport_id");
            videoEntity.videoShortUrl = json.optString("video_short_url");
            videoEntity.dtime = json.optLong("dtime", 0);
            videoEntity.video_status = json.optInt("video_status", -1);
            videoEntity.canPraise = json.optBoolean("can_praise");
            // When is_feed_smallvideo is true, tplName is replaced by "feed_small_video" and the
            // display colour is set from #FF4141. This overrides the tplName read earlier. A false
            // value only records the flag.
            if (json != null && json.has("is_feed_smallvideo")) {
                videoEntity.isFeedSmallVideo = json.optBoolean("is_feed_smallvideo", false);
                //覆盖VideoEntity里的tplName，走新的小视频样式
                if (videoEntity.isFeedSmallVideo) {
                    videoEntity.tplName = "feed_small_video";
                    videoEntity.videoDisplayTypeColour = Color.parseColor("#FF4141");
                }
            }
            if (json != null && json.has("feed_smallvideo_cover")){
                // An absent key leaves feedSmallVideoCover unchanged; a present non-string value
                // is turned into its string form by optString.
                videoEntity.feedSmallVideoCover = json.optString("feed_smallvideo_cover", "");
            }
            if (json != null && json.has("video_cover_deal_type")) {
                videoEntity.video_cover_deal_type = json.optInt("video_cover_deal_type");
            }
            // The nested coordinate object goes to SmallVideoCurCoordinateEntity. optJSONObject
            // passes null when the value is not an object.
            if (json != null && json.has("smallvideo_cut_coordinate")) {
                videoEntity.smallVideoCurCoordinateEntity = SmallVideoCurCoordinateEntity.parseSmalVideoCurCoordinateEntity(json.optJSONObject("smallvideo_cut_coordinate"));
            }
            if(json!= null && json.has("location_index")){
                videoEntity.locationIndex = json.optInt("location_index");
            }
            if(json!= null && json.has("location_index_string")){
                videoEntity.locationIndexStr = json.optString("location_index_string");
            }
            // mood_control is taken in its string form and deserialized with Gson into
            // HaloPublishEntity. optString turns a nested object into its JSON text, which is what
            // Gson receives.
            if(json!= null && json.has("mood_control")){
                videoEntity.moodControl = GsonUtil.fromJson(json.optString("mood_control"),HaloPublishEntity.class);
            }

            if (json != null) {
                if (json.has("video_from")) {
                    videoEntity.videoFrom = getString(json, "video_from");
                }
                // Each statistics field is set only when its key exists, so missing keys keep
                // prior values instead of blanking them.
                if (json.has("vid")) {
                    videoEntity.videoStatisticsEntity.vid = getString(json, "vid");
                }
                if (json.has("stype")) {
                    videoEntity.videoStatisticsEntity.stype = getInt(json, "stype");
                }
                if (json.has("ext_params")) {
                    videoEntity.videoStatisticsEntity.extParams = getString(json, "ext_params");
                }
                if (json.has("rec_type")) {
                    videoEntity.videoStatisticsEntity.recType = getString(json, "rec_type");
                }
                if (json.has("srchid")) {
                    videoEntity.videoStatisticsEntity.srchid = getString(json, "srchid");
                }
                // On this path the share info is filled from yummy_share without copying vid onto
                // it, unlike the feed and content paths.
                if (json.has("yummy_share")) {
                    JSONObject shareJson = json.optJSONObject("yummy_share");
                    if (shareJson != null)
                        ShareEntity.parseShareInfo(videoEntity.shareInfo, shareJson);
                }
                if (json.has("is_baijia")) {
                    videoEntity.isBaijia = getBoolean(json, "is_baijia");
                }
                if (json.has("comment_cnt")) {
                    videoEntity.commentCnt = getInt(json, "comment_cnt");
                }
                if (json.has("share_num")) {
                    videoEntity.shareNum = getInt(json, "share_num");
                }
                // size is read twice: here as a plain string into bytes, and below as an object
                // passed to fillSizeInfo for per-clarity sizes.
                if (json.has("size")) {
                    videoEntity.bytes = getString(json, "size");
                }
                if (json.has("like_num")) {
                    videoEntity.likeNum = getInt(json, "like_num");
                }
                if (json.has("width")) {
                    videoEntity.width = getInt(json, "width");
                }
                if (json.has("height")) {
                    videoEntity.height = getInt(json, "height");
                }
                if (json.has("size")) {
                    fillSizeInfo(videoEntity,json.optJSONObject("size"));
                }

                // The prefetch sizes follow the sd/hd/sc/1080p naming used for URLs and sizes, and
                // the "1080p" key feeds the fd field. A non-object value leaves all four
                // unchanged.
                if (json.has("prefetch_size")) {
                    JSONObject preloadJson = json.optJSONObject("prefetch_size");
                    if (preloadJson != null) {
                        videoEntity.sdPreLoadSize = preloadJson.optString("sd");
                        videoEntity.hdPreLoadSize = preloadJson.optString("hd");
                        videoEntity.scPreLoadSize = preloadJson.optString("sc");
                        videoEntity.fdPreLoadSize = preloadJson.optString("1080p");
                    }
                }
                // The dislike tags are kept as the JSON text of the array rather than as parsed
                // objects.
                if(json.has("dislike_tags")){
                    JSONArray disLikeTags = json.optJSONArray("dislike_tags");
                    videoEntity.disLikeJSONArrayStr = disLikeTags.toString();
                }
                // The bitrate per clarity follows the same four keys; an absent key inside bps
                // gives 0.
                if(json.has("bps")){
                    JSONObject bps = json.optJSONObject("bps");
                    if(bps != null){
                        videoEntity.sdBps = bps.optInt("sd");
                        videoEntity.hdBps = bps.optInt("hd");
                        videoEntity.scBps = bps.optInt("sc");
                        videoEntity.fdBps = bps.optInt("1080p");
                    }
                }

                if (json.has("is_political")) {
                    videoEntity.isPolitical = json.optInt("is_political");
                }
                if (json.has("is_continuous_video")){
                    // Only the integer 1 counts as continuous. optInt coerces a numeric string, so
                    // "1" is also true, and any other value is false.
                    videoEntity.isContinusVideo = json.optInt("is_continuous_video") ==1 ? true :false;
                }
                // The start time arrives in seconds and is stored in milliseconds, truncated by
                // the long cast. For example, "12.5" gives 12.5f * 1000 = 12500. An empty or
                // non-numeric string makes Float.valueOf throw; the inner catch swallows it and
                // the previous value stays.
                if (json.has("continuous_video_start_time")){
                    try {
                        videoEntity.continuousVideoStartTime = (long)(Float.valueOf(json.optString("continuous_video_start_time"))*1000);
                    }catch (Exception e){}
                }

                videoEntity.setVideoH265Entities(VideoH265Entity.parseVideoH265Entities(json));
            }

            //获取图集
            if (json.has("atlas_list")) {
                // Atlas pages are collected only for a non-empty array, and entries that are not
                // objects are skipped. An absent or empty array leaves atlasList as it was.
                JSONArray array = json.optJSONArray("atlas_list");
                if (array != null && array.length() > 0) {
                    int length = array.length();
                    List<AtlasPageInfo> list = new ArrayList<AtlasPageInfo>();
                    for (int i = 0; i < length; i++) {
                        JSONObject infoJson = array.optJSONObject(i);
                        if (infoJson != null) {
                            AtlasPageInfo info = new AtlasPageInfo();
                            info.parseJson(infoJson);
                            list.add(info);
                        }
                    }
                    videoEntity.atlasList = list;
                }
            }
        } catch (Exception e) {
            // Any exception above stops the fill at that point; the fields already written stay on
            // the entity.
            e.printStackTrace();
        }
    }

    /**
     * Content-card fill. tplName and type come from the outer object and everything else from its
     * nested "content" object. If content is missing, only those two fields are set and the
     * enabled flag is left as it was.
     */
    public void fillContentVideo(JSONObject json, VideoEntity videoEntity) {
        if (json == null || videoEntity == null) {
            return;
        }
        try {
            videoEntity.tplName = getString(json, "tplName");
            videoEntity.type = getString(json, "type");
            JSONObject contentJson = json.optJSONObject("content");
            if (contentJson == null) {
                return;
            }

            videoEntity.vid = getString(contentJson, "vid");
            videoEntity.cover_src = getString(contentJson, "cover_src");
            videoEntity.cover_first_frame = getString(contentJson, "cover_first_frame");
            videoEntity.title = getString(contentJson, "title");

            videoEntity.video_src = getString(contentJson, "video_src");
            if (contentJson.optJSONObject("download_info") != null) {
                JSONObject downloadConfJson = contentJson.optJSONObject("download_info");
                videoEntity.download_url = downloadConfJson.optString("download_url");
                videoEntity.download_type = downloadConfJson.optInt("download_type");
                videoEntity.download_style = downloadConfJson.optString("download_style");
            }
            // Same enabled rule as fillVideoEntity, judged on the content object's cover and video
            // URLs.
            enabled = !TextUtils.isEmpty(videoEntity.cover_src)
                    && !TextUtils.isEmpty(videoEntity.video_src);

            videoEntity.duration = getString(contentJson, "duration");
            videoEntity.likeNum = getInt(contentJson, "like_num");
            videoEntity.read_num = getInt(contentJson, "read_num");

            videoEntity.author = getString(contentJson, "author");
            videoEntity.author_icon = getString(contentJson, "author_icon");
            videoEntity.url = getString(contentJson, "url");

            videoEntity.contentTag = mTag;
            videoEntity.videoStatisticsEntity.tab = mTab;
            videoEntity.videoStatisticsEntity.preTab = mPreTab;
            videoEntity.playcntText = contentJson.optString("playcntText");
            videoEntity.playCnt = contentJson.optInt("playcnt");
            // Here the timestamp key is "time", whereas fillVideoDetail reads "source_time" into
            // the same field.
            videoEntity.time = contentJson.optLong("time");
            videoEntity.videoType = contentJson.optString("video_show_type");
            videoEntity.refreshTimeStampMs = contentJson.optString("refresh_timestamp_ms");
            videoEntity.pvid = contentJson.optString("pvid");
            videoEntity.ctk = contentJson.optString("ctk");
            videoEntity.authorPassportId = contentJson.optString("author_passport_id");
            videoEntity.videoShortUrl = contentJson.optString("video_short_url");
            // Unlike the other paths, no explicit default is given, so an absent dtime becomes 0
            // through optLong's own fallback.
            videoEntity.dtime = contentJson.optLong("dtime");
            videoEntity.video_status = contentJson.optInt("video_status", -1);
            videoEntity.canPraise = contentJson.optBoolean("can_praise");
            videoEntity.resource = contentJson.optString("resource");
            videoEntity.isSubcribe = contentJson.optBoolean("is_subscribe");

            if (contentJson.has("yummy_share")) {
                JSONObject shareJson = contentJson.optJSONObject("yummy_share");
                if (shareJson != null) {
                    ShareEntity.parseShareInfo(videoEntity.shareInfo, shareJson);
                    // The share info receives the vid read from the content object above, so it
                    // matches videoEntity.vid.
                    videoEntity.shareInfo.vid = videoEntity.vid;
                }
            }

            videoEntity.appid = contentJson.optString("appid");

            videoEntity.videoIsCollect = contentJson.optBoolean("is_collection");

            videoEntity.videoStatisticsEntity.tab = mTab;
            videoEntity.videoStatisticsEntity.preTab = mPreTab;
            videoEntity.video_status = contentJson.optInt("video_status", -1);

            /**
             * flow 超清视频链接
             */
            videoEntity.video_src_sc = contentJson.optString("sc");
            videoEntity.displayTagText = contentJson.optString("video_display_type_ziduan");
            // An empty colour string maps to -1. A non-empty string that Color.parseColor rejects
            // throws IllegalArgumentException, which the outer catch handles. Since this is the
            // last step, every other field is already filled and displayTagColor keeps its
            // previous value.
            String colorStr = contentJson.optString("video_display_type_colour");
            if (TextUtils.isEmpty(colorStr)){
                videoEntity.displayTagColor = -1;
            }else {
                videoEntity.displayTagColor = Color.parseColor(colorStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a full detail response. Root status (default 0) and msg (default "") are read first.
     * The video block is filled only when the inherited enabled flag is true and a data object is
     * found, so the previous fill call on this instance decides whether detail data is read. Ads
     * are parsed either way. Any exception anywhere nulls the whole result.
     */
    public VideoDetailEntity parseVideoDetail(String jsonStr) {
        VideoDetailEntity entity = null;
        entity = new VideoDetailEntity();
        try {
            JSONObject json = new JSONObject(jsonStr);
            entity.status = json.optInt("status", 0);
            entity.msgCode = json.optString("msg", "");
            String[] keys = {"data"};
            JSONObject data = findNestedObject(json, keys);
            if (enabled && data != null) {
                // The static fill does not know this parser's context, so tab, preTab and tag are
                // stamped onto videoInfo right after it.
                fillVideoDetail(entity.videoInfo, data);
                entity.commentOperation = data.optString("comment_operation");

                entity.videoInfo.contentTag = mTag;
                entity.videoInfo.videoStatisticsEntity.tab = mTab;
                entity.videoInfo.videoStatisticsEntity.preTab = mPreTab;
                // Only the first image's data.thumbnail_src is used; further entries in img_list
                // are ignored.
                if (data.has("img_list")) {
                    JSONArray img_list = data.optJSONArray("img_list");
                    if (img_list != null && img_list.length() > 0) {
                        JSONObject imgJson = img_list.optJSONObject(0);
                        if (imgJson != null) {
                            JSONObject dataJson = imgJson.optJSONObject("data");
                            if (dataJson != null) {
                                entity.thumbnailSrc = dataJson.optString("thumbnail_src");
                            }
                        }
                    }
                }
                if (data.has("yummy_share")) {
                    JSONObject shareJson = data.optJSONObject("yummy_share");
                    if (shareJson != null) {
                        ShareEntity.parseShareInfo(entity.shareInfo, shareJson);
                        entity.shareInfo.vid = entity.videoInfo.vid;
                        // The share info takes the detail video's vid and is marked with
                        // isInitNotNull once yummy_share has been parsed.
                        entity.shareInfo.isInitNotNull = true;
                    }
                }
                if (data.has("column_info")) {
                    // column_info is read with getJSONObject, so a non-object value throws and the
                    // whole detail becomes null. parseColumnInfo can itself return null, hence the
                    // check before the author is copied.
                    entity.collectionInfo = parseColumnInfo(data.getJSONObject("column_info"));
                    if (entity.collectionInfo != null) {
                        entity.collectionInfo.setAuthor(entity.videoInfo.author);
                    }
                } else {
                    // An absent column_info explicitly clears collectionInfo rather than leaving a
                    // value from elsewhere.
                    entity.collectionInfo = null;
                }

                if (data.has("excellent")) {
                    // The highlights and unified collection each get currentPlayVid set to the
                    // detail video's vid after parsing. This is skipped when their parser returns
                    // null.
                    entity.videoHighlightsData = parseHighlightsData(data.optJSONObject("excellent"));
                    if (entity.videoHighlightsData != null) {
                        entity.videoHighlightsData.currentPlayVid = entity.videoInfo.vid;
                    }
                }
                if (data.has("unify_collection")) {
                    entity.videoCollectionData = parseCollectionData(data.optJSONObject("unify_collection"));
                    if (entity.videoCollectionData != null) {
                        entity.videoCollectionData.currentPlayVid = entity.videoInfo.vid;
                    }
                }
            }

            String[] keyFullScreenAds = {"full_screen_ad"};
            JSONObject jsonFullScreenAds = findNestedObject(json, keyFullScreenAds);
            // The full-screen ad is the first parsed model, or null when the parser returns null
            // or an empty array.
            AdBaseModel[] recommendFullScreenAdModels = AdResponseParser2.parseRecommendAds(jsonFullScreenAds);
            entity.mFullScreenRecommendAdModel =
                    (recommendFullScreenAdModels == null || recommendFullScreenAdModels.length <= 0) ? null :
                            recommendFullScreenAdModels[0];

            String[] keyAdModels = {"ad"};
            JSONObject jsonAdModels = findNestedObject(json, keyAdModels);
            // The NA parse result is indexed positionally: element 0 becomes the recommend ad and
            // element 1 the comment ad. Any exception from this step reaches the catch below and
            // discards the entity built so far.
            AdBaseModel[] naModels = AdResponseParser2.parseNaVideos(jsonAdModels);
            entity.mRecommendAdModel = naModels[0];
            entity.mCommentAdModel = naModels[1];
        } catch (Exception e) {
            e.printStackTrace();
            entity = null;
        }
        return entity;
    }

    /**
     * Static fill shared by parseVideoDetail, the highlight and collection list parsers and the
     * past-show list. Most keys are read with opt*, so absent keys reset fields to "", 0 or false
     * except where has() guards them. There is no null check, so json must be non-null.
     */
    public static void fillVideoDetail(VideoEntity entity, JSONObject json) {
        entity.title = json.optString("title");
        entity.read_num = json.optInt("read_num");
        entity.likeNum = json.optInt("like_num");

        entity.author = json.optString("author");
        entity.authorDesc = json.optString("author_desc", "");
        entity.isShowVinTro = json.optInt("is_show_vintro", -1);
        entity.author_icon = json.optString("author_icon");
        // isInitNotNull is set as soon as detail fields begin filling, before any of the later
        // reads.
        entity.isInitNotNull = true;
        entity.originalTag = json.optString("category");
        entity.cover_src = json.optString("cover_src");
        entity.cover_first_frame = json.optString("cover_first_frame");
        entity.bytes = json.optString("size");
        entity.video_src = json.optString("video_src");
        if (json.optJSONObject("download_info") != null) {
            JSONObject downloadConfJson = json.optJSONObject("download_info");
            entity.download_url = downloadConfJson.optString("download_url");
            entity.download_type = downloadConfJson.optInt("download_type");
            entity.download_style = downloadConfJson.optString("download_style");
        }

        entity.pvid = json.optString("pvid");
        entity.ctk = json.optString("ctk");
        entity.authorPassportId = json.optString("author_passport_id");
        entity.videoShortUrl = json.optString("video_short_url");
        entity.dtime = json.optLong("dtime", 0);

        // When video_list is an object, video_src is overwritten by its "sd" value. For example,
        // video_src "a.mp4" with video_list {"sd":"b.mp4"} ends as "b.mp4", and a video_list
        // without sd leaves video_src as "". fillVideoSources also copies the same URLs into
        // video_src_sd and the others.
        if (json.has("video_list")) {
            JSONObject videoListJson = json.optJSONObject("video_list");
            fillVideoSources(entity, videoListJson);

            if (videoListJson != null) {
                entity.video_src = videoListJson.optString("sd");
                entity.video_src_hd = videoListJson.optString("hd");
                entity.video_src_sc = videoListJson.optString("sc");
                entity.video_src_fd = videoListJson.optString("1080p");
            }
        }
        applyClarityStrategy(entity, json);
        fillAdInfo(entity, json);
        if (json.has("video_topic_list")) {
            entity.videoTopicList = parseTopicTags(json.optJSONArray("video_topic_list"));
        }
        if (json.has("size")){
            fillSizeInfo(entity,json.optJSONObject("size"));
        }
        entity.duration = json.optString("duration");
        entity.url = json.optString("url");
        // content_type wins; the plain "type" key is used only when content_type is absent or
        // empty.
        entity.type = json.optString("content_type");
        if (TextUtils.isEmpty(entity.type)) {
            entity.type = json.optString("type");
        }
        entity.time = json.optLong("source_time");
        entity.appid = json.optString("appid");
        entity.vTag = json.optInt("vip");
        entity.description = json.optString("description");
        entity.isBaijia = json.optBoolean("is_baijia");
        entity.isSubcribe = json.optBoolean("is_subscribe");
        entity.videoIsCollect = json.optBoolean("is_collection");
        entity.width = json.optInt("width");
        entity.height = json.optInt("height");
        // is_like is an integer flag on this path, so only 1 means liked.
        entity.isLike = json.optInt("is_like") == 1;
        entity.isMe = json.optInt("is_me");
        entity.refreshTimeStampMs = json.optString("refresh_timestamp_ms");
        // An is_me of 1 forces isSubcribe to true, overriding the is_subscribe value read above.
        if (entity.isMe == 1) {
            entity.isSubcribe = true;
        }
        if (json.has("video_from")) {
            entity.videoFrom = json.optString("video_from");
        }

        if (json.has("stype")) {
            entity.videoStatisticsEntity.stype = json.optInt("stype");
        }
        if (json.has("ext_params")) {
            entity.videoStatisticsEntity.extParams = json.optString("ext_params");
        }
        // vid updates both the entity and its statistics copy; when the key is absent both keep
        // their earlier values.
        if (json.has("vid")) {
            entity.vid = json.optString("vid");
            entity.videoStatisticsEntity.vid = entity.vid;
        }
        if (json.has("bs")){
            entity.bs = json.optString("bs");
        }

        entity.playCnt = json.optInt("playcnt");
        entity.playcntText = json.optString("playcntText");
        entity.pubDateText = json.optString("publishTimeText");
        entity.fansCnt = json.optString("fansCntText");
        entity.videoCnt = json.optString("videoCntText");
        entity.publishTime = json.optString("publistTime");
        entity.totalPlayCntText = json.optString("totalPlaycntText");
        entity.video_status = json.optInt("video_status", -1);
        // longVideoExt is parsed from the string form of its value. tvSeries and pastShow are
        // lists, and every past-show entry goes back through this same method via parseList.
        entity.longVideoExt = LongVideoExt.parse(json.optString("longVideoExt"));
        entity.tvSeries = TvSeriesVideoEntity.parseList(json.optJSONArray("tvSeries"));
        entity.pastShow = parseList(json.optJSONArray("pastShow"));

        // parseTopicEntity returns null when there is no topic object, so feedCollectionEntity is
        // cleared in that case.
        entity.feedCollectionEntity = parseTopicEntity(json.optJSONObject("topic"));

        if (json.has("dislike_tags")) {
            JSONArray disLikeTags = json.optJSONArray("dislike_tags");
            // An empty or non-array dislike_tags is not guarded here. When it is an array, its
            // JSON text is stored as in fillVideoEntity.
            entity.disLikeJSONArrayStr = disLikeTags.toString();
        }
        entity.canPraise = json.optBoolean("can_praise");
        if (json.has("praise_hot_info")) {
            VideoPraiseHotInfoEntity info = new VideoPraiseHotInfoEntity();
            // parseEntity's return value replaces the freshly made instance, so
            // praiseHotInfoEntity is whatever that call returns.
            info = info.parseEntity(json.optJSONObject("praise_hot_info"));
            entity.praiseHotInfoEntity = info;
        }

        entity.videoDisplayTypeText = json.optString("video_display_type_ziduan");
        String colorStr = json.optString("video_display_type_colour");
        // Same color rule, except that a rejected string is treated as "no colour".
        if (TextUtils.isEmpty(colorStr)){
            entity.videoDisplayTypeColour = -1;
        }else {
            try {
                entity.videoDisplayTypeColour = Color.parseColor(colorStr);
            } catch (IllegalArgumentException e) {
                entity.videoDisplayTypeColour = -1;
            }
        }
        
        // parseTagList returns null for a missing or empty tags array, so tagsList can be null
        // after a fill.
        entity.tagsList = parseTagList(json.optJSONArray("tags"));
        entity.videoDetailDescription = json.optString("video_detail_descrition");
        if (json.has("author_live_info")) {
            // Live fields are read only from an object value. is_living counts as live only when
            // it equals 1, and mix_live_type falls back to 1 when absent.
            JSONObject authorLiveObj = json.optJSONObject("author_live_info");
            if (authorLiveObj != null) {
                entity.isLiving = authorLiveObj.optInt("is_living", 0) == 1;
                entity.roomId = authorLiveObj.optLong("room_id");
                entity.liveFrom = authorLiveObj.optString("live_from");
                entity.liveGameType = authorLiveObj.optString("live_game_type");
                entity.mixLiveType = authorLiveObj.optInt("mix_live_type", 1);
            }
        }
        // tagShowNum is 0 when the key is absent.
        entity.tagShowNum = json.optInt("tag_show_num");
        if(json.has("longPositionToast")){
            entity.longPositionToast = json.optString("longPositionToast");
        }
        entity.setVideoH265Entities(VideoH265Entity.parseVideoH265Entities(json));
    }

    /**
     * Maps column_info keys onto VideoDetail setters using the code's own pairing: chapter_num
     * goes to publishTime, chapter_num_total to category, ts to tag, explain to source,
     * discount_status to viewCount and discount_endtime_remain to timestamp. A null input returns
     * null. Any exception, such as getJSONObject or getJSONArray meeting the wrong type, also
     * returns null rather than a partial detail.
     */
    public static VideoDetail parseColumnInfo(JSONObject json) {
        VideoDetail detail = new VideoDetail();
        if (json == null) {
            return null;
        }
        try {
            if (json.has("nid")) {
                detail.setNid(json.getString("nid"));
            }

            if (json.has("abs")) {
                detail.setDescription(json.getString("abs"));
            }

            if (json.has("chapter_num")) {
                detail.setPublishTime(json.getString("chapter_num"));
            }

            if (json.has("chapter_num_total")) {
                detail.setCategory(json.getString("chapter_num_total"));
            }

            if (json.has("displaytype_exinfo")) {
                detail.setExtraInfo(json.getJSONObject("displaytype_exinfo"));
            }

            if (json.has("is_pay_column")) {
                detail.setIsPayColumn(json.getString("is_pay_column"));
            }

            if (json.has("mthid")) {
                detail.setMthid(json.getString("mthid"));
            }

            if (json.has("pay_money")) {
                detail.setPayMoney(json.getString("pay_money"));
            }

            if (json.has("status")) {
                detail.setStatus(json.getString("status"));
            }

            if (json.has("title")) {
                detail.setTitle(json.getString("title"));
            }

            if (json.has("ts")) {
                detail.setTag(json.getString("ts"));
            }

            if (json.has("type")) {
                detail.setType(json.getString("type"));
            }

            if (json.has("items")) {
                // Episodes go through parseEpisodeList, which never returns null, so the detail
                // always gets a list when the items key exists.
                detail.setItems(parseEpisodeList(json.getJSONArray("items")));
            }

            if (json.has("poster")) {
                detail.setPoster(json.getString("poster"));
            }

            if (json.has("explain")) {
                detail.setSource(json.getString("explain"));
            }

            if (json.has("discount_status")) {
                detail.setViewCount(json.optInt("discount_status"));
            }

            if (json.has("original_price")) {
                detail.setOriginalPrice(json.optString("original_price", ""));
            }

            if (json.has("discount_endtime_remain")) {
                detail.setTimestamp(json.optInt("discount_endtime_remain"));
            }

        } catch (Exception e) {
            return null;
        }

        return detail;
    }


    /**
     * Returns an empty list, never null, for null or empty input. Each element's fields are set
     * only when present, with free_long stored as shareUrl and free_url as quality. An element
     * that is not an object, or whose ext is not an object, throws JSONException and is dropped,
     * and the loop continues with the next index.
     */
    public static List<VideoItem> parseEpisodeList(JSONArray json) {
        List<VideoItem> items = new ArrayList<>();
        if (json == null || json.length() == 0) {
            return items;
        }
        for (int i = 0; i < json.length(); i++) {
            VideoItem item = new VideoItem();
            try {
                JSONObject obj = json.getJSONObject(i);

                if (obj.has("duration")) {
                    item.setDuration(obj.getString("duration"));
                }

                if (obj.has("free_long")) {
                    item.setShareUrl(obj.getString("free_long"));
                }

                if (obj.has("free_url")) {
                    item.setQuality(obj.getString("free_url"));
                }

                if (obj.has("play_url")) {
                    item.setPlayUrl(obj.getString("play_url"));
                }

                if (obj.has("poster")) {
                    item.setPoster(obj.getString("poster"));
                }

                if (obj.has("status")) {
                    item.setStatus(obj.getString("status"));
                }

                if (obj.has("title")) {
                    item.setTitle(obj.getString("title"));
                }

                if (obj.has("vid")) {
                    item.setVid(obj.getString("vid"));
                }

                // The per-clarity URLs go into item.meta using the same sd/hd/sc/1080p keys as the
                // entity helpers.
                JSONObject videoListJson = obj.optJSONObject("video_list");
                if (videoListJson != null) {
                    item.meta.hdUrl = videoListJson.optString("hd");
                    item.meta.sdUrl = videoListJson.optString("sd");
                    item.meta.scUrl = videoListJson.optString("sc");
                    item.meta.fdUrl = videoListJson.optString("1080p");
                }

                if (obj.has("ext")) {
                    // 记录原始的ext
                    item.extra = obj.getJSONObject("ext");
                    // The ext object's episodes value becomes the item subtitle; an ext without it
                    // leaves the subtitle unset.
                    if (item.extra.has("episodes")) {
                        String subTitle = item.extra.getString("episodes");
                        item.setSubtitle(subTitle);
                    }
                }
                items.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    /**
     * Returns null for a null or empty array. Otherwise each element maps tag_text and tag_link,
     * and every element is kept even when its text is empty, unlike parseTopicTags.
     */
    public static List<TagEntity> parseTagList(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }
        List<TagEntity> tagEntityList = new ArrayList<TagEntity>();
        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            TagEntity tagEntity = new TagEntity();
            JSONObject tagJson = jsonArray.optJSONObject(i);
            tagEntity.tagText = tagJson.optString("tag_text");
            tagEntity.tagJumpUrl = tagJson.optString("tag_link");
            tagEntityList.add(tagEntity);
        }
        return tagEntityList;

    }

    /**
     * 解析数据
     * @param items
     * @return List<VideoEntity>
     */
    public static List<VideoEntity> parseList(JSONArray items) {
        // Returns null only for null input; an empty array gives an empty list. Each element is
        // filled by the static fillVideoDetail, so no tab or tag context is applied.
        if (items == null) {
            return null;
        }
        List<VideoEntity> videoEntities = new ArrayList<VideoEntity>();
        int size = items.length();
        for (int i = 0; i < size; i++) {
            JSONObject itemJasn = items.optJSONObject(i);
            VideoEntity videoEntity = new VideoEntity();
            VideoEntityParser.fillVideoDetail(videoEntity, itemJasn);
            videoEntities.add(videoEntity);
        }
        return videoEntities;
    }

    /**
     * Copies the four clarity URLs, with "1080p" stored as fd. A null object leaves them
     * unchanged, and a missing key inside it gives "".
     */
    public static void fillVideoSources(VideoEntity entity, JSONObject videoListJson) {
        if (videoListJson != null) {
            entity.video_src_sd = videoListJson.optString("sd");
            entity.video_src_hd = videoListJson.optString("hd");
            entity.video_src_sc = videoListJson.optString("sc");
            entity.video_src_fd = videoListJson.optString("1080p");
        }
    }

    /**
     * Reads the per-network clarity choices for 4g, wifi and default from clarity_strategy. The
     * autoClarityUrl array is stored as its JSON text. A null object returns without change.
     */
    public static void applyClarityStrategy(VideoEntity entity, JSONObject dataObject) {
        if (dataObject == null) {
            return;
        }
        if (dataObject.has("clarity_strategy")) {
            JSONObject clarity_strategy = dataObject.optJSONObject("clarity_strategy");
            if (clarity_strategy != null) {
                entity.clarity_strategy_4g = clarity_strategy.optString("4g");
                entity.clarity_strategy_wifi = clarity_strategy.optString("wifi");
                entity.clarity_strategy_default = clarity_strategy.optString("default");
                // Every entity that carries a clarity_strategy object resets the shared
                // HkVideoManager state to 0. Parsing therefore changes state outside the
                // entity.
                HkVideoManager.getInstance().mState = 0;
            }
        }
        if(dataObject.has("autoClarityUrl")){
            JSONArray autoClarityUrls = dataObject.optJSONArray("autoClarityUrl");
            if(autoClarityUrls != null){
                entity.autoClarityUrls = autoClarityUrls.toString();
            }
        }
    }

    /**
     * The video_ad object is turned back into a string and deserialized with Gson into
     * VideoScaleConfig as the corner-mark ad. An absent or non-object value leaves the field
     * unchanged.
     */
    public static void fillAdInfo(VideoEntity videoEntity, JSONObject dataObject) {
        if (dataObject != null && dataObject.has("video_ad")) {
            JSONObject videoAdJson = dataObject.optJSONObject("video_ad");
            if (videoAdJson != null) {
                videoEntity.mCornerMarkAdEntity = GsonUtil.fromJson(videoAdJson.toString(), VideoScaleConfig.class);
            }
        }
    }

    /**
     * Stores the per-clarity sizes as strings. A null object changes nothing, and a missing key
     * gives "".
     */
    public static void fillSizeInfo(VideoEntity videoEntity, JSONObject sizeJson){
        if(sizeJson != null){
            videoEntity.sdSize = sizeJson.optString("sd");
            videoEntity.hdSize = sizeJson.optString("hd");
            videoEntity.scSize = sizeJson.optString("sc");
            videoEntity.fdSize = sizeJson.optString("1080p");
        }
    }

    /**
     * Returns null only when topicObject is null. A topic without a content object still yields an
     * empty FeedCollectionEntity, and if initFromJson throws, the partly filled entity is
     * returned.
     */
    public static FeedCollectionEntity parseTopicEntity(JSONObject topicObject) {

        if (topicObject != null) {
            FeedCollectionEntity collectionEntity = new FeedCollectionEntity();
            JSONObject toppicContent = topicObject.optJSONObject("content");
            if (toppicContent != null) {
                try {
                    collectionEntity.initFromJson(toppicContent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return collectionEntity;
        }
        return null;
    }

    /**
     * Builds highlights data: "style" becomes theme and disableAd counts only when it equals 1.
     * The list is created if null before the parsed entries are appended. A null input or any
     * exception gives null.
     */
    public static VideoHighlightsData parseHighlightsData(JSONObject json) {
        if (json == null) {
            return null;
        }

        VideoHighlightsData data = new VideoHighlightsData();
        try {
            data.right_tag = json.optString("right_tag");
            data.title = json.optString("title");
            data.type = json.optString("type");
            data.theme = json.optString("style");
            data.hasPrev = json.optBoolean("has_prev");
            data.hasNext = json.optBoolean("has_next");
            data.disableAd = json.optInt("disableAd") == 1;
            // The highlight type is passed down so every VideoHighlightEntity is constructed with
            // the same type as its container.
            List<VideoHighlightEntity> highlightEntities = parseHighlightList(json.optJSONArray("list"), data.type);
            if (data.highlightList == null) {
                data.highlightList = new ArrayList<>();
            }
            data.highlightList.addAll(highlightEntities);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return data;
    }

    /**
     * Returns an empty list for null or empty input. Each object element is filled by
     * fillVideoDetail, then gets highlight fields, with start and duration formatted by TimeUtils.
     * Non-object elements throw JSONException and are skipped.
     */
    public static List<VideoHighlightEntity> parseHighlightList(JSONArray json, String type) {
        List<VideoHighlightEntity> list = new ArrayList<>();
        if (json == null || json.length() == 0) {
            return list;
        }

        for (int i = 0; i < json.length(); i++) {
            VideoHighlightEntity entity = new VideoHighlightEntity(type);
            JSONObject obj = null;
            try {
                obj = json.getJSONObject(i);

                fillVideoDetail(entity, obj);
                entity.right_tag = obj.optString("right_tag");
                entity.episode = obj.optString("episode");
                entity.start = obj.optString("start");
                entity.parentVid = obj.optString("parentVid");
                entity.startTime = TimeUtils.formatSecondsString(entity.start);
                entity.videoTime = TimeUtils.formatSecondsString(entity.duration);
                if (obj.has("is_continuous_video")) {
                    entity.isContinusVideo = obj.optInt("is_continuous_video") ==1 ;
                }
                // Same seconds-to-milliseconds conversion as fillVideoEntity: "3.25" gives 3250,
                // and a bad string leaves the field unchanged.
                if (obj.has("continuous_video_start_time")){
                    try {
                        entity.continuousVideoStartTime = (long)(Float.valueOf(obj.optString(
                                "continuous_video_start_time"))*1000);
                    }catch (Exception e){}
                }
                list.add(entity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * Returns null for null or empty input, but can return an empty list when no entry has both
     * topic_title and topic_pageurl. Kept tags are marked isTopic.
     */
    public static List<TagEntity> parseTopicTags(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }
        List<TagEntity> tagEntityList = new ArrayList<TagEntity>();
        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            TagEntity tagEntity = new TagEntity();
            JSONObject tagJson = jsonArray.optJSONObject(i);
            tagEntity.tagText = tagJson.optString("topic_title");
            tagEntity.tagJumpUrl = tagJson.optString("topic_pageurl");
            tagEntity.isTopic = true;
            if(!TextUtils.isEmpty(tagEntity.tagText) && !TextUtils.isEmpty(tagEntity.tagJumpUrl)){
                tagEntityList.add(tagEntity);
            }
        }
        return tagEntityList;

    }

    /**
     * showPanel defaults to true when pop_panel_switch is absent, while the other booleans default
     * to false. Paging flags come from has_pre and has_more. Any exception returns null.
     */
    public static VideoCollectionData parseCollectionData(JSONObject json) {
        if (json == null) {
            return null;
        }

        VideoCollectionData data = new VideoCollectionData();
        try {
            data.showPanel = json.optBoolean("pop_panel_switch",true);
            data.rightTag = json.optString("right_tag");
            data.title = json.optString("title");
            data.type = json.optString("type");
            data.hasPrev = json.optBoolean("has_pre");
            data.hasNext = json.optBoolean("has_more");
            data.isCollect = json.optBoolean("is_collect");
            data.collectionId = json.optString("collection_id");
            data.collectionPic = json.optString("collection_pic");
            data.collectionLeftIcon = json.optString("collection_videoland_left_icon");
            data.collectionPublishTime = json.optString("collection_publish_time");
            data.collectionTotalPlaycnt = json.optString("collection_total_playcnt");
            data.desc = json.optString("desc");
            // The collection id is passed down so each entry records it as parentCollectionId.
            List<VideoCollectionEntity> collectionEntitylities = parseCollectionList(json.optJSONArray("list"), data.collectionId);
            if (data.videoCollectionEntities == null) {
                data.videoCollectionEntities = new ArrayList<>();
            }
            data.videoCollectionEntities.addAll(collectionEntitylities);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return data;
    }

    /**
     * Returns an empty list for null or empty input. Each object element is filled by
     * fillVideoDetail plus location index, string index and publish time, and non-object elements
     * are skipped.
     */
    public static List<VideoCollectionEntity> parseCollectionList(JSONArray json, String parentCollectionId) {
        List<VideoCollectionEntity> list = new ArrayList<>();
        if (json == null || json.length() == 0) {
            return list;
        }

        for (int i = 0; i < json.length(); i++) {
            VideoCollectionEntity entity = new VideoCollectionEntity();
            JSONObject obj = null;
            try {
                obj = json.getJSONObject(i);
                fillVideoDetail(entity, obj);
                entity.locationIndex = obj.optInt("location_index");
                entity.locationIndexStr = obj.optString("location_index_string");
                entity.parentCollectionId=parentCollectionId;
                entity.publishTime = obj.optString("publish_time");
                list.add(entity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * Instance method because it reuses parseVideoJson, which applies this parser's tab and tag
     * and rewrites the enabled flag once per entry. Header fields come from
     * short_rec_data_info.data. Any exception returns null.
     */
    public VideoImmersiveCollectionData parseImmersiveCollectionData(JSONObject json) {
        if (json == null) {
            return null;
        }

        VideoImmersiveCollectionData data = new VideoImmersiveCollectionData();
        try {
            JSONObject shortRecDataInfo = json.optJSONObject("short_rec_data_info");
            if (shortRecDataInfo != null) {
                data.dataType = shortRecDataInfo.optString("data_type");
                JSONObject collectionInfo = shortRecDataInfo.optJSONObject("data");
                if (collectionInfo != null) {
                    data.title = collectionInfo.optString("title");
                    data.type = collectionInfo.optString("type");
                    data.hasPrev = collectionInfo.optBoolean("has_pre");
                    data.hasNext = collectionInfo.optBoolean("has_more");
                    data.isCollect = collectionInfo.optBoolean("is_collect");
                    data.collectionId = collectionInfo.optString("collection_id");
                    data.batchSize = collectionInfo.optInt("batch_size");
                    data.indexInBatch = collectionInfo.optInt("index_in_batch");
                }
            }

            List<VideoEntity> videoEntities = null;
            JSONArray videoArray = json.optJSONArray("list");
            if (videoArray != null) {
                videoEntities = new ArrayList<>();
                int length = videoArray.length();
                for (int i = 0; i < length; i++) {
                    // A non-object entry yields a default entity, since fillVideoEntity returns
                    // early on null. Each entity's tplName is then replaced by its type.
                    VideoEntity videoEntity = parseVideoJson(videoArray.optJSONObject(i));
                    videoEntity.tplName = videoEntity.type;
                    videoEntities.add(videoEntity);
                }
            }

            // videoCollectionEntities is non-null afterwards even when the list key is absent; it
            // just stays empty.
            if (data.videoCollectionEntities == null) {
                data.videoCollectionEntities = new ArrayList<>();
            }
            if (videoEntities != null) {
                data.videoCollectionEntities.addAll(videoEntities);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }
}
