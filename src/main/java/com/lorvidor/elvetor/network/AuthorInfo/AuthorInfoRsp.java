/*
 * Carries an author's profile and counters, filled from JSON by Gson and passed between Android
 * components as a Parcelable. The first six fields take their JSON keys from @SerializedName. The
 * rest have no annotation, so under Gson's default naming their snake_case field names are the
 * keys. writeToParcel and the Parcel constructor move all thirteen fields in one fixed order, and
 * CREATOR uses that constructor when a Parcel is read back. Some setters return this for chaining
 * while others return void.
 */
package com.lorvidor.elvetor.network.AuthorInfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AuthorInfoRsp implements Parcelable {


    @SerializedName("uid")
    private long uid;
    @SerializedName("nick_name")
    private String nickName;
    @SerializedName("user_icon")
    private String userIcon;
    @SerializedName("add_time")
    private long addTime;
    @SerializedName("video_count")
    private int videoCount;
    @SerializedName("follow_category_count")
    private int followCategoryCount;
    private int is_original;

    /*人气属性*/
    private int user_favorite_count;
    private int followers_count;
    private int focus_count;
    private int new_followers_count;
    private int is_follow;
    private int is_alived;

    /**
     * Sets only the six annotated fields; the seven remaining ints stay 0.
     */
    public AuthorInfoRsp(long uid, String nickName, String userIcon, long addTime, int videoCount, int followCategoryCount) {
        this.uid = uid;
        this.nickName = nickName;
        this.userIcon = userIcon;
        this.addTime = addTime;
        this.videoCount = videoCount;
        this.followCategoryCount = followCategoryCount;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side without the other shifts every later value.
     */
    protected AuthorInfoRsp(Parcel in) {
        uid = in.readLong();
        nickName = in.readString();
        userIcon = in.readString();
        addTime = in.readLong();
        videoCount = in.readInt();
        followCategoryCount = in.readInt();
        is_original = in.readInt();
        user_favorite_count = in.readInt();
        followers_count = in.readInt();
        focus_count = in.readInt();
        new_followers_count = in.readInt();
        is_follow = in.readInt();
        is_alived = in.readInt();
    }

    /**
     * Android looks up this public static field to rebuild instances from a Parcel and to allocate
     * typed arrays.
     */
    public static final Creator<AuthorInfoRsp> CREATOR = new Creator<AuthorInfoRsp>() {
        @Override
        public AuthorInfoRsp createFromParcel(Parcel in) {
            return new AuthorInfoRsp(in);
        }

        @Override
        public AuthorInfoRsp[] newArray(int size) {
            return new AuthorInfoRsp[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // nickName and userIcon may be null here; Parcel's writeString and readString carry a null
        // through as null.
        dest.writeLong(uid);
        dest.writeString(nickName);
        dest.writeString(userIcon);
        dest.writeLong(addTime);
        dest.writeInt(videoCount);
        dest.writeInt(followCategoryCount);
        dest.writeInt(is_original);
        dest.writeInt(user_favorite_count);
        dest.writeInt(followers_count);
        dest.writeInt(focus_count);
        dest.writeInt(new_followers_count);
        dest.writeInt(is_follow);
        dest.writeInt(is_alived);
    }

    /**
     * Used when no values are known up front, such as by Gson; every field then starts at 0 or
     * null.
     */
    public AuthorInfoRsp() {
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public long getAddTime() {
        return addTime;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public int getFollowCategoryCount() {
        return followCategoryCount;
    }

    public long getUid() {
        return uid;
    }

    /**
     * Returns this so calls can be chained; setUserIcon and setIs_original do the same, while the
     * later setters return void.
     */
    public AuthorInfoRsp setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public AuthorInfoRsp setUserIcon(String userIcon) {
        this.userIcon = userIcon;
        return this;
    }

    public int getIs_original() {
        return is_original;
    }

    public AuthorInfoRsp setIs_original(int is_original) {
        this.is_original = is_original;
        return this;
    }

    public int getUser_favorite_count() {
        return user_favorite_count;
    }

    public void setUser_favorite_count(int user_favorite_count) {
        this.user_favorite_count = user_favorite_count;
    }

    public int getFollowers_count() {
        return followers_count;
    }

    public void setFollowers_count(int followers_count) {
        this.followers_count = followers_count;
    }

    public int getFocus_count() {
        return focus_count;
    }

    public void setFocus_count(int focus_count) {
        this.focus_count = focus_count;
    }

    public int getNew_followers_count() {
        return new_followers_count;
    }

    public void setNew_followers_count(int new_followers_count) {
        this.new_followers_count = new_followers_count;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getIs_alived() {
        return is_alived;
    }

    public void setIs_alived(int is_alived) {
        this.is_alived = is_alived;
    }
}
