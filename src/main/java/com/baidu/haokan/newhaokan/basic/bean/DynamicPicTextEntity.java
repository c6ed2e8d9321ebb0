/*
 * Builds a picture-text dynamic feed item from one JSON object. initFromData copies the item's
 * fields into vEntity and copies the fields used for statistics into the inherited mFte. It also
 * reads publish, subscribe, audit and @-target data into this object. The images array and an
 * optional forward_info object go to parseDynamicImgEntities and parseForwardInfo, which fill
 * forwardEntity, mForwardImgEntities and forwardTargetList for the forwarded item in the same way.
 * Statistics fields on both VideoEntity objects take the inherited tag, mPreTab, mPreTag and
 * mListPosition as they stand when parsing runs.
 */
package com.baidu.haokan.newhaokan.basic.bean;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.Style;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.share.ShareEntity;
import com.baidu.haokan.newhaokan.logic.dynamic.DynamicLogic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicPicTextEntity extends FeedEntity implements Serializable {
    public static final String TYPE_PIC_TEXT = "dynamic_pictext";

    /**
     * Created with the object so initFromData can write straight into it; it holds this item's own
     * content, while forwardEntity holds the forwarded one.
     */
    public VideoEntity vEntity = new VideoEntity();
    /**
     * Stays null until a parse meets a forward_info object; once created it is reused by later
     * parses.
     */
    public VideoEntity forwardEntity;
    /**
     * Replaced on each initFromData call; after parsing it is never null, and it is empty when the
     * JSON has no usable image objects.
     */
    public ArrayList<DynamicImgEntity> mDynamicImgEntities;
    /**
     * Set only when forward_info is present; otherwise it keeps its previous value, which is null
     * on a fresh object.
     */
    public ArrayList<DynamicImgEntity> mForwardImgEntities;


    /**
     * Read from publish_time and publish_time_text, separately from vEntity.pubDateText, which
     * reads the publishTimeText key.
     */
    public long publishTime;
    public String publishTimeText;

    public boolean isAddRecommond = false;
    public String threadId;

    // 是否已关注作者
    public boolean isSubscribe;
    public boolean isMe;
    public String nid;

    //动态内的@ 目标信息
    public List<DynamicTargetEntity> targetEntityList;
    //转发内的@目标信息
    public List<DynamicTargetEntity> forwardTargetList;

    /**
     * Taken from audit_status; 0 when the key is missing.
     */
    public int auditStatus;
    public String auditStatusText;
    public String insertDt;

    /**
     * Tags the base FeedEntity with Style.DYNAMIC_PIC_TEXT.
     */
    public DynamicPicTextEntity() {
        super(Style.DYNAMIC_PIC_TEXT);
    }

    /**
     * Missing keys fall back to the org.json defaults (empty string, 0 or false), unless a
     * fallback such as -1 is passed.
     */
    @Override
    public void initFromData(JSONObject jsonObj) throws JSONException {
        vEntity.id = jsonObj.optString("id");
        vEntity.tplName = jsonObj.optString("tplName");
        vEntity.media_id = jsonObj.optString("media_id");
        vEntity.cover_src = jsonObj.optString("poster");
        vEntity.title = jsonObj.optString("title");
        vEntity.bytes = jsonObj.optString("bytes");
        vEntity.video_src = jsonObj.optString("play_url");
        // play_url wins; video_src is read only when play_url is missing or empty.
        if (TextUtils.isEmpty(vEntity.video_src)) {
            vEntity.video_src = jsonObj.optString("video_src");
        }
        // Download fields come from a nested download_info object and keep their previous values
        // when it is absent.
        if (jsonObj.optJSONObject("download_info") != null) {
            JSONObject jsonObject = jsonObj.optJSONObject("download_info");
            vEntity.download_url = jsonObject.optString("download_url");
            vEntity.download_type = jsonObject.optInt("download_type");
            vEntity.download_style = jsonObject.optString("download_style");
        }
        vEntity.time = jsonObj.optLong("time");
        vEntity.duration = jsonObj.optString("duration");
        vEntity.read_num = jsonObj.optInt("playcnt", 0);
        vEntity.playCnt = jsonObj.optInt("playcnt", 0);
        vEntity.playcntText = jsonObj.optString("playcntText");
        vEntity.pubDateText = jsonObj.optString("publishTimeText");
        vEntity.read_num = jsonObj.optInt("playcnt");
        vEntity.forward_num = jsonObj.optInt("forward_num");
        vEntity.author_icon = jsonObj.optString("author_icon");
        vEntity.author = jsonObj.optString("source_name");
        vEntity.likeNum = jsonObj.optInt("like_num");
        vEntity.commentCnt = jsonObj.optInt("comment_cnt");
        // Only the integer 1 counts as liked; any other value, or a missing key, gives false.
        vEntity.isLike = jsonObj.optInt("is_like") == 1;
        vEntity.videoIsCollect = jsonObj.optBoolean("is_collection");

        vEntity.isBaijia = jsonObj.optBoolean("is_baijia");
        vEntity.isBaijia = true;

        vEntity.channel = jsonObj.optString("channel");
        vEntity.nid = jsonObj.optString("nid");
        vEntity.shoubaiH5Url = jsonObj.optString("shoubai_h5_url");
        vEntity.isSubcribe = jsonObj.optBoolean("is_subscribe");
        vEntity.appid = jsonObj.optString("appid");
        vEntity.vTag = jsonObj.optInt("vip");
        vEntity.vid = jsonObj.optString("vid");
        vEntity.bs = jsonObj.optString("bs");
        vEntity.locId = jsonObj.optString("loc_url");
        vEntity.authorVideoCnt = jsonObj.optString("author_video_cnt_text");
        vEntity.authorFansCnt = jsonObj.optString("author_fans_cnt_text");
        // For is_show_vintro here and video_status below, -1 marks a missing key, so it can be
        // told apart from a real 0.
        vEntity.isShowVinTro = jsonObj.optInt("is_show_vintro", -1);
        vEntity.authorSign = jsonObj.optString("author_sign");
        vEntity.video_status = jsonObj.optInt("video_status", -1);
        vEntity.canPraise = jsonObj.optBoolean("can_praise");
        vEntity.feedId = jsonObj.optString("feed_id");

        vEntity.threadId = jsonObj.optString("thread_id");
        String time_length;
        // time_length is optional; when present it replaces the duration read above with a count
        // of seconds.
        if (jsonObj.has("time_length")) {
            time_length = jsonObj.getString("time_length");
        } else {
            time_length = null;
        }
        // "hh:mm:ss" -> total seconds
        if (time_length != null) {
            try {
                // Example: "01:02:03" gives 3600 + 120 + 3 = 3723, stored as "3723". A value with
                // fewer than three parts, such as "02:05", or a part that is not a number throws
                // inside the try and is swallowed, so duration keeps the plain duration value.
                String[] time = time_length.split(":");
                int seconds = Integer.parseInt(time[0]) * 60 * 60 + Integer.parseInt(time[1]) * 60 + Integer.parseInt(time[2]);
                vEntity.duration = String.valueOf(seconds);
            } catch (Exception e) {
            }
        }

        // Share data is parsed into vEntity's existing shareInfo object only when yummy_share is
        // present.
        if (jsonObj.has("yummy_share")) {
            JSONObject shareInfo = jsonObj.optJSONObject("yummy_share");
            ShareEntity.parseShareInfo(vEntity.shareInfo, shareInfo);
        }
        vEntity.url = jsonObj.optString("url");
        vEntity.originalTag = jsonObj.optString("tag");
        vEntity.videoStatisticsEntity.stype = jsonObj.optInt("stype");
        vEntity.videoStatisticsEntity.extParams = jsonObj.optString("ext_params");
        // Statistics context comes from this entity's inherited list state, not from the JSON; the
        // tab is fixed to "follow".
        vEntity.contentTag = tag;
        vEntity.videoStatisticsEntity.tab = "follow";
        vEntity.videoStatisticsEntity.preTab = mPreTab;
        vEntity.videoStatisticsEntity.preTag = mPreTag;
        // Reads mFte, so mFte must be non-null before initFromData runs.
        vEntity.videoStatisticsEntity.vsid = mFte.vsid;
        vEntity.videoStatisticsEntity.srchid = jsonObj.optString("srchid");
        vEntity.videoStatisticsEntity.vid = jsonObj.optString("vid");
        vEntity.videoStatisticsEntity.recType = jsonObj.optString("rec_type");
        vEntity.videoStatisticsEntity.position = mListPosition;
        // nid overwrites vEntity.vid, vEntity.nid and vEntity.url, which were set above from the
        // vid, nid and url keys, and it also sets the inherited vid. For example, nid "n1" with
        // url "u1" leaves vEntity.url as "n1".
        nid = jsonObj.optString("nid");
        vEntity.vid = nid;
        vEntity.nid = nid;
        vid = nid;
        vEntity.likeSourceType = "1";
        vEntity.url = nid;

        // Copied only after vEntity is complete, so mFte gets the nid-based vid and url and the
        // converted duration; moving this block higher would copy the raw values instead.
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
        // index, postindex, ishand, pos and style are fixed values, not read from JSON.
        mFte.index = 1;
        mFte.postindex = 1;
        mFte.tplName = vEntity.tplName;
        mFte.ishand = "0";
        mFte.pos = "feed";
        mFte.title = vEntity.title;
        mFte.style = "";
        mFte.isRecommend = vEntity.videoStatisticsEntity.isRecommend;
        mFte.source = vEntity.author;

        publishTime = jsonObj.optLong("publish_time");
        publishTimeText = jsonObj.optString("publish_time_text");

        // Stored both here and on vEntity.threadId from the same thread_id key.
        threadId = jsonObj.optString("thread_id");


        mDynamicImgEntities = new ArrayList<>();
        mDynamicImgEntities = parseDynamicImgEntities(jsonObj);
        // An item with no parsed images is flagged as text-only; this includes an images array
        // whose entries are all non-objects.
        mFte.isText = mDynamicImgEntities.size() <= 0;

        isSubscribe = jsonObj.optBoolean("is_subscribe");
        // True only when is_me is the integer 1; a missing key counts as 0.
        isMe = jsonObj.optInt("is_me", 0) == 1;

        auditStatus = jsonObj.optInt("audit_status");
        auditStatusText = jsonObj.optString("audit_status_text");
        insertDt = jsonObj.optString("insert_dt");

        // forward_info is optional; a missing or non-object value leaves all forward fields
        // untouched.
        JSONObject jsonObjForward = jsonObj.optJSONObject("forward_info");
        parseForwardInfo(jsonObjForward);

        // targetEntityList is assigned only when the target key exists; otherwise it keeps its
        // earlier value, which is null on a fresh object.
        if (jsonObj.has("target")) {
            JSONArray targetArray = jsonObj.optJSONArray("target");
            targetEntityList = DynamicTargetEntity.parseDynamicAtTargetEntity(targetArray);
        }
    }

    /**
     * Builds one DynamicImgEntity per object in the images array, each with an optional original
     * part and an optional list_image part. It never returns null: a null input or a missing or
     * empty array gives an empty list, and an exception gives the entries built so far.
     */
    private ArrayList<DynamicImgEntity> parseDynamicImgEntities(JSONObject jsonObj) {
        ArrayList<DynamicImgEntity> dynamicImgEntities = new ArrayList<>();

        if (jsonObj == null) {
            return dynamicImgEntities;
        }
        try {
            JSONArray imgJsonArr = jsonObj.optJSONArray("images");
            if (imgJsonArr == null || imgJsonArr.length() == 0) {
                return dynamicImgEntities;
            }

            for (int i = 0; i < imgJsonArr.length(); i++) {

                JSONObject imgJson = imgJsonArr.optJSONObject(i);
                // Non-object entries are skipped but still use up an index, so for [obj, 5, obj]
                // the two entities get index 0 and 2.
                if (imgJson == null) {
                    continue;
                }
                DynamicImgEntity dynamicImgEntity = new DynamicImgEntity();
                JSONObject originalJsonObj = imgJson.optJSONObject("original");
                // Either sub-image may be absent, which leaves that field of DynamicImgEntity
                // unset.
                if (originalJsonObj != null) {
                    DynamicOriginalImgEntity dynamicOriginalImgEntity = new DynamicOriginalImgEntity();
                    dynamicOriginalImgEntity.style = originalJsonObj.optString("style");
                    dynamicOriginalImgEntity.imgHeight = originalJsonObj.optInt("height");
                    dynamicOriginalImgEntity.imgWidth = originalJsonObj.optInt("width");

                    dynamicOriginalImgEntity.imgUrl = originalJsonObj.optString("url");
                    dynamicOriginalImgEntity.originUrl = originalJsonObj.optString("origin_url");
                    dynamicImgEntity.dynamicOriginalImgEntity = dynamicOriginalImgEntity;
                }

                JSONObject thumbImgJson = imgJson.optJSONObject("list_image");
                if (thumbImgJson != null) {
                    DynamicThumbImgEntity dynamicThumbImgEntity = new DynamicThumbImgEntity();
                    dynamicThumbImgEntity.style = thumbImgJson.optString("style");
                    dynamicThumbImgEntity.imgHeight = thumbImgJson.optInt("height");
                    dynamicThumbImgEntity.imgWidth = thumbImgJson.optInt("width");
                    dynamicThumbImgEntity.imgUrl = thumbImgJson.optString("url");
                    dynamicThumbImgEntity.originUrl = thumbImgJson.optString("origin_url");
                    dynamicThumbImgEntity.index = i;
                    // The UI size comes from the DynamicLogic singleton, keyed by getImageType on
                    // this thumbnail after its style, width, height and URLs are filled.
                    dynamicThumbImgEntity.uiSize = DynamicLogic.getInstance().getImageSize(dynamicThumbImgEntity.getImageType());
                    dynamicImgEntity.dynamicThumbImgEntity = dynamicThumbImgEntity;
                }
                dynamicImgEntity.index = i;
                dynamicImgEntities.add(dynamicImgEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dynamicImgEntities;
    }

    /**
     * Fills forwardEntity from forward_info using mostly the same keys as initFromData, with these
     * differences: download_url is read directly rather than from download_info, cmd is read,
     * time_length and yummy_share are ignored, nid does not override vid or url, and nothing is
     * copied into mFte.
     */
    private void parseForwardInfo(JSONObject jsonObj) throws JSONException {
        if (jsonObj == null) return;
        // An existing forwardEntity is reused and overwritten rather than replaced.
        if (forwardEntity == null) {
            forwardEntity = new VideoEntity();
        }

        forwardEntity.id = jsonObj.optString("id");
        forwardEntity.tplName = jsonObj.optString("tplName");
        forwardEntity.media_id = jsonObj.optString("media_id");
        forwardEntity.cover_src = jsonObj.optString("poster");
        forwardEntity.title = jsonObj.optString("title");
        forwardEntity.bytes = jsonObj.optString("bytes");
        forwardEntity.video_src = jsonObj.optString("play_url");
        if (TextUtils.isEmpty(forwardEntity.video_src)) {
            forwardEntity.video_src = jsonObj.optString("video_src");
        }
        forwardEntity.download_url = jsonObj.optString("download_url");
        forwardEntity.time = jsonObj.optLong("time");
        forwardEntity.duration = jsonObj.optString("duration");
        forwardEntity.read_num = jsonObj.optInt("playcnt", 0);
        forwardEntity.playCnt = jsonObj.optInt("playcnt", 0);
        forwardEntity.playcntText = jsonObj.optString("playcntText");
        forwardEntity.pubDateText = jsonObj.optString("publishTimeText");
        forwardEntity.read_num = jsonObj.optInt("playcnt");
        forwardEntity.author_icon = jsonObj.optString("author_icon");
        forwardEntity.author = jsonObj.optString("source_name");
        forwardEntity.likeNum = jsonObj.optInt("like_num");
        forwardEntity.commentCnt = jsonObj.optInt("comment_cnt");
        forwardEntity.isLike = jsonObj.optInt("is_like") == 1;
        forwardEntity.videoIsCollect = jsonObj.optBoolean("is_collection");

        forwardEntity.isBaijia = jsonObj.optBoolean("is_baijia");
        forwardEntity.isBaijia = true;

        forwardEntity.isSubcribe = jsonObj.optBoolean("is_subscribe");
        forwardEntity.nid = jsonObj.optString("nid");
        forwardEntity.appid = jsonObj.optString("appid");
        forwardEntity.vTag = jsonObj.optInt("vip");
        forwardEntity.vid = jsonObj.optString("vid");
        forwardEntity.bs = jsonObj.optString("bs");
        forwardEntity.locId = jsonObj.optString("loc_url");
        forwardEntity.authorVideoCnt = jsonObj.optString("author_video_cnt_text");
        forwardEntity.authorFansCnt = jsonObj.optString("author_fans_cnt_text");
        forwardEntity.isShowVinTro = jsonObj.optInt("is_show_vintro", -1);
        forwardEntity.authorSign = jsonObj.optString("author_sign");
        forwardEntity.video_status = jsonObj.optInt("video_status", -1);
        forwardEntity.canPraise = jsonObj.optBoolean("can_praise");
        forwardEntity.url = jsonObj.optString("url");
        forwardEntity.channel = jsonObj.optString("channel");
        forwardEntity.feedId = jsonObj.optString("feed_id");
        forwardEntity.shoubaiH5Url = jsonObj.optString("shoubai_h5_url");
        forwardEntity.originalTag = jsonObj.optString("tag");
        forwardEntity.cmd = jsonObj.optString("cmd");
        forwardEntity.videoStatisticsEntity.stype = jsonObj.optInt("stype");
        forwardEntity.videoStatisticsEntity.extParams = jsonObj.optString("ext_params");
        forwardEntity.contentTag = tag;
        forwardEntity.videoStatisticsEntity.tab = "follow";
        forwardEntity.videoStatisticsEntity.preTab = mPreTab;
        forwardEntity.videoStatisticsEntity.preTag = mPreTag;
        // Takes the outer item's vsid and list position, so forward statistics carry the
        // containing item's context.
        forwardEntity.videoStatisticsEntity.vsid = mFte.vsid;
        forwardEntity.videoStatisticsEntity.srchid = jsonObj.optString("srchid");
        forwardEntity.videoStatisticsEntity.vid = jsonObj.optString("vid");
        forwardEntity.videoStatisticsEntity.recType = jsonObj.optString("rec_type");
        forwardEntity.feedId = jsonObj.optString("feed_id");
        forwardEntity.threadId = jsonObj.optString("thread_id");
        forwardEntity.videoStatisticsEntity.position = mListPosition;

        mForwardImgEntities = new ArrayList<>();
        // The forwarded item's images come from the images array inside forward_info.
        mForwardImgEntities = parseDynamicImgEntities(jsonObj);

        // As in initFromData, forwardTargetList changes only when target is present.
        if (jsonObj.has("target")) {
            JSONArray targetArray = jsonObj.optJSONArray("target");
            forwardTargetList = DynamicTargetEntity.parseDynamicAtTargetEntity(targetArray);
        }
    }


}
