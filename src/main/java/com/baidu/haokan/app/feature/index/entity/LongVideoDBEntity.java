/*
 * Turns one long-video feed item's JSON into a FeedEntity of the long-video style. initFromData
 * copies the item's fields into the VideoEntity that the constructor creates. It passes the whole
 * object to VideoEntityParser, ShareEntity and VideoH265Entity for the parts they parse, and
 * mirrors a few results into the inherited mFte record. The statistics fields take tag, mPreTab,
 * mPreTag and mListPosition from inherited state at parse time, so values set on those after
 * initFromData runs do not reach vEntity.
 */
package com.baidu.haokan.app.feature.index.entity;

import android.graphics.Color;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.VideoEntityParser;
import com.baidu.haokan.app.feature.video.VideoH265Entity;
import com.baidu.haokan.external.share.ShareEntity;

import java.io.Serializable;

import org.json.JSONObject;

public class LongVideoDBEntity extends FeedEntity implements Serializable {

    /**
     * Fixed so that serialized instances keep matching this class under Java serialization while
     * the value is unchanged.
     */
    public static final long serialVersionUID = 6719493028219038430L;
    public VideoEntity vEntity;
    public boolean isAddRecommond;

    public String schemeUrl;
    public String episodesTxt; // 集数txt
    public String longVideoType; // 长视频类型文本

    public static final String TYPE_LONG_VIDEO = "longvideo";

    public LongVideoDBEntity() {
        super(Style.LONG_VIDEO);
        // Created up front so initFromData can write into vEntity and its nested statistics entity
        // without null checks.
        vEntity = new VideoEntity();
        this.isAddRecommond = false;
    }

    @Override
    public void initFromData(JSONObject obj) {
        // optString yields an empty string rather than null for a missing key, so the string
        // fields set this way are never null.
        vEntity.id = obj.optString("vid");
        vEntity.tplName = obj.optString("tplName");
        vEntity.type = obj.optString("type");
        vEntity.media_id = obj.optString("media_id");
        vEntity.cover_src = obj.optString("cover_src");
        vEntity.title = obj.optString("title");
        vEntity.bytes = obj.optString("bytes");
        vEntity.video_src = obj.optString("video_src");
        // Download fields are written only when the key holds an object; a missing key or a
        // non-object value leaves them as they were.
        if (obj.has("download_info")) {
            JSONObject json = obj.optJSONObject("download_info");
            if (json != null) {
                vEntity.download_url = json.optString("download_url");
                vEntity.download_type = json.optInt("download_type");
                vEntity.download_style = json.optString("download_style");
            }
        }
        vEntity.duration = obj.optString("duration");
        episodesTxt = obj.optString("feed_smart_app_episodes_txt");
        longVideoType = obj.optString("feed_longvideo_type");
        // Fixed for this entity whatever the JSON's type field says.
        vEntity.videoType = "long_video";
        schemeUrl = obj.optString("scheme");
        //videoList
        if (obj.has("video_list")) {
            JSONObject json = obj.optJSONObject("video_list");
            if (json != null) {
                // The keys sd, hd, sc and 1080p map to the _sd, _hd, _sc and _fd fields; sizes,
                // preload sizes and bps below use the same mapping.
                vEntity.video_src_sd = json.optString("sd");
                vEntity.video_src_hd = json.optString("hd");
                vEntity.video_src_sc = json.optString("sc");
                vEntity.video_src_fd = json.optString("1080p");
            }
        }
        // Both helpers receive vEntity with the per-clarity URLs already set and read the same
        // item object.
        VideoEntityParser.applyClarityStrategy(vEntity, obj);
        VideoEntityParser.fillAdInfo(vEntity, obj);
        // videoList Size
        if (obj.has("size")) {
            JSONObject json = obj.optJSONObject("size");
            if (json != null) {
                vEntity.sdSize = json.optString("sd");
                vEntity.hdSize = json.optString("hd");
                vEntity.scSize = json.optString("sc");
                vEntity.fdSize = json.optString("1080p");
            }
        }
        if (obj.has("hot_comments")) {
            JSONObject json = obj.optJSONObject("hot_comments");
            if (json != null) {
                vEntity.hcShowHotComments = json.optInt("is_show");
                vEntity.hcStartTime = json.optInt("start_time");
                vEntity.hcDuration = json.optDouble("duration");
                // The flag text falls back to 热评 when the key is absent, and hotCommentParseSuc
                // turns true only when hot_comments is an object.
                vEntity.hcFlagText = json.optString("hot_comments_flag", "热评");
                vEntity.hotCommentParseSuc = true;
            }
        }
        if (obj.has("prefetch_size")) {
            JSONObject json = obj.optJSONObject("prefetch_size");
            if (json != null) {
                vEntity.sdPreLoadSize = json.optString("sd");
                vEntity.hdPreLoadSize = json.optString("hd");
                vEntity.scPreLoadSize = json.optString("sc");
                vEntity.fdPreLoadSize = json.optString("1080p");
            }
        }

        if (obj.has("bps")) {
            JSONObject json = obj.optJSONObject("bps");
            if (json != null) {
                vEntity.sdBps = json.optInt("sd");
                vEntity.hdBps = json.optInt("hd");
                vEntity.scBps = json.optInt("sc");
                vEntity.fdBps = json.optInt("1080p");
            }
        }
        vEntity.playcntText = obj.optString("playcntText");
        vEntity.playCnt = obj.optInt("playcnt", 0);
        vEntity.pubDateText = obj.optString("publishTimeText");
        vEntity.vid = obj.optString("vid");
        vEntity.bs = obj.optString("bs");
        vEntity.time = obj.optLong("time");
        vEntity.duration = obj.optString("duration");
        int out = obj.optInt("read_num", 0);
        vEntity.read_num = out;
        vEntity.author_icon = obj.optString("author_icon");
        vEntity.authorDesc = obj.optString("author_desc");
        vEntity.author = obj.optString("author", "");
        vEntity.likeNum = obj.optInt("praiseText");
        vEntity.commentCnt = obj.optInt("comment_cnt");
        // True only for the value 1; 0, any other number or a missing key gives false.
        vEntity.isLike = obj.optInt("is_like") == 1 ? true : false;
        vEntity.isBaijia = obj.optBoolean("is_baijia");
        vEntity.isCollect = obj.optBoolean("is_collect");
        vEntity.videoIsCollect = obj.optBoolean("is_collection");
        vEntity.isSubcribe = obj.optBoolean("is_subscribe");
        vEntity.appid = obj.optString("appid");
        // Without this object, isLiving and roomId keep their previous values; is_living counts as
        // live only when it equals 1.
        JSONObject jsonAuthor = obj.optJSONObject("author_live_info");
        if (jsonAuthor != null) {
            vEntity.isLiving = jsonAuthor.optInt("is_living", 0) == 1;
            vEntity.roomId = jsonAuthor.optLong("room_id");
        }
        vEntity.vTag = obj.optInt("vip");

        //分享属性
        if (obj.has("yummy_share")) {
            JSONObject shareObject = obj.optJSONObject("yummy_share");
            if (shareObject != null) {
                ShareEntity.parseShareInfo(vEntity.shareInfo, shareObject);
                // Overwrites the share info's vid with the one parsed above, so vEntity.vid has to
                // be set before this block runs.
                vEntity.shareInfo.vid = vEntity.vid;
            }
        }

        vEntity.url = obj.optString("url");
        vEntity.originalTag = obj.optString("tag");
        vEntity.videoStatisticsEntity.stype = obj.optInt("stype");
        vEntity.videoStatisticsEntity.extParams = obj.optString("ext_params");
        vEntity.contentTag = tag;
        vEntity.videoStatisticsEntity.tab = "index";
        vEntity.videoStatisticsEntity.preTab = mPreTab;
        vEntity.videoStatisticsEntity.preTag = mPreTag;
        vEntity.videoStatisticsEntity.vsid = mFte.vsid;
        vEntity.videoStatisticsEntity.srchid = obj.optString("srchid");
        vEntity.videoStatisticsEntity.vid = obj.optString("vid");
        // A vid of "0" is reported as empty, so "0" becomes "" in the statistics entity while
        // vEntity.vid keeps "0".
        if (vEntity.videoStatisticsEntity.vid.equals("0")) {
            vEntity.videoStatisticsEntity.vid = "";
        }
        vEntity.videoStatisticsEntity.recType = obj.optString("rec_type");
        vEntity.videoStatisticsEntity.position = mListPosition;
        vEntity.videoStatisticsEntity.source = obj.optString("haokan_source_from");

        vEntity.videoDisplayTypeText = obj.optString("video_display_type_ziduan");

        String colourText = obj.optString("video_display_type_colour");
        // -1 stands for no colour; opaque white, #FFFFFF, also parses to -1 (0xFFFFFFFF as an
        // int).
        if (TextUtils.isEmpty(colourText)) {
            vEntity.videoDisplayTypeColour = -1;
        } else {
            // Text Color.parseColor cannot parse is treated as "no colour".
            try {
                vEntity.videoDisplayTypeColour = Color.parseColor(colourText);
            } catch (IllegalArgumentException e) {
                vEntity.videoDisplayTypeColour = -1;
            }
        }

        // cmd is assigned only when present, so an absent key keeps the value vEntity already
        // held.
        if (obj.has("cmd")) {
            vEntity.cmd = obj.optString("cmd");
        }
        // resource goes to both vEntity and mFte only when the key exists; otherwise neither is
        // touched.
        if (obj.has("resource")) {
            vEntity.resource = obj.optString("resource");
            mFte.resource = vEntity.resource;
        }
        // Copied after all vEntity fields are final, so mFte gets the duration from the second
        // read and the display-type text as original.
        mFte.duration = vEntity.duration;
        mFte.val = vEntity.video_src;
        mFte.author = vEntity.author;
        mFte.original = vEntity.videoDisplayTypeText;
        vEntity.width = obj.optInt("width");
        vEntity.height = obj.optInt("height");

        // H.265 variants are parsed from the whole item object and stored on vEntity last.
        vEntity.setVideoH265Entities(VideoH265Entity.parseVideoH265Entities(obj));
    }

}
