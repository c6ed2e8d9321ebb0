/*
 * Carries a topic's id, title, description and join count, and can travel both as a Parcelable and
 * through Java serialization. writeToParcel and the Parcel constructor must handle fields in the
 * same order, and CREATOR rebuilds instances through that constructor.
 */
package com.zalretor.square.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TopicData implements Parcelable,Serializable {

    private long topic_id;
    private String title;
    private String description;
    private int join_num;

    public long getTopic_id() {
        return topic_id;
    }

    public TopicData setTopic_id(long topic_id) {
        this.topic_id = topic_id;
        return this;
    }

    /**
     * The accessors named topic_title read and write the field title, so Java serialization and
     * any field-name mapper see the key title.
     */
    public String getTopic_title() {
        return title;
    }

    public TopicData setTopic_title(String topic_title) {
        this.title = topic_title;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getJoin_num() {
        return join_num;
    }

    public void setJoin_num(int join_num) {
        this.join_num = join_num;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as long, String, String, int. The Parcel constructor reads them back
        // in exactly this order, so adding or moving a field means changing both places.
        dest.writeLong(this.topic_id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeInt(this.join_num);
    }

    /**
     * This empty constructor lets callers build an instance through setters.
     */
    public TopicData() {
    }

    protected TopicData(Parcel in) {
        this.topic_id = in.readLong();
        this.title = in.readString();
        this.description = in.readString();
        this.join_num = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field to rebuild parcelled TopicData; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<TopicData> CREATOR = new Parcelable.Creator<TopicData>() {
        @Override
        public TopicData createFromParcel(Parcel source) {
            return new TopicData(source);
        }

        @Override
        public TopicData[] newArray(int size) {
            return new TopicData[size];
        }
    };
}
