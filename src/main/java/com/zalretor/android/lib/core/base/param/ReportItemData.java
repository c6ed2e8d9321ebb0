/*
 * An id and text pair mapped from JSON by Gson that can also travel in a Parcel. The parcel
 * constructor and writeToParcel must handle the fields in the same order, and CREATOR is what the
 * platform calls to rebuild single items and arrays.
 */
package com.zalretor.android.lib.core.base.param;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One report category offered by the server: its id and the text shown for it. Passed between
 * pages in a parcelable list under "category".
 */
public class ReportItemData implements Parcelable {
    @SerializedName("id")
    private int id;

    @SerializedName("text")
    private String text;

    /**
     * Leaves id at 0 and text null until they are set.
     */
    public ReportItemData() {
    }

    public ReportItemData(int id, String text) {
        this.id = id;
        this.text = text;
    }

    /**
     * Reads id then text, the exact order writeToParcel writes them; changing the order on either
     * side garbles both fields on the receiving page.
     */
    protected ReportItemData(Parcel in) {
        id = in.readInt();
        text = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(text);
    }

    @Override
    public int describeContents() {
        // Holds no file descriptors, so no content flags.
        return 0;
    }

    public static final Creator<ReportItemData> CREATOR = new Creator<ReportItemData>() {
        @Override
        public ReportItemData createFromParcel(Parcel in) {
            return new ReportItemData(in);
        }

        @Override
        public ReportItemData[] newArray(int size) {
            return new ReportItemData[size];
        }
    };
}
