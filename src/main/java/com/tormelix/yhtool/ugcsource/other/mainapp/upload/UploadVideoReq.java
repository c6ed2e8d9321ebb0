/*
 * Carries the metadata of a video upload, passed between Android components as a Parcelable and
 * sent out as an encrypted string. getReqValue serializes the fields to JSON with Gson, keyed by
 * the field names, and hands that JSON to AESHelper.encrypt, which returns hex. The Parcel
 * constructor must read the fields in exactly the order writeToParcel writes them.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp.upload;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.tormelix.other.util.LogUtils;

/**
 * 请勿调用。
 * */
@Deprecated
public class UploadVideoReq implements Parcelable {
    private int category_id = 0;//分类ID
    private int duration = 0; //时长
    private int height = 0;//高
    private int width = 0;//宽
    private long size = 0; //大小
    private int bitrate = 0;//比特率
    private String acc = "";
    private String comment = "";//视频描述


    /**
     * The parameters take width before height, while the fields and the parcel put height first.
     * The assignments match them up by name.
     */
    public UploadVideoReq(int category_id, int duration, int width, int height, long size,
                          int bitrate, String acc, String comment) {
        this.category_id = category_id;
        this.duration = duration;
        this.height = height;
        this.width = width;
        this.size = size;
        this.bitrate = bitrate;
        this.acc = acc;
        this.comment = comment;
    }

    protected UploadVideoReq(Parcel in) {
        category_id = in.readInt();
        duration = in.readInt();
        height = in.readInt();
        width = in.readInt();
        size = in.readLong();
        bitrate = in.readInt();
        acc = in.readString();
        comment = in.readString();
    }

    /**
     * Uses the first 32 characters of pwd as the AES key and the first 16 characters of key as the
     * IV. If either string is shorter, substring throws, and the exception is logged and turned
     * into null; any failure inside encrypt also returns null.
     */
    public String getReqValue(String key, String pwd) {
        if (key == null || pwd == null ) {
            return null;
        }
        try {
            Gson gson = new Gson();
            // Gson reads the fields by reflection, so renaming a field changes the JSON key that
            // the receiver sees.
            String json = gson.toJson(this);
            return AESHelper.encrypt(pwd.substring(0, 32), key.substring(0, 16), json);
        } catch (Exception e) {
            LogUtils.log("getReqValue == " + e.getMessage());
        }
        return null;
    }

    @Override
    public String toString() {
        return "UploadVideoReq{" +
                "category_id=" + category_id +
                ", duration=" + duration +
                ", height=" + height +
                ", width=" + width +
                ", size=" + size +
                ", bitrate=" + bitrate +
                ", acc='" + acc + '\'' +
                ", comment='" + comment + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order, with height before width and size written as a long, is the layout the
        // Parcel constructor reads back.
        dest.writeInt(category_id);
        dest.writeInt(duration);
        dest.writeInt(height);
        dest.writeInt(width);
        dest.writeLong(size);
        dest.writeInt(bitrate);
        dest.writeString(acc);
        dest.writeString(comment);

    }


    /**
     * Android's Parcelable contract looks up this static field to rebuild single instances and
     * arrays.
     */
    public static final Creator<UploadVideoReq> CREATOR = new Creator<UploadVideoReq>() {
        @Override
        public UploadVideoReq createFromParcel(Parcel in) {
            return new UploadVideoReq(in);
        }

        @Override
        public UploadVideoReq[] newArray(int size) {
            return new UploadVideoReq[size];
        }
    };
}
