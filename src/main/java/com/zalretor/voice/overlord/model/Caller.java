/*
 * Describes one call participant, parsed by Gson from JSON (uid, nick name, sex, portrait, Agora
 * uid and token) and passed between Android components as a Parcelable. The setters return this so
 * values can be chained.
 */
package com.zalretor.voice.overlord.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Caller implements Parcelable {
    @SerializedName("uid")
    private String uid;
    @SerializedName("nick_name")
    private String nick_name;
    @SerializedName("sex")
    private int sex;
    @SerializedName("portrait")
    private String portrait;
    @SerializedName("agora_uid")
    private String agora_uid;
    @SerializedName("agora_token")
    private String agora_token;

    public String getAgora_token() {
        return agora_token;
    }

    public Caller setAgora_token(String agora_token) {
        this.agora_token = agora_token;
        return this;
    }

    public String getUid() {
        return uid;
    }

    public Caller setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getNick_name() {
        return nick_name;
    }

    public Caller setNick_name(String nick_name) {
        this.nick_name = nick_name;
        return this;
    }

    public String getPortrait() {
        return portrait;
    }

    public Caller setPortrait(String portrait) {
        this.portrait = portrait;
        return this;
    }

    public String getAgora_uid() {
        return agora_uid;
    }

    public Caller setAgora_uid(String agora_uid) {
        this.agora_uid = agora_uid;
        return this;
    }

    public int getSex() {
        return sex;
    }

    public Caller setSex(int sex) {
        this.sex = sex;
        return this;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, with sex last in both;
     * moving a field in only one method would shift every value after it.
     */
    protected Caller(Parcel in) {
        uid = in.readString();
        nick_name = in.readString();
        portrait = in.readString();
        agora_uid = in.readString();
        agora_token = in.readString();
        sex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Five strings, then the int; this order must mirror the Parcel constructor.
        dest.writeString(uid);
        dest.writeString(nick_name);
        dest.writeString(portrait);
        dest.writeString(agora_uid);
        dest.writeString(agora_token);
        dest.writeInt(sex);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild a Caller from a Parcel.
     */
    public static final Creator<Caller> CREATOR = new Creator<Caller>() {
        @Override
        public Caller createFromParcel(Parcel in) {
            return new Caller(in);
        }

        @Override
        public Caller[] newArray(int size) {
            return new Caller[size];
        }
    };


}
