/*
 * Holds the serializable set of fields the dynamic detail page needs, built from one of several
 * feed item types. Each feed-specific constructor funnels into initFromVideo. That method derives
 * isForward and videoType from template names and from whether images exist. The first constructor
 * takes both values directly instead. merge later copies the owner, subscribe, thread, video,
 * forward and publish-time fields from a matching FeedEntity onto an existing instance. It leaves
 * nid, the log fields, localKey and videoType as they were.
 */
package com.baidu.haokan.app.feature.dynamic;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeMyEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.newhaokan.basic.bean.DynamicForwardOtherEntity;
import com.baidu.haokan.newhaokan.basic.bean.DynamicMinVideoEntity;
import com.baidu.haokan.newhaokan.basic.bean.DynamicPicTextEntity;

import java.io.Serializable;

/**
 * Serializable so it can travel inside the intent Bundle built by
 * DynamicDetailActivity.startActivity.
 */
public class DynamicDetailEntity implements Serializable {
    public VideoEntity vEntity;
    public String videoType;
    public String threadId;
    public String mNid;
    public boolean isSubscribe;
    public boolean isMe;
    public String mLogFrom;
    public String mPageEntry;
    public int mLocalKey;
    public boolean isForward;
    public long publishTime;
    public String publishTimeText;

    /**
     * Unlike the other constructors, this one stores videoType and isForward as passed, with no
     * template lookup.
     */
    public DynamicDetailEntity(VideoEntity videoEntity, String nid, String threadId, boolean isForward
            , String videoType, String logFrom, String pageEntry, int localKey) {
        vEntity = new VideoEntity();
        this.vEntity = videoEntity;
        this.mNid = nid;
        this.threadId = threadId;
        this.isForward = isForward;
        this.mLogFrom = logFrom;
        this.mPageEntry = pageEntry;
        this.mLocalKey = localKey;
        this.videoType = videoType;
    }

    /**
     * Routes through initFromVideo, so isForward comes from tplName and videoType from tplName,
     * forwardTplName and exitPic.
     */
    public DynamicDetailEntity(VideoEntity videoEntity, String nid, String threadId, String tplName, String forwardTplName,
                               boolean exitPic, String logFrom, String pageEntry,int localKey) {
        initFromVideo(videoEntity, nid, threadId, tplName, forwardTplName, exitPic, logFrom, pageEntry,localKey);
    }

    public DynamicDetailEntity(com.baidu.haokan.newhaokan.basic.bean.DynamicPicTextEntity entity, String logFrom, String pageEntry, int localKey) {
        initFromPicText(entity, logFrom, pageEntry,localKey);
    }

    public DynamicDetailEntity(DynamicMinVideoEntity entity, String logFrom, String pageEntry, int localKey) {
        initFromMinVideo(entity, logFrom, pageEntry,localKey);
    }

    public DynamicDetailEntity(SubscribeMyEntity entity, String logFrom, String pageEntry, int localKey) {
        initFromSubscribe(entity, logFrom, pageEntry, localKey);
    }

    public DynamicDetailEntity(DynamicForwardOtherEntity entity, String logFrom, String pageEntry, int localKey) {
        initFromForward(entity, logFrom, pageEntry,localKey);
    }

    /**
     * For example, tplName "forward_dynamic_pictext" with forwardTplName "dynamic_pictext" and
     * exitPic true gives "pic_text". Plain "dynamic_pictext" with exitPic false gives "text". Any
     * other tplName, or an unmatched forward name, leaves the empty string.
     */
    private String fetchVideoType(String tplName, String forwardTplName, boolean exitPic) {
        String type = "";
        if ("forward_dynamic_pictext".equals(tplName)) {
            switch (forwardTplName) {
                case "subscribe": // 转订阅
                    type = "video";
                    break;
                case "dynamic_pictext":
                    if (exitPic) {//是否带图原微头条
                        type = "pic_text";
                    } else {
                        type = "text";
                    }
                    break;
                case "dynamic_minivideo":
                    type = "mv";
                    break;
                case "forward_other": // 转移动端转发
                    type = "left_right";
                    break;
                case "forward_applets":
                    type = "applets"; // 转小程序
                    break;
                // This case sets "abnormal" and runs on into default, which only breaks, so the
                // value stands.
                case "forward_abnormal":
                    type = "abnormal";
                    default:
                        break;
            }
        } else if ("dynamic_pictext".equals(tplName)) {
            if (exitPic) { //是否带图分享文章
                type = "pic_text";
            } else {
                type = "text";
            }
        }
        return type;
    }

    /**
     * Null or empty yields false; otherwise the result is true only for the exact name
     * "forward_dynamic_pictext".
     */
    private boolean isForward(String tplName) {
        if (TextUtils.isEmpty(tplName)) {
            return false;
        } else {
            return "forward_dynamic_pictext".equals(tplName);
        }
    }

    /**
     * Matches on the runtime type of feedEntity; a null feedEntity or any other type matches no
     * branch and changes nothing. The target must be non-null whenever a branch matches.
     */
    public static void merge(DynamicDetailEntity dynamicDetailEntity, FeedEntity feedEntity) {
        if (feedEntity instanceof SubscribeMyEntity) {
            SubscribeMyEntity eTemp = (SubscribeMyEntity) feedEntity;
            dynamicDetailEntity.isMe = eTemp.isMe;
            dynamicDetailEntity.isSubscribe = eTemp.isSubscribe;
            dynamicDetailEntity.threadId = eTemp.threadId;
            dynamicDetailEntity.vEntity = eTemp.vEntity;
            // Here isForward follows whether a forward entity is present, so it can replace the
            // value that the template name gave at construction.
            dynamicDetailEntity.isForward = eTemp.forwardEntity == null ? false : true;
            dynamicDetailEntity.publishTime = eTemp.publishTime;
            dynamicDetailEntity.publishTimeText = eTemp.publishTimeText;
        } else if (feedEntity instanceof DynamicPicTextEntity) {
            DynamicPicTextEntity eTemp = (DynamicPicTextEntity) feedEntity;
            dynamicDetailEntity.isMe = eTemp.isMe;
            dynamicDetailEntity.isSubscribe = eTemp.isSubscribe;
            dynamicDetailEntity.threadId = eTemp.threadId;
            dynamicDetailEntity.vEntity = eTemp.vEntity;
            dynamicDetailEntity.isForward = eTemp.forwardEntity == null ? false : true;
            dynamicDetailEntity.publishTime = eTemp.publishTime;
            dynamicDetailEntity.publishTimeText = eTemp.publishTimeText;
        } else if (feedEntity instanceof DynamicMinVideoEntity) {
            DynamicMinVideoEntity eTemp = (DynamicMinVideoEntity) feedEntity;
            dynamicDetailEntity.isMe = eTemp.isMe;
            dynamicDetailEntity.isSubscribe = eTemp.isSubscribe;
            dynamicDetailEntity.threadId = eTemp.threadId;
            dynamicDetailEntity.vEntity = eTemp.vEntity;
            dynamicDetailEntity.isForward = eTemp.forwardEntity == null ? false : true;
            dynamicDetailEntity.publishTime = eTemp.publishTime;
            dynamicDetailEntity.publishTimeText = eTemp.publishTimeText;
        } else if (feedEntity instanceof DynamicForwardOtherEntity) {
            DynamicForwardOtherEntity eTemp = (DynamicForwardOtherEntity) feedEntity;
            dynamicDetailEntity.isMe = eTemp.isMe;
            dynamicDetailEntity.isSubscribe = eTemp.isSubscribe;
            dynamicDetailEntity.threadId = eTemp.threadId;
            dynamicDetailEntity.vEntity = eTemp.vEntity;
            // For this type, the presence of dynamicForwardInfo, not forwardEntity, marks the item
            // as a forward.
            dynamicDetailEntity.isForward = eTemp.dynamicForwardInfo == null ? false : true;
            dynamicDetailEntity.publishTime = eTemp.publishTime;
            dynamicDetailEntity.publishTimeText = eTemp.publishTimeText;
        }
    }

    private void initFromVideo(VideoEntity videoEntity, String nid, String threadId, String tplName, String forwardTplName,
                               boolean exitPic, String logFrom, String pageEntry,int localKey) {
        vEntity = new VideoEntity();
        this.vEntity = videoEntity;
        this.mNid = nid;
        this.threadId = threadId;
        // isForward and videoType are both computed from the same tplName, so the two fields agree
        // on whether the item is a forward template.
        this.isForward = isForward(tplName);
        this.mLogFrom = logFrom;
        this.mPageEntry = pageEntry;
        this.mLocalKey = localKey;
        this.videoType = fetchVideoType(tplName,forwardTplName,exitPic);
    }

    private void initFromPicText(com.baidu.haokan.newhaokan.basic.bean.DynamicPicTextEntity entity, String logFrom, String pageEntry, int localKey) {
        // exitPic is true when either the post's own image list or its forwarded image list is
        // non-empty. With no forward entity, forwardTplName becomes "", which fetchVideoType maps
        // to an empty type under a forward template.
        initFromVideo(entity.vEntity, entity.nid, entity.threadId, entity.tplName,entity.forwardEntity == null ? "" : entity.forwardEntity.tplName,
                (entity.mDynamicImgEntities != null && entity.mDynamicImgEntities.size() > 0) || (entity.mForwardImgEntities != null && entity.mForwardImgEntities.size() > 0),
                logFrom, pageEntry,localKey);
    }

    private void initFromMinVideo(DynamicMinVideoEntity entity, String logFrom, String pageEntry, int localKey) {
        // Reads nid from vEntity, so vEntity must be non-null here. exitPic is fixed at false, so
        // a "dynamic_pictext" template maps to "text".
        initFromVideo(entity.vEntity, entity.vEntity.nid, entity.threadId, entity.tplName,
                entity.forwardEntity == null ? "" : entity.forwardEntity.tplName,
                false, logFrom, pageEntry,localKey);
    }

    private void initFromSubscribe(SubscribeMyEntity entity, String logFrom, String pageEntry, int localKey) {
        // Same shape as the mini-video path: nid comes from vEntity, which must be non-null, and
        // exitPic is false.
        initFromVideo(entity.vEntity, entity.vEntity.nid, entity.threadId, entity.tplName,
                entity.forwardEntity == null ? "" : entity.forwardEntity.tplName,
                false, logFrom, pageEntry,localKey);
    }

    private void initFromForward(DynamicForwardOtherEntity entity, String logFrom,String pageEntry, int localKey) {
        // Passes the video's vid in the nid position and takes the forward template name from
        // dynamicForwardInfo, with "" when it is null.
        initFromVideo(entity.vEntity,entity.vEntity.vid, entity.threadId, entity.tplName,
                entity.dynamicForwardInfo == null ? "" : entity.dynamicForwardInfo.tplName,
                false, logFrom, pageEntry,localKey);
    }

}
