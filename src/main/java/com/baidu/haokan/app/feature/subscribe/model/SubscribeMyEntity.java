/*
 * Models one SUBSCRIBE-style feed item wrapping a VideoEntity, plus an optional forwarded video
 * and lists of targets. It is filled in one of two ways: the VideoEntity constructor adopts an
 * existing video and copies its statistics into the inherited mFte tracking object, while
 * initFromData fills vEntity, mFte and this class's own fields from a JSON object. initFromData
 * also reads inherited feed fields (tag, mTab, mPreTab, mPreTag, mListPosition and mFte.vsid), so
 * they must be set before it runs for their values to reach the statistics. parseForwardInfo
 * repeats the video parsing for a nested forward_info object and adds clarity, ad, H265 and
 * forward-only fields.
 */
package com.baidu.haokan.app.feature.subscribe.model;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.Style;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.VideoEntityParser;
import com.baidu.haokan.app.feature.video.VideoH265Entity;
import com.baidu.haokan.external.share.ShareEntity;
import com.baidu.haokan.newhaokan.basic.bean.DynamicTargetEntity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeMyEntity extends FeedEntity implements Serializable {
    /**
     * Starts non-null so initFromData can write into it directly; the VideoEntity constructor
     * replaces it with the caller's instance.
     */
    public VideoEntity vEntity = new VideoEntity();
    /**
     * Stays null unless the data carries a "target" key.
     */
    public List<DynamicTargetEntity> targetEntityList;
    public long publishTime;
    public String publishTimeText;
    public boolean isSubscribe;
    public String threadId;
    public boolean isMe;
    public int auditStatus;
    public String auditStatusText;
    public String insertDt;
    public List<DynamicTargetEntity> forwardTargetList;
    public boolean isAddRecommond = false;

    public SubscribeMyEntity() {
        super(Style.SUBSCRIBE);
    }

    /**
     * Dereferences vEntity and vEntity.videoStatisticsEntity, so both must be non-null; this()
     * first sets the SUBSCRIBE style before the fields are copied over.
     */
    public SubscribeMyEntity(VideoEntity vEntity) {
        this();
        this.vEntity = vEntity;
        url = vEntity.url;
        tag = vEntity.contentTag;
        mTab = vEntity.videoStatisticsEntity.tab;
        mFte.vsid = vEntity.videoStatisticsEntity.vsid;
        mFte.tab = vEntity.videoStatisticsEntity.tab;
        mFte.tag = vEntity.contentTag;
        mFte.type = vEntity.tplName;
        mFte.url = vEntity.url;
        mFte.srchid = vEntity.videoStatisticsEntity.srchid;
        mFte.vid = vEntity.videoStatisticsEntity.vid;
        mFte.recType = vEntity.videoStatisticsEntity.recType;
        mFte.index = 1;// 关注列表传默认值1
        mFte.postindex = 1;// 关注列表传默认值1
        mFte.ishand = vEntity.videoStatisticsEntity.ishand;
        mFte.pos = vEntity.videoStatisticsEntity.pos;
        mFte.title = vEntity.title;
        mFte.style = "";
        mFte.isRecommend = vEntity.videoStatisticsEntity.isRecommend;
        mFte.source = vEntity.videoStatisticsEntity.source;
        mFte.duration = vEntity.duration;
        mFte.val = vEntity.video_src;
        mFte.author = vEntity.author;
        mFte.refreshTimeStampMs = vEntity.refreshTimeStampMs;
    }

    /**
     * Order matters: vEntity is filled first, then its statistics, and only then is mFte copied
     * from vEntity, so mFte sees the final duration and url. The forward and target parsing run
     * last.
     */
    @Override
    public void initFromData(JSONObject data) throws JSONException {
        vEntity.id = data.optString("id");
        vEntity.tplName = data.optString("tplName");
        vEntity.media_id = data.optString("media_id");
        vEntity.cover_src = data.optString("poster");
        vEntity.title = data.optString("title");
        vEntity.bytes = data.optString("bytes");
        vEntity.video_src = data.optString("video_src");
        // Falls back to play_url when video_src is missing or empty.
        if (TextUtils.isEmpty(vEntity.video_src)) {
            vEntity.video_src = data.optString("play_url");
        }
        if (data.optJSONObject("download_info") != null) {
            JSONObject jsonObject = data.optJSONObject("download_info");
            vEntity.download_url = jsonObject.optString("download_url");
            vEntity.download_type = jsonObject.optInt("download_type");
            vEntity.download_style = jsonObject.optString("download_style");
        }
        // The four clarity URLs are read only when video_list is present and is an object; the
        // "1080p" entry goes to video_src_fd.
        if (data.has("video_list")) {
            JSONObject videoListObj = data.optJSONObject("video_list");

            if (videoListObj != null) {
                vEntity.video_src_sd = videoListObj.optString("sd");
                vEntity.video_src_hd = videoListObj.optString("hd");
                vEntity.video_src_sc = videoListObj.optString("sc");
                vEntity.video_src_fd = videoListObj.optString("1080p");
            }
        }

        vEntity.time = data.optLong("time");
        vEntity.duration = data.optString("duration");
        vEntity.read_num = data.optInt("playcnt", 0);
        vEntity.playCnt = data.optInt("playcnt", 0);
        vEntity.playcntText = data.optString("playcntText");
        vEntity.pubDateText = data.optString("publishTimeText");
        vEntity.read_num = data.optInt("playcnt");
        vEntity.forward_num = data.optInt("forward_num");

        vEntity.author_icon = data.optString("author_icon");
        vEntity.author = data.optString("source_name");
        vEntity.likeNum = data.optInt("like_num");
        vEntity.commentCnt = data.optInt("comment_cnt");
        // Only the integer 1 counts as liked; any other value or a missing key gives false.
        vEntity.isLike = data.optInt("is_like") == 1;
        vEntity.videoIsCollect = data.optBoolean("is_collection");
        vEntity.isBaijia = data.optBoolean("is_baijia");

        vEntity.channel = data.optString("channel");
        vEntity.nid = data.optString("nid");
        vEntity.shoubaiH5Url = data.optString("shoubai_h5_url");
        // Sets isBaijia to true for every item, replacing the value read from is_baijia above.
        vEntity.isBaijia = true;
        vEntity.isSubcribe = data.optBoolean("is_subscribe");
        vEntity.appid = data.optString("appid");
        vEntity.vTag = data.optInt("vip");
        vEntity.vid = data.optString("vid");
        vEntity.bs = data.optString("bs");

        vEntity.locId = data.optString("loc_url");

        vEntity.authorVideoCnt = data.optString("author_video_cnt_text");
        vEntity.authorFansCnt = data.optString("author_fans_cnt_text");
        // -1 marks an absent key, kept apart from a real 0.
        vEntity.isShowVinTro = data.optInt("is_show_vintro", -1);
        vEntity.authorSign = data.optString("author_desc");

        // -1 likewise stands for a missing video_status.
        vEntity.video_status = data.optInt("video_status", -1);

        vEntity.canPraise = data.optBoolean("can_praise");
        vEntity.feedId = data.optString("feed_id");
        vEntity.threadId = data.optString("thread_id");
        // A time_length of "H:M:S" replaces duration with total seconds, e.g. "01:02:03" gives
        // 3600 + 120 + 3 = 3723. Fewer than three parts or a non-numeric part throws inside the
        // try, and that is swallowed, leaving the duration value read earlier.
        String t = data.has("time_length") ? data.getString("time_length") : null;
        if (t != null) {
            try {
                String[] vs = t.split(":");
                int vSecond = Integer.parseInt(vs[0]) * 60 * 60 + Integer.parseInt(vs[1]) * 60 + +Integer.parseInt(vs[2]);
                vEntity.duration = String.valueOf(vSecond);
            } catch (Exception e) {

            }
        }

        // Share data is parsed into the existing vEntity.shareInfo object instead of a new one.
        if (data.has("yummy_share")) {
            JSONObject jsonObject = data.optJSONObject("yummy_share");
            ShareEntity.parseShareInfo(vEntity.shareInfo, jsonObject);
        }
        vEntity.url = data.optString("url");
        vEntity.originalTag = data.optString("tag");

        vEntity.videoStatisticsEntity.stype = data.optInt("stype");
        vEntity.videoStatisticsEntity.extParams = data.optString("ext_params");
        // These values come from the enclosing feed state, not from the JSON; the tab is always
        // recorded as "follow".
        vEntity.contentTag = tag;
        vEntity.videoStatisticsEntity.tab = "follow";
        vEntity.videoStatisticsEntity.preTab = mPreTab;
        vEntity.videoStatisticsEntity.preTag = mPreTag;
        vEntity.videoStatisticsEntity.vsid = mFte.vsid;
        vEntity.videoStatisticsEntity.srchid = data.optString("srchid");
        vEntity.videoStatisticsEntity.vid = data.optString("vid");
        vEntity.videoStatisticsEntity.recType = data.optString("rec_type");
        vEntity.videoStatisticsEntity.position = mListPosition;

        vEntity.refreshTimeStampMs = data.optString("refresh_timestamp_ms");

        // Copies run after all vEntity parsing, so the time_length-derived duration and the final
        // url are what get tracked.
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
        mFte.index = 1;// 关注列表传默认值1
        mFte.postindex = 1;// 关注列表传默认值1
        mFte.tplName = vEntity.tplName;
        // Unlike the VideoEntity constructor, which copies ishand and pos from the video's
        // statistics, JSON-built items always record "0" and "feed".
        mFte.ishand = "0";
        mFte.pos = "feed";
        mFte.title = vEntity.title;
        mFte.style = "";
        mFte.isRecommend = vEntity.videoStatisticsEntity.isRecommend;
        // The tracked source is the author name read from source_name.
        mFte.source = vEntity.author;
        mFte.refreshTimeStampMs = vEntity.refreshTimeStampMs;

        publishTime = data.optLong("publish_time");
        publishTimeText = data.optString("publishTimeText");
        isSubscribe = data.optBoolean("is_subscribe");
        threadId = data.optString("thread_id");
        // Only is_me equal to 1 marks the item as the current user's own.
        isMe = data.optInt("is_me", 0) == 1;
        auditStatus = data.optInt("audit_status");
        auditStatusText = data.optString("audit_status_text");
        insertDt = data.optString("insert_dt");
        // Without a forward_info object the call returns at once, and forwardEntity keeps whatever
        // it already held.
        parseForwardInfo(data.optJSONObject("forward_info"));

        if (data.has("target")) {
            targetEntityList = DynamicTargetEntity.parseDynamicAtTargetEntity(data.optJSONArray("target"));
        }
    }

    /**
     * Null until a forward_info object is parsed; created once and then overwritten in place on
     * later calls.
     */
    public VideoEntity forwardEntity;

    /**
     * Mostly mirrors the vEntity parsing in initFromData, with these differences: the author
     * signature comes from author_sign, the url falls back to vid, per-clarity sizes, cmd, ad and
     * H265 data are read, and the result is flagged as a forward.
     */
    private void parseForwardInfo(JSONObject data) throws JSONException {
        if (data == null) {
            return;
        }
        if (forwardEntity == null) {
            forwardEntity = new VideoEntity();
        }
        forwardEntity.id = data.optString("id");
        forwardEntity.tplName = data.optString("tplName");
        forwardEntity.media_id = data.optString("media_id");
        forwardEntity.cover_src = data.optString("poster");
        forwardEntity.title = data.optString("title");
        forwardEntity.bytes = data.optString("bytes");
        forwardEntity.video_src = data.optString("video_src");
        if (TextUtils.isEmpty(forwardEntity.video_src)) {
            forwardEntity.video_src = data.optString("play_url");
        }
        if (data.optJSONObject("download_info") != null) {
            JSONObject jsonObject = data.optJSONObject("download_info");
            forwardEntity.download_url = jsonObject.optString("download_url");
            forwardEntity.download_type = jsonObject.optInt("download_type");
            forwardEntity.download_style = jsonObject.optString("download_style");
        }

        forwardEntity.time = data.optLong("time");
        forwardEntity.duration = data.optString("duration");
        forwardEntity.read_num = data.optInt("playcnt", 0);
        forwardEntity.playCnt = data.optInt("playcnt", 0);
        forwardEntity.playcntText = data.optString("playcntText");
        forwardEntity.pubDateText = data.optString("publishTimeText");
        forwardEntity.read_num = data.optInt("playcnt");

        forwardEntity.author_icon = data.optString("author_icon");
        forwardEntity.author = data.optString("source_name");
        forwardEntity.likeNum = data.optInt("like_num");
        forwardEntity.commentCnt = data.optInt("comment_cnt");
        forwardEntity.isLike = data.optInt("is_like") == 1;
        forwardEntity.videoIsCollect = data.optBoolean("is_collection");
        forwardEntity.isBaijia = data.optBoolean("is_baijia");
        forwardEntity.isBaijia = true;
        forwardEntity.isSubcribe = data.optBoolean("is_subscribe");
        forwardEntity.nid = data.optString("nid");
        forwardEntity.appid = data.optString("appid");
        forwardEntity.vTag = data.optInt("vip");
        forwardEntity.vid = data.optString("vid");
        forwardEntity.bs = data.optString("bs");
        forwardEntity.locId = data.optString("loc_url");

        forwardEntity.authorVideoCnt = data.optString("author_video_cnt_text");
        forwardEntity.authorFansCnt = data.optString("author_fans_cnt_text");
        forwardEntity.isShowVinTro = data.optInt("is_show_vintro", -1);
        forwardEntity.authorSign = data.optString("author_sign");

        forwardEntity.video_status = data.optInt("video_status", -1);

        forwardEntity.canPraise = data.optBoolean("can_praise");
        // Same H:M:S to seconds conversion as for the main video, e.g. "00:10:05" gives 605; a
        // malformed value leaves the duration field as read earlier.
        String t = data.has("time_length") ? data.getString("time_length") : null;
        if (t != null) {
            try {
                String[] vs = t.split(":");
                int vSecond = Integer.parseInt(vs[0]) * 60 * 60 + Integer.parseInt(vs[1]) * 60 + +Integer.parseInt(vs[2]);
                forwardEntity.duration = String.valueOf(vSecond);
            } catch (Exception e) {

            }
        }

        // Holds the size of each clarity, keyed like video_list, with "1080p" going to fdSize.
        JSONObject sizeObject = data.optJSONObject("size");
        if (sizeObject != null) {
            forwardEntity.scSize = sizeObject.optString("sc");
            forwardEntity.sdSize = sizeObject.optString("sd");
            forwardEntity.hdSize = sizeObject.optString("hd");
            forwardEntity.fdSize = sizeObject.optString("1080p");
        }

        JSONObject videoListInfo = data.optJSONObject("video_list");
        if (videoListInfo != null) {
            forwardEntity.video_src_hd = videoListInfo.optString("hd");
            forwardEntity.video_src_sc = videoListInfo.optString("sc");
            forwardEntity.video_src_sd = videoListInfo.optString("sd");
            forwardEntity.video_src_fd = videoListInfo.optString("1080p");
        }

        // Runs after the clarity URLs and sizes are filled in, and is handed the raw forward JSON
        // as well.
        VideoEntityParser.applyClarityStrategy(forwardEntity, data);
        VideoEntityParser.fillAdInfo(forwardEntity, data);

        forwardEntity.url = data.optString("url");
        // A missing or empty url is replaced by the video id, so url is non-empty whenever vid is.
        if (TextUtils.isEmpty(forwardEntity.url)) {
            forwardEntity.url = forwardEntity.vid;
        }
        forwardEntity.channel = data.optString("channel");
        forwardEntity.feedId = data.optString("feed_id");
        forwardEntity.shoubaiH5Url = data.optString("shoubai_h5_url");
        forwardEntity.originalTag = data.optString("tag");

        forwardEntity.videoStatisticsEntity.stype = data.optInt("stype");
        forwardEntity.videoStatisticsEntity.extParams = data.optString("ext_params");
        forwardEntity.cmd = data.optString("cmd");

        // The forwarded video takes the enclosing item's tag, feed tabs, vsid and list position,
        // so its statistics are recorded under the follow tab just like the outer item's.
        forwardEntity.contentTag = tag;
        forwardEntity.videoStatisticsEntity.tab = "follow";
        forwardEntity.videoStatisticsEntity.preTab = mPreTab;
        forwardEntity.videoStatisticsEntity.preTag = mPreTag;
        forwardEntity.videoStatisticsEntity.vsid = mFte.vsid;
        forwardEntity.videoStatisticsEntity.srchid = data.optString("srchid");
        forwardEntity.videoStatisticsEntity.vid = data.optString("vid");
        forwardEntity.videoStatisticsEntity.recType = data.optString("rec_type");

        forwardEntity.feedId = data.optString("feed_id");
        forwardEntity.threadId = data.optString("thread_id");
        forwardEntity.videoStatisticsEntity.position = mListPosition;
        // Marks the forwarded copy so it can be told apart from a normal video entity.
        forwardEntity.isForward = true;

        // Targets of the forwarded item go to forwardTargetList, kept separate from the outer
        // item's targetEntityList.
        if (data.has("target")) {
            forwardTargetList = DynamicTargetEntity.parseDynamicAtTargetEntity(data.optJSONArray("target"));
        }
        forwardEntity.setVideoH265Entities(VideoH265Entity.parseVideoH265Entities(data));
    }

}
