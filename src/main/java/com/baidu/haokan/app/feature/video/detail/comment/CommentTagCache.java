/*
 * Keeps one author tag image as a PNG in the app cache directory and reads it back for display.
 * loadAuthorFeature parses a JSON body on a ThreadManager task, preloads the image, and then posts
 * a second task that renders it at its dp size and writes it to disk. When the data is absent or
 * invalid, it deletes the cached tag instead. Readers get the file back either as a Bitmap or as a
 * CenteredImageSpan offset by a left margin. Every method that touches the file is static
 * synchronized on the class, so writes, reads and deletion never overlap.
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.CenteredImageSpan;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.StorageUtils2;
import com.baidu.rm.utils.StreamUtils;
import com.bumptech.glide.load.engine.GlideException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CommentTagCache {

    /**
     * Parses the "author_feature" block of the response body and caches its tag image,
     * or removes the cached tag when the block is missing or incomplete.
     */
    public static void loadAuthorFeature(final String body) {
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    JSONObject feature = jsonObject.optJSONObject("author_feature");
                    if (feature != null) {
                        String url = feature.optString("pic_url");
                        final String width = feature.optString("width");
                        final String height = feature.optString("height");

                        // optString returns "" for a missing key, so Integer.valueOf("") throws
                        // NumberFormatException, which leads to clearAuthorTag. For example, width
                        // "0" fails the > 0 test, and width "24.5" throws; both clear the cached
                        // tag.
                        if (!TextUtils.isEmpty(url) && Integer.valueOf(width) > 0 && Integer.valueOf(height) > 0) {
                            ImageLoaderUtil.preload(Application.get(), url,
                                    new ImageLoaderUtil.LoadListener() {

                                        @Override
                                        public void onLoadingComplete(final Drawable resource) {
                                            ThreadManager.getInstance().run(new Runnable() {

                                                @Override
                                                public void run() {
                                                    // Width and height are already known to be positive
                                                    // integers, so these parses succeed. The write runs
                                                    // as a separate ThreadManager task rather than
                                                    // inside the load callback.
                                                    CommentTagCache.saveDrawable(resource, Float.parseFloat(width),
                                                            Float.parseFloat(height), "comment_author_tag.png");
                                                }
                                            });
                                        }

                                        @Override
                                        public void onLoadingFailed(GlideException e, String url) {

                                        }
                                    });
                        } else {
                            clearAuthorTag();
                        }
                    } else {
                        clearAuthorTag();
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the existing cached tag is kept.
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    clearAuthorTag();
                }
            }
        });
    }

    public static synchronized void writeDrawableToCache(Drawable drawable, float width, float height, String name) {
        // The dp sizes are converted to pixels. At a density of 2, for example, a width of 20
        // gives about 40 px.
        int w = DisplayUtils.dip2px(Application.get(), width);
        int h = DisplayUtils.dip2px(Application.get(), height);

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable is stretched to the whole bitmap, so the given width and height decide the
        // aspect ratio, not the image's own size.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);

        File saveFile = new File(StorageUtils2.getCachePath());
        boolean success = true;
        if (!saveFile.exists()) {
            // If the directory cannot be created, nothing is written and no error is reported.
            success = saveFile.mkdirs();
        }
        if (success) {
            File cacheFile = new File(saveFile, name);
            FileOutputStream fileOutputStream = null;
            try {
                // This replaces any existing file with the same name. The quality value has no
                // effect on PNG, which is lossless.
                fileOutputStream = new FileOutputStream(cacheFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.close();
            } catch (IOException e1) {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Returns null when the file does not exist or cannot be decoded.
     */
    public static synchronized Bitmap readBitmapFromCache(String name) {
        File file = new File(StorageUtils2.getCachePath(), name);
        Bitmap newBitmap = null;
        if (file.exists()) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                newBitmap = BitmapFactory.decodeStream(inputStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                StreamUtils.close(inputStream);
            }
        }
        return newBitmap;
    }

    public static synchronized CenteredImageSpan loadTagView(Context mContext, String name, int leftMargin) {
        File file = new File(StorageUtils2.getCachePath(), name);
        CenteredImageSpan tagSpan = null;
        FileInputStream inputStream = null;
        try {
            // There is no exists check here. A missing file raises FileNotFoundException, which is
            // logged, and null is returned.
            inputStream = new FileInputStream(file);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            if (bitmap != null) {
                tagSpan = new CenteredImageSpan(mContext, bitmap);
                Drawable drawable = tagSpan.getDrawable();
                // The bounds move the image right by leftMargin while keeping its pixel size. A
                // 40x20 bitmap with a margin of 8 gets bounds (8, 0, 48, 20).
                drawable.setBounds(leftMargin, 0, bitmap.getWidth() + leftMargin, bitmap.getHeight());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.close(inputStream);
        }
        return tagSpan;
    }

    public static synchronized void clearAuthorTag() {
        // Deletes only the fixed name that loadAuthorFeature writes to. The result of delete is
        // ignored.
        File file = new File(StorageUtils2.getCachePath(), "comment_author_tag.png");
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Not synchronized itself, but its only call is to the synchronized writeDrawableToCache.
     */
    public static void saveDrawable(Drawable drawable, float width, float height, String name) {
        writeDrawableToCache(drawable, width, height, name);
    }

}
