/*
 * Gson-mapped model of a call's target user, holding uid, nickname and avatar. The Creator and the
 * protected constructor rebuild it from a Parcel, which lets it travel in intents.
 */
package com.zalretor.voice.overlord.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** The user that a hotline call goes to; travels to the call screen as the "callee" extra. */
public class Callee implements Parcelable {
    public static final Creator<Callee> CREATOR = new Creator<Callee>() {
        @Override
        public Callee createFromParcel(Parcel in) {
            return new Callee(in);
        }

        @Override
        public Callee[] newArray(int size) {
            return new Callee[size];
        }
    };

    @SerializedName("uid")
    private long uid;
    @SerializedName("nick_name")
    private String nickName;
    /**
     * The JSON key is portrait, but the value is stored in the avatar field.
     */
    @SerializedName("portrait")
    private String avatar;

    public Callee() {
    }

    /**
     * Reads uid, nickName and avatar in the order writeToParcel writes them, so both methods must
     * change together.
     */
    protected Callee(Parcel in) {
        uid = in.readLong();
        nickName = in.readString();
        avatar = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(nickName);
        dest.writeString(avatar);
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
