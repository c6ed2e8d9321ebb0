/*
 * Parcelable request holding three paging and filter ints with preset defaults, which setters may
 * change before the object is sent or parceled.
 */
package com.tormelix.yhtool.ugcsource.other.model.networkreq;

import android.os.Parcel;
import android.os.Parcelable;

public class AllSelbarReq implements Parcelable {

    /**
     * page_index : 0
     * page_size : 1000
     * follow_type : 2
     */

    private int page_index = 0;
    private int page_size = 1000;
    private int follow_type = 2;

    public AllSelbarReq() {
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor, because a
        // Parcel gives values back by position and not by name.
        dest.writeInt(this.page_index);
        dest.writeInt(this.page_size);
        dest.writeInt(this.follow_type);
    }

    /**
     * CREATOR uses this to rebuild an instance from a Parcel that writeToParcel filled.
     */
    protected AllSelbarReq(Parcel in) {
        this.page_index = in.readInt();
        this.page_size = in.readInt();
        this.follow_type = in.readInt();
    }

    public static final Creator<AllSelbarReq> CREATOR = new Creator<AllSelbarReq>() {
        @Override
        public AllSelbarReq createFromParcel(Parcel source) {
            return new AllSelbarReq(source);
        }

        @Override
        public AllSelbarReq[] newArray(int size) {
            return new AllSelbarReq[size];
        }
    };

    public int getPage_index() {
        return page_index;
    }

    public void setPage_index(int page_index) {
        this.page_index = page_index;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public int getFollow_type() {
        return follow_type;
    }

    public void setFollow_type(int follow_type) {
        this.follow_type = follow_type;
    }
}
