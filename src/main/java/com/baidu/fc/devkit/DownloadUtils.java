/*
 * Maps download names to a lower-case extension and then, through the platform's mime table, to
 * one of five file-kind constants. getFileExtension and getDownloadType are plain aliases.
 */
package com.baidu.fc.devkit;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import java.util.Locale;

/**
 * Names and kinds of the files that a web page offers for download.
 */
public class DownloadUtils {

    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_APK = 3;
    public static final int TYPE_OTHER = 4;

    public static String guessFileName(String url, String contentDisposition, String mimeType) {
        return URLUtil.guessFileName(url, contentDisposition, mimeType);
    }

    /**
     * The lower-case text after the last dot, or "" when there is none.
     */
    public static String getExtension(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        // A name ending in a dot yields "". A leading dot counts, so ".nomedia" gives "nomedia",
        // and "a.tar.GZ" gives "gz".
        if (dot < 0 || dot == fileName.length() - 1) {
            return "";
        }
        return fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static String getFileExtension(String fileName) {
        return getExtension(fileName);
    }

    /**
     * The kind of file, from the extension first and the mime type second.
     */
    public static int getFileType(String extension, String mimeType) {
        String mime = mimeType;
        if (!TextUtils.isEmpty(extension)) {
            // Compared case-sensitively, so pass the lower-cased value from getExtension.
            if ("apk".equals(extension)) {
                return TYPE_APK;
            }
            String fromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            // An extension the platform table knows overrides the given mime type, so "mp4" with
            // "text/plain" gives TYPE_VIDEO. An unknown extension keeps the given type.
            if (fromExtension != null) {
                mime = fromExtension;
            }
        }
        // Reached empty only when neither the extension nor the given mime type supplies a type.
        if (TextUtils.isEmpty(mime)) {
            return TYPE_OTHER;
        }
        if ("application/vnd.android.package-archive".equals(mime)) {
            return TYPE_APK;
        }
        if (mime.startsWith("video/")) {
            return TYPE_VIDEO;
        }
        if (mime.startsWith("audio/")) {
            return TYPE_AUDIO;
        }
        if (mime.startsWith("image/")) {
            return TYPE_IMAGE;
        }
        return TYPE_OTHER;
    }

    public static int getDownloadType(String extension, String mimeType) {
        return getFileType(extension, mimeType);
    }
}
