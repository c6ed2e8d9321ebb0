/*
 * Holds one halo post of the topic, vote, mood or new-year kind, with its images, vote,
 * interaction counts, share data and mood styling, and builds it from a server JSON object. Fields
 * carry Gson names so Gson can fill the class, while parseJson reads the same JSON by hand with
 * org.json. The hand parser fills some different fields: img_list goes to picList rather than
 * imgList, and ext.mood_info goes to moodInfoEntity rather than haloExtInfo. The share, interact
 * and vote getters create empty objects on demand, so reading them never yields null, while the
 * image list and ext getters can return null.
 */
package com.baidu.haokan.newhaokan.view.halo.entity;

import com.baidu.haokan.external.share.ShareEntity;
import com.baidu.haokan.framework.data.BaseData;
import com.baidu.rm.utils.ColorUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HaloInfoEntity extends BaseData {

    /**
     * Values the status field can be compared against; parseJson copies the status string as it
     * is, without checking it against these.
     */
    public static final String HALO_STATUS_DRAFT = "draft";
    public static final String HALO_STATUS_PUBLISH = "publish";
    public static final String HALO_STATUS_AUDIT = "audit";
    public static final String HALO_STATUS_REJECTED = "rejected";
    public static final String HALO_STATUS_FORBIDDEN = "forbidden";
    public static final String HALO_STATUS_DELETED = "deleted";

    //圈子话题
    public static final int HALO_TYPE_TOPIC = 1;

    //圈子投票
    public static final int HALO_TYPE_VOTE = 2;

    //说心情
    public static final int HALO_TYPE_FEELING = 3;

    //拜年运势
    public static final int HALO_TYPE_NEWYEAR = 4;


    @SerializedName("halo_id")
    public String haloId;//圈子ID

    @SerializedName("thread_id")
    public String threadId;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("halo_type")
    public int haloType;

    @SerializedName("status")
    public String haloStatus;

    @SerializedName("create_time")
    public int publishTime;

    @SerializedName("create_time_str")
    public String publishTimeStr;

    /**
     * Filled only by Gson; parseJson reads img_list into picList, with a different element shape,
     * and leaves this null.
     */
    @SerializedName("img_list")
    public List<ImgListEntity> imgList;

    @SerializedName("vote_info")
    public VoteInfoEntity voteInfo;

    @SerializedName("interact_info")
    public InteractInfoEntity interactInfo;

    @SerializedName("share_info")
    public ShareEntity shareInfo;

    /**
     * Filled only by Gson from ext; parseJson puts ext.mood_info into moodInfoEntity and leaves
     * this null.
     */
    @SerializedName("ext")
    public HaloMoodEntity haloExtInfo;

    /**
     * parseJson sets this true only when is_like equals 1, so 0, 2 or a missing key all give
     * false.
     */
    public boolean isLike;

    /**
     * Set by parseJson only when ext.mood_info is an object; otherwise null.
     */
    public MoodInfoEntity moodInfoEntity;

    /**
     * One group per object element of img_list, in array order; stays null when img_list is absent
     * or not an array.
     */
    public List<HaloImageGroup> picList; //图片列表

    /**
     * Copied from is_self with optInt, so it is 0 when the key is missing.
     */
    public int isSelf;


    /**
     * Lazily creates an empty ShareEntity, so callers always get a non-null object; the created
     * instance is stored and reused on later calls.
     */
    public ShareEntity getShareInfo() {
        if (shareInfo == null) {
            shareInfo = new ShareEntity();
        }
        return shareInfo;
    }

    /**
     * Same lazy creation as getShareInfo, so counts read as 0 when interact_info was absent.
     */
    public InteractInfoEntity getInteractInfo() {
        if (interactInfo == null) {
            interactInfo = new InteractInfoEntity();
        }
        return interactInfo;
    }

    /**
     * Same lazy creation; an empty vote has null option and user lists.
     */
    public VoteInfoEntity getVoteInfo() {
        if (voteInfo == null) {
            voteInfo = new VoteInfoEntity();
        }
        return voteInfo;
    }

    /**
     * Unlike the getters above, this and getHaloExtInfo return null when the field was never set.
     */
    public List<ImgListEntity> getImgList() {
        return imgList;
    }

    public HaloMoodEntity getHaloExtInfo() {
        return haloExtInfo;
    }

    public void setHaloExtInfo(HaloMoodEntity haloExtInfo) {
        this.haloExtInfo = haloExtInfo;
    }

    /**
     * Builds an entity from one JSON object and returns null only for a null argument. Each nested
     * block runs only when its key exists and holds the expected JSON type; otherwise the matching
     * field keeps its default of null, and later getter calls may replace that with an empty
     * object.
     */
    public static HaloInfoEntity parseJson(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        HaloInfoEntity info = new HaloInfoEntity();
        info.haloId = obj.optString("halo_id");
        info.threadId = obj.optString("thread_id");
        info.title = obj.optString("title");
        info.content = obj.optString("content");
        info.haloType = obj.optInt("halo_type");
        info.haloStatus = obj.optString("status");
        info.publishTime = obj.optInt("create_time");
        info.publishTimeStr = obj.optString("create_time_str");
        // For example, is_like of 1 gives true, while 0, 2 or a missing key (read as 0) give
        // false.
        int like = obj.optInt("is_like");
        info.isLike = like == 1;

        //img
        if (obj.has("img_list")) {
            // has() passed, but the value may not be an array, in which case optJSONArray gives
            // null and picList stays null.
            JSONArray array = obj.optJSONArray("img_list");
            if (array != null) {
                info.picList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // Non-object elements are skipped, but index keeps the original position: for
                    // [a, null, b] the list holds two groups with indexes 0 and 2.
                    JSONObject itemObj = array.optJSONObject(i);
                    if (itemObj != null) {
                        HaloImageGroup haloImageGroup = new HaloImageGroup();
                        // Full-size image; when original is missing, imageInfo stays null.
                        JSONObject originalObj = itemObj.optJSONObject("original");
                        if (originalObj != null) {
                            HaloImageInfo imageInfo = new HaloImageInfo();
                            imageInfo.style = originalObj.optString("style");
                            imageInfo.imgHeight = originalObj.optInt("height");
                            imageInfo.imgWidth = originalObj.optInt("width");
                            imageInfo.imgUrl = originalObj.optString("src");
                            haloImageGroup.imageInfo = imageInfo;
                        }

                        // Thumbnail; when missing, imageEntity stays null, so a group can hold
                        // either part alone or neither.
                        JSONObject thumbObj = itemObj.optJSONObject("thumbnail");
                        if (thumbObj != null) {
                            HaloImageEntity haloImageEntity = new HaloImageEntity();
                            haloImageEntity.style = thumbObj.optString("style");
                            haloImageEntity.imgHeight = thumbObj.optInt("height");
                            haloImageEntity.imgWidth = thumbObj.optInt("width");
                            // long images are split by orientation
                            if ("long".equals(haloImageEntity.style)) {
                                // For style long with width 300 and height 1200 the style becomes
                                // long_h, 1200 by 300 gives long_w, and a square image keeps long.
                                if (haloImageEntity.imgWidth > haloImageEntity.imgHeight) {
                                    haloImageEntity.style = "long_w";
                                } else if (haloImageEntity.imgWidth < haloImageEntity.imgHeight) {
                                    haloImageEntity.style = "long_h";
                                }
                            }
                            haloImageEntity.imgUrl = thumbObj.optString("src");
                            // Runs after style, width and height are final, so the computed size
                            // uses the rewritten style.
                            haloImageEntity.uiSize = haloImageEntity.computeUiSize(haloImageEntity.getImageType());
                            haloImageGroup.imageEntity = haloImageEntity;
                        }
                        haloImageGroup.index = i;
                        info.picList.add(haloImageGroup);
                    }
                }
            }
        }

        //vote
        if (obj.has("vote_info")) {
            JSONObject voteObj = obj.optJSONObject("vote_info");
            if (voteObj != null) {
                // Created only when vote_info is an object; otherwise getVoteInfo later supplies
                // an empty one.
                info.voteInfo = new VoteInfoEntity();
                info.voteInfo.voteId = voteObj.optString("vote_id");
                info.voteInfo.startTime = voteObj.optLong("start_time");
                info.voteInfo.endTime = voteObj.optLong("end_time");

                info.voteInfo.endTimeStr = voteObj.optString("end_time_str");
                // checked is read as an int, while is_end is read with optBoolean, which gives
                // false when the key is missing.
                info.voteInfo.isChecked = voteObj.optInt("checked");
                info.voteInfo.voteCount = voteObj.optInt("vote_count");
                info.voteInfo.isEnd = voteObj.optBoolean("is_end");
                if (voteObj.has("option_list")) {
                    JSONArray array = voteObj.optJSONArray("option_list");
                    if (array != null) {
                        // Non-object elements are skipped; order follows option_list.
                        info.voteInfo.optionEntities = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject itemObj = array.optJSONObject(i);
                            if (itemObj != null) {
                                VoteOptionEntity optionEntity = new VoteOptionEntity();
                                optionEntity.optionId = itemObj.optString("option_id");
                                optionEntity.value = itemObj.optString("value");
                                optionEntity.voteCount = itemObj.optInt("vote_count");
                                optionEntity.isChecked = itemObj.optInt("checked");
                                info.voteInfo.optionEntities.add(optionEntity);
                            }
                        }
                    }
                }
                // userEntities has no @SerializedName, so under Gson its key is the field name;
                // only this hand parser reads vote_user_list into it.
                if (voteObj.has("vote_user_list")) {
                    JSONArray array = voteObj.optJSONArray("vote_user_list");
                    if (array != null) {
                        info.voteInfo.userEntities = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject itemObj = array.optJSONObject(i);
                            if (itemObj != null) {
                                VoteUserEntity userEntity = new VoteUserEntity();
                                userEntity.displayname = itemObj.optString("display_name");
                                userEntity.sign = itemObj.optString("sign");
                                userEntity.avatar = itemObj.optString("avatar");
                                userEntity.uk = itemObj.optString("uk");
                                info.voteInfo.userEntities.add(userEntity);
                            }
                        }
                    }
                }
            }
        }

        //inner 评论+赞
        if (obj.has("interact_info")) {
            JSONObject interactObj = obj.optJSONObject("interact_info");
            if (interactObj != null) {
                // The text field is not read here, so it stays null after parseJson.
                info.interactInfo = new InteractInfoEntity();
                info.interactInfo.commentCount = interactObj.optInt("comment_count");
                info.interactInfo.voteCount = interactObj.optInt("vote_count");
                info.interactInfo.likeCount = interactObj.optInt("like_count");

            }
        }

        //分享
        if (obj.has("share_info")) {
            JSONObject shareObject = obj.optJSONObject("share_info");
            if (shareObject != null) {
                info.shareInfo = new ShareEntity();
                // Copies the haloId parsed above, so this must stay after the halo_id read.
                info.shareInfo.haloId = info.haloId;
                info.shareInfo.title = shareObject.optString("title");
                info.shareInfo.mSummary = shareObject.optString("text");
                info.shareInfo.mLinkUrl = shareObject.optString("url");
                info.shareInfo.mLongUrl = shareObject.optString("url_short");
                info.shareInfo.imgDownUrl = shareObject.optString("poster");
            }
        }

        //ext
        if (obj.has("ext")) {
            JSONObject extObj = obj.optJSONObject("ext");
            if (extObj != null) {
                // Only mood_info inside ext is used; any other ext keys are ignored.
                JSONObject moodInfoObj = extObj.optJSONObject("mood_info");
                if (moodInfoObj != null) {
                    info.moodInfoEntity = new MoodInfoEntity();
                    info.moodInfoEntity.shareImg = moodInfoObj.optString("share_img");
                    JSONObject styleInfoObj = moodInfoObj.optJSONObject("style_info");

                    // Without style_info the mood entity keeps only shareImg, and every image and
                    // color field stays null.
                    if (styleInfoObj != null) {
                        info.moodInfoEntity.headerBg = styleInfoObj.optString("na_head_img");
                        info.moodInfoEntity.feelingBg = styleInfoObj.optString("background_img");
                        info.moodInfoEntity.smallBg = styleInfoObj.optString("small_card_img");
                        info.moodInfoEntity.contentImg = styleInfoObj.optString("content_img");

                        info.moodInfoEntity.nickColor = ColorUtils.formatColor(styleInfoObj.optString("nick_color"));
                        info.moodInfoEntity.timeColor = ColorUtils.formatColor(styleInfoObj.optString("time_color"));
                        info.moodInfoEntity.contentColor = ColorUtils.formatColor(styleInfoObj.optString("content_color"));
                        info.moodInfoEntity.linkColor = ColorUtils.formatColor(styleInfoObj.optString("link_color"));
                        info.moodInfoEntity.backgroundColor = ColorUtils.formatColor(styleInfoObj.optString("background_color"));
                    }

                }
            }
        }

        info.isSelf = obj.optInt("is_self");

        return info;
    }


    /**
     * Image pair filled only by Gson; parseJson never creates it.
     */
    public static class ImgListEntity extends BaseData {
        @SerializedName("img_thumb")
        public String imgThumb;
        @SerializedName("img")
        public String img;
    }

    /**
     * parseJson fills every field here from vote_info, while Gson fills all but userEntities from
     * the annotated keys.
     */
    public static class VoteInfoEntity extends BaseData {

        @SerializedName("vote_id")
        public String voteId;

        @SerializedName("start_time")
        public long startTime;

        @SerializedName("end_time")
        public long endTime;

        @SerializedName("end_time_str")
        public String endTimeStr;

        @SerializedName("checked")
        public int isChecked;

        @SerializedName("vote_count")
        public int voteCount;

        @SerializedName("is_end")
        public boolean isEnd;

        @SerializedName("option_list")
        public List<VoteOptionEntity> optionEntities;

        public List<VoteUserEntity> userEntities;

    }

    public static class VoteOptionEntity extends BaseData {

        @SerializedName("option_id")
        public String optionId;

        @SerializedName("value")
        public String value;

        @SerializedName("vote_count")
        public int voteCount;

        @SerializedName("checked")
        public int isChecked;

    }

    public static class VoteUserEntity extends BaseData {
        // {"display_name":"","sign":"","avatar":"","uk":""},

        public String displayname;
        public String sign;
        public String avatar;
        public String uk;
    }

    public static class InteractInfoEntity extends BaseData {

        @SerializedName("text")
        public String text;

        @SerializedName("comment_count")
        public int commentCount;

        @SerializedName("vote_count")
        public int voteCount;

        public int likeCount;
    }

    /**
     * Built only by parseJson from ext.mood_info and its style_info; the color fields hold
     * ColorUtils.formatColor output.
     */
    public static class MoodInfoEntity extends BaseData {
        public String shareImg;
        public String headerBg;
        public String feelingBg;
        public String smallBg;
        public String contentImg;

        public String nickColor;
        public String timeColor;
        public String contentColor;
        public String linkColor;
        public String backgroundColor;
    }
}
