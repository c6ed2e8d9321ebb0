/*
 * Holds one category's display data, parsed by Gson from the JSON keys named in the SerializedName
 * annotations, and carries it between Android components as a Parcelable. The Parcel constructor
 * and writeToParcel read and write the same fields in the same order, and that shared order is
 * what lets CREATOR rebuild an equal object. isSelect has no SerializedName; it marks the selected
 * list item and still travels in the parcel. Some setters return this so calls can be chained,
 * while others return void.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class CategoryData implements Parcelable {
    @SerializedName("level")
    private String barLevel;
    @SerializedName("uid")
    private long barAuthorId;
    @SerializedName("is_can_follow")
    private boolean isCanFollow;
    /**
     * Boxed so that writeValue and readValue can carry it through a parcel, including a null. The
     * initializer makes it false for objects built with the no-argument constructor.
     */
    @SerializedName("is_followed")
    private Boolean isFollowed = false;
    private String background;
    private String background_color;
    @SerializedName("category")
    private String category;
    @SerializedName("category_id")
    private int categoryId;
    @SerializedName("follower")
    private int follower;
    @SerializedName("logo")
    private String logo;
    @SerializedName("nick_name")
    private String nickName;
    private String sound;
    @SerializedName("user_icon")
    private String userIcon;
    private String announcement;
    /**
     * Holds the count sent under video_count, although the field and its accessors are named
     * video.
     */
    @SerializedName("video_count")
    private int video;
    @SerializedName("watch_time")
    private int watchTime;
    @SerializedName("level_title")
    private String levelTitle;
    @SerializedName("level_name")
    private String levelName;
    @SerializedName("level_description")
    private String levelDescription;
    @SerializedName("greater_than_percent")
    private int barPercent;


    /**
     * SimpleListAdapter.getPosition treats the first item with this flag set as the selected row.
     */
    private boolean isSelect;
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public CategoryData(){

    }
    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added, removed or moved
     * in one method must change in the other too, or every later value is read from the wrong
     * offset. Each boolean comes back from one byte, where any non-zero value means true.
     */
    protected CategoryData(Parcel in) {
        announcement = in.readString();
        categoryId = in.readInt();
        nickName = in.readString();
        userIcon = in.readString();
        sound = in.readString();
        isSelect = in.readByte() != 0;
        follower = in.readInt();
        isFollowed = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isCanFollow = in.readByte() != 0;
        watchTime = in.readInt();
        background = in.readString();
        background_color = in.readString();
        category = in.readString();
        video = in.readInt();
        logo = in.readString();
        levelTitle = in.readString();
        levelName = in.readString();
        levelDescription = in.readString();
        barPercent = in.readInt();
        barLevel = in.readString();
        barAuthorId = in.readLong();
    }

    /**
     * Android uses this static field to rebuild instances from a parcel, and newArray to allocate
     * typed arrays of them.
     */
    public static final Parcelable.Creator<CategoryData> CREATOR = new Parcelable.Creator<CategoryData>() {
        @Override
        public CategoryData createFromParcel(Parcel in) {
            return new CategoryData(in);
        }

        @Override
        public CategoryData[] newArray(int size) {
            return new CategoryData[size];
        }
    };

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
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

    public String getBackgroundColor() {
        return background_color;
    }

    public void setBackgroundColor(String background_color) {
        this.background_color = background_color;
    }

    public int getFollower() {
        return follower;
    }

    /**
     * Unboxes isFollowed, so the field must be non-null here. That holds unless readValue restored
     * a null or Gson stored a JSON null.
     */
    public boolean getIsFollowed() {
        return isFollowed;
    }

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

    /**
     * Returns this so it can be chained with setFollower, setVideo, setLogo and setWatchTime.
     */
    public CategoryData setCanFollow(boolean canFollow) {
        isCanFollow = canFollow;
        return this;
    }

    public int getWatchTime() {
        return watchTime;
    }

    public CategoryData setWatchTime(int watchTime) {
        this.watchTime = watchTime;
        return this;
    }

    // bar 等级
    public String getLevelTitle() {
        return levelTitle;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getLevelDescription() {
        return levelDescription;
    }

    public int getBarPercent() {
        return barPercent;
    }

    public String getBarLevel() {
        return barLevel;
    }

    public long getBarAuthorId() { return barAuthorId; }

    /**
     * Lists the display fields only. isSelect and the level and bar fields are left out of the
     * text.
     */
    @Override
    public String toString() {
        return "CategoryData{" +
                "announcement='" + announcement + '\'' +
                ", categoryId=" + categoryId +
                ", nickName='" + nickName + '\'' +
                ", userIcon='" + userIcon + '\'' +
                ", sound='" + sound + '\'' +
                ", follower=" + follower +
                ", isFollowed=" + isFollowed +
                ", isCanFollow=" + isCanFollow +
                ", watchTime=" + watchTime +
                ", background='" + background + '\'' +
                ", background_color='" + background_color + '\'' +
                ", category='" + category + '\'' +
                ", video=" + video +
                ", logo='" + logo + '\'' +
                '}';
    }

    /**
     * 0 means the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The two primitive booleans go out as a byte of 1 or 0. isFollowed goes through writeValue,
     * which stores a type tag with the value, so a null survives the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(announcement);
        dest.writeInt(categoryId);
        dest.writeString(nickName);
        dest.writeString(userIcon);
        dest.writeString(sound);
        dest.writeByte((byte)((isSelect) ? 1 : 0));
        dest.writeInt(follower);
        dest.writeValue(isFollowed);
        dest.writeByte((byte)(isCanFollow ? 1 : 0));
        dest.writeInt(watchTime);
        dest.writeString(background);
        dest.writeString(background_color);
        dest.writeString(category);
        dest.writeInt(video);
        dest.writeString(logo);

        // The level and bar fields come last here and are also read last in the Parcel
        // constructor.
        dest.writeString(levelTitle);
        dest.writeString(levelName);
        dest.writeString(levelDescription);
        dest.writeInt(barPercent);
        dest.writeString(barLevel);
        dest.writeLong(barAuthorId);
    }
}
