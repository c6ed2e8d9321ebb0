/*
 * Topic feed item parsed from a JSON object. initFromData copies the server fields into this
 * entity, then mirrors ids, author, type and source into the embedded VideoEntity. It also fills
 * both statistics records, its own inherited mFte and the video's mFte, and tags both as plain
 * video. Fields such as type, url, recType, tplName and originalTag are read from inherited state,
 * so they must be filled before parsing. The video type and tab copied here depend on the order of
 * calls to setVideoType and setTabTag.
 */
package com.baidu.haokan.app.feature.topic;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.Style;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.share.ShareEntity;

import org.json.JSONObject;

/**
 * 专题/话题实体数据
 */
public class TopicEntity extends FeedEntity {

    /**
     * 类型
     */
    public static String TYPE_TOPIC = "topic";

    public String appid;
    public String roomId;
    public String author;
    public String authorIcon;
    public String coverSrc;
    public String publishTime;

    public String onlineNum;

    public int fansCnt;

    public String publishTimeText;

    public String modelName;
    public String videoType;
    public int vip;
    //playcnt	统计：播放数量
    public long playCnt;
    public String playcntText;

    public long praiseNum;//	统计：点赞数量
    public int praised;// 	统计：是否点过
    public int likeStatus;// 点赞状态
    public String commentCnt;// 	统计：评论数量
    public long readNum;// 	统计：阅读数量
    public long likeNum;// 	统计：点赞数量
    public boolean subscribed;// 是否已订阅
    public String rankText;//排行榜文案
    public String rankIcon;//排行榜图标
    public String rankColor;//排行榜文字颜色
    public String praiseText;
    /**
     * Created eagerly so initFromData and setTabTag can write into it without null checks; every
     * parse fills this same instance.
     */
    public VideoEntity vEntity = new VideoEntity();
    /**
     * Filled in place by initFromData only when a "yummy_share" object is present; otherwise it
     * stays as constructed.
     */
    public ShareEntity shareInfo = new ShareEntity();



    public TopicEntity() {
        super(Style.TOPIC_LIST);
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public String getModelName() {
        return modelName;
    }

    public String getAuthor() {
        return author;
    }

    public String getCoverSrc() {
        return coverSrc;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getRankText() {
        return rankText;
    }

    public String getRankColor() {
        return rankColor;
    }

    public String getRankIcon() {
        return rankIcon;
    }

    /**
     * Call after initFromData: parsing resets the video's statistics tab to "immersion_page",
     * which would overwrite the tab set here. The tag goes only to this entity's own mFte, not to
     * the video's.
     */
    public void setTabTag(String tab, String tag) {
        vEntity.videoStatisticsEntity.tab = tab;
        mFte.tab = tab;
        mFte.tag = tag;
    }

    @Override
    public void initFromData(JSONObject obj) {
        // Missing keys give empty strings from optString and 0 or false from the numeric and
        // boolean getters, so no parsed field is left unset.
        appid = obj.optString("appid");
        roomId = obj.optString("room_id");
        author = obj.optString("author");
        authorIcon = obj.optString("author_icon");
        coverSrc = obj.optString("cover_src");
        publishTime = obj.optString("publishTime");
        title = obj.optString("title");
        onlineNum = obj.optString("online_num");
        fansCnt = obj.optInt("fansCnt", 0);
        vid = obj.optString("vid");
        publishTimeText = obj.optString("publishTimeText");
        vip = obj.optInt("vip");
        playCnt = obj.optLong("playcnt");
        playcntText = obj.optString("playcntText");
        praiseNum = obj.optLong("praiseNum");
        praised = obj.optInt("praised");
        likeStatus = obj.optInt("is_like");
        commentCnt = obj.optString("comment_cnt");
        readNum = obj.optLong("read_num");
        likeNum = obj.optLong("like_num");
        praiseText = obj.optString("praiseText");
        rankText = obj.optString("rank_text");
        rankColor = obj.optString("rank_color");
        rankIcon = obj.optString("rank_icon");
        hkSource = obj.optString("haokan_source_from");
        // 订阅状态信息
        boolean subscribe =  obj.optBoolean("is_subscribe");
        subscribed = subscribe;
        // optJSONObject returns null when the value is not an object, hence the second check; the
        // share info then takes this item's vid.
        if(obj.has("yummy_share")){
            JSONObject yummyShare = obj.optJSONObject("yummy_share");
            if(yummyShare!=null){
                ShareEntity.parseShareInfo(shareInfo,yummyShare);
                shareInfo.vid = vid;
            }
        }

        vEntity.appid = appid;
        vEntity.vid = vid;
        // videoType is never read from the JSON, so the video gets whatever setVideoType stored
        // before this call, or null if it was never called.
        vEntity.videoType = videoType;
        vEntity.videoStatisticsEntity.tab = "immersion_page";
        vEntity.mFte.vid = vid;
        vEntity.mFte.author = author;
        vEntity.mFte.type = type;
        vEntity.mFte.original = originalTag;
        vEntity.mFte.url = url;
        vEntity.mFte.recType = recType;
        vEntity.mFte.tplName = tplName;
        vEntity.mFte.source = hkSource;
        vEntity.mFte.videoType = "video";
        vEntity.isSubcribe = subscribe;

        mFte.videoType = "video";
        mFte.author = author;
        mFte.type = type;
        mFte.original = originalTag;
        mFte.url = url;
        mFte.recType = recType;
        mFte.tplName = tplName;
        mFte.source = hkSource;
    }


}
