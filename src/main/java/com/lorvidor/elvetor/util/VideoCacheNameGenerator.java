package com.lorvidor.elvetor.util;

import android.net.Uri;
import android.text.TextUtils;

import com.danikula.videocache.file.FileNameGenerator;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Names a video's cache file after its url without the query string (signed play urls differ only
 * there), as the MD5 of that path plus the url's file extension.
 */
public class VideoCacheNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();
        String last = uri.getLastPathSegment();
        String ext = "";
        if (!TextUtils.isEmpty(last) && last.lastIndexOf('.') > 0) {
            ext = last.substring(last.lastIndexOf('.'));
        }
        return md5(path) + ext;
    }

    private static String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode() & 0x7fffffff);
        }
    }
}
