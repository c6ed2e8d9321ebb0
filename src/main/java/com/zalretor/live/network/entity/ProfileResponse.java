/*
 * Holds a user profile that Gson can fill from keys such as uid, nick_name and video_count, and
 * that Android can pass between components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in exactly the same order, since a Parcel stores values by
 * position, not by name. CREATOR is the entry point Android uses to rebuild the object from a
 * Parcel, and it calls that constructor. Some setters return this for chaining while others return
 * nothing.
 */
package com.zalretor.live.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProfileResponse implements Parcelable {

    @SerializedName("uid")
    private long uid;
    @SerializedName("nick_name")
    private String nickName;
    @SerializedName("user_icon")
    private String userIcon;
    @SerializedName("add_time")
    private long addTime;

    /**
     * Has no SerializedName, so it maps by field name. It is parceled last.
     */
    private int user_role;

    @SerializedName("video_count")
    private int videoCount;
    @SerializedName("follow_category_count")
    private int followCategoryCount;

    private int is_original;//是否原创
    /**
     * These counts and flags have no SerializedName either, so Gson maps each one by its exact
     * field name.
     */
    private int user_favorite_count;
    private int followers_count;
    private int focus_count;
    private int new_followers_count;
    private int is_follow;
    private int is_alived;

    /**
     * The getter name differs from the field name user_role, and no setter is shown for it.
     */
    public int getUserRole() {
        return user_role;
    }

    /**
     * Sets only the six given values; user_role and the seven count and flag ints stay 0.
     */
    public ProfileResponse(long uid, String nickName, String userIcon, long addTime, int videoCount, int followCategoryCount) {
        this.uid = uid;
        this.nickName = nickName;
        this.userIcon = userIcon;
        this.addTime = addTime;
        this.videoCount = videoCount;
        this.followCategoryCount = followCategoryCount;
    }

    /**
     * Reads in write order: two longs and strings interleaved, then the ints, user_role last.
     */
    protected ProfileResponse(Parcel in) {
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
        user_role = in.readInt();
    }

    /**
     * Returns 0 because the object writes only numbers and strings, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // To add a field, insert its write here and its read in the Parcel constructor at the same
        // position; any mismatch shifts every later value, for example a string read where an int
        // was written.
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
        dest.writeInt(user_role);
    }

    /**
     * Android looks up a public static field named exactly CREATOR to unparcel this type; newArray
     * only allocates an array, with every slot null.
     */
    public static final Creator<ProfileResponse> CREATOR = new Creator<ProfileResponse>() {
        @Override
        public ProfileResponse createFromParcel(Parcel in) {
            return new ProfileResponse(in);
        }

        @Override
        public ProfileResponse[] newArray(int size) {
            return new ProfileResponse[size];
        }
    };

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
     * Returns this so calls can be chained, like setUserIcon and setIs_original, unlike the void
     * setters for the counts below.
     */
    public ProfileResponse setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public ProfileResponse setUserIcon(String userIcon) {
        this.userIcon = userIcon;
        return this;
    }

    public int getIs_original() {
        return is_original;
    }

    public ProfileResponse setIs_original(int is_original) {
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

    /**
     * Leaves every field at its default, 0 for numbers and null for strings.
     */
    public ProfileResponse() {

    }
}
