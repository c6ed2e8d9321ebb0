package com.baidu.message.im.util.image;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * The IM pages' image downloader: the loader's own, with longer time-outs for avatars and chat
 * images.
 */
public class ImageCacheHelper extends BaseImageDownloader {
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;

    public ImageCacheHelper(Context context) {
        super(context, CONNECT_TIMEOUT, READ_TIMEOUT);
    }
}
