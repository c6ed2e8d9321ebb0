/*
 * Gson model for one category as returned by the server. It holds the name and id, display assets,
 * follower and video counts, watch time and the current user's follow state. Fields without
 * @SerializedName bind under their own names, so the JSON key for the color is background_color;
 * the setters that return this can be chained.
 */
package com.zalretor.android.lib.core.base.param;

import com.google.gson.annotations.SerializedName;

public class CategoryData {
    @SerializedName("category")
    private String category;

    @SerializedName("category_id")
    private int categoryId;

    @SerializedName("user_icon")
    private String userIcon;

    @SerializedName("logo")
    private String logo;

    @SerializedName("nick_name")
    private String nickName;

    /**
     * There is no annotation here or on sound, background and background_color, so Gson matches
     * these by field name.
     */
    private String announcement;

    private String sound;

    private String background;

    private String background_color;

    @SerializedName("follower")
    private int follower;

    /**
     * Boxed and defaulted to false; getIsFollowed unboxes it, so it needs a non-null value to
     * return.
     */
    @SerializedName("is_followed")
    private Boolean isFollowed = false;

    @SerializedName("video")
    private int video;

    /**
     * Primitive, so an absent key leaves it false; it is read through isCanFollow().
     */
    @SerializedName("is_can_follow")
    private boolean isCanFollow;

    /**
     * Counts and watch time are ints, so an absent key reads as 0.
     */
    @SerializedName("watch_time")
    private int watchTime;

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String mNickName) {
        this.nickName = mNickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String mUserIcon) {
        this.userIcon = mUserIcon;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    /**
     * The accessor names use camel case while the field keeps the snake_case JSON name.
     */
    public String getBackgroundColor() {
        return background_color;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.background_color = backgroundColor;
    }

    public int getFollower() {
        return follower;
    }

    public boolean getIsFollowed() {
        return isFollowed;
    }

    /**
     * Returns this so count updates can be chained, e.g. setFollower(n).setVideo(m).
     */
    public CategoryData setFollower(int follower) {
        this.follower = follower;
        return this;
    }

    public int getVideo() {
        return video;
    }

    public CategoryData setVideo(int video) {
        this.video = video;
        return this;
    }

    public String getLogo() {
        return logo;
    }

    public CategoryData setLogo(String logo) {
        this.logo = logo;
        return this;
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

    public void setIsFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    public boolean isCanFollow() {
        return isCanFollow;
    }

    public CategoryData setCanFollow(boolean isCanFollow) {
        this.isCanFollow = isCanFollow;
        return this;
    }

    public int getWatchTime() {
        return watchTime;
    }

    public CategoryData setWatchTime(int watchTime) {
        this.watchTime = watchTime;
        return this;
    }
}
