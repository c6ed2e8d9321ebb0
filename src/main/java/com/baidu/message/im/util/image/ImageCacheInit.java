/*
 * Holds the image display settings of the IM pages and sets up the shared Universal Image Loader
 * on demand. CACHE_DIR is fixed once, when the class loads, as an im_images folder under the app's
 * cache folder, or under the JVM temporary folder when no app context exists yet. Avatars,
 * public-account avatars and other icons use one options object, while chat images use their own
 * placeholder.
 */
package com.baidu.message.im.util.image;

import android.content.Context;

import com.baidu.message.R;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * The IM pages' image loader: its disk cache folder, its set-up (once) and the display options
 * of avatars and chat images.
 */
public class ImageCacheInit {
    public static final String CACHE_DIR = cacheDir();

    public static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.im_default_icon)
            .showImageOnFail(R.drawable.im_default_icon)
            .cacheInMemory(true).cacheOnDisk(true).build();
    /**
     * These alias displayOptions itself, so all three names share one options object.
     */
    public static DisplayImageOptions avatarOptions = displayOptions;
    public static DisplayImageOptions paAvatarOptions = displayOptions;
    public static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.im_pic_thumb)
            .showImageOnFail(R.drawable.im_pic_thumb)
            .cacheInMemory(true).cacheOnDisk(true).build();

    private static String cacheDir() {
        Context context = AppRuntime.getAppContext();
        File base = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        return new File(base, "im_images").getPath();
    }

    /** Sets the loader up unless the host (or an earlier call) did. */
    public static void init(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        // An already set-up loader, including one the host configured, keeps its configuration and
        // downloader untouched.
        if (!loader.isInited()) {
            // Uses the application context, since the loader is a process-wide singleton.
            loader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .imageDownloader(new ImageCacheHelper(context.getApplicationContext()))
                    .build());
        }
    }
}
