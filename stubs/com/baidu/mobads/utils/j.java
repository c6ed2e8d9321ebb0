// Stands in for the maker's ad SDK (mobads), an ad service that is not rebuilt; called members only:
// where the SDK keeps the ad videos it downloads, and the file name it gives a video's url.
package com.baidu.mobads.utils;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class j {
    /** The ad cache directory, with a trailing separator. */
    public static String a(Context context) {
        return context.getCacheDir().getAbsolutePath() + "/bddownload/";
    }

    /** The cached file's name for a url: the url's MD5 in hex. */
    public static String b(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(url).getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte x : digest) {
                name.append(String.format("%02x", x & 0xff));
            }
            return name.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
