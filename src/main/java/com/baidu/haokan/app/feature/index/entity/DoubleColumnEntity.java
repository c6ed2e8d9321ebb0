/*
 * Parses a double-column feed card from JSON into up to two VideoEntity items. initFromData walks
 * the "data" array and creates a VideoEntity for each object in it. It copies each item's tplName
 * and type, marks the entity as double-column and passes its "content" object to parseContentJson.
 * parseContentJson fills playback, statistics, share and display fields. It also reads the
 * inherited tag, mPreTab, mPreTag and mListPosition and writes into the inherited mFte object.
 * Those must be set before parsing, and afterwards mFte holds the values of the last parsed item.
 */
package com.baidu.haokan.app.feature.index.entity;

import android.graphics.Color;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.VideoEntityParser;
import com.baidu.haokan.app.feature.video.VideoH265Entity;
import com.baidu.haokan.external.share.ShareEntity;
import com.baidu.haokan.widget.shorttolong.ShortToLongEntity;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoubleColumnEntity extends IndexBaseEntity implements Serializable {
    public static final String TYPE_DOUBLE_COLUMN = "doublecolumn";
    /**
     * Slot i holds the entity parsed from data[i]; an entry that is not a JSON object leaves its
     * slot null.
     */
    public VideoEntity[] datas = new VideoEntity[2];

    public DoubleColumnEntity() {
        super(Style.DOUBLE_COLUM);
    }

    @Override
    public void initFromData(JSONObject obj) throws JSONException {
        // A null object leaves both slots untouched.
        if (obj == null) {
            return;
        }
        JSONArray dataList = obj.optJSONArray("data");
        if (dataList != null) {
            int size = dataList.length();
            for (int i = 0; size > 0 && i < size; i++) {
                JSONObject dataItem = dataList.optJSONObject(i);
                if (dataItem == null) {
                    continue;
                }
                VideoEntity entity = new VideoEntity();
                entity.tplName = dataItem.optString("tplName");
                entity.type = dataItem.optString("type");
                // Item-level tplName and type are set before parsing the content, so
                // parseContentJson falls back to the content's values only when these are empty.
                entity.isFeedDoubleColumn = true;
                JSONObject contentObj = dataItem.optJSONObject("content");
                if (contentObj != null) {
                    parseContentJson(entity, contentObj);
                }
                // The entity is stored even when "content" is missing, and then carries only
                // tplName, type and the double-column flag.
                datas[i] = entity;
            }
        }
    }


    /**
     * Copies content fields into the entity. Its statistics fields take tag, preTab, preTag, vsid
     * and position from this card's inherited state, and it mirrors the key values into mFte.
     */
    private void parseContentJson(VideoEntity entity, JSONObject contentObj) {
        entity.id = contentObj.optString("vid");
        // Example: an item with tplName "" and content tplName "x" ends up with tplName "x".
        if(TextUtils.isEmpty(entity.tplName)) {
            entity.tplName = contentObj.optString("tplName");
        }
        if(TextUtils.isEmpty(entity.type)) {
            entity.type = contentObj.optString("type");
        }

        entity.media_id = contentObj.optString("media_id");
        entity.cover_src = contentObj.optString("cover_src");
        entity.title = contentObj.optString("title");
        entity.bytes = contentObj.optString("bytes");
        entity.video_src = contentObj.optString("video_src");
        entity.duration = contentObj.optString("duration");
        entity.refreshTimeStampMs = contentObj.optString("refresh_timestamp_ms");
        entity.videoShortUrl = contentObj.optString("video_short_url");
        entity.pvid = contentObj.optString("pvid");
        entity.authorPassportId = contentObj.optString("author_passport_id");
        entity.ctk = contentObj.optString("ctk");
        // A missing dtime becomes 0.
        entity.dtime = contentObj.optLong("dtime", 0L);
        entity.redPacketImgUrl = contentObj.optString("redpacket_img_url", "");
        entity.isOriginal = contentObj.optInt("is_original", 0);

        // The fd fields hold the "1080p" variant, alongside sd, hd and sc.
        if (contentObj.has("video_list")) {
            JSONObject videoListJSON = contentObj.optJSONObject("video_list");
            if (videoListJSON != null) {
                entity.video_src_sd = videoListJSON.optString("sd");
                entity.video_src_hd = videoListJSON.optString("hd");
                entity.video_src_sc = videoListJSON.optString("sc");
                entity.video_src_fd = videoListJSON.optString("1080p");
            }
        }

        // Called only after the per-clarity URLs above are populated.
        VideoEntityParser.applyClarityStrategy(entity, contentObj);
        VideoEntityParser.fillAdInfo(entity, contentObj);

        if (contentObj.has("size")) {
            JSONObject sizeJSON = contentObj.optJSONObject("size");
            if (sizeJSON != null) {
                entity.sdSize = sizeJSON.optString("sd");
                entity.hdSize = sizeJSON.optString("hd");
                entity.scSize = sizeJSON.optString("sc");
                entity.fdSize = sizeJSON.optString("1080p");
            }
        }

        if (contentObj.has("bps")) {
            JSONObject bpsJSON = contentObj.optJSONObject("bps");
            if (bpsJSON != null) {
                entity.sdBps = bpsJSON.optInt("sd");
                entity.hdBps = bpsJSON.optInt("hd");
                entity.scBps = bpsJSON.optInt("sc");
                entity.fdBps = bpsJSON.optInt("1080p");
            }
        }

        entity.vTag = contentObj.optInt("vip");
        entity.playcntText = contentObj.optString("playcntText");
        entity.playCnt = contentObj.optInt("playcnt", 0);
        entity.pubDateText = contentObj.optString("publishTimeText");
        entity.vid = contentObj.optString("vid");
        entity.bs = contentObj.optString("bs");
        entity.time = contentObj.optLong("time");
        entity.duration = contentObj.optString("duration");
        entity.durationText = contentObj.optString("durationText");
        entity.read_num = contentObj.optInt("read_num", 0);
        entity.author_icon = contentObj.optString("author_icon");
        entity.author = contentObj.optString("author", "");
        entity.authorDesc = contentObj.optString("author_desc", "");
        entity.likeNum = contentObj.optInt("like_num");
        entity.commentCnt = contentObj.optInt("comment_cnt");
        // Only is_like == 1 counts as liked; any other value, or a missing key, gives false.
        entity.isLike = contentObj.optInt("is_like") == 1 ? true : false;
        entity.isBaijia = contentObj.optBoolean("is_baijia");
        entity.isCollect = contentObj.optBoolean("is_collect");
        entity.videoIsCollect = contentObj.optBoolean("is_collection");
        entity.isSubcribe = contentObj.optBoolean("is_subscribe");
        entity.appid = contentObj.optString("appid");
        entity.video_status = contentObj.optInt("video_status", -1);
        entity.canPraise = contentObj.optBoolean("can_praise");
        // The share info is filled in place on entity.shareInfo. Its vid is taken from entity.vid,
        // which is already set above, so this must stay after that assignment.
        if (contentObj.has("yummy_share")) {
            JSONObject shareJSON = contentObj.optJSONObject("yummy_share");
            if (shareJSON != null) {
                ShareEntity.parseShareInfo(entity.shareInfo, shareJSON);
                entity.shareInfo.vid = entity.vid;
            }
        }
        entity.url = contentObj.optString("url");
        entity.originalTag = contentObj.optString("tag");

        entity.videoStatisticsEntity.stype = contentObj.optInt("stype");
        entity.videoStatisticsEntity.extParams = contentObj.optString("ext_params");

        entity.contentTag = tag;
        entity.videoStatisticsEntity.tab = "index";
        entity.videoStatisticsEntity.preTab = mPreTab;
        entity.videoStatisticsEntity.preTag = mPreTag;
        // mFte must be non-null here, since vsid is read from it directly.
        entity.videoStatisticsEntity.vsid = mFte.vsid;
        entity.videoStatisticsEntity.srchid = contentObj.optString("srchid");
        entity.videoStatisticsEntity.vid = contentObj.optString("vid");
        // optString yields "" for a missing key, so equals cannot meet null; a vid of "0" is
        // stored as "".
        if (entity.videoStatisticsEntity.vid.equals("0")) {
            entity.videoStatisticsEntity.vid = "";
        }
        entity.videoStatisticsEntity.recType = contentObj.optString("rec_type");
        entity.videoStatisticsEntity.position = mListPosition;
        entity.videoStatisticsEntity.source = contentObj.optString("haokan_source_from");

        entity.videoDisplayTypeText = contentObj.optString("video_display_type_ziduan");
        String colourDisplayType = contentObj.optString("video_display_type_colour");
        // -1 marks "no colour". Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB, and
        // any other string is treated as "no colour".
        if (TextUtils.isEmpty(colourDisplayType)) {
            entity.videoDisplayTypeColour = -1;
        } else {
            try {
                entity.videoDisplayTypeColour = Color.parseColor(colourDisplayType);
            } catch (IllegalArgumentException e) {
                entity.videoDisplayTypeColour = -1;
            }
        }

        // A missing width or height becomes 0.
        entity.width = contentObj.optInt("width");
        entity.height = contentObj.optInt("height");
        entity.isPolitical = contentObj.optInt("is_political");

        // When "cmd" is absent, the entity keeps its existing cmd value instead of getting "".
        if (contentObj.has("cmd")) {
            entity.cmd = contentObj.optString("cmd");
        }

        if (contentObj.has("resource")) {
            entity.resource = contentObj.optString("resource");
            // The resource is also copied to mFte, so the card reports the resource of the last
            // item that has one.
            mFte.resource = entity.resource;
        }

        if (contentObj.has("dislike_tags")) {
            try {
                // If dislike_tags is not an array, optJSONArray returns null and toString throws.
                // The catch then leaves disLikeJSONArrayStr unchanged.
                entity.disLikeJSONArrayStr = contentObj.optJSONArray("dislike_tags").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (contentObj.has("prefetch_size")) {
            JSONObject preloadJSON = contentObj.optJSONObject("prefetch_size");
            if (preloadJSON != null) {
                entity.sdPreLoadSize = preloadJSON.optString("sd");
                entity.hdPreLoadSize = preloadJSON.optString("hd");
                entity.scPreLoadSize = preloadJSON.optString("sc");
                entity.fdPreLoadSize = preloadJSON.optString("1080p");
            }
        }
        if (contentObj.has("shortreclong")) {
            try {
                JSONObject shortreclong = contentObj.optJSONObject("shortreclong");
                ShortToLongEntity shortToLongEntity = new ShortToLongEntity();
                shortToLongEntity.parseJson(shortreclong);
                shortToLongEntity.fromFeedInterface = true;
                entity.mShortToLongEntity = shortToLongEntity;
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSONException from parseJson leaves mShortToLongEntity null instead of
                // half-filled.
                entity.mShortToLongEntity = null;
            }
        }

        if (contentObj.has("hot_comments")) {
            JSONObject hotCommentsJSON = contentObj.optJSONObject("hot_comments");
            // hotCommentParseSuc is set only when hot_comments is a JSON object; hot_comments_flag
            // falls back to the built-in label.
            if (hotCommentsJSON != null) {
                entity.hcShowHotComments = hotCommentsJSON.optInt("is_show");
                entity.hcStartTime = hotCommentsJSON.optInt("start_time");
                entity.hcDuration = hotCommentsJSON.optDouble("duration");
                entity.hcFlagText = hotCommentsJSON.optString("hot_comments_flag", "热评");
                entity.hotCommentParseSuc = true;
            }
        }

        JSONObject authorInfo = contentObj.optJSONObject("author_live_info");
        if (authorInfo != null) {
            // is_living must equal 1 to count; a missing room_id gives 0.
            entity.isLiving = authorInfo.optInt("is_living", 0) == 1;
            entity.roomId = authorInfo.optLong("room_id");
        }
        // mFte is shared by both items, so after parsing it reflects the second item when there
        // are two. Its index is always 0.
        mFte.duration = entity.duration;
        mFte.val = entity.video_src;
        mFte.author = entity.author;
        mFte.original = entity.videoDisplayTypeText;
        mFte.refreshTimeStampMs = entity.refreshTimeStampMs;
        mFte.tplName = entity.tplName;
        mFte.type = entity.type;
        mFte.vid = entity.vid;
        mFte.index = 0;
        mFte.is_followed = entity.isSubcribe;
        // True only for tplName exactly "pay_column_video".
        mFte.is_pay_column = "pay_column_video".equals(entity.tplName);
        entity.isPolitical = contentObj.optInt("is_political");


        entity.setVideoH265Entities(VideoH265Entity.parseVideoH265Entities(contentObj));
    }

}
