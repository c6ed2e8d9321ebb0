/*
 * A Gson-mapped list of hot topics with its update time, passable through a Parcel. writeToParcel
 * writes updateTime and then the typed list, and the Parcel constructor reads them back in that
 * order using VideoHotTopic.CREATOR for each element.
 */
package com.lorvidor.elvetor.feed.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VideoHotTopicList implements Parcelable {

    public static final Creator<VideoHotTopicList> CREATOR = new Creator<VideoHotTopicList>() {
        @Override
        public VideoHotTopicList createFromParcel(Parcel source) {
            return new VideoHotTopicList(source);
        }

        @Override
        public VideoHotTopicList[] newArray(int size) {
            return new VideoHotTopicList[size];
        }
    };
    /**
     * A shared placeholder built with the no-arg constructor, so updateTime and topics stay null.
     */
    public static final VideoHotTopicList EMPTY = new VideoHotTopicList();
    @SerializedName("update_time")
    private String updateTime;
    @SerializedName("list")
    private List<VideoHotTopic> topics;

    public VideoHotTopicList() {

    }

    public VideoHotTopicList(Parcel in) {
        this.updateTime = in.readString();
        // readTypedList fills an existing list, so a fresh ArrayList must exist before the call.
        this.topics = new ArrayList<VideoHotTopic>();
        in.readTypedList(this.topics, VideoHotTopic.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.updateTime);
        dest.writeTypedList(this.topics);
    }
}
