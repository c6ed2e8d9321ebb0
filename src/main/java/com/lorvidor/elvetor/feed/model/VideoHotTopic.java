/*
 * A hot-topic entry for the video feed that Gson fills from JSON and that can travel between
 * Android components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them.
 */
package com.lorvidor.elvetor.feed.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VideoHotTopic implements Parcelable {

    public static final Parcelable.Creator<VideoHotTopic> CREATOR = new Parcelable.Creator<VideoHotTopic>() {
        @Override
        public VideoHotTopic createFromParcel(Parcel source) {
            return new VideoHotTopic(source);
        }

        @Override
        public VideoHotTopic[] newArray(int size) {
            return new VideoHotTopic[size];
        }
    };

    @SerializedName("vc_id")
    private String vcId;

    @SerializedName("category")
    private String category;

    @SerializedName("play_num")
    private int playNum;

    @SerializedName("is_hot")
    private int hot;

    private int topicId;

    public VideoHotTopic() {

    }

    /**
     * The read order topicId, vcId, category, playNum, hot must match writeToParcel; reordering
     * either side shifts every later field.
     */
    protected VideoHotTopic(Parcel in) {
        this.topicId = in.readInt();
        this.vcId = in.readString();
        this.category = in.readString();
        this.playNum = in.readInt();
        this.hot = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.topicId);
        dest.writeString(this.vcId);
        dest.writeString(this.category);
        dest.writeInt(this.playNum);
        dest.writeInt(this.hot);
    }

    /**
     * Returns the raw is_hot integer as parsed, without mapping it to a boolean.
     */
    public int getHot() {
        return hot;
    }
}
