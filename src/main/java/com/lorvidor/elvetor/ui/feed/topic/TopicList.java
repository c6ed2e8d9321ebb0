/*
 * Carries the hot topics and their update time. Gson fills it from the keys topics and
 * update_time, and it moves between components as a Parcelable. In the parcel, the topic count
 * comes first, then each topic as a Serializable, then the update time.
 */
package com.lorvidor.elvetor.ui.feed.topic;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** The hot topics as the topic search opens on them, with when they were updated. */
public class TopicList implements Parcelable {
    /**
     * The list starts empty, so a reply without topics still gives a non-null list.
     */
    @SerializedName("topics")
    private List<TopicItem> topics = new ArrayList<>();
    @SerializedName("update_time")
    private String updateTime;

    public TopicList() {
    }

    public TopicList(List<TopicItem> topics, String updateTime) {
        this.topics = topics;
        this.updateTime = updateTime;
    }

    public List<TopicItem> getTopics() {
        return topics;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    protected TopicList(Parcel in) {
        int count = in.readInt();
        topics = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each readSerializable pairs with a writeSerializable in writeToParcel, in the same
            // order.
            topics.add((TopicItem) in.readSerializable());
        }
        // The update time is read last because it was written last; the read order must mirror
        // writeToParcel exactly.
        updateTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as count 0, so it comes back from the parcel as an empty list,
        // not null.
        dest.writeInt(topics == null ? 0 : topics.size());
        if (topics != null) {
            for (TopicItem item : topics) {
                dest.writeSerializable(item);
            }
        }
        dest.writeString(updateTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TopicList> CREATOR = new Creator<TopicList>() {
        @Override
        public TopicList createFromParcel(Parcel in) {
            return new TopicList(in);
        }

        @Override
        public TopicList[] newArray(int size) {
            return new TopicList[size];
        }
    };
}
