/*
 * Models one feed item as a flat set of public fields plus nested value classes for video, quality
 * variants, likes, play count, comments and author. The constructor only sets defaults for the
 * style, flags and ad models. copyFrom overwrites every field of one entity with another's, so
 * after a copy both entities point at the same nested objects.
 */
package com.baidu.haokan.app.entity;

import com.baidu.fc.sdk.business.EmptyAdModel;
import com.baidu.haokan.app.feature.land.LandDetailData;
import com.baidu.haokan.app.feature.minivideo.index.entity.Style;

import java.util.ArrayList;

public class BaseEntity {

    public String id;
    public String tplName;
    public String title;
    public String tag;
    public String distance;
    public VideoEntity videoEntity;
    public LikeEntity likeEntity;
    public PlaycntEntity playcntEntity;
    public CommentEntity commentEntity;
    public AuthorEntity authorEntity;
    public int posIndex;
    public String posterExquisite;
    public double posterWh;
    public String source;
    public String tab;
    public int timestamp;
    public String type;
    public String key;
    public String pos;
    public String logExt;
    public String lid;
    public String target;
    public Style mStyle;  // 代表是否需要解析 相同布局类型，却拥有不同style
    /**
     * Both flags start false and carry over through copyFrom.
     */
    public boolean logShowed;
    public boolean hasProLoad;
    public LandDetailData landDetail;
    public String enter;
    public String disLikeJSONArrayStr;
    public boolean openCommentInfo;
    public EmptyAdModel mFeedAdEmptyModel; // 广告空model
    public EmptyAdModel mDetailAdEmptyModel;

    /**
     * Style starts as INVALID rather than null, so code reading mStyle always gets a value even
     * when no style was set.
     */
    public BaseEntity() {
        mStyle = Style.INVALID;
        logShowed = false;
        hasProLoad = false;
        mFeedAdEmptyModel = null;
        mDetailAdEmptyModel = null;
    }

    /**
     * Takes every field of other (the nested entities are shared, not copied): a placeholder
     * entity becomes the item whose detail was fetched.
     */
    public void copyFrom(BaseEntity other) {
        // other must be non-null, or this line throws NullPointerException. Any field added to the
        // class must also be copied here, or it keeps its old value after a copy.
        id = other.id;
        tplName = other.tplName;
        title = other.title;
        tag = other.tag;
        distance = other.distance;
        videoEntity = other.videoEntity;
        likeEntity = other.likeEntity;
        playcntEntity = other.playcntEntity;
        commentEntity = other.commentEntity;
        authorEntity = other.authorEntity;
        posIndex = other.posIndex;
        posterExquisite = other.posterExquisite;
        posterWh = other.posterWh;
        source = other.source;
        tab = other.tab;
        timestamp = other.timestamp;
        type = other.type;
        key = other.key;
        pos = other.pos;
        logExt = other.logExt;
        lid = other.lid;
        target = other.target;
        // This replaces the INVALID default with whatever style other holds, including INVALID
        // itself.
        mStyle = other.mStyle;
        logShowed = other.logShowed;
        hasProLoad = other.hasProLoad;
        landDetail = other.landDetail;
        enter = other.enter;
        disLikeJSONArrayStr = other.disLikeJSONArrayStr;
        openCommentInfo = other.openCommentInfo;
        mFeedAdEmptyModel = other.mFeedAdEmptyModel;
        mDetailAdEmptyModel = other.mDetailAdEmptyModel;
    }

    /**
     * Playback data for the item. multiClarityEntities holds its quality variants and may be null,
     * since nothing here creates the list.
     */
    public static class VideoEntity {
        public String vid;
        public int duration;
        public double videoWh;
        public int needPrefetch;
        public String posterFirstFrame;
        public String videoType;
        public ArrayList<MultiClarityEntity> multiClarityEntities;
        public String logExt;
        public int videoShowType;
        public String target;//目标地址
        public String lid;
    }

    /**
     * One playable quality variant: a title, a play URL, prefetch and video sizes, and a rank.
     */
    public static class MultiClarityEntity {
        public String title;
        public String videoPlayUrl;
        public int prefetchSize;
        public int rank;
        public String key;
        public int videoSize;
    }

    /**
     * Like state as shown to the user: display text, a count and a status, with ext kept
     * alongside.
     */
    public static class LikeEntity {
        public String text;
        public int count;
        public int status;
        public String ext;
    }

    public static class PlaycntEntity {
        public String text;
        public int count;
    }

    public static class CommentEntity {
        public String source;
        public String commentInfoKey;
    }

    /**
     * Author info with display name, icon and description; cmd and ext are stored as given.
     */
    public static class AuthorEntity {
        public String name;
        public String icon;
        public String describe;
        public String id;
        public String cmd;
        public String ext;
    }


}
