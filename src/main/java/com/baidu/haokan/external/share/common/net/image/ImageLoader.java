/*
 * Loads share images off the main thread on a two-thread pool and reports on the main looper. Both
 * loadImage overloads first call cache, which maps the uri to a local file: a file uri is used in
 * place if it exists, and any other uri is copied once into share_images, under the md5 of the uri
 * text, through a temp file renamed into place. The LoadCallback overload reports that file's uri,
 * while the ImageLoadCallback overload also decodes it, halving the sampled size until it fits
 * maxBitmapSize pixels. The singleton's maxBitmapSize is shared by every caller.
 */
package com.baidu.haokan.external.share.common.net.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.haokan.external.share.common.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The share SDK's image loader: an http(s) image is fetched once into the cache folder
 * (share_images, named by the md5 of its url); a file or content uri is read as it is. Callers
 * get the cached file's uri or the decoded bitmap, on the main thread.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();
    /**
     * At most two downloads or decodes run at once; further requests wait in the pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Default cap of 1,048,576 pixels, for example 1024 x 1024.
     */
    private int maxBitmapSize = 1024 * 1024;

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * The most pixels a decoded bitmap may have; larger images are sampled down.
     */
    public void setMaxBitmapSize(int pixels) {
        // Zero or a negative value keeps the current cap instead of disabling sampling.
        maxBitmapSize = pixels > 0 ? pixels : maxBitmapSize;
    }

    public void loadImage(final Context context, final Uri uri, final LoadCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final File file = cache(context, uri);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (file != null) {
                            // The success uri points at the cached copy, while the requested uri
                            // is passed back as text so the caller can match the answer to its
                            // request.
                            callback.onResultSuccess(context, Uri.fromFile(file), String.valueOf(uri));
                        } else {
                            callback.onResultFail(context, String.valueOf(uri));
                        }
                    }
                });
            }
        });
    }

    public void loadImage(final Context context, final Uri uri, final ImageLoadListener.ImageLoadCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File file = cache(context, uri);
                // A missing file gives the callback null, the same as a failed decode.
                final Bitmap bitmap = file == null ? null : decode(file);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onComplete(bitmap);
                        }
                    }
                });
            }
        });
    }

    private File cache(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if ("file".equals(scheme)) {
            // A file uri is not copied; a missing file fails the load.
            File file = new File(uri.getPath());
            return file.exists() ? file : null;
        }
        File dir = new File(context.getCacheDir(), "share_images");
        // Checks exists first because mkdirs returns false for a folder that is already there.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Naming by the hash of the full uri text makes a repeat of the same uri hit the cache,
        // while any change to the url, even to its query, makes a new file.
        File target = new File(dir, Utils.md5(uri.toString()));
        // An empty file is not taken as a cache hit and is fetched again.
        if (target.exists() && target.length() > 0) {
            return target;
        }
        File tmp = null;
        try {
            // Writing into a unique temp file in the same folder keeps a half-written download
            // from appearing under the target name, and lets two loads of the same uri write
            // without sharing a file.
            tmp = File.createTempFile(target.getName(), ".tmp", dir);
            InputStream in;
            HttpURLConnection connection = null;
            if ("http".equals(scheme) || "https".equals(scheme)) {
                connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                in = connection.getInputStream();
            } else {
                in = context.getContentResolver().openInputStream(uri);
            }
            try (InputStream input = in; OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = input.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // If the rename fails, the temp file is dropped and the target is still used when it
            // exists, for instance when another load of the same uri renamed its copy first.
            if (!tmp.renameTo(target)) {
                tmp.delete();
                return target.exists() ? target : null;
            }
            return target;
        } catch (IOException | RuntimeException e) {
            if (tmp != null) {
                tmp.delete();
            }
            return null;
        }
    }

    private Bitmap decode(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int sample = 1;
        // Example: a 4000 x 3000 image has 12,000,000 pixels; sample 2 gives 3,000,000, and sample
        // 4 gives 1000 x 750 = 750,000, which is under the default cap, so it decodes at a quarter
        // of its size. The cast to long keeps the product from overflowing.
        while ((long) (bounds.outWidth / sample) * (bounds.outHeight / sample) > maxBitmapSize) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Gets the cached file's uri, or the failure, on the main thread.
     */
    public interface LoadCallback {
        void onResultSuccess(Context context, Uri cacheUri, String uri);

        void onResultFail(Context context, String uri);
    }
}
