/*
 * Gson-mapped, Java-serializable record of one audio or text comment: its author, reply target,
 * thread root, counters, media URLs and content hashes, plus a few client-only fields. Instances
 * are matched by content hash rather than by id. Two instances count as equal when they share a
 * non-null md5 or a non-null local_md5.
 */
package com.zalretor.android.chocliz.repo.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class Chocliz implements Serializable {
    @SerializedName("cid")
    public long cid;
    @SerializedName("uid")
    public long uid;
    @SerializedName("nick_name")
    public String nick_name; //用户名
    @SerializedName("user_icon")
    public String user_icon; //用户头像
    @SerializedName("add_time")
    public long add_time; //评论时间 秒
    @SerializedName("comment_id")
    public long comment_id; //评论id
    @SerializedName("duration")
    public int duration;  // 音频时长(s)
    @SerializedName("digg_num")
    public int digg_num; //点赞数
    @SerializedName("share_num")
    public int share_num; //分享数
    /**
     * The JSON key is total_ with a trailing underscore, unlike the Java name.
     */
    @SerializedName("total_")
    public int total; //总记录数
    @SerializedName("reply_num")
    public int reply_num;   //评论数
    @SerializedName("reply_to")
    public long reply_to;
    @SerializedName("md5")
    public String md5;
    public String local_md5;
    @SerializedName("audio_url")
    public String audio_url;
    @SerializedName("content")
    public String content;
    @SerializedName("reply_to_uid")
    public long reply_to_uid;
    @SerializedName("reply_to_nick_name")
    public String reply_to_nick_name;
    @SerializedName("reply_to_user_icon")
    public String reply_to_user_icon;
    @SerializedName("is_alived")
    public int is_alived;
    @SerializedName("reply_to_is_alived")
    public int reply_to_is_alived;
    /**
     * The JSON keys for this field and reply_is_author end in an underscore.
     */
    @SerializedName("is_author_")
    public int is_author;
    @SerializedName("reply_is_author_")
    public int reply_is_author;
    @SerializedName("root_comment_id")
    public long root_comment_id;
    @SerializedName("mp3_url")
    public String mp3_url;
    @SerializedName("is_original")
    public int is_original; //判断audio是否通过检测 0-不通过，1-通过
    @SerializedName("reply_to_is_original")
    public int reply_to_is_original; //判断audio是否通过检测 0-不通过，1-通过
    @SerializedName("localPath")
    public String localPath; //录制后中在本地的路径
    @SerializedName("ab")
    public String ab; //实验组
    @SerializedName("extra")
    public String extra;
    @SerializedName("is_favorite")
    public boolean is_favorite;
    @SerializedName("unread_flag")
    public int unread_flag; //未读消息红点

    @SerializedName("province")
    public String province;

    @SerializedName("city")
    public String city;

    public String tip; //for video tip bubble

    // shared marker instances for the empty page and the index head
    public static Chocliz EMPTY_HEAD = new Chocliz();
    /**
     * Both markers keep md5 and local_md5 null, so equals returns false for them, even against
     * themselves; only == identifies them.
     */
    public static Chocliz INDEX_HEAD = new Chocliz();

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Chocliz) {
            Chocliz chocliz = (Chocliz) obj;
            // Example: a.md5 = "x" and b.md5 = "x" gives true. With a.md5 null and both local_md5
            // = "y", the second test gives true. A differing md5 with a matching local_md5 is also
            // equal. Null hashes on this side never match.
            return (this.md5 != null && this.md5.equals(chocliz.md5)) || (this.local_md5 != null && TextUtils.equals(this.local_md5, chocliz.local_md5));
        }
        return false;
    }
}
