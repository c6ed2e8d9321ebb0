/*
 * Carries one listener-match message: a line id, the calling and accepting users, an int status
 * and an extra string. Gson fills it from JSON, and it moves between Android components as a
 * Parcelable. Status checks compare against MsgStatus constants, checkIsAcceptor matches a user id
 * against the acceptor, and setters return this so calls can chain.
 */
package com.zalretor.voice.overlord.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * @describe 听友匹配消息
 */

public class ListenMsg implements Parcelable {

    /**
     * Rebuilds instances through the protected Parcel constructor; newArray only allocates empty
     * slots.
     */
    public static final Creator<ListenMsg> CREATOR = new Creator<ListenMsg>() {
        @Override public ListenMsg createFromParcel(Parcel in) {
            return new ListenMsg(in);
        }

        @Override public ListenMsg[] newArray(int size) {
            return new ListenMsg[ size ];
        }
    };
    @SerializedName("line_id") private String line_id;
    @SerializedName("caller") private Caller caller;
    @SerializedName("status") private int status;
    @SerializedName("extra") private String extra;
    @SerializedName("acceptor") private Caller acceptor;

    public Caller getAcceptor() {
        return acceptor;
    }

    public ListenMsg setAcceptor(Caller acceptor) {
        this.acceptor = acceptor;
        return this;
    }

    /**
     * True only for MsgStatus.IS_IDLE (1); a status left at the int default of 0 fails.
     */
    public boolean isValid() {
        return status == MsgStatus.IS_IDLE;
    }

    /**
     * Accepts statuses 1 to 3 (idle, accepted, one joined); TIME_OUT (4), 0 or any other value
     * gives false.
     */
    public boolean isSelfValid() {
        return status == MsgStatus.IS_IDLE || status == MsgStatus.IS_ACCEPTED ||
               status == MsgStatus.ONE_JOINED;
    }

    public int getStatus() {
        return status;
    }

    public ListenMsg setStatus(int status) {
        this.status = status;
        return this;
    }

    /**
     * Reads line id, caller, extra, acceptor, then status, the exact order writeToParcel writes
     * them, which differs from declaration order; changing either side alone misreads the parcel.
     */
    protected ListenMsg(Parcel in) {
        line_id = in.readString();
        caller = in.readParcelable(getClass().getClassLoader());
        extra = in.readString();
        acceptor = in.readParcelable(getClass().getClassLoader());
        status = in.readInt();
    }

    public String getLine_id() {
        return line_id;
    }

    public ListenMsg setLine_id(String line_id) {
        this.line_id = line_id;
        return this;
    }

    public Caller getCaller() {
        return caller;
    }

    public ListenMsg setCaller(Caller caller) {
        this.caller = caller;
        return this;
    }

    public String getExtra() {
        return extra;
    }

    public ListenMsg setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(line_id);
        dest.writeParcelable(caller, 0);
        dest.writeString(extra);
        dest.writeParcelable(acceptor, 0);
        dest.writeInt(status);
    }

    /**
     * Returns false when there is no acceptor or the uid is null or empty, else compares with
     * TextUtils.equals, so a null acceptor uid never matches.
     */
    public boolean checkIsAcceptor(String uid) {
        if (acceptor == null || TextUtils.isEmpty(uid)) {
            return false;
        }

        return (TextUtils.equals(uid, acceptor.getUid()));
    }
}
