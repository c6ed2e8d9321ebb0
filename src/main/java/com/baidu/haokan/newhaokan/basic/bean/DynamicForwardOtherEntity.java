/*
 * Parses one forward-type feed item from JSON. It fills a VideoEntity held in vEntity, the
 * statistics object mFte inherited from FeedEntity, and this entity's own publish, subscription,
 * audit, forward and target fields. Most reads use opt methods, so missing keys fall back to empty
 * strings, zero or false. The order matters: vEntity is filled completely before mFte copies from
 * it.
 */
package com.baidu.haokan.newhaokan.basic.bean;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.Style;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.share.ShareEntity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicForwardOtherEntity extends FeedEntity implements Serializable {
    /**
     * Each instance owns its own VideoEntity, which initFromData fills in place.
     */
    public VideoEntity vEntity = new VideoEntity();

    public static final String TYPE_FORWARD_OTHER = "dynamic_forward_other";

    public boolean isAddRecommond = false;
    public int[] uiSize = {-1, -1};
    public String nid;
    public String threadId;
    public String insertDt;

    public long publishTime;
    public String publishTimeText;

    public boolean isSubscribe;
    public boolean isMe;

    public int auditStatus;
    public String auditStatusText;

    public DynamicForwardInfo dynamicForwardInfo;

    public List<DynamicTargetEntity> targetEntityList;

    /**
     * Passes the forward-other style to FeedEntity so the feed can pick the right layout.
     */
    public DynamicForwardOtherEntity() {
        super(Style.DYNAMIC_FORWARD_OTHER);
    }

    /**
     * data must be non-null, since it is dereferenced at once. Fields such as tag, mTab, mPreTab,
     * mPreTag, mListPosition and mFte.vsid are copied as they stand, so they must be set on this
     * entity before this call for vEntity to carry them.
     */
    @Override
    public void initFromData(JSONObject data) throws JSONException {
        vEntity.id = data.optString("id");
        vEntity.tplName = data.optString("tplName");
        vEntity.media_id = data.optString("media_id");
        vEntity.cover_src = data.optString("poster");

        vEntity.title = data.optString("title");

        vEntity.bytes = data.optString("bytes");
        // play_url is preferred. video_src is used only when play_url is missing or empty.
        vEntity.video_src = data.optString("play_url");
        if (TextUtils.isEmpty(vEntity.video_src)) {
            vEntity.video_src = data.optString("video_src");
        }
        // The download fields are set only when download_info is a JSON object; otherwise they
        // keep their previous values.
        if (data.optJSONObject("download_info") != null) {
            JSONObject downloadJson = data.optJSONObject("download_info");
            vEntity.download_url = downloadJson.optString("download_url");
            vEntity.download_type = downloadJson.optInt("download_type");
            vEntity.download_style = downloadJson.optString("download_style");
        }

        vEntity.time = data.optLong("time");
        vEntity.duration = data.optString("duration");

        // read_num and playCnt both come from playcnt and default to 0.
        vEntity.read_num = data.optInt("playcnt", 0);
        vEntity.forward_num = data.optInt("forward_num", 0);
        vEntity.playCnt = data.optInt("playcnt", 0);
        vEntity.playcntText = data.optString("playcntText");
        vEntity.pubDateText = data.optString("publishTimeText");
        vEntity.read_num = data.optInt("playcnt");
        vEntity.author_icon = data.optString("author_icon");
        vEntity.author = data.optString("source_name");
        vEntity.likeNum = data.optInt("like_num");
        vEntity.commentCnt = data.optInt("comment_cnt");
        vEntity.isLike = (1 == data.optInt("is_like"));
        vEntity.videoIsCollect = data.optBoolean("is_collection");
        vEntity.isBaijia = data.optBoolean("is_baijia");
        vEntity.isBaijia = true;
        vEntity.isSubcribe = data.optBoolean("is_subscribe");
        vEntity.appid = data.optString("appid");
        vEntity.vTag = data.optInt("vip");
        vEntity.vid = data.optString("vid");
        vEntity.bs = data.optString("bs");
        vEntity.locId = data.optString("loc_url");
        vEntity.authorVideoCnt = data.optString("author_video_cnt_text");
        vEntity.authorFansCnt = data.optString("author_fans_cnt_text");
        vEntity.authorSign = data.optString("author_sign");
        // video_status is -1 when the key is absent, which keeps it apart from a real status of 0.
        vEntity.video_status = data.optInt("video_status", -1);
        vEntity.canPraise = data.optBoolean("can_praise");
        vEntity.feedId = data.optString("feed_id");
        vEntity.threadId = data.optString("thread_id");
        vEntity.channel = data.optString("channel");
        vEntity.nid = data.optString("nid");
        vEntity.shoubaiH5Url = data.optString("shoubai_h5_url");

        // time_length 格式为 时:分:秒，换算成秒
        String timeStr = data.has("time_length") ? data.getString("time_length") : null;
        // time_length is converted to seconds and replaces the duration read earlier. For example,
        // "01:02:03" gives 1*3600 + 2*60 + 3 = 3723, stored as "3723". Fewer than three parts or a
        // non-numeric part throws, and the catch leaves the plain duration field in place.
        if (timeStr != null) {
            try {
                String[] parts = timeStr.split(":");

                int time = Integer.parseInt(parts[0])*3600 +
                        Integer.parseInt(parts[1])*60 + Integer.parseInt(parts[2]);
                vEntity.duration = String.valueOf(time);
            } catch (Exception e) {

            }
        }

        // Share details are parsed into the shareInfo object that vEntity already holds, not into
        // a new one.
        if (data.has("yummy_share")) {
            JSONObject jsonShare = data.optJSONObject("yummy_share");
            ShareEntity.parseShareInfo(vEntity.shareInfo, jsonShare);
        }

        vEntity.url = data.optString("url");
        vEntity.originalTag = data.optString("tag");
        vEntity.videoStatisticsEntity.stype = data.optInt("stype");
        vEntity.videoStatisticsEntity.extParams = data.optString("ext_params");

        vEntity.contentTag = tag;
        vEntity.videoStatisticsEntity.tab = "follow";
        vEntity.videoStatisticsEntity.preTab = mPreTab;
        vEntity.videoStatisticsEntity.preTag = mPreTag;
        vEntity.videoStatisticsEntity.vsid = mFte.vsid;
        vEntity.videoStatisticsEntity.srchid = data.optString("srchid");
        vEntity.videoStatisticsEntity.vid = data.optString("vid");
        vEntity.videoStatisticsEntity.recType = data.optString("rec_type");
        vEntity.videoStatisticsEntity.position = mListPosition;
        // nid then becomes vEntity's vid, nid and url, replacing the values read above, so
        // mFte.url and mFte.vid below also carry nid.
        nid = data.optString("nid");
        vEntity.vid = nid;
        vEntity.nid = nid;
        vEntity.likeSourceType = "1";
        vEntity.url=nid;

        // This block runs after every vEntity field is set. Moving it earlier would copy values
        // that are later overwritten, such as duration from time_length or url from nid.
        mFte.duration = vEntity.duration;
        mFte.val = vEntity.video_src;
        mFte.tab = mTab;
        mFte.tag = tag;
        mFte.type = vEntity.tplName;
        mFte.url = vEntity.url;
        mFte.srchid = vEntity.videoStatisticsEntity.srchid;
        mFte.vid = vEntity.vid;
        mFte.recType = vEntity.videoStatisticsEntity.recType;
        mFte.author = vEntity.author;
        // index and postindex are fixed at 1 for this item type rather than read from data.
        mFte.index = 1;
        mFte.postindex = 1;
        mFte.tplName = vEntity.tplName;
        mFte.ishand = "0";
        mFte.pos = "feed";
        mFte.title = vEntity.title;
        mFte.style = "";
        mFte.isRecommend = vEntity.videoStatisticsEntity.isRecommend;
        mFte.source = vEntity.author;

        publishTime = data.optLong("publish_time");
        publishTimeText = data.optString("publish_time_text");
        threadId = data.optString("thread_id");

        isSubscribe = data.optBoolean("is_subscribe");

        // isMe is true only when is_me is exactly 1; an absent key gives 0.
        isMe = data.optInt("is_me", 0) == 1;

        auditStatus = data.optInt("audit_status");
        auditStatusText = data.optString("audit_status_text");

        insertDt = data.optString("insert_dt");

        // A forward_info value that is not a JSON object yields null from optJSONObject, so
        // dynamicForwardInfo ends up null.
        if (data.has("forward_info")) {
            JSONObject jsonForward = data.optJSONObject("forward_info");
            dynamicForwardInfo = DynamicForwardInfo.parseDynamicForwardInfo(jsonForward);
        }

        // targetEntityList stays null when target is absent. A present target that is not an array
        // reaches the parser as null.
        if (data.has("target")) {
            JSONArray jsonTarget = data.optJSONArray("target");
            targetEntityList = DynamicTargetEntity.parseDynamicAtTargetEntity(jsonTarget);
        }
    }
}
