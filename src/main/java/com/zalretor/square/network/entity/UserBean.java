/*
 * Carries a square author's fields between Android components, either as a Parcelable or through
 * Java serialization. The parcel constructor and writeToParcel handle the six fields in the same
 * order, and CREATOR is the hook the platform calls to rebuild an instance from a parcel.
 */
package com.zalretor.square.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The author of a post, voice or comment on the square: id, name, avatar, city, sex and whether
 * they are online (1).
 */
public class UserBean implements Parcelable, Serializable {

    private long uid;
    private String nick_name;
    private String user_icon;
    private String city;
    private int sex;
    private int is_online;

    public UserBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: uid, nick_name, user_icon,
     * city, sex, is_online. Adding or moving a field on one side only would shift every later
     * read.
     */
    protected UserBean(Parcel in) {
        uid = in.readLong();
        nick_name = in.readString();
        user_icon = in.readString();
        city = in.readString();
        sex = in.readInt();
        is_online = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(nick_name);
        dest.writeString(user_icon);
        dest.writeString(city);
        dest.writeInt(sex);
        dest.writeInt(is_online);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Parcelable needs this static field by this name; newArray lets the platform build typed
     * arrays of this class.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    public String getCity() {
        return city;
    }

    public int getSex() {
        return sex;
    }

    public int getIs_online() {
        return is_online;
    }
}
