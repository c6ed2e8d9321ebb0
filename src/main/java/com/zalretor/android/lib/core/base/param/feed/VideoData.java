/*
 * Holds one feed item's video metadata, filled by Gson from the JSON keys named in @SerializedName
 * and passed between Android components as a Parcelable. Parcelling writes fields in a fixed
 * sequence, and the Parcel constructor reads them back in that same sequence; the nested DebugInfo
 * and VcCardBean travel as their own parcelables. getPlayUrl picks one stream URL from the H.265,
 * high-definition H.264 and plain URLs, then caches the pick in hasReturnedUrl together with
 * isH265. getLocalUrl, getCompleteUrl and isReady build cache-file paths from that cached pick, so
 * clearReturnedUrl must run before a new pick can take effect. Identity is the numeric vid, which
 * equals, hashCode and copy all rely on, while the nested AudioBean describes voice comments and
 * DebugInfo carries ranking metrics as strings.
 */
package com.zalretor.android.lib.core.base.param.feed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zalretor.android.lib.util.FileUtil;
import com.zalretor.android.lib.util.SecurityUtil;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * Not every getter here is pure: getPlayUrl, and through it getLocalUrl, getCompleteUrl and
 * isReady, writes hasReturnedUrl and isH265 while reading.
 */
public class VideoData implements Parcelable {
    @SerializedName("update_time")
    private long updateTime;
    @SerializedName("add_time")
    private long add_time;
    /**
     * Identity of the video: equals, hashCode and copy compare only this value.
     */
    @SerializedName("vid")
    private long vid;
    /**
     * String form of the id from "s_vid". resetVidFromSvid parses it into vid. It is never
     * parcelled.
     */
    @SerializedName("s_vid")
    private String svid;
    @SerializedName("nid")
    private String nid;
    @SerializedName("cid")
    private long cid;
    @SerializedName("comment_num")
    private int commentNum;
    @SerializedName("share_num")
    private long shareNum;
    @SerializedName("play_num")
    private int playNum;
    @SerializedName("height")
    private int height;
    @SerializedName("width")
    private int width;
    @SerializedName("duration")
    private int duration;
    /**
     * Filled from the JSON key "cover", not "logo". The Java name and the wire name differ, so
     * search by key when tracing server data.
     */
    @SerializedName("cover")
    private String logo;
    private String blur;
    @SerializedName("logo_height")
    private int logoHeight;
    @SerializedName("logo_width")
    private int logoWidth;
    @SerializedName("play_url")
    private String playUrl;
    @SerializedName("h264_hd_url")
    private String highHdPlayUrl;
    @SerializedName("h265_url")
    private String h265PlayUrl;
    @SerializedName("size")
    private int videoSize;
    @SerializedName("operation_time")
    private int operationTime;
    @SerializedName("category_id")
    private int categoryId;
    @SerializedName("category")
    private String category;
    @SerializedName("impression_id")
    private String impressionId;
    @SerializedName("status")
    private int status;
    @SerializedName("icon")
    private String icon;
    @SerializedName("favorite_num")
    private long favoriteNum;
    @SerializedName("nick_name")
    private String nickName;
    @SerializedName("strategy")
    private String strategy;
    @SerializedName("score")
    private double score;
    private boolean favorite;
    @SerializedName("ab")
    private String ab;
    @SerializedName("author_type")
    private int authorType;
    @SerializedName("gif_url")
    private String gifUrl;

    @SerializedName("author_id")
    private long authorId;
    /**
     * Parcelled as a single byte, 1 for true and 0 for false, like favorite, isReady and isH265.
     */
    private boolean isPush = false;
    // 简要本地地址
    private String localUrl;
    // 是否完全下载完毕
    private boolean isReady = false;
    /**
     * Starts as the empty string. Because a public no-argument constructor exists, Gson keeps this
     * initial value when the JSON has no "extra" key, but setExtra or the parcel can still store
     * null.
     */
    private String extra = "";
    /**
     * Tells whether the URL cached in hasReturnedUrl came from h265PlayUrl. Besides Gson and the
     * parcel, only getPlayUrl and clearReturnedUrl change it.
     */
    private boolean isH265 = false;

    @SerializedName("user_role")
    private int user_role;
    @SerializedName("is_alived")
    private int is_alived;

    @SerializedName("category_ori")
    private String category_ori;
    @SerializedName("category_fake_id")
    private int category_fake_id;
    @SerializedName("category_type")
    private String category_type;

    @SerializedName("cur_vid_chatroom_id")
    private String cur_vid_chatroom_id;
    // 召回接口回复，当前看到的第几话；第几话的Index从0开始，即当前vid为第1话。则返回cur_topic_vid_idx=0
    @SerializedName("cur_topic_vid_idx")
    private int cur_topic_vid_idx;
    // 当前vid所在分集的vid总数
    @SerializedName("cur_topic_len")
    private int cur_topic_len;

    @SerializedName("vc_id")
    private String vc_id;
    @SerializedName("desc")
    private String desc;
    @SerializedName("desc_time")
    private long desc_time;

    //-----------------audio//-----------------
    private int audio_comments_total;
    /**
     * Voice comments for this video. This list, like svid, nid and object, is not written by
     * writeToParcel, so an unparcelled copy has all of them null.
     */
    private List<AudioBean> audio_comments;
    //-----------------audio//-----------------

    private int is_original;
    /**
     * Any non-null value here makes isVideo return false, so it marks the entry as something other
     * than a plain video. It is not parcelled, so it reads back as null.
     */
    private Object object;
    /**
     * Ranking metrics from the "debug_info" key, carried through the parcel by DebugInfo's own
     * writeToParcel and CREATOR.
     */
    @SerializedName("debug_info")
    private DebugInfo debugInfo;
    private String type;

    /**
     * Cache of the URL chosen by getPlayUrl. A null or empty value means no pick has been made
     * yet, so the next getPlayUrl call picks again.
     */
    private String hasReturnedUrl;

    @SerializedName("vc_card")
    private VcCardBean vcCard;

    @SerializedName("sub_group")
    private String sub_group;

    /**
     * Returns true both for a null item and for an item whose object is unset. For example,
     * isVideo(null) is true, while an item after setObject(x) with a non-null x gives false.
     */
    public static boolean isVideo(VideoData data) {
        return data == null || data.getObject() == null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every parcelled field in a fixed order. Parcel stores values by position with no
     * names, so the constructor must read the same types in the same order, and one mismatch
     * shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.updateTime);
        dest.writeLong(this.add_time);
        dest.writeLong(this.vid);
        dest.writeLong(this.cid);
        dest.writeInt(this.commentNum);
        dest.writeInt(this.playNum);
        dest.writeInt(this.height);
        dest.writeInt(this.width);
        dest.writeInt(this.duration);
        dest.writeString(this.logo);
        dest.writeString(this.blur);
        dest.writeInt(this.logoHeight);
        dest.writeInt(this.logoWidth);
        dest.writeString(this.playUrl);
        dest.writeString(this.highHdPlayUrl);
        dest.writeInt(this.videoSize);
        dest.writeInt(this.operationTime);
        dest.writeInt(this.categoryId);
        dest.writeString(this.category);
        dest.writeString(this.impressionId);
        dest.writeInt(this.status);
        dest.writeString(this.icon);
        dest.writeLong(this.favoriteNum);
        dest.writeString(this.nickName);
        dest.writeLong(this.shareNum);
        dest.writeString(this.strategy);
        dest.writeDouble(this.score);
        dest.writeString(this.ab);
        dest.writeInt(this.authorType);
        dest.writeLong(this.authorId);

        dest.writeInt(this.user_role);
        dest.writeInt(this.is_alived);
        dest.writeString(this.category_ori);
        dest.writeInt(this.category_fake_id);
        dest.writeString(this.category_type);

        // cur_topic_len is written before cur_topic_vid_idx, the reverse of their declaration
        // order, and the constructor reads them in this same order.
        dest.writeString(this.cur_vid_chatroom_id);
        dest.writeInt(this.cur_topic_len);
        dest.writeInt(this.cur_topic_vid_idx);

        dest.writeString(this.vc_id);
        dest.writeString(this.desc);
        dest.writeLong(this.desc_time);

        dest.writeString(this.h265PlayUrl);
        dest.writeString(this.gifUrl);

        dest.writeInt(this.is_original);
        dest.writeInt(this.audio_comments_total);

        // Each boolean goes in as one byte, and the reader treats any non-zero byte as true.
        dest.writeByte(this.isPush ? (byte) 1 : (byte) 0);
        dest.writeByte(this.favorite ? (byte) 1 : (byte) 0);
        dest.writeString(this.localUrl);
        dest.writeByte(this.isReady ? (byte) 1 : (byte) 0);
        dest.writeString(this.extra);

        // A null debugInfo or vcCard is accepted: writeParcelable records the null and
        // readParcelable returns null on the receiving side.
        dest.writeParcelable(this.debugInfo, flags);
        dest.writeString(this.type);
        dest.writeString(this.hasReturnedUrl);
        // isH265 is written next to hasReturnedUrl so the receiving copy keeps the same cached URL
        // pick and its codec flag without calling getPlayUrl again.
        dest.writeByte((byte) (this.isH265 ? 1 : 0));
        dest.writeParcelable(this.vcCard, flags);
        dest.writeString(this.sub_group);
    }

    public VideoData() {
    }

    /**
     * Mirror of writeToParcel. A new field must be added at the same position in both methods,
     * otherwise every value after it lands in the wrong field.
     */
    protected VideoData(Parcel in) {
        this.updateTime = in.readLong();
        this.add_time = in.readLong();
        this.vid = in.readLong();
        this.cid = in.readLong();
        this.commentNum = in.readInt();
        this.playNum = in.readInt();
        this.height = in.readInt();
        this.width = in.readInt();
        this.duration = in.readInt();
        this.logo = in.readString();
        this.blur = in.readString();
        this.logoHeight = in.readInt();
        this.logoWidth = in.readInt();
        this.playUrl = in.readString();
        this.highHdPlayUrl = in.readString();
        this.videoSize = in.readInt();
        this.operationTime = in.readInt();
        this.categoryId = in.readInt();
        this.category = in.readString();
        this.impressionId = in.readString();
        this.status = in.readInt();
        this.icon = in.readString();
        this.favoriteNum = in.readLong();
        this.nickName = in.readString();
        this.shareNum = in.readLong();
        this.strategy = in.readString();
        this.score = in.readDouble();
        this.ab = in.readString();
        this.authorType = in.readInt();
        this.authorId = in.readLong();

        this.user_role = in.readInt();
        this.is_alived = in.readInt();
        this.category_ori = in.readString();
        this.category_fake_id = in.readInt();
        this.category_type = in.readString();
        this.cur_vid_chatroom_id = in.readString();
        this.cur_topic_len = in.readInt();
        this.cur_topic_vid_idx = in.readInt();

        this.vc_id = in.readString();
        this.desc = in.readString();
        this.desc_time = in.readLong();

        this.h265PlayUrl = in.readString();
        this.gifUrl = in.readString();

        this.is_original = in.readInt();
        this.audio_comments_total = in.readInt();

        this.isPush = in.readByte() != 0;
        this.favorite = in.readByte() != 0;
        this.localUrl = in.readString();
        this.isReady = in.readByte() != 0;
        this.extra = in.readString();

        // Passes the nested classes' own class loaders so their CREATOR fields can be found while
        // the parcel is read.
        this.debugInfo = in.readParcelable(DebugInfo.class.getClassLoader());
        this.type = in.readString();
        this.hasReturnedUrl = in.readString();
        this.isH265 = in.readByte() != 0;
        this.vcCard = in.readParcelable(VcCardBean.class.getClassLoader());

        this.sub_group = in.readString();
    }

    /**
     * Required by the Parcelable contract: Android looks up this public static CREATOR to rebuild
     * single instances and arrays.
     */
    public static final Creator<VideoData> CREATOR = new Creator<VideoData>() {
        @Override
        public VideoData createFromParcel(Parcel source) {
            return new VideoData(source);
        }

        @Override
        public VideoData[] newArray(int size) {
            return new VideoData[size];
        }
    };

    public int getIs_alived() {
        return is_alived;
    }

    /**
     * Unlike the void setters, this one and several others return this, so calls can be chained,
     * e.g. new VideoData().setIs_alived(1).setStatus(0).
     */
    public VideoData setIs_alived(int is_alived) {
        this.is_alived = is_alived;
        return this;
    }

    public String getAb() {
        return ab;
    }

    public void setAb(String ab) {
        this.ab = ab;
    }

    public int getAuthorType() {
        return authorType;
    }

    public void setAuthorType(int authorType) {
        this.authorType = authorType;
    }

    public long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public int getAudio_comments_total() {
        return audio_comments_total;
    }

    public void setAudio_comments_total(int audio_comments_total) {
        this.audio_comments_total = audio_comments_total;
    }

    public long getFavoriteNum() {
        return favoriteNum;
    }

    public VideoData setFavoriteNum(long favoriteNum) {
        this.favoriteNum = favoriteNum;
        return this;
    }

    public DebugInfo getDebugInfo() {
        return debugInfo;
    }

    /**
     * Holds per-video statistics plus the same statistics averaged over all videos, each kept as a
     * string exactly as it arrives. Its writeToParcel and Parcel constructor must match field for
     * field.
     */
    public static class DebugInfo implements Parcelable {

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(v_client_show_num);
            dest.writeString(v_client_show_num_7d);
            dest.writeString(v_video_over_num);
            dest.writeString(v_video_over_num_7d);
            dest.writeString(v_ep_rate);
            dest.writeString(v_ep_rate_7d);
            dest.writeString(v_end_rate);
            dest.writeString(v_end_rate_7d);
            dest.writeString(v_action_rate);
            dest.writeString(v_action_rate_7d);
            dest.writeString(v_cate1);
            dest.writeString(avg_v_action_rate);
            dest.writeString(avg_v_end_rate);
            dest.writeString(avg_v_video_over_num);
            dest.writeString(avg_v_client_show_num);
            dest.writeString(avg_v_ep_rate);
            dest.writeString(video_theme);
            dest.writeString(video_entity);
            dest.writeString(video_scene);
            dest.writeString(video_class);
        }

        /**
         * Reads the twenty strings in exactly the order writeToParcel writes them, with the four
         * descriptive fields last.
         */
        protected DebugInfo(Parcel in) {
            this.v_client_show_num = in.readString();
            this.v_client_show_num_7d = in.readString();
            this.v_video_over_num = in.readString();
            this.v_video_over_num_7d = in.readString();
            this.v_ep_rate = in.readString();
            this.v_ep_rate_7d = in.readString();
            this.v_end_rate = in.readString();
            this.v_end_rate_7d = in.readString();
            this.v_action_rate = in.readString();
            this.v_action_rate_7d = in.readString();
            this.v_cate1 = in.readString();
            this.avg_v_action_rate = in.readString();
            this.avg_v_end_rate = in.readString();
            this.avg_v_video_over_num = in.readString();
            this.avg_v_client_show_num = in.readString();
            this.avg_v_ep_rate = in.readString();

            this.video_theme = in.readString();
            this.video_entity = in.readString();
            this.video_scene = in.readString();
            this.video_class = in.readString();
        }

        public static final Creator<DebugInfo> CREATOR = new Creator<DebugInfo>() {
            @Override
            public DebugInfo createFromParcel(Parcel source) {
                return new DebugInfo(source);
            }

            @Override
            public DebugInfo[] newArray(int size) {
                return new DebugInfo[size];
            }
        };

        /**
         * 视频被点击的次数
         */
        @SerializedName("v_client_show_num")
        public String v_client_show_num = "0";

        /**
         * 视频最近7天被点击的次数
         */
        @SerializedName("v_client_show_num_7d")
        public String v_client_show_num_7d = "0";

        /**
         * 视频自解码后被播放完毕的次数
         */
        @SerializedName("v_video_over_num")
        public String v_video_over_num = "0";

        /**
         * 视频解码后最近7天被播放完毕的次数
         */
        @SerializedName("v_video_over_num_7d")
        public String v_video_over_num_7d = "0";

        /**
         * 视频播放完毕率，播放完毕/（播放输2+可见曝光）
         */
        @SerializedName("v_ep_rate")
        public String v_ep_rate = "0";

        /**
         * 视频最近7天的播放完毕率
         */
        @SerializedName("v_ep_rate_7d")
        public String v_ep_rate_7d = "0";

        /**
         * 视频播放结束率，播放结束/播放输2
         */
        @SerializedName("v_end_rate")
        public String v_end_rate = "0";

        /**
         * 视频最近7天的播放结束率
         */
        @SerializedName("v_end_rate_7d")
        public String v_end_rate_7d = "0";

        /**
         * 视频点击解码率，点击/解码
         */
        @SerializedName("v_action_rate")
        public String v_action_rate = "0";

        /**
         * 视频最近7天的点击解码率
         */
        @SerializedName("v_action_rate_7d")
        public String v_action_rate_7d = "0";

        /**
         * 视频的一级类目id
         */
        @SerializedName("v_cate1")
        public String v_cate1 = "0";

        /**
         * 所有视频的平均点击解码
         */
        @SerializedName("avg_v_action_rate")
        public String avg_v_action_rate = "0";

        /**
         * 所有视频的平均播放结束率
         */
        @SerializedName("avg_v_end_rate")
        public String avg_v_end_rate = "0";

        /**
         * 所有视频的平均播放完毕次数
         */
        @SerializedName("avg_v_video_over_num")
        public String avg_v_video_over_num = "0";

        /**
         * 所有视频的平均点击次数
         */
        @SerializedName("avg_v_client_show_num")
        public String avg_v_client_show_num = "0";

        /**
         * 所有视频的平均播放完毕率
         */
        @SerializedName("avg_v_ep_rate")
        public String avg_v_ep_rate = "0";

        /**
         * 视频主题
         */
        @SerializedName("video_theme")
        public String video_theme = "";

        /**
         * 视频实体
         */
        @SerializedName("video_entity")
        public String video_entity = "";

        /**
         * 视频场景
         */
        @SerializedName("video_scene")
        public String video_scene = "";

        /**
         * 视频类型
         */
        @SerializedName("video_class")
        public String video_class = "";

        /**
         * Inserts newline characters around the last four descriptive fields, so each sits on its
         * own line and the output spans several lines in logs.
         */
        @Override
        public String toString() {
            return "DebugInfo{" +
                    "v_client_show_num='" + v_client_show_num + '\'' +
                    ", v_client_show_num_7d='" + v_client_show_num_7d + '\'' +
                    ", v_video_over_num='" + v_video_over_num + '\'' +
                    ", v_video_over_num_7d='" + v_video_over_num_7d + '\'' +
                    ", v_ep_rate='" + v_ep_rate + '\'' +
                    ", v_ep_rate_7d='" + v_ep_rate_7d + '\'' +
                    ", v_end_rate='" + v_end_rate + '\'' +
                    ", v_end_rate_7d='" + v_end_rate_7d + '\'' +
                    ", v_action_rate='" + v_action_rate + '\'' +
                    ", v_action_rate_7d='" + v_action_rate_7d + '\'' +
                    ", v_cate1='" + v_cate1 + '\'' +
                    ", avg_v_action_rate='" + avg_v_action_rate + '\'' +
                    ", avg_v_end_rate='" + avg_v_end_rate + '\'' +
                    ", avg_v_video_over_num='" + avg_v_video_over_num + '\'' +
                    ", avg_v_client_show_num='" + avg_v_client_show_num + '\'' +
                    ", avg_v_ep_rate='" + avg_v_ep_rate + '\'' +
                    '\n' +
                    ", video_theme='" + video_theme + '\'' +
                    '\n' +
                    ", video_entity='" + video_entity + '\'' +
                    '\n' +
                    ", video_scene='" + video_scene + '\'' +
                    '\n' +
                    ", video_class='" + video_class + '\'' +
                    '\n' +
                    '}';
        }
    }

    public List<AudioBean> getAudio_comments() {
        return audio_comments;
    }

    public void setAudio_comments(List<AudioBean> audio_comments) {
        this.audio_comments = audio_comments;
    }

    public boolean getIsPush() {
        return isPush;
    }

    public VideoData setIsPush(boolean isPush) {
        this.isPush = isPush;
        return this;
    }

    public String getStrategy() {
        return strategy;
    }

    public VideoData setStrategy(String strategy) {
        this.strategy = strategy;
        return this;
    }

    public int getUserRole() {
        return user_role;
    }

    public VideoData setUser_role(int user_role) {
        this.user_role = user_role;
        return this;
    }

    public double getScore() {
        return score;
    }

    /**
     * Takes an int, so any score set here is a whole number widened to double. Fractional scores
     * arrive only from JSON or the parcel.
     */
    public VideoData setScore(int score) {
        this.score = score;
        return this;
    }

    public boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Pre-increment, so it returns the new count: 4 becomes 5 and 5 is returned. There is no upper
     * guard, so Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
     */
    public int increaseCommentNum() {
        return ++commentNum;
    }

    /**
     * Returns the new count. It does not clamp at zero the way setCommentNum does, so from 0 it
     * returns -1.
     */
    public int decreaseCommentNum() {
        return --commentNum;
    }

    public int increasePlayNum() {
        return ++playNum;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    /**
     * Copies the server's string id into vid when s_vid is present; a null or empty svid leaves
     * vid unchanged. Long.valueOf throws NumberFormatException if svid is not a plain decimal
     * long. svid is not parcelled, so this must run before parcelling to carry the value across.
     */
    public void resetVidFromSvid() {
        if (!TextUtils.isEmpty(svid)) {
            vid = Long.valueOf(svid);
        }
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public int getCommentNum() {
        return commentNum;
    }

    /**
     * Negative input is stored as 0, e.g. setCommentNum(-3) leaves commentNum at 0. copy takes
     * counters from another instance through this path.
     */
    public void setCommentNum(int commentNum) {
        if (commentNum < 0) {
            commentNum = 0;
        }
        this.commentNum = commentNum;
    }

    public int getPlayNum() {
        return playNum;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBlur() {
        return blur;
    }

    public void setBlur(String blur) {
        this.blur = blur;
    }

    public int getLogoHeight() {
        return logoHeight;
    }

    public void setLogoHeight(int logoHeight) {
        this.logoHeight = logoHeight;
    }

    public int getLogoWidth() {
        return logoWidth;
    }

    public void setLogoWidth(int logoWidth) {
        this.logoWidth = logoWidth;
    }

    /**
     * Forgets the cached URL pick and its codec flag. The next getPlayUrl call, and every path
     * built from it, then checks the URL fields and H265Impl support again. Call it after changing
     * playUrl, h265PlayUrl or highHdPlayUrl.
     */
    public void clearReturnedUrl() {
        this.isH265 = false;
        this.hasReturnedUrl = null;
    }

    /**
     * Never returns null: a missing value yields the empty string, as it also does in
     * getCategory_type, getVc_id, getDesc and getSub_group.
     */
    public String getCategory_ori() {
        return category_ori == null ? "" : category_ori;
    }

    public VideoData setCategory_ori(String category_ori) {
        this.category_ori = category_ori;
        return this;
    }

    public int getCategory_fake_id() {
        return category_fake_id;
    }

    public VideoData setCategory_fake_id(int category_fake_id) {
        this.category_fake_id = category_fake_id;
        return this;
    }

    public String getCategory_type() {
        return category_type == null ? "" : category_type;
    }

    public VideoData setCategory_type(String category_type) {
        this.category_type = category_type;
        return this;
    }

    public String getCur_vid_chatroom_id() {
        return cur_vid_chatroom_id;
    }

    public VideoData setCur_vid_chatroom_id(String cur_vid_chatroom_id) {
        this.cur_vid_chatroom_id = cur_vid_chatroom_id;
        return this;
    }

    public int getCur_topic_len() {
        return cur_topic_len;
    }

    public VideoData setCur_topic_len(int cur_topic_len) {
        this.cur_topic_len = cur_topic_len;
        return this;
    }

    public int getCur_topic_vid_idx() {
        return cur_topic_vid_idx;
    }

    public VideoData setCur_topic_vid_idx(int cur_topic_vid_idx) {
        this.cur_topic_vid_idx = cur_topic_vid_idx;
        return this;
    }

    public boolean getH265() {
        return isH265;
    }

    /**
     * Picks once and caches the pick. A non-empty hasReturnedUrl is returned as is. Otherwise the
     * first match wins: h265PlayUrl when supportH265() is true, then highHdPlayUrl when
     * supportH264High() is true, then playUrl.
     */
    public String getPlayUrl() {
        if (!TextUtils.isEmpty(hasReturnedUrl)) {
            return hasReturnedUrl;
        } else {
            // Example: if supportH265() is true but h265PlayUrl is empty, this branch is skipped,
            // isH265 is set false and the H.264 check runs next. With h265PlayUrl "a", it caches
            // and returns "a" with isH265 true.
            if (H265Impl.getInstance().supportH265() && !TextUtils.isEmpty(h265PlayUrl)) {
                isH265 = true;
                return hasReturnedUrl = h265PlayUrl;
            } else {
                isH265 = false;
                if (H265Impl.getInstance().supportH264High() && !TextUtils.isEmpty(highHdPlayUrl)) {
                    return hasReturnedUrl = highHdPlayUrl;
                } else {
                    // If playUrl is null or empty, hasReturnedUrl stays empty, so the whole pick
                    // runs again on every call until a usable URL is present.
                    return hasReturnedUrl = playUrl;
                }
            }
        }
    }

    /**
     * Skips the codec choice and the cache, returning the raw "play_url" value.
     */
    public String getOriginPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getH265PlayUrl() {
        return h265PlayUrl;
    }

    public void setH265PlayUrl(String h265PlayUrl) {
        this.h265PlayUrl = h265PlayUrl;
    }

    public String getIcon() {
        return icon;
    }

    public VideoData setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public int getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(int videoSize) {
        this.videoSize = videoSize;
    }

    public int getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(int operationTime) {
        this.operationTime = operationTime;
    }

    /**
     * Builds the partial-download path: app cache directory, then the MD5 of the picked play URL,
     * then ".download", so one URL always maps to one file name. It calls getPlayUrl, so it may
     * make and cache the pick, and it does not read the localUrl field.
     */
    public String getLocalUrl() {
        return FileUtil.getInstance().getAppCacheDir() + SecurityUtil.getMD5(getPlayUrl()) + ".download";
    }

    /**
     * Same path without the ".download" suffix, so the two names for one URL differ only by that
     * suffix. Both depend on getPlayUrl, so a new pick after clearReturnedUrl can move both paths.
     */
    public String getCompleteUrl() {
        return FileUtil.getInstance().getAppCacheDir() + SecurityUtil.getMD5(getPlayUrl());
    }

    /**
     * True only when the flag is set and the ".download" file from getLocalUrl exists on disk. For
     * example, once that cache file is deleted this returns false even though the isReady field
     * stays true.
     */
    public boolean isReady() {
        File file = new File(getLocalUrl());
        return isReady && file.exists();
    }

    public void setReady(boolean ready) {
        isReady = ready;
    }

    public int getStatus() {
        return status;
    }

    public VideoData setStatus(int status) {
        this.status = status;
        return this;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public VideoData setImpressionId(String impressionId) {
        this.impressionId = impressionId;
        return this;
    }

    public Object getObject() {
        return object;
    }

    public VideoData setObject(Object object) {
        this.object = object;
        return this;
    }

    public long getAdd_time() {
        return add_time;
    }

    /**
     * Covers a subset of fields for logging; svid, nid, shareNum and nickName among others are
     * left out.
     */
    @Override
    public String toString() {
        return "VideoData{" +
                "updateTime=" + updateTime +
                ", add_time=" + add_time +
                ", vid=" + vid +
                ", cid=" + cid +
                ", commentNum=" + commentNum +
                ", playNum=" + playNum +
                ", height=" + height +
                ", width=" + width +
                ", duration=" + duration +
                ", logo='" + logo + '\'' +
                ", logoHeight=" + logoHeight +
                ", logoWidth=" + logoWidth +
                ", playUrl='" + playUrl + '\'' +
                ", highHdPlayUrl='" + highHdPlayUrl + '\'' +
                ", videoSize=" + videoSize +
                ", operationTime=" + operationTime +
                ", categoryId=" + categoryId +
                ", category='" + category + '\'' +
                ", impressionId='" + impressionId + '\'' +
                ", status=" + status +
                ", icon='" + icon + '\'' +
                ", favoriteNum=" + favoriteNum +
                ", strategy='" + strategy + '\'' +
                ", score=" + score +
                ", favorite=" + favorite +
                ", isPush=" + isPush +
                ", localUrl='" + localUrl + '\'' +
                ", isReady=" + isReady +
                ", h265PlayUrl=" + h265PlayUrl +
                '}';
    }

    /**
     * Builds a newline-separated key=value listing for debugging. It reads the localUrl field
     * directly rather than getLocalUrl, so it does not trigger a URL pick.
     */
    public String getDebugString() {
        return "" +
                "updateTime=" + updateTime +
                "\nvid=" + vid +
                "\ncid=" + cid +
                "\nplayNum=" + playNum +
                "\nheight=" + height +
                "\nwidth=" + width +
                "\nduration=" + duration +
                "\nlogo=" + logo +
                "\nlogoHeight=" + logoHeight +
                "\nlogoWidth=" + logoWidth +
                "\nplayUrl=" + playUrl +
                "\nhighHdPlayUrl=" + highHdPlayUrl +
                "\nvideoSize=" + videoSize +
                "\noperationTime=" + operationTime +
                "\ncategoryId=" + categoryId +
                "\ncategory=" + category +
                "\nimpressionId=" + impressionId +
                "\nstatus=" + status +
                "\nicon=" + icon +
                "\nstrategy=" + strategy +
                "\nscore=" + score +
                "\nfavorite=" + favorite +
                "\nisPush=" + isPush +
                "\nlocalUrl=" + localUrl +
                "\nauthorId=" + authorId +
                "\ncommentNum=" + commentNum +
                "\nfavoriteNum=" + favoriteNum +
                "\nshareNum=" + shareNum +
                "\nab=" + ab +
                "\nis_original=" + is_original +
                "\nh265PlayUrl=" + h265PlayUrl +
                "\nextra=" + extra +
                "\nvc_id=" + vc_id +
                "\nvc_id=" + category_type;
    }

    public String getVc_id() {
        return vc_id == null ? "" : vc_id;
    }

    public VideoData setVc_id(String vc_id) {
        this.vc_id = vc_id;
        return this;
    }

    public String getDesc() {
        return desc == null ? "" : desc;
    }

    public VideoData setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public long getDesc_time() {
        return desc_time;
    }

    public VideoData setDesc_time(long desc_time) {
        this.desc_time = desc_time;
        return this;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public VcCardBean getVcCard() {
        return vcCard;
    }

    public void setVcCard(VcCardBean vcCard) {
        this.vcCard = vcCard;
    }

    public String getSub_group() {
        return sub_group == null ? "" : sub_group;
    }

    public VideoData setSub_group(String sub_group) {
        this.sub_group = sub_group;
        return this;
    }

    public long getShareNum() {
        return shareNum;
    }

    public void setShareNum(long shareNum) {
        this.shareNum = shareNum;
    }

    public int getIs_original() {
        return is_original;
    }

    public VideoData setIs_original(int is_original) {
        this.is_original = is_original;
        return this;
    }

    public String getExtra() {
        return extra;
    }

    public VideoData setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    // two videos are equal when they share the same vid
    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null and for other types, so equals(null) returns false rather
        // than throwing, and copy relies on this to ignore a null argument.
        if (!(obj instanceof VideoData)) {
            return false;
        }
        VideoData other = (VideoData) obj;
        return this.vid == other.getVid();
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit vid into 32 bits the same way Long.hashCode does, keeping it consistent
        // with equals. Example: vid 4294967298 has high word 1 and low word 2, so it hashes to 1 ^
        // 2 = 3.
        return (int) (vid ^ (vid >>> 32));
    }

    // takes over the interaction counters of the same video
    public void copy(VideoData data) {
        // Nothing changes for a null argument or a different vid. authorId and the favorite flag
        // are taken along with the counters, and a negative comment count from data is stored as 0
        // through setCommentNum.
        if (equals(data)) {
            setCommentNum(data.getCommentNum());
            setFavoriteNum(data.getFavoriteNum());
            setFavorite(data.getFavorite());
            setShareNum(data.getShareNum());
            setAuthorId(data.getAuthorId());
        }
    }

    //--------------audio bean//--------------
    public static class AudioBean implements Serializable {
        /**
         * One voice comment, serialized through Java Serializable rather than Parcelable. A new
         * instance starts as a root comment with audioType normal and isReplyStatus false.
         */
        private boolean isRootComment = true;// root comment
        private long comment_id;
        private long uid;
        private String user_icon;                     // 用户头像url
        private String nick_name;                     // 用户昵称
        private int digg_num;                         // 被点赞次数
        private String content;                        // 留言内容
        private long add_time;                         // 添加时间
        private String audio_url;                   // 语音url
        private int duration;                          // 语音时长
        private AudioType audioType = AudioType.normal;// 初始化为normal
        private String localPath; //本地path;
        private boolean is_favorite;//是否赞
        private int is_original;
        private boolean isReplyStatus = false;//是否为回复
        private int share_num; //转发数
        private String ab; //ab标签
        private String extra;

        private long reply_to; //回复目标audio_id
        private long reply_to_uid;//回复目标uid
        private String reply_to_user_icon; //回复用户icon
        private String reply_to_nick_name; //回复目标用户nick_name
        private long root_comment_id;  //上级评论id
        private String province; //省
        private String city; //市
        private String md5;//本地文件保存用 md5 文件名

        public long getComment_id() {
            return comment_id;
        }

        public void setComment_id(long comment_id) {
            this.comment_id = comment_id;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public void setUser_icon(String user_icon) {
            this.user_icon = user_icon;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public int getDigg_num() {
            return digg_num;
        }

        public void setDigg_num(int digg_num) {
            this.digg_num = digg_num;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getAdd_time() {
            return add_time;
        }

        public void setAdd_time(long add_time) {
            this.add_time = add_time;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public boolean isRootComment() {
            return isRootComment;
        }

        public void setRootComment(boolean rootComment) {
            isRootComment = rootComment;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public AudioType getAudioType() {
            return audioType;
        }

        public void setAudioType(AudioType audioType) {
            this.audioType = audioType;
        }

        public boolean isIs_favorite() {
            return is_favorite;
        }

        public void setIs_favorite(boolean is_favorite) {
            this.is_favorite = is_favorite;
        }

        public boolean isReplyStatus() {
            return isReplyStatus;
        }

        public void setReplyStatus(boolean replyStatus) {
            isReplyStatus = replyStatus;
        }

        public int getIs_original() {
            return is_original;
        }

        public void setIs_original(int is_original) {
            this.is_original = is_original;
        }

        public int getShare_num() {
            return share_num;
        }

        public void setShare_num(int share_num) {
            this.share_num = share_num;
        }

        public long getReply_to() {
            return reply_to;
        }

        public void setReply_to(long reply_to) {
            this.reply_to = reply_to;
        }

        public long getReply_to_uid() {
            return reply_to_uid;
        }

        public void setReply_to_uid(long reply_to_uid) {
            this.reply_to_uid = reply_to_uid;
        }

        public String getReply_to_user_icon() {
            return reply_to_user_icon;
        }

        public void setReply_to_user_icon(String reply_to_user_icon) {
            this.reply_to_user_icon = reply_to_user_icon;
        }

        public String getReply_to_nick_name() {
            return reply_to_nick_name;
        }

        public void setReply_to_nick_name(String reply_to_nick_name) {
            this.reply_to_nick_name = reply_to_nick_name;
        }

        public long getRoot_comment_id() {
            return root_comment_id;
        }

        public void setRoot_comment_id(long root_comment_id) {
            this.root_comment_id = root_comment_id;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public String getAb() {
            return ab;
        }

        public void setAb(String ab) {
            this.ab = ab;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        @Override
        public boolean equals(Object obj) {
            // Two voice comments are equal when their comment_id matches, whatever their other
            // fields hold. Null and non-AudioBean arguments give false.
            if (!(obj instanceof AudioBean)) {
                return false;
            }
            AudioBean other = (AudioBean) obj;
            return this.comment_id == other.getComment_id();
        }

        @Override
        public int hashCode() {
            // The same 64-bit fold as VideoData.hashCode, applied to comment_id, so equal comments
            // always hash alike.
            return (int) (comment_id ^ (comment_id >>> 32));
        }

        /**
         * Values for audioType, where each AudioBean starts at normal. Java serialization stores
         * enum constants by name, so renaming a constant breaks reading previously serialized
         * beans.
         */
        public enum AudioType {
            normal, broadcasting, pause, broadcasted, broadcastedOption, broadcastReply, broadcastReplyed, noNoreData
        }
    }
//----------------end audio//----------------
}
