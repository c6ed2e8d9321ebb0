/*
 * Parcelable request carrying a page index, page size and follow type as strings, set through the
 * constructor or setters and moved through a Parcel in a fixed order.
 */
package com.tormelix.yhtool.ugcsource.other.model.networkreq;

import android.os.Parcel;
import android.os.Parcelable;

public class SelbarReq implements Parcelable {
    private String pageIndex;
    private String follow_type ;
    private String pageSize;

    /**
     * Arguments come in the order follow type, page size, page index, which differs from field
     * order; e.g. new SelbarReq("2", "20", "0") stores pageIndex "0" and follow_type "2".
     */
    public SelbarReq(String follow_type, String pageSize, String pageIndex) {
        this.pageIndex = pageIndex;
        this.follow_type = follow_type;
        this.pageSize = pageSize;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getFollow_type() {
        return follow_type;
    }

    public void setFollow_type(String follow_type) {
        this.follow_type = follow_type;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The strings go out as pageIndex, follow_type, pageSize, and the Parcel constructor reads
        // them back in that same order.
        dest.writeString(this.pageIndex);
        dest.writeString(this.follow_type);
        dest.writeString(this.pageSize);
    }

    protected SelbarReq(Parcel in) {
        this.pageIndex = in.readString();
        this.follow_type = in.readString();
        this.pageSize = in.readString();
    }

    public static final Creator<SelbarReq> CREATOR = new Creator<SelbarReq>() {
        @Override
        public SelbarReq createFromParcel(Parcel source) {
            return new SelbarReq(source);
        }

        @Override
        public SelbarReq[] newArray(int size) {
            return new SelbarReq[size];
        }
    };
}
