/*
 * Gson-mapped model of a hotline acceptor that also implements Parcelable, so it can be parsed
 * from server JSON and carried in Android bundles and intents. The protected Parcel constructor
 * and writeToParcel must handle the four fields in the same order.
 */
package com.zalretor.voice.overlord.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A user who takes hotline calls: who, picture, introduction, and whether calls can be aimed at them. */
public class AcceptorInfo implements Parcelable {
    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor, and allocate
     * typed arrays.
     */
    public static final Creator<AcceptorInfo> CREATOR = new Creator<AcceptorInfo>() {
        @Override
        public AcceptorInfo createFromParcel(Parcel in) {
            return new AcceptorInfo(in);
        }

        @Override
        public AcceptorInfo[] newArray(int size) {
            return new AcceptorInfo[size];
        }
    };

    @SerializedName("uid")
    private long uid;
    @SerializedName("icon")
    private String icon;
    @SerializedName("introduce")
    private String introduce;
    /**
     * Raw server flag. Only the value 1 counts in supportDirectedMatch, so a value such as 2 is
     * treated like 0.
     */
    @SerializedName("directed_match")
    private int directedMatch;

    public AcceptorInfo() {
    }

    /**
     * Reads a long, two strings and an int, exactly as writeToParcel writes them. Reordering
     * either side would shift every later field.
     */
    protected AcceptorInfo(Parcel in) {
        uid = in.readLong();
        icon = in.readString();
        introduce = in.readString();
        directedMatch = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(icon);
        dest.writeString(introduce);
        dest.writeInt(directedMatch);
    }

    /** True when info is given and its user takes calls aimed at them (directed_match 1). */
    public static boolean supportDirectedMatch(AcceptorInfo info) {
        return info != null && info.directedMatch == 1;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getDirectedMatch() {
        return directedMatch;
    }

    public void setDirectedMatch(int directedMatch) {
        this.directedMatch = directedMatch;
    }
}
