/*
 * Parcelable, Gson-mapped holder of one description string, so the campaign text can be parsed
 * from JSON and ride in an Intent or Bundle.
 */
package com.zalretor.voice.overlord.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A hotline campaign shown to the caller: its description. */
public class UserActivity implements Parcelable {
    public static final Creator<UserActivity> CREATOR = new Creator<UserActivity>() {
        @Override
        public UserActivity createFromParcel(Parcel in) {
            return new UserActivity(in);
        }

        @Override
        public UserActivity[] newArray(int size) {
            return new UserActivity[size];
        }
    };

    @SerializedName("desc") private String desc;

    public UserActivity() {
    }

    /**
     * Reads back the single string that writeToParcel writes, so the field list of both methods
     * must stay identical.
     */
    protected UserActivity(Parcel in) {
        desc = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(desc);
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
