package com.baidu.haokan.app.feature.detail.comment;

public class MediaSizeChecker {
    public static boolean isValidMediaSize(int width, int height, long sizeByte) {
        // Unknown dimensions are accepted when the size is known and below 15 MB
        if (width == 0 && height == 0 && sizeByte > 0 && sizeByte < 15 * 1024 * 1024)
            return true;
        // Otherwise each side needs at least 100. 15 * 1024 * 1024 = 15,728,640 bytes, and exactly
        // that size still passes.
        if (width < 100 || height < 100 || sizeByte > 15 * 1024 * 1024) {
            return false;
        } else {
            return true;
        }
    }
}
