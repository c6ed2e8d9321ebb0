/*
 * Describes a video to upload: its category, duration, dimensions, byte size held in a long, and
 * bitrate.
 */
package com.zalretor.android.lib.pip.req.upload;

import com.google.gson.annotations.SerializedName;

public class UploadVideoReq {
    @SerializedName("category_id") int categoryId;
    @SerializedName("duration") int duration;
    @SerializedName("height") int height;
    @SerializedName("width") int width;
    @SerializedName("size") long size;
    @SerializedName("bitrate") int bitrate;

    /**
     * The parameters take width before height, the reverse of the field order, so callers must
     * pass width third and height fourth.
     */
    public UploadVideoReq(int categoryId, int duration, int width, int height, long size, int bitrate) {
        this.categoryId = categoryId;
        this.duration = duration;
        this.height = height;
        this.width = width;
        this.size = size;
        this.bitrate = bitrate;
    }
}
