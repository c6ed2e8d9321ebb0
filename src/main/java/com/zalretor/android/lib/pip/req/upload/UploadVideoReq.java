package com.zalretor.android.lib.pip.req.upload;

import com.google.gson.a.c;

public class UploadVideoReq {
    @c(a = "category_id") int categoryId;
    @c(a = "duration") int duration;
    @c(a = "height") int height;
    @c(a = "width") int width;
    @c(a = "size") long size;
    @c(a = "bitrate") int bitrate;

    /**
     * Parameters take width before height, the reverse of the field order. Swapping them at a call
     * site still compiles.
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
