/*
 * Holds the minute data for a pre-call: remaining seconds, an expiry value and a display string,
 * mapped from JSON by Gson and parcelled as int, long, then string.
 */
package com.zalretor.voice.overlord.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * @describe 对应预呼叫的分钟信息
 */

public class MinuteInfo implements Parcelable {

    public static final Creator<MinuteInfo> CREATOR = new Creator<MinuteInfo>() {
        @Override public MinuteInfo createFromParcel(Parcel in) {
            return new MinuteInfo(in);
        }

        @Override public MinuteInfo[] newArray(int size) {
            return new MinuteInfo[ size ];
        }
    };
    /**
     * PreStartInfo.hasRemain treats only a value above zero as time left.
     */
    @SerializedName("second_remain") private int secondRemain;
    /**
     * Stored as a long and passed through unchanged; no unit conversion is done here.
     */
    @SerializedName("second_expire") private long secondExpire;
    @SerializedName("remain_str") private String remainDesc;

    /**
     * Must read int, long, string in the same order writeToParcel writes them; reordering one side
     * alone corrupts the parcel.
     */
    protected MinuteInfo(Parcel in) {
        secondRemain = in.readInt();
        secondExpire = in.readLong();
        remainDesc = in.readString();
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(secondRemain);
        dest.writeLong(secondExpire);
        dest.writeString(remainDesc);
    }

    public int getSecondRemain() {
        return secondRemain;
    }
    public void setSecondRemain(int secondRemain) {
        this.secondRemain = secondRemain;
    }

    public long getSecondExpire() {
        return secondExpire;
    }
    public void setSecondExpire(long secondExpire) {
        this.secondExpire = secondExpire;
    }

    public String getRemainDesc() {
        return remainDesc;
    }
    public void setRemainDesc(String remainDesc) {
        this.remainDesc = remainDesc;
    }
}
