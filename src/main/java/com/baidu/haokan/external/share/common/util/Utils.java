package com.baidu.haokan.external.share.common.util;

import android.net.Uri;
import android.util.Base64;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Small helpers of the share SDK.
 */
public class Utils {
    /**
     * The MD5 of the text (UTF-8) in lower-case hex.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * URL-safe Base64 of the text, without padding or line breaks; "" for null.
     */
    public static String base64Encode(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /**
     * A file:// uri for a cached file's uri (its path), as other apps are handed shared files.
     */
    public static Uri getNewFileUri(Uri cacheUri) {
        if (cacheUri == null || cacheUri.getPath() == null) {
            return cacheUri;
        }
        return Uri.fromFile(new File(cacheUri.getPath()));
    }
}
