package com.baidu.haokan.app.feature.creator.imagepicker;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * A folder of pictures on the device: its name, path, the picture shown for it and its pictures,
 * newest first. Folders are the same when their paths are.
 */
public class ImageFolder {
    public String name;
    public String path;
    public ImageItem cover;
    public ArrayList<ImageItem> images = new ArrayList<>();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageFolder)) {
            return false;
        }
        return TextUtils.equals(path, ((ImageFolder) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
