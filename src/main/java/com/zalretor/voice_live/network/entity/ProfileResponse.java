/*
 * Holds a user profile as received through Gson and lets it travel between Android components as a
 * Parcelable. Six fields carry explicit JSON keys via SerializedName; the eight int fields below
 * them have none, so Gson matches them by their own field names. Setters for nickName, userIcon
 * and is_original return this for chaining; the other setters return void, and uid, addTime,
 * videoCount, followCategoryCount and user_role have no setter, so they change only through a
 * constructor or deserialization.
 */
package com.zalretor.voice_live.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProfileResponse implements Parcelable {

    /**
     * Android looks up this public static field named CREATOR to rebuild instances;
     * createFromParcel hands the Parcel to the protected constructor.
     */
    public static final Creator<ProfileResponse> CREATOR = new Creator<ProfileResponse>() {
        @Override
        public ProfileResponse createFromParcel(Parcel source) {
            return new ProfileResponse(source);
        }

        @Override
        public ProfileResponse[] newArray(int size) {
            return new ProfileResponse[size];
        }
    };

    @SerializedName(value = "uid")
    private long uid;

    @SerializedName(value = "nick_name")
    private String nickName;

    @SerializedName(value = "user_icon")
    private String userIcon;

    @SerializedName(value = "add_time")
    private long addTime;

    @SerializedName(value = "video_count")
    private int videoCount;

    @SerializedName(value = "follow_category_count")
    private int followCategoryCount;

    /**
     * Without SerializedName these keys must match the JSON exactly, underscores included;
     * renaming one of these fields silently leaves it at 0 after parsing.
     */
    private int is_original;
    private int user_favorite_count;
    private int followers_count;
    private int focus_count;
    private int new_followers_count;
    private int is_follow;
    private int is_alived;
    private int user_role;

    public int getUserRole() {
        return user_role;
    }

    public ProfileResponse() {
    }

    /**
     * Fills only the six annotated fields; the eight int fields keep their default of 0.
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
     * Reads two longs, two strings and ten ints in writing order; because the ten ints share a
     * type, swapping any two on one side compiles and runs but mixes up their values.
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

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Writes fourteen values, and this sequence is the contract with the Parcel constructor above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeString(this.nickName);
        dest.writeString(this.userIcon);
        dest.writeLong(this.addTime);
        dest.writeInt(this.videoCount);
        dest.writeInt(this.followCategoryCount);
        dest.writeInt(this.is_original);
        dest.writeInt(this.user_favorite_count);
        dest.writeInt(this.followers_count);
        dest.writeInt(this.focus_count);
        dest.writeInt(this.new_followers_count);
        dest.writeInt(this.is_follow);
        dest.writeInt(this.is_alived);
        dest.writeInt(this.user_role);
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
}
