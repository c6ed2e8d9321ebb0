/*
 * Parcelable request with a subtitle string, a length defaulting to 10 and a from_id, which are
 * written to and read from a Parcel in that order.
 */
package com.tormelix.yhtool.ugcsource.other.model.networkreq;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class SubSelbarReq implements Parcelable {

    private String subtitle = "";
    private int length = 10;
    private int from_id ;

    /**
     * Reads subtitle, length and from_id in the order writeToParcel writes them; a mismatch would
     * shift every later field.
     */
    protected SubSelbarReq(Parcel in) {
        this.subtitle = in.readString();
        this.length = in.readInt();
        this.from_id = in.readInt();
    }

    /**
     * A null or empty subtitle is stored as an empty string, so this constructor never leaves it
     * null; length and from_id are stored as given, and setSubtitle stores its argument unchanged.
     */
    public SubSelbarReq(String subtitle, int length, int from_id) {
        if (TextUtils.isEmpty(subtitle)){
            this.subtitle = "";
        }else{
            this.subtitle = subtitle;
        }
        this.length = length;
        this.from_id = from_id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.subtitle);
        dest.writeInt(this.length);
        dest.writeInt(this.from_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SubSelbarReq> CREATOR = new Creator<SubSelbarReq>() {
        @Override
        public SubSelbarReq createFromParcel(Parcel source) {
            return new SubSelbarReq(source);
        }

        @Override
        public SubSelbarReq[] newArray(int size) {
            return new SubSelbarReq[size];
        }
    };


    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getFrom_id() {
        return from_id;
    }

    public void setFrom_id(int from_id) {
        this.from_id = from_id;
    }

    @Override
    public String toString() {
        return "SubSelbarReq{" +
                "subtitle='" + subtitle + '\'' +
                ", length=" + length + '\'' +
                ", categoryId=" + from_id +
                '}';
    }
}
