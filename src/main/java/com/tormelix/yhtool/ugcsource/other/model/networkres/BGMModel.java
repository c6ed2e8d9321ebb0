/*
 * Parcelable data holder for one background music entry: server fields such as title, URLs,
 * duration, size and audio format, plus local state for selection, list position, music state,
 * time and progress. Most numeric fields start at -1 and strings start empty until set.
 * writeToParcel and the Parcel constructor move seventeen fields in one fixed order.
 */
package com.tormelix.yhtool.ugcsource.other.model.networkres;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.tormelix.other.util.LogUtils;

public class BGMModel implements Parcelable {
    /**
     * Starts at 0 until setId is called and is kept apart from music_id; both are parceled.
     */
    private long id;

    private String title = "";
    private String music_url = "";
    private String icon_url = "";
    private int duration = -1;
    private long file_size = -1;
    private int source = -1;
    private int sample_rate = -1;
    private int sample_accuracy = -1;
    private int sound_track = -1;
    private String singer =  "";
    private int category = -1;
    @Expose
    private boolean isSel = false;  //选择态
    @Expose
    private int position = -1;  //在list里面的位置
    private int musicState = -1;  //选择去music的状态
    private long time = 0; // 更新显示当前时间

    private long music_id;

    /**
     * Progress is not parceled, so a copy read from a Parcel starts with 0 here.
     */
    private int progress = 0;

    public long getMusic_id() {
        return music_id;
    }

    public void setMusic_id(long music_id) {
        this.music_id = music_id;
    }

    public BGMModel() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMusic_url() {
        return music_url;
    }

    public void setMusic_url(String music_url) {
        this.music_url = music_url;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getFile_size() {
        return file_size;
    }

    public void setFile_size(long file_size) {
        this.file_size = file_size;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getSample_rate() {
        return sample_rate;
    }

    public void setSample_rate(int sample_rate) {
        this.sample_rate = sample_rate;
    }

    public int getSample_accuracy() {
        return sample_accuracy;
    }

    public void setSample_accuracy(int sample_accuracy) {
        this.sample_accuracy = sample_accuracy;
    }

    public int getSound_track() {
        return sound_track;
    }

    public void setSound_track(int sound_track) {
        this.sound_track = sound_track;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public boolean isSel() {
        return isSel;
    }

    /**
     * Logs the new value with the current position through LogUtils before storing it, so each
     * selection change leaves a log line.
     */
    public void setSel(boolean sel) {
        LogUtils.log("sel == " + sel + " pos == " + position + " ");
        isSel = sel;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor exactly: long, three
        // strings, int, long, four ints, string, int, byte, two ints, two longs.
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.music_url);
        dest.writeString(this.icon_url);
        dest.writeInt(this.duration);
        dest.writeLong(this.file_size);
        dest.writeInt(this.source);
        dest.writeInt(this.sample_rate);
        dest.writeInt(this.sample_accuracy);
        dest.writeInt(this.sound_track);
        dest.writeString(this.singer);
        dest.writeInt(this.category);
        // The flag goes out as byte 1 or 0, and the constructor reads any non-zero byte as true.
        dest.writeByte(this.isSel ? (byte) 1 : (byte) 0);
        dest.writeInt(this.position);
        dest.writeInt(this.musicState);
        dest.writeLong(this.time);
        dest.writeLong(this.music_id);
    }

    /**
     * Rebuilds an entry in writeToParcel's order; a string written as null comes back null,
     * replacing the empty-string default, and progress keeps its initial 0.
     */
    protected BGMModel(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.music_url = in.readString();
        this.icon_url = in.readString();
        this.duration = in.readInt();
        this.file_size = in.readLong();
        this.source = in.readInt();
        this.sample_rate = in.readInt();
        this.sample_accuracy = in.readInt();
        this.sound_track = in.readInt();
        this.singer = in.readString();
        this.category = in.readInt();
        this.isSel = in.readByte() != 0;
        this.position = in.readInt();
        this.musicState = in.readInt();
        this.time = in.readLong();
        this.music_id = in.readLong();
    }

    /**
     * Android looks up this static field to unparcel the type, and newArray returns an array of
     * nulls of the given size.
     */
    public static final Creator<BGMModel> CREATOR = new Creator<BGMModel>() {
        @Override
        public BGMModel createFromParcel(Parcel source) {
            return new BGMModel(source);
        }

        @Override
        public BGMModel[] newArray(int size) {
            return new BGMModel[size];
        }
    };

    @Override
    public String toString() {
        // Debug text of the entry; music_id and progress are left out.
        return "BGMModel{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", music_url='" + music_url + '\'' +
                ", icon_url='" + icon_url + '\'' +
                ", duration=" + duration +
                ", file_size=" + file_size +
                ", source=" + source +
                ", sample_rate=" + sample_rate +
                ", sample_accuracy=" + sample_accuracy +
                ", sound_track=" + sound_track +
                ", singer='" + singer + '\'' +
                ", category=" + category +
                ", isSel=" + isSel +
                ", position=" + position +
                ", musicState=" + musicState +
                ", time=" + time +
                '}';
    }

    public int getMusicState() {
        return musicState;
    }

    public void setMusicState(int musicState) {
        this.musicState = musicState;
    }


    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
