/*
 * Carries one thumbnail request: the image path, the thumbnail path, the target size and the
 * listener to notify. The path and thumbnail path are taken from an ImageEntry when the request is
 * built.
 */
package com.baidu.message.im.imagechooser;

import android.graphics.Point;

/**
 * 请求加载图片
 */
public class ImageRequest2 {
    public String path = "";
    public String thumbnailPath = "";
    /**
     * The Point is stored as passed, not copied, so later changes to that object show here too.
     */
    public Point size = null;
    public ThumbnailLoader.LoadListener callback = null;

    public ImageRequest2(ImageGroup.ImageEntry entry, Point size,
                         ThumbnailLoader.LoadListener callback) {
        this.path = entry.path;
        this.thumbnailPath  = entry.thumbnailPath;
        this.size = size;
        this.callback = callback;
    }

    public String getPath() {
        return path;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public Point getSize() {
        return size;
    }

    public ThumbnailLoader.LoadListener getCallback() {
        return callback;
    }

    /**
     * Two requests are equal when their paths match, whatever their size or callback, so equality
     * lookups treat repeated requests for one image as the same request.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ImageRequest2 other = (ImageRequest2) obj;
        if (path.equals(other.path)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        return "ImageRequest [mPath=" + path + ", mThumbnail=" + thumbnailPath
                + ", mSize=" + size + ", mCallBack=" + callback + "]";
    }

}
