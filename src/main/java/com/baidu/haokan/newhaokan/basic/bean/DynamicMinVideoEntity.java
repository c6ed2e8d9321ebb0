/*
 * Builds a feed item for a mini-video post from a JSON object. initFromData fills the embedded
 * VideoEntity, copies key values into the inherited tracking object mFte, stores post-level
 * fields, then hands the nested forward_info object to parseForwardInfo. That method fills a
 * second VideoEntity with a similar field set plus sizes, clarity URLs, ad data and H.265 entries.
 * Both parsers use opt* getters, so a missing key gives an empty string, zero, false or the stated
 * default rather than an exception. The statistics fields copy tag, mPreTab, mPreTag and
 * mListPosition from inherited state, so those must already hold their values when initFromData
 * runs.
 */
package com.baidu.haokan.newhaokan.basic.bean;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.Style;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.VideoEntityParser;
import com.baidu.haokan.app.feature.video.VideoH265Entity;
import com.baidu.haokan.external.share.ShareEntity;
import com.baidu.haokan.newhaokan.logic.dynamic.DynamicLogic;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Created with the DYNAMIC_MIN_VIDEO style and populated afterwards by initFromData; vEntity is
 * never null, while forwardEntity and both target lists stay null until their JSON keys appear.
 */
public class DynamicMinVideoEntity extends FeedEntity implements Serializable {
    public static final String TYPE_MIN_VIDEO = "dynamic_minivideo";
    public long publishTime;
    public String publishTimeText;
    public String threadId;
    public boolean isSubscribe;
    /**
     * True only when "is_me" equals 1; an absent key or any other number gives false.
     */
    public boolean isMe;
    public int auditStatus;
    public String auditStatusText;
    public String insertDt;

    /**
     * Two-element size array holding -1, -1 until initFromData replaces it with DynamicLogic's
     * getImageSize(2) result.
     */
    public int[] uiSize;

    /**
     * Created eagerly so initFromData can write into it without a null check; parsing fills this
     * same instance rather than replacing it.
     */
    public VideoEntity vEntity = new VideoEntity();
    public boolean isAddRecommond = false;
    /**
     * Stays null unless the JSON has a "forward_info" object.
     */
    public VideoEntity forwardEntity;

    /**
     * Parsed from forward_info's "target" array, while targetEntityList comes from the top-level
     * "target" array.
     */
    public List<DynamicTargetEntity> forwardTargetList;
    public List<DynamicTargetEntity> targetEntityList;

    public DynamicMinVideoEntity() {
        super(Style.DYNAMIC_MIN_VIDEO);
        uiSize = new int[]{-1, -1};
    }

    @Override
    public void initFromData(JSONObject content) throws JSONException {
        // Top-level video fields; "poster" becomes the cover and "source_name" becomes the author
        // further down.
        vEntity.id = content.optString("id");
        vEntity.tplName = content.optString("tplName");
        vEntity.media_id = content.optString("media_id");
        vEntity.cover_src = content.optString("poster");
        vEntity.title = content.optString("title");
        vEntity.bytes = content.optString("bytes");
        vEntity.video_src = content.optString("video_src");

        // Falls back to "play_url" when "video_src" is absent or empty, e.g. {"play_url":"u"}
        // leaves video_src as "u".
        if (TextUtils.isEmpty(vEntity.video_src)) {
            vEntity.video_src = content.optString("play_url");
        }

        // Download fields are read only from a nested "download_info" object; without one, the
        // VideoEntity keeps its own defaults for them.
        if (content.optJSONObject("download_info") != null) {
            JSONObject downloadInfoObject = content.optJSONObject("download_info");
            vEntity.download_url = downloadInfoObject.optString("download_url");
            vEntity.download_type = downloadInfoObject.optInt("download_type");
            vEntity.download_style = downloadInfoObject.optString("download_style");
        }

        vEntity.time = content.optLong("time");
        vEntity.duration = content.optString("duration");
        vEntity.read_num = content.optInt("playcnt", 0);
        vEntity.playCnt = content.optInt("playcnt", 0);
        vEntity.playcntText = content.optString("playcntText");
        vEntity.pubDateText = content.optString("publishTimeText");
        vEntity.read_num = content.optInt("playcnt");
        vEntity.forward_num = content.optInt("forward_num");
        vEntity.author_icon = content.optString("author_icon");
        vEntity.author = content.optString("source_name");
        vEntity.likeNum = content.optInt("like_num");
        vEntity.commentCnt = content.optInt("comment_cnt");
        // "is_like" is an integer flag, so only 1 counts as liked, unlike the optBoolean flags
        // below.
        vEntity.isLike = (content.optInt("is_like") == 1);
        vEntity.videoIsCollect = content.optBoolean("is_collection");
        vEntity.isBaijia = content.optBoolean("is_baijia");
        vEntity.isBaijia = true;
        vEntity.channel = content.optString("channel");
        vEntity.nid = content.optString("nid");
        vEntity.shoubaiH5Url = content.optString("shoubai_h5_url");
        vEntity.isSubcribe = content.optBoolean("is_subscribe");
        vEntity.videoShortUrl = content.optString("video_short_url");
        vEntity.appid = content.optString("appid");
        vEntity.vTag = content.optInt("vip");
        vEntity.vid = content.optString("vid");
        vEntity.bs = content.optString("bs");
        vEntity.locId = content.optString("loc_url");
        vEntity.authorVideoCnt = content.optString("author_video_cnt_text");
        vEntity.authorFansCnt = content.optString("author_fans_cnt_text");
        // Defaults to -1 so an absent key can be told apart from a sent 0.
        vEntity.isShowVinTro = content.optInt("is_show_vintro", -1);
        vEntity.authorSign = content.optString("author_sign");
        vEntity.video_status = content.optInt("video_status", -1);
        vEntity.canPraise = content.optBoolean("can_praise");
        vEntity.feedId = content.optString("feed_id");
        vEntity.threadId = content.optString("thread_id");

        // "time_length" is h:m:s; convert it to seconds
        String durationString = null;
        // Example: "01:02:03" gives 1*3600 + 2*60 + 3 = 3723, replacing the "duration" value read
        // above.
        if (content.has("time_length")) {
            durationString = content.getString("time_length");
        }
        if (durationString != null) {
            // A value with fewer than three parts or a non-numeric part throws inside the try and
            // is swallowed, so duration keeps the value from the "duration" key; parts after the
            // third are ignored.
            try {
                String[] splitString = durationString.split(":");
                int durationInt = Integer.parseInt(splitString[0]) * 60 * 60
                        + Integer.parseInt(splitString[1]) * 60
                        + Integer.parseInt(splitString[2]);
                vEntity.duration = String.valueOf(durationInt);
            } catch (Exception ignore) {
            }
        }
        // Share info is parsed only when "yummy_share" is present, into the shareInfo object the
        // VideoEntity already holds.
        if (content.has("yummy_share")) {
            JSONObject shareObject = content.optJSONObject("yummy_share");
            ShareEntity.parseShareInfo(vEntity.shareInfo, shareObject);
        }
        vEntity.url = content.optString("url");
        vEntity.originalTag = content.optString("tag");
        vEntity.videoStatisticsEntity.stype = content.optInt("stype");
        vEntity.videoStatisticsEntity.extParams = content.optString("ext_params");
        // tag, mPreTab, mPreTag and mListPosition are inherited fields, copied as they stand at
        // call time.
        vEntity.contentTag = tag;
        // The statistics tab is fixed to "follow" whatever the JSON says.
        vEntity.videoStatisticsEntity.tab = "follow";
        vEntity.videoStatisticsEntity.preTab = mPreTab;
        vEntity.videoStatisticsEntity.preTag = mPreTag;
        // vsid is taken from mFte, which this method never sets, so it carries whatever the
        // tracking object already held.
        vEntity.videoStatisticsEntity.vsid = mFte.vsid;
        vEntity.videoStatisticsEntity.srchid = content.optString("srchid");
        vEntity.videoStatisticsEntity.vid = content.optString("vid");
        vEntity.videoStatisticsEntity.recType = content.optString("rec_type");
        vEntity.videoStatisticsEntity.position = mListPosition;

        // Runs after the time_length conversion, so mFte.duration receives seconds when that parse
        // succeeded.
        mFte.duration = vEntity.duration;
        mFte.val = vEntity.video_src;
        mFte.tab = mTab;
        mFte.tag = tag;
        mFte.type = vEntity.tplName;
        mFte.url = vEntity.url;
        // Reads srchid and recType back from the statistics entity, which depends on them being
        // set above.
        mFte.srchid = vEntity.videoStatisticsEntity.srchid;
        mFte.vid = vEntity.vid;
        mFte.recType = vEntity.videoStatisticsEntity.recType;
        mFte.author = vEntity.author;
        // index and postindex are fixed at 1, ishand at "0", pos at "feed" and style at an empty
        // string for every item.
        mFte.index = 1;
        mFte.postindex = 1;
        mFte.tplName = vEntity.tplName;
        mFte.ishand = "0";
        mFte.pos = "feed";
        mFte.title = vEntity.title;
        mFte.style = "";
        // isRecommend is copied from the statistics entity, which this method does not set.
        mFte.isRecommend = vEntity.videoStatisticsEntity.isRecommend;
        mFte.source = vEntity.author;

        // Post-level times use "publish_time" and "publish_time_text", while vEntity.pubDateText
        // above reads the "publishTimeText" key.
        publishTime = content.optLong("publish_time");
        publishTimeText = content.optString("publish_time_text");
        threadId = content.optString("thread_id");
        isSubscribe = content.optBoolean("is_subscribe");
        isMe = content.optInt("is_me", 0) == 1;
        auditStatus = content.optInt("audit_status");
        auditStatusText = content.optString("audit_status_text");
        insertDt = content.optString("insert_dt");
        // Replaces the -1, -1 default from the constructor.
        uiSize = DynamicLogic.getInstance().getImageSize(2);
        // Called after mFte is filled, since parseForwardInfo also reads mFte.vsid and the
        // inherited tag fields.
        parseForwardInfo(content.optJSONObject("forward_info"));
        // targetEntityList is only assigned when the key exists, so a missing "target" keeps the
        // earlier value, null on a fresh entity.
        if (content.has("target")) {
            JSONArray targetArray = content.optJSONArray("target");
            targetEntityList = DynamicTargetEntity.parseDynamicAtTargetEntity(targetArray);
        }
    }

    /**
     * Fills forwardEntity from the forward_info object, or does nothing when it is null, leaving
     * forwardEntity and forwardTargetList as they were.
     */
    private void parseForwardInfo(JSONObject content) throws JSONException {
        if (content == null) {
            return;
        }
        // Reuses an existing forwardEntity, so a second parse overwrites its fields in place
        // instead of allocating.
        if (forwardEntity == null) {
            forwardEntity = new VideoEntity();
        }
        forwardEntity.id = content.optString("id");
        forwardEntity.tplName = content.optString("tplName");
        forwardEntity.media_id = content.optString("media_id");
        forwardEntity.cover_src = content.optString("poster");
        forwardEntity.title = content.optString("title");
        forwardEntity.bytes = content.optString("bytes");
        forwardEntity.video_src = content.optString("video_src");

        if (TextUtils.isEmpty(forwardEntity.video_src)) {
            forwardEntity.video_src = content.optString("play_url");
        }

        // Unlike the main video, the download URL is read flat from this object, with no
        // "download_info" nesting and no type or style.
        forwardEntity.download_url = content.optString("download_url");
        forwardEntity.time = content.optLong("time");
        forwardEntity.duration = content.optString("duration");
        forwardEntity.read_num = content.optInt("playcnt", 0);
        forwardEntity.playCnt = content.optInt("playcnt", 0);
        forwardEntity.playcntText = content.optString("playcntText");
        forwardEntity.pubDateText = content.optString("publishTimeText");
        forwardEntity.read_num = content.optInt("playcnt");
        forwardEntity.author_icon = content.optString("author_icon");
        forwardEntity.author = content.optString("source_name");
        forwardEntity.likeNum = content.optInt("like_num");
        forwardEntity.commentCnt = content.optInt("comment_cnt");
        forwardEntity.isLike = (content.optInt("is_like") == 1);
        forwardEntity.videoIsCollect = content.optBoolean("is_collection");
        forwardEntity.isBaijia = content.optBoolean("is_baijia");
        forwardEntity.isBaijia = true;
        forwardEntity.isSubcribe = content.optBoolean("is_subscribe");
        forwardEntity.nid = content.optString("nid");
        forwardEntity.appid = content.optString("appid");
        forwardEntity.vTag = content.optInt("vip");
        forwardEntity.vid = content.optString("vid");
        forwardEntity.bs = content.optString("bs");
        forwardEntity.locId = content.optString("loc_url");
        forwardEntity.authorVideoCnt = content.optString("author_video_cnt_text");
        forwardEntity.authorFansCnt = content.optString("author_fans_cnt_text");
        forwardEntity.isShowVinTro = content.optInt("is_show_vintro", -1);
        forwardEntity.authorSign = content.optString("author_sign");
        forwardEntity.video_status = content.optInt("video_status", -1);
        forwardEntity.canPraise = content.optBoolean("can_praise");

        // "time_length" is h:m:s; convert it to seconds
        String durationString = null;
        // Same h:m:s to seconds conversion as the main video, e.g. "00:10:05" gives 605; malformed
        // values keep the "duration" key's value.
        if (content.has("time_length")) {
            durationString = content.getString("time_length");
        }
        if (durationString != null) {
            try {
                String[] splitString = durationString.split(":");
                int durationInt = Integer.parseInt(splitString[0]) * 60 * 60
                        + Integer.parseInt(splitString[1]) * 60
                        + Integer.parseInt(splitString[2]);
                forwardEntity.duration = String.valueOf(durationInt);
            } catch (Exception ignore) {
            }
        }

        // Per-clarity sizes keyed "sc", "sd", "hd" and "1080p"; when "size" is absent these fields
        // are left untouched.
        JSONObject sizeJson = content.optJSONObject("size");
        if (sizeJson != null) {
            forwardEntity.scSize = sizeJson.optString("sc");
            forwardEntity.sdSize = sizeJson.optString("sd");
            forwardEntity.hdSize = sizeJson.optString("hd");
            forwardEntity.fdSize = sizeJson.optString("1080p");
        }

        // Per-clarity video URLs under the same four keys as the sizes.
        JSONObject videoJson = content.optJSONObject("video_list");
        if (videoJson != null) {
            forwardEntity.video_src_hd = videoJson.optString("hd");
            forwardEntity.video_src_sc = videoJson.optString("sc");
            forwardEntity.video_src_sd = videoJson.optString("sd");
            forwardEntity.video_src_fd = videoJson.optString("1080p");
        }

        // Both helpers receive the already-filled entity plus the raw JSON, so they run after the
        // size and URL fields are set.
        VideoEntityParser.applyClarityStrategy(forwardEntity, content);
        VideoEntityParser.fillAdInfo(forwardEntity, content);

        forwardEntity.url = content.optString("url");
        forwardEntity.feedId = content.optString("feed_id");
        forwardEntity.channel = content.optString("channel");
        forwardEntity.shoubaiH5Url = content.optString("shoubai_h5_url");
        forwardEntity.videoShortUrl = content.optString("video_short_url");
        forwardEntity.originalTag = content.optString("tag");
        // "cmd" is read only for the forwarded video, not for vEntity.
        forwardEntity.cmd = content.optString("cmd");
        forwardEntity.videoStatisticsEntity.stype = content.optInt("stype");
        forwardEntity.videoStatisticsEntity.extParams = content.optString("ext_params");
        forwardEntity.contentTag = tag;
        forwardEntity.videoStatisticsEntity.tab = "follow";
        forwardEntity.videoStatisticsEntity.preTab = mPreTab;
        forwardEntity.videoStatisticsEntity.preTag = mPreTag;
        forwardEntity.videoStatisticsEntity.vsid = mFte.vsid;
        forwardEntity.videoStatisticsEntity.srchid = content.optString("srchid");
        forwardEntity.videoStatisticsEntity.vid = content.optString("vid");
        forwardEntity.videoStatisticsEntity.recType = content.optString("rec_type");
        forwardEntity.feedId = content.optString("feed_id");
        forwardEntity.threadId = content.optString("thread_id");
        forwardEntity.videoStatisticsEntity.position = mListPosition;

        // Only assigned when the forward object has "target", otherwise forwardTargetList keeps
        // its earlier value.
        if (content.has("target")) {
            JSONArray targetArray = content.optJSONArray("target");
            forwardTargetList = DynamicTargetEntity.parseDynamicAtTargetEntity(targetArray);
        }
        // H.265 entries are parsed from the forward JSON itself and stored on forwardEntity; the
        // main vEntity gets none.
        forwardEntity.setVideoH265Entities(VideoH265Entity.parseVideoH265Entities(content));
    }
}
