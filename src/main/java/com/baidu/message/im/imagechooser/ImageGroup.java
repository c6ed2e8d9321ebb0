/*
 * Holds the images found in one directory, with a timestamp used for ordering. Groups are equal
 * when their dirName strings match, which lets a scan find an existing group with indexOf.
 * compareTo orders groups by lastModified, ascending. ImageEntry pairs an image path with its
 * numeric id and an optional thumbnail path.
 */
package com.baidu.message.im.imagechooser;

import java.util.ArrayList;

/**
 * 存储一组图片，用来展示指定目录下的图片缩略图信息
 */
public class ImageGroup implements Comparable<Object> {
    /**
     * 目录名称
     */
    public String dirName = "";

    /**
     * 目录路径
     */
    public String dirPath = "";

    /**
     * 全路径 图片信息数组
     */
    public ArrayList<ImageEntry> images = new ArrayList<ImageEntry>();

    /**
     * Sort key for compareTo.
     */
    public long lastModified;

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public long getLastModified() {
        return lastModified;
    }

    /**
     * Returns null when the group holds no images.
     */
    public ImageEntry getFirstImage() {
        if (images.size() > 0) {
            return images.get(0);
        }
        return null;
    }

    public int getImageCount() {
        return images.size();
    }

    public ArrayList<ImageEntry> getImages() {
        return images;
    }

    public void addImage(ImageEntry path) {
        // Recreates the list if the public field was set to null.
        if (images == null) {
            images = new ArrayList<ImageEntry>();
        }
        images.add(path);
    }

    @Override
    public String toString() {
        return "ImageGroup [firstImgPath=, dirName=" + dirName + ", imageCount="
                + getImageCount() + "]";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ImageGroup)) {
            return false;
        }

        // Only the name counts, so two directories with the same name under different parents are
        // equal.
        return this.dirName.equals(((ImageGroup) o).dirName);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public int compareTo(Object another) {
        // Throws ClassCastException for a non-ImageGroup argument; for example, 1000 against 2000
        // gives a negative value, so an ascending sort puts the older group first.
        ImageGroup u = (ImageGroup) another;
        return Long.valueOf(lastModified).compareTo(Long.valueOf(u.getLastModified()));
    }

    public static class ImageEntry {
        public String path;
        public int id;
        public String thumbnailPath;
        public ImageEntry(String path, int id, String thumb) {
            this.path = path;
            this.id = id;
            this.thumbnailPath = thumb;
        }
    }

}
