package com.baidu.haokan.app.feature.detail;

import java.io.Serializable;

/**
 * The picture of a comment ("image_list"): its thumbnail and large versions and its type. The
 * type is the one the comment box posts: 1 for a gif, 0 for a still picture.
 */
public class ImageList implements Serializable {
    public static final int IMAGE_TYPE_GIF = 1;

    public int type;
    public ImageInfo2 thumb;
    public ImageInfo2 large;

    public static class ImageInfo2 implements Serializable {
        public String url;
        public int width;
        public int height;
    }
}
