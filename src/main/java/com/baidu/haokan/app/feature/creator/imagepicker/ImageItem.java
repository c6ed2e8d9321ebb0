package com.baidu.haokan.app.feature.creator.imagepicker;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One picture: a local path or a web url in path, its size in bytes and pixels, and its mime
 * type ("unkown" when it cannot be read). gifTag is 1 for a GIF. Two items are the same picture
 * when their paths are equal.
 */
public class ImageItem implements Serializable {
    public String name;
    public String path;
    public String url;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    public long addTime;
    public int gifTag;
    public boolean isSelect;
    public boolean isLocked;
    public boolean isAninmate;
    public boolean isLongImg;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageItem)) {
            return false;
        }
        return TextUtils.equals(path, ((ImageItem) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
