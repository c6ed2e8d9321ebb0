package com.lorvidor.elvetor.param;

public class CategoryData {
    private boolean isFollowed;
    private int categoryId;
    private CharSequence logo;
    private String category;
    private String barLevel;
    private int follower;
    private String avatarUri;
    private long barAuthorId;
    private int symbol;
    private int announcement;
    private String official_describe;
    private Object vcId;
    private int index;
    private boolean normal;
    private int tag;

    public boolean getIsFollowed() {
        return isFollowed;
    }

    public int getCategoryId() {
        return categoryId;
    }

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

    public int getAnnouncement() {
        return announcement;
    }

    public String getOfficial_describe() {
        return official_describe;
    }

    public Object getVcId() {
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

    public void setFollower(int follower) {
        this.follower = follower;
    }
}
