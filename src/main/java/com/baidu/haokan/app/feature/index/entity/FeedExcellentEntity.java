/*
 * Maps one flat JSON object for an excellent-style feed card onto the single VideoEntity made by
 * the constructor, plus a few card-level fields. initFromData reads top-level video keys and
 * optional nested objects for download, clarity URLs, sizes, bitrates, prefetch sizes, hot
 * comments, live, share and column data. It hands clarity, ad and H.265 parsing to
 * VideoEntityParser and VideoH265Entity. It also writes into the inherited statistics object mFte
 * and reads inherited card state (tag, type, tplName, mPreTab, mPreTag, mListPosition), so that
 * state must be set, and mFte non-null, before the call.
 */
package com.baidu.haokan.app.feature.index.entity;

import android.graphics.Color;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.video.ColumnVideoInfoEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.VideoEntityParser;
import com.baidu.haokan.app.feature.video.VideoH265Entity;
import com.baidu.haokan.external.share.ShareEntity;
import com.baidu.haokan.widget.shorttolong.ShortToLongEntity;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedExcellentEntity extends FeedEntity implements Serializable {

    public static final String TYPE_EXCELLENT = "excellent";
    public String excellentTitle;  // 提示文案
    public String excellentIcon; // icon地址
    public boolean isMe;

    public boolean hasShowed;
    /**
     * Created once in the constructor and filled in place by initFromData, which never replaces
     * it.
     */
    public VideoEntity vEntity;


    public FeedExcellentEntity() {
        super(Style.EXCELLENT);
        vEntity = new VideoEntity();
    }

    @Override
    public void initFromData(JSONObject obj) throws JSONException {
        // A null object returns before anything is touched, leaving vEntity as the constructor
        // made it.
        if (obj == null) {
            return;
        }

        excellentTitle = obj.optString("excellent_title");
        excellentIcon = obj.optString("excellent_icon");
        // Any nonzero is_me counts as true, so 1 and 2 both give true, and a missing key gives
        // false.
        isMe = obj.optInt("is_me", 0) != 0;

        vEntity.id = obj.optString("vid");
        vEntity.tplName = obj.optString("tplName");
        vEntity.type = obj.optString("type");
        vEntity.media_id = obj.optString("media_id");
        vEntity.cover_src = obj.optString("cover_src");
        vEntity.title = obj.optString("title");
        vEntity.bytes = obj.optString("bytes");
        vEntity.video_src = obj.optString("video_src");

        // This block and the later size, bps, prefetch_size and hot_comments blocks run only for a
        // present JSON object. A missing key or a non-object value leaves the matching vEntity
        // fields unchanged.
        if (obj.has("download_info")) {
            JSONObject downloadObj = obj.optJSONObject("download_info");
            if (downloadObj != null) {
                vEntity.download_url = downloadObj.optString("download_url");
                vEntity.download_type = downloadObj.optInt("download_type");
                vEntity.download_style = downloadObj.optString("download_style");
            }
        }
        vEntity.duration = obj.optString("duration");
        vEntity.refreshTimeStampMs = obj.optString("refresh_timestamp_ms");
        vEntity.videoShortUrl = obj.optString("video_short_url");
        vEntity.pvid = obj.optString("pvid");
        vEntity.authorPassportId = obj.optString("author_passport_id");
        vEntity.ctk = obj.optString("ctk");

        vEntity.dtime = obj.optLong("dtime", 0L);

        vEntity.redPacketImgUrl = obj.optString("redpacket_img_url", "");

        vEntity.isOriginal = obj.optInt("is_original", 0);

        // Whenever the key exists, a new ShortToLongEntity is attached and marked as coming from
        // the feed interface. This happens even when the value is not an object and shortObj is
        // null.
        if (obj.has("shortreclong")) {
            JSONObject shortObj = obj.optJSONObject("shortreclong");
            ShortToLongEntity shortToLongEntity = new ShortToLongEntity();
            shortToLongEntity.parseJson(shortObj);
            shortToLongEntity.fromFeedInterface = true;
            vEntity.mShortToLongEntity = shortToLongEntity;
        }

        // Clarity URLs come from the keys sd, hd, sc and 1080p. The 1080p entry lands in the fd
        // fields, here and in the size, bps and prefetch blocks.
        if (obj.has("video_list")) {
            JSONObject video_list = obj.optJSONObject("video_list");
            if (video_list != null) {
                vEntity.video_src_sd = video_list.optString("sd");
                vEntity.video_src_hd = video_list.optString("hd");
                vEntity.video_src_sc = video_list.optString("sc");
                vEntity.video_src_fd = video_list.optString("1080p");
            }
        }
        // Both helpers read from the same raw object and run after the per-clarity URLs are set on
        // vEntity.
        VideoEntityParser.applyClarityStrategy(vEntity, obj);
        VideoEntityParser.fillAdInfo(vEntity, obj);
        if (obj.has("size")) {
            JSONObject video_size = obj.optJSONObject("size");
            if (video_size != null) {
                vEntity.sdSize = video_size.optString("sd");
                vEntity.hdSize = video_size.optString("hd");
                vEntity.scSize = video_size.optString("sc");
                vEntity.fdSize = video_size.optString("1080p");
            }
        }
        // hotCommentParseSuc becomes true only when hot_comments is an object. hcFlagText falls
        // back to a fixed label when hot_comments_flag is absent.
        if (obj.has("hot_comments")) {
            JSONObject hot_comment_info = obj.optJSONObject("hot_comments");
            if (hot_comment_info != null) {
                vEntity.hcShowHotComments = hot_comment_info.optInt("is_show");
                vEntity.hcStartTime = hot_comment_info.optInt("start_time");
                vEntity.hcDuration = hot_comment_info.optDouble("duration");
                vEntity.hcFlagText = hot_comment_info.optString("hot_comments_flag", "热评");
                vEntity.hotCommentParseSuc = true;
            }
        }

        if (obj.has("prefetch_size")) {
            JSONObject prefetch_size = obj.optJSONObject("prefetch_size");
            if (prefetch_size != null) {
                vEntity.sdPreLoadSize = prefetch_size.optString("sd");
                vEntity.hdPreLoadSize = prefetch_size.optString("hd");
                vEntity.scPreLoadSize = prefetch_size.optString("sc");
                vEntity.fdPreLoadSize = prefetch_size.optString("1080p");
            }
        }
        if (obj.has("bps")) {
            JSONObject video_bps = obj.optJSONObject("bps");
            if (video_bps != null) {
                vEntity.sdBps = video_bps.optInt("sd");
                vEntity.hdBps = video_bps.optInt("hd");
                vEntity.scBps = video_bps.optInt("sc");
                vEntity.fdBps = video_bps.optInt("1080p");
            }
        }
        vEntity.playcntText = obj.optString("playcntText");
        vEntity.playCnt = obj.optInt("playcnt", 0);
        vEntity.pubDateText = obj.optString("publishTimeText");

        // vid is set here, before yummy_share is handled, because the share block copies
        // vEntity.vid into shareInfo.
        vEntity.vid = obj.optString("vid");
        vEntity.bs = obj.optString("bs");
        vEntity.time = obj.optLong("time");
        vEntity.duration = obj.optString("duration");
        vEntity.read_num = obj.optInt("read_num", 0);

        vEntity.author_icon = obj.optString("author_icon");
        vEntity.author = obj.optString("author", "");
        vEntity.authorDesc = obj.optString("author_desc", "");
        vEntity.likeNum = obj.optInt("like_num");
        vEntity.commentCnt = obj.optInt("comment_cnt");
        vEntity.isLike = obj.optInt("is_like") == 1;
        vEntity.isBaijia = obj.optBoolean("is_baijia");
        vEntity.isCollect = obj.optBoolean("is_collect");
        vEntity.videoIsCollect = obj.optBoolean("is_collection");
        vEntity.isSubcribe = obj.optBoolean("is_subscribe");
        vEntity.appid = obj.optString("appid");
        // video_status defaults to -1 rather than 0, so a missing key stays distinct from a status
        // of 0. mix_live_type below likewise defaults to 1.
        vEntity.video_status = obj.optInt("video_status", -1);
        vEntity.canPraise = obj.optBoolean("can_praise");

        JSONObject liveJson = obj.optJSONObject("author_live_info");
        if (liveJson != null) {
            vEntity.isLiving = liveJson.optInt("is_living", 0) == 1;
            vEntity.roomId = liveJson.optLong("room_id");
            vEntity.liveFrom = liveJson.optString("live_from");
            vEntity.mixLiveType = liveJson.optInt("mix_live_type", 1);
            vEntity.liveGameType = liveJson.optString("live_game_type");
        }
        vEntity.vTag = obj.optInt("vip");

        if (obj.has("yummy_share")) {
            JSONObject shareObj = obj.optJSONObject("yummy_share");
            if (shareObj != null) {
                ShareEntity.parseShareInfo(vEntity.shareInfo, shareObj);
                vEntity.shareInfo.vid = vEntity.vid;
            }
        }
        if (obj.has("displaytype_exinfo")) {
            JSONObject columnJson = obj.optJSONObject("displaytype_exinfo");
            if (columnJson != null) {
                ColumnVideoInfoEntity.parseColumnInfo(vEntity.columnVideoInfo, columnJson);
            }
        }

        vEntity.url = obj.optString("url");
        vEntity.originalTag = obj.optString("tag");

        // 填充视频统计相关信息
        vEntity.videoStatisticsEntity.stype = obj.optInt("stype");
        vEntity.videoStatisticsEntity.extParams = obj.optString("ext_params");
        // contentTag and the statistics fields below take the inherited card state as it stands
        // when this method runs, with tab fixed to index.
        vEntity.contentTag = tag;


        vEntity.videoStatisticsEntity.tab = "index";
        vEntity.videoStatisticsEntity.preTab = mPreTab;
        vEntity.videoStatisticsEntity.preTag = mPreTag;
        vEntity.videoStatisticsEntity.vsid = mFte.vsid;

        vEntity.videoStatisticsEntity.srchid = obj.optString("srchid");
        vEntity.videoStatisticsEntity.vid = obj.optString("vid");
        // A vid of "0" becomes an empty string only in the statistics entity; vEntity.vid keeps
        // "0".
        if (vEntity.videoStatisticsEntity.vid.equals("0")) {
            vEntity.videoStatisticsEntity.vid = "";
        }
        vEntity.videoStatisticsEntity.recType = obj.optString("rec_type");
        vEntity.videoStatisticsEntity.position = mListPosition;
        vEntity.videoStatisticsEntity.source = obj.optString("haokan_source_from");// 透传的haokan_source_from

        vEntity.videoDisplayTypeText = obj.optString("video_display_type_ziduan");
        // A missing, empty or unparseable value such as "#12" gives opaque white 0xffffffff. The
        // parse error is caught here rather than thrown.
        String color = obj.optString("video_display_type_colour");
        if (TextUtils.isEmpty(color)) {
            vEntity.videoDisplayTypeColour = 0xffffffff;
        } else {
            try {
                vEntity.videoDisplayTypeColour = Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                vEntity.videoDisplayTypeColour = 0xffffffff;
            }
        }

        if (obj.has("cmd")) {
            vEntity.cmd = obj.optString("cmd");
        }
        // resource is copied into mFte only when the key exists; otherwise an earlier
        // mFte.resource stays.
        if (obj.has("resource")) {
            vEntity.resource = obj.optString("resource");
            mFte.resource = vEntity.resource;
        }
        // If dislike_tags is not an array, optJSONArray returns null and the exception that
        // follows is swallowed, leaving disLikeJSONArrayStr unchanged.
        if (obj.has("dislike_tags")) {
            try {
                JSONArray jarr = obj.optJSONArray("dislike_tags");
                vEntity.disLikeJSONArrayStr = jarr.toString();
            } catch (Exception e) {
            }

        }

        // These copies come after the parsing above, so mFte gets the final duration, source URL,
        // author and display text.
        mFte.duration = vEntity.duration;
        mFte.val = vEntity.video_src;
        mFte.author = vEntity.author;
        mFte.original = vEntity.videoDisplayTypeText;
        mFte.refreshTimeStampMs = vEntity.refreshTimeStampMs;

        vEntity.width = obj.optInt("width");
        vEntity.height = obj.optInt("height");

        // An empty type or tplName on the video falls back to the card's inherited value, which
        // mFte then records. For example, tplName "" with card tplName "x" gives "x".
        if (TextUtils.isEmpty(vEntity.type)) {
            vEntity.type = this.type;
        }
        if (TextUtils.isEmpty(vEntity.tplName)) {
            vEntity.tplName = this.tplName;
        }
        mFte.tplName = vEntity.tplName; // 统计
        mFte.type = vEntity.type; // 统计
        mFte.vid = vEntity.vid; // 统计
        mFte.index = 0;
        mFte.is_followed = vEntity.isSubcribe; // 统计
        // is_pay_column is true only for the exact tplName pay_column_video. index is reset to 0
        // on every parse.
        mFte.is_pay_column = "pay_column_video".equals(vEntity.tplName); // 统计

        vEntity.isPolitical = obj.optInt("is_political");


        // This override runs after mFte.tplName was recorded, so the statistics keep the earlier
        // template name while both vEntity and the card switch to feed_small_video.
        if (obj.has("is_feed_smallvideo")) {
            vEntity.isFeedSmallVideo = obj.optBoolean("is_feed_smallvideo", false);
            if (vEntity.isFeedSmallVideo) {
                vEntity.tplName = "feed_small_video";
                this.tplName = "feed_small_video";
            }
        }

        if (obj.has("feed_smallvideo_cover")) {
            vEntity.feedSmallVideoCover = obj.optString("feed_smallvideo_cover", "");
        }

        if (obj.has("poster_firstframe")) {
            vEntity.posterFirstFrame = obj.optString("poster_firstframe", "");
        }

        // A ratio of exactly 0 is replaced by 1.778. A non-numeric value makes optDouble return
        // NaN, which is not 0, so NaN is kept.
        if (obj.has("video_wh")) {
            vEntity.videoWh = obj.optDouble("video_wh");
            if(vEntity.videoWh == 0){
                vEntity.videoWh = 1.778;
            }
        }

        // 解析 265相关
        vEntity.setVideoH265Entities(VideoH265Entity.parseVideoH265Entities(obj));
    }
}
