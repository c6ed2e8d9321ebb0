/*
 * Parcelable data holder for one category entry with id, follower count, name, follow flag, logo
 * and announcement, plus a local selection flag and list position. Only the six server fields go
 * through the Parcel, so a copy read back has isSel false and position -1 from the field defaults.
 */
package com.tormelix.yhtool.ugcsource.other.model.networkres;

import android.os.Parcel;
import android.os.Parcelable;

public class SelbarModel implements Parcelable {

    private int category_id ;
    private long follower ;
    private String category = "";
    private boolean is_followed = false;
    private String logo = "";
    private String announcement = "";
    /**
     * Used for local list state and toString only; writeToParcel skips this field and position.
     */
    private boolean isSel = false;  //选择态
    private int position = -1;  //在list里面的位置

    public SelbarModel() {
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public long getFollower() {
        return follower;
    }

    public void setFollower(long follower) {
        this.follower = follower;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isIs_followed() {
        return is_followed;
    }

    public void setIs_followed(boolean is_followed) {
        this.is_followed = is_followed;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order int, long, string, byte, string, string must match the reads in the
        // Parcel constructor.
        dest.writeInt(this.category_id);
        dest.writeLong(this.follower);
        dest.writeString(this.category);
        // The follow flag is written as byte 1 or 0 and read back as true for any non-zero byte.
        dest.writeByte(this.is_followed ? (byte) 1 : (byte) 0);
        dest.writeString(this.logo);
        dest.writeString(this.announcement);
    }

    /**
     * A string written as null is read back as null and replaces the empty-string default; field
     * initializers run before this body, so the unparceled fields keep their defaults.
     */
    protected SelbarModel(Parcel in) {
        this.category_id = in.readInt();
        this.follower = in.readLong();
        this.category = in.readString();
        this.is_followed = in.readByte() != 0;
        this.logo = in.readString();
        this.announcement = in.readString();
    }

    /**
     * Android finds this static field to rebuild instances, and newArray yields an array of nulls.
     */
    public static final Creator<SelbarModel> CREATOR = new Creator<SelbarModel>() {
        @Override
        public SelbarModel createFromParcel(Parcel source) {
            return new SelbarModel(source);
        }

        @Override
        public SelbarModel[] newArray(int size) {
            return new SelbarModel[size];
        }
    };

    @Override
    public String toString() {
        return "SelbarModel{" +
                "category_id=" + category_id +
                ", follower=" + follower +
                ", category='" + category + '\'' +
                ", is_followed=" + is_followed +
                ", logo='" + logo + '\'' +
                ", announcement='" + announcement + '\'' +
                ", isSel=" + isSel +
                ", position=" + position +
                '}';
    }
}
