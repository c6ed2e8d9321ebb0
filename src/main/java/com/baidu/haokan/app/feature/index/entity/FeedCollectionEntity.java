/*
 * Turns one JSON object for a video collection card into public fields of a FeedEntity whose style
 * is fixed to VIDEO_TOPIC_ENTER. initFromData first copies the scalar fields with their defaults.
 * It then walks the video_list array, building one TopicEntity per element and attaching a
 * VideoEntity parsed from that element's content object. Last, it builds a ShareEntity when
 * share_info is present. The getters and setters only read and replace these fields, and title and
 * vid are inherited FeedEntity state.
 */
package com.baidu.haokan.app.feature.index.entity;

import android.graphics.Color;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.topic.TopicEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.VideoEntityParser;
import com.baidu.haokan.external.share.ShareEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedCollectionEntity extends FeedEntity implements Serializable {

    public static final String TYPE_RANK = "rank";
    public static final String TYPE_TOPIC = "top";
    public static final String TYPE_VIDEO_TOPIC_ENTER = "video_topic_enter";
    public static final String TYPE_VIDEO_TOPIC_ENTER_STYLE2 = "video_topic_enter_style2"; // 新样式
    public static final long serialVersionUID = 6719493028219038430L;

    public int grIndex;

    /**
     * Starts empty and only initFromData appends to it. That method never clears the list, so
     * parsing twice into the same instance leaves duplicate entries.
     */
    public List<TopicEntity> entityList = new ArrayList<>();
    public String topicId;  // 专题id
    public String topicType; // 专题类型

    /**
     * 专题信息
     */
    public String typeText;      // 类型文字
    /**
     * Packed ARGB color from type_text_color, set to opaque white (0xffffffff) when the key is
     * missing or empty.
     */
    public int typeTextColor;    // 类型文字颜色
    public String videoCountText; // 视频总数描述
    public String subTitle;  // 副标题
    public String poster;  // 封面图
    public String videoPlayCount; // 播放量描述
    public String updateTime;  // 更新时间描述

    public String mPageEntry;

    /**
     * 视频数量
     */
    public int videoCount;

    public boolean hasShowed;  // 是否曝光过
    public ShareEntity shareEntity;  // 分享的信息

    public String avatar;
    public String authorId;

    public String appId;
    public String firstVid;

    public boolean isMe;

    /**
     * Raw has_more integer from the server, 0 when absent; it is kept as an int, not turned into a
     * boolean.
     */
    public int hasMore;  // 是否有更多
    public String authorName;  // 作者
    public String authorDesc;  // 认证
    public boolean isSubscribed; // 是否关注
    public boolean isNewStyle; // 是否新样式
    public int vTag;

    public String totalPlayCntText;// 总播放次数文案

    /**
     * Both constructors end here, so every instance carries Style.VIDEO_TOPIC_ENTER.
     */
    public FeedCollectionEntity() {
        super(Style.VIDEO_TOPIC_ENTER);
    }

    public FeedCollectionEntity(VideoEntity entity) {
        this();
    }

    @Override
    public void initFromData(JSONObject obj) throws JSONException {
        // A null object is ignored without an exception, and every field keeps its previous value.
        if (obj != null) {
            topicId = obj.optString("id");
            topicType = obj.optString("type");
            subTitle = obj.optString("subtitle");
            poster = obj.optString("poster");
            videoPlayCount = obj.optString("video_play_count_text");
            updateTime = obj.optString("update_time_text");
            videoCount = obj.optInt("video_count", 0);

            hasMore = obj.optInt("has_more", 0);
            grIndex = obj.optInt("gr_index", 0);
            typeText = obj.optString("type_text", "合辑");
            videoCountText = obj.optString("video_count_text", "");
            String textColor = obj.optString("type_text_color", "");
            // Color.parseColor takes forms such as "#FF0000", which gives 0xFFFF0000, or
            // "#80FF0000" with an alpha byte. An empty string skips parsing and keeps the white
            // default.
            typeTextColor = TextUtils.isEmpty(textColor) ? 0xffffffff
                    : Color.parseColor(textColor);

            authorName = obj.optString("author", "");
            authorDesc = obj.optString("author_desc", "");
            isSubscribed = obj.optBoolean("is_subscribe", false);
            // new_style counts only when it is exactly 1, while is_me below accepts any nonzero
            // value. So new_style 2 gives false, but is_me 2 gives true.
            isNewStyle = obj.optInt("new_style", 0) == 1;
            vTag = obj.optInt("vip", 0);
            avatar = obj.optString("author_icon", "");
            appId = obj.optString("appid", "");
            isMe = obj.optInt("is_me", 0) != 0;

            firstVid = obj.optString("collection_first_vid", "");
            totalPlayCntText = obj.optString("collection_total_play_cnt_text", "");


            JSONArray video_list = obj.optJSONArray("video_list");
            // A missing or empty video_list leaves entityList unchanged. getJSONObject throws
            // JSONException on a non-object element, which aborts the parse after the scalar
            // fields above are already assigned.
            if (video_list != null && video_list.length() > 0) {
                for (int i = 0; i < video_list.length(); i++) {
                    JSONObject tempJson = video_list.getJSONObject(i);
                    if (tempJson != null) {
                        TopicEntity entity = new TopicEntity();
                        entity.parseJson(tempJson, true);

                        JSONObject videoJson = tempJson.optJSONObject("content");
                        // feed卡片内容
                        VideoEntityParser videoEntityParser = new VideoEntityParser("feed_list", entity.tag);
                        VideoEntity vEntity = videoEntityParser.parseVideoJson(videoJson);
                        // When no VideoEntity comes back, the TopicEntity keeps its existing
                        // vEntity and is still added to the list.
                        if (vEntity != null) {
                            entity.vEntity = vEntity;
                        }

                        entityList.add(entity);
                    }
                }
            }


            // shareEntity is replaced only when share_info is a JSON object. Otherwise it keeps
            // its prior value, which is null on a fresh instance.
            JSONObject shareObj = obj.optJSONObject("share_info");
            if (shareObj != null) {
                shareEntity = new ShareEntity();
                ShareEntity.parseShareInfo(shareEntity, shareObj);
            }
        }
    }

    public List<TopicEntity> getEntityList() {
        return entityList;
    }

    /**
     * Stores the given list reference itself, so a later initFromData appends into the caller's
     * list.
     */
    public void setEntityList(List<TopicEntity> entityList) {
        this.entityList = entityList;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /**
     * title, like vid below, is an inherited field that initFromData here does not set.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getVideoPlayCount() {
        return videoPlayCount;
    }

    public void setVideoPlayCount(String videoPlayCount) {
        this.videoPlayCount = videoPlayCount;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public int getGrIndex() {
        return grIndex;
    }

    public void setGrIndex(int grIndex) {
        this.grIndex = grIndex;
    }

    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public String getTypeText() {
        return typeText;
    }

    public int getTypeTextColor() {
        return typeTextColor;
    }

    public String getVideoCountText() {
        return videoCountText;
    }

    public void setVideoCountText(String videoCountText) {
        this.videoCountText = videoCountText;
    }
}
