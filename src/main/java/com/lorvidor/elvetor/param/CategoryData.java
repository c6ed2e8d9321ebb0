/*
 * Maps a bar's JSON onto Java fields through Gson's SerializedName keys, so a Java name can differ
 * from its wire name (avatar becomes avatarUri). It is Serializable, so an instance can be written
 * with Java serialization, for example into an Intent extra. Only the follow flag and the follower
 * count have setters.
 */
package com.lorvidor.elvetor.param;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A bar (category) as the server lists it, or a row of the bar search's result list (by symbol). */
public class CategoryData implements Serializable {
    /**
     * A JSON reply without is_followed leaves this false.
     */
    @SerializedName("is_followed")
    private boolean isFollowed;
    @SerializedName("category_id")
    private int categoryId;
    @SerializedName("logo")
    private String logo;
    @SerializedName("category")
    private String category;
    @SerializedName("bar_level")
    private String barLevel;
    @SerializedName("follower")
    private int follower;
    @SerializedName("avatar")
    private String avatarUri;
    @SerializedName("bar_author_id")
    private long barAuthorId;
    @SerializedName("symbol")
    private int symbol;
    @SerializedName("announcement")
    private String announcement;
    /**
     * The field and its getter keep the underscore of the JSON key.
     */
    @SerializedName("official_describe")
    private String official_describe;
    @SerializedName("vc_id")
    private String vcId;
    @SerializedName("index")
    private int index;
    @SerializedName("normal")
    private boolean normal;
    @SerializedName("tag")
    private int tag;

    public boolean getIsFollowed() {
        return isFollowed;
    }

    public int getCategoryId() {
        return categoryId;
    }

    /**
     * Stored as a String but returned as a CharSequence, so a caller that needs a String must call
     * toString.
     */
    public CharSequence getLogo() {
        return logo;
    }

    public String getCategory() {
        return category;
    }

    public String getBarLevel() {
        return barLevel;
    }

    public int getFollower() {
        return follower;
    }

    public void setIsFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    public String getAvatarUri() {
        return avatarUri;
    }

    public long getBarAuthorId() {
        return barAuthorId;
    }

    public int getSymbol() {
        return symbol;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public String getOfficial_describe() {
        return official_describe;
    }

    public String getVcId() {
        return vcId;
    }

    public int getIndex() {
        return index;
    }

    public boolean isNormal() {
        return normal;
    }

    public int getTag() {
        return tag;
    }

    /**
     * Changes only the count; isFollowed is set separately, so after a follow both setters are
     * needed to keep the copy consistent.
     */
    public void setFollower(int follower) {
        this.follower = follower;
    }
}
