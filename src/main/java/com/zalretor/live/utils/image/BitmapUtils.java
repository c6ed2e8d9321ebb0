/*
 * Fetches an image over a URL connection and decodes it, blocking the calling thread; any
 * exception is printed and gives null.
 */
package com.zalretor.live.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a picture from its URL (a blocking call, for background threads); null when it cannot.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    public static Bitmap loadBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds each to connect and per read, so a stalled server cannot hold the
            // background thread indefinitely.
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null, without throwing, for data it cannot decode.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // finally runs on success and on failure, so a connection is released whenever one was
            // opened.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
