/*
 * Holds one comment or reply shown on a video detail page as a mutable data object. Gson fills it
 * partly through the @SerializedName keys such as "content", "reply_list" and "parent_id", and
 * plain setters fill the rest. Replies nest as further DetailComment instances in
 * childCommentList, and parentDetailComment can point back to an enclosing comment. Most accessors
 * just read or write a field, but a few compute: getUserName can swap in bjhUname, getTab and
 * getVideoType fall back to fixed defaults, and getDisplayContent and canShowBigImageComment both
 * test the first entry of replyToCommentItems. Per-comment extras sit in the nested
 * CommentExtEntity held in mExt.
 */
package com.baidu.haokan.app.feature.detail;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.video.detail.comment.CommentTextHelper;
import com.baidu.haokan.app.feature.video.detail.comment.ChildCommentItem;
import com.baidu.haokan.widget.recyclerview.multilayout.FieldBinding;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DetailComment extends BaseComment {
    /**
     * Row kinds for itemType: a new instance starts as ITEM_TYPE_COMMENT (0), and setItemType can
     * switch it to ITEM_TYPE_FEELING (1) or any other int, since no range check is made.
     */
    public static final int ITEM_TYPE_COMMENT = 0;
    public static final int ITEM_TYPE_FEELING = 1;
    @FieldBinding
    public int itemType = ITEM_TYPE_COMMENT;

    /**
     * Starts as the empty string rather than null, so getVid returns "" until setVid is called;
     * setVid itself accepts null.
     */
    public String vid = "";

    @SerializedName("content")
    public String content;

    @SerializedName("content_rich")
    public List<ContentRich> contentRichs;

    public ImageList imageList;

    @SerializedName("create_time")
    public long createTime;

    @SerializedName("create_time_text")
    public String createTimeText;

    @SerializedName("uname")
    public String userName;
    @SerializedName("is_author")
    public boolean isAuthor;
    @SerializedName("like_count")
    public int likeCount;

    public int replyCount;

    public String userPic;
    @SerializedName("thread_id")
    public String threadId;
    /**
     * Defaults to "" so getThreadTitle returns a non-null value until set.
     */
    public String threadTitle = "";

    public String threadUrl;
    public String threadPic;
    public String contentType;

    /**
     * Created empty so a comment with no "reply_list" key still has a list to iterate;
     * setChildCommentList can replace it with another list or with null.
     */
    @SerializedName("reply_list")
    public ArrayList<DetailComment> childCommentList = new ArrayList<DetailComment>();
    @SerializedName("dislike_count")
    public int dislikeCount;

    public boolean canDelete;

    /**
     * Only the first element is ever read here, by getDisplayContent and canShowBigImageComment;
     * later entries do not affect either result.
     */
    public List<ChildCommentItem> replyToCommentItems;

    public boolean reportSuccess = false;

    public DetailComment parentDetailComment;

    @SerializedName("reply_id")
    public String replyId;

    public String relateReplyId;

    public boolean isUped = false;
    public String appid;

    public boolean authorFavor = false;
    public boolean authorUped = false;
    public String authorDesc;

    public boolean isFollow = false;
    public boolean bjhIsAuthor = false;
    public String bjhUname;

    /**
     * Kept independently of childCommentList: setChildCount does not touch the list, and adding to
     * the list does not change this count.
     */
    public int childCount;

    public Object itemExtObj;

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public boolean isBjhIsAuthor() {
        return bjhIsAuthor;
    }

    public void setBjhIsAuthor(boolean bjhIsAuthor) {
        this.bjhIsAuthor = bjhIsAuthor;
    }

    public String getBjhUname() {
        return bjhUname;
    }

    public void setBjhUname(String bjhUname) {
        this.bjhUname = bjhUname;
    }


    public int getIsAttentionShow() {
        return isAttentionShow;
    }

    public void setIsAttentionShow(int isAttentionShow) {
        this.isAttentionShow = isAttentionShow;
    }

    public int isAttentionShow;

    public String portrait;

    public String receiverName;

    @SerializedName("parent_id")
    public String parentId;

    public boolean isAuthor() {
        return isAuthor;
    }

    public void setIsAuthor(boolean isAuthor) {
        this.isAuthor = isAuthor;
    }

    public List<ChildCommentItem> getReplyToCommentItems() {
        return replyToCommentItems;
    }

    public void setReplyToCommentItems(List<ChildCommentItem> replyToCommentItems) {
        this.replyToCommentItems = replyToCommentItems;
    }

    /**
     * Null or empty input is ignored, so an earlier value survives; for example setAppid("a")
     * followed by setAppid("") leaves appid as "a".
     */
    public void setAppid(String appid) {
        if (!TextUtils.isEmpty(appid)) {
            this.appid = appid;
        }
    }

    public String getAppid() {
        return appid;
    }

    public boolean isReportSuccess() {
        return reportSuccess;
    }

    public void setReportSuccess(boolean reportSuccess) {
        this.reportSuccess = reportSuccess;
    }

    public boolean isUped() {
        return isUped;
    }

    public void setUped(boolean isUped) {
        this.isUped = isUped;
    }

    public int vip;

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public boolean isAuthorUped() {
        return authorUped;
    }

    public void setAuthorUped(boolean authorUped) {
        this.authorUped = authorUped;
    }

    public String getAuthorDesc() {
        return authorDesc;
    }

    public void setAuthorDesc(String authorDesc) {
        this.authorDesc = authorDesc;
    }

    public void setAuthorFavor(boolean authorFavor) {
        this.authorFavor = authorFavor;
    }

    public boolean isAuthorFavor() {
        return authorFavor;
    }

    /**
     * tab and videoType are read through getters that substitute defaults when empty, while tag is
     * returned exactly as stored.
     */
    public String tag;
    public String tab;
    public String videoType;

    /**
     * Stores the given object by reference in jsonObject with no parsing; getCommentJson returns
     * that same reference.
     */
    public void setCommentJson(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getCommentJson() {
        return jsonObject;
    }

    public JSONObject jsonObject;

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public String entry;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public int getContentLines() {
        return contentLines;
    }

    public void setContentLines(int contentLines) {
        this.contentLines = contentLines;
    }

    /**
     * Stays at -1 until setContentLines is called, so callers can tell an unset line count apart
     * from a real count of 0.
     */
    public int contentLines = -1;

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    /**
     * Returns this so creation and typing can be chained, e.g. new
     * DetailComment().setItemType(ITEM_TYPE_FEELING).
     */
    public DetailComment setItemType(int itemType) {
        this.itemType = itemType;

        return this;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ContentRich> getContentRichs() {
        return contentRichs;
    }

    public void setContentRichs(List<ContentRich> contentRichs) {
        this.contentRichs = contentRichs;
    }

    public ImageList getImageList() {
        return imageList;
    }

    public void setImageList(ImageList imageList) {
        this.imageList = imageList;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCreateTimeText() {
        return createTimeText;
    }

    public void setCreateTimeText(String createTimeText) {
        this.createTimeText = createTimeText;
    }

    /**
     * Returns bjhUname only when bjhIsAuthor is true and bjhUname is non-empty; otherwise it
     * returns userName. For example, bjhIsAuthor true with bjhUname "" still yields userName.
     * Because setUserName writes only userName, this getter can return something other than the
     * value last set.
     */
    public String getUserName() {
        if (isBjhIsAuthor() && !TextUtils.isEmpty(getBjhUname())) {
            return bjhUname;
        } else {
            return userName;
        }
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }
    public String getRelateReplyId() {
        return relateReplyId;
    }

    public void setRelateReplyId(String relateReplyId) {
        this.relateReplyId = relateReplyId;
    }

    public String getThreadTitle() {
        return threadTitle;
    }

    public void setThreadTitle(String threadTitle) {
        this.threadTitle = threadTitle;
    }

    public String getThreadUrl() {
        return threadUrl;
    }

    public void setThreadUrl(String threadUrl) {
        this.threadUrl = threadUrl;
    }

    public String getThreadPic() {
        return threadPic;
    }

    public void setThreadPic(String threadPic) {
        this.threadPic = threadPic;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public ArrayList<DetailComment> getChildCommentList() {
        return childCommentList;
    }

    public void setChildCommentList(ArrayList<DetailComment> childCommentList) {
        this.childCommentList = childCommentList;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public int getDislikeCount() {
        return dislikeCount;
    }

    public void setDislikeCount(int dislikeCount) {
        this.dislikeCount = dislikeCount;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setGolderContent(String golderContent) {
        this.golderContent = golderContent;
    }

    public String getGolderContent() {
        return golderContent;
    }

    public String golderContent;

    public String getHaloId() {
        return mHaloId;
    }

    public void setHaloId(String mHaloId) {
        this.mHaloId = mHaloId;
    }

    public String mHaloId;

    public String getRequestCmd() {
        return mRequestCmd;
    }

    public void setRequestCmd(String mRequestCmd) {
        this.mRequestCmd = mRequestCmd;
    }

    public String mRequestCmd;

    public String getApiBase() {
        return mApiBase;
    }

    /**
     * Declared between its getter and setter; all three refer to the same mApiBase.
     */
    public String mApiBase;

    public void setApiBase(String mApiBase) {
        this.mApiBase = mApiBase;
    }

    public JSONObject getToastInfo() {
        return mToastInfo;
    }

    public void setToastInfo(JSONObject mToastInfo) {
        this.mToastInfo = mToastInfo;
    }

    public JSONObject mToastInfo;

    public String getAuthorBadge() {
        return mAuthorBadge;
    }

    public void setAuthorBadge(String mAuthorBadge) {
        this.mAuthorBadge = mAuthorBadge;
    }

    public String mAuthorBadge;

    public AuthorInfo mDetailCommentUserInfo;

    public AuthorInfo getDetailCommentUserInfo() {
        return mDetailCommentUserInfo;
    }

    public void setDetailCommentUserInfo(AuthorInfo mDetailCommentUserInfo) {
        this.mDetailCommentUserInfo = mDetailCommentUserInfo;
    }

    /**
     * With no reply targets (null or empty list) it returns the plain content. Otherwise it looks
     * only at the first target: when that target has a replyUser with a non-empty uname, it
     * delegates to CommentTextHelper.buildCommentContent(this), which receives the whole comment.
     * In every other case it falls back to getContent.
     */
    public CharSequence getDisplayContent() {
        if (replyToCommentItems == null || replyToCommentItems.size() == 0) {
            return getContent();
        }

        ChildCommentItem item = replyToCommentItems.get(0);
        if (item.replyUser != null && !TextUtils.isEmpty(item.replyUser.uname)) {
            return CommentTextHelper.buildCommentContent(this);
        }

        return getContent();
    }

    /**
     * Uses the same first-item test as getDisplayContent but inverted: it returns false exactly
     * when getDisplayContent would delegate to CommentTextHelper, and true whenever plain content
     * is shown, including when replyToCommentItems is null or empty.
     */
    public boolean canShowBigImageComment() {
        boolean res = true;
        if (replyToCommentItems != null && replyToCommentItems.size() > 0) {
            ChildCommentItem item = replyToCommentItems.get(0);
            if (item.replyUser != null && !TextUtils.isEmpty(item.replyUser.uname)) {
                res = false;
            }
        }
        return res;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTab() {
        // Null or empty tab yields "detail", so callers never receive an empty tab from this
        // getter.
        if (TextUtils.isEmpty(tab)) {
            return "detail";
        }
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public String getVideoType() {
        // Null or empty videoType yields "video".
        if (TextUtils.isEmpty(videoType)) {
            return "video";
        }
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public CommentExtEntity getExt() {
        return mExt;
    }

    /**
     * Copies the values into the existing mExt instead of replacing it, so any other holder of the
     * same CommentExtEntity reference sees the update; source must be non-null, because
     * changeValues reads its fields directly.
     */
    public void changeExtValues(CommentExtEntity source) {
        mExt.changeValues(source);
    }

    /**
     * Created eagerly so getExt and changeExtValues have an object to work on unless mExt is
     * reassigned, since the field is public.
     */
    public CommentExtEntity mExt = new CommentExtEntity();

    /**
     * Serializable, so it can travel with the comment wherever Java serialization is used; it
     * holds an isMe flag and a praise source.
     */
    public static class CommentExtEntity implements Serializable {
        public String praiseSource;

        /**
         * -1 marks the value as not yet set; isSourceAuthor treats only 1 as true, so -1, 0 and
         * any other value all read as false.
         */
        public int isMe = -1;

        /**
         * 是否评论的作者
         */
        public void setIsMe(int isMe) {
            this.isMe = isMe;
        }

        public boolean isSourceAuthor() {
            return 1 == isMe;
        }

        /**
         * 点赞来源
         */
        public void setPraiseSource(String source) {
            this.praiseSource = source;
        }

        /**
         * Null or empty praiseSource falls back to "haokan_feed_comment", so this getter never
         * returns an empty value.
         */
        public String getPraiseSource() {
            return !TextUtils.isEmpty(praiseSource) ? praiseSource : "haokan_feed_comment";
        }

        /**
         * Copies both fields as they are, including an isMe of -1 or a null praiseSource, so the
         * target loses its own earlier values; a null source throws because its fields are read
         * directly.
         */
        public void changeValues(CommentExtEntity source) {
            isMe = source.isMe;
            praiseSource = source.praiseSource;
        }
    }

}
