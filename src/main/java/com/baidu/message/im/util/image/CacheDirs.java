package com.baidu.message.im.util.image;

import android.content.Context;
import android.os.Environment;

import com.baidu.rm.utils.AppContext;

import java.io.File;

/**
 * The message centre's folders: the cache of chat images (thumbnails, pictures being sent) and the
 * folder where a viewed picture is saved. Each is made on first use; null when it cannot be made.
 */
public final class CacheDirs {
    private CacheDirs() {
    }

    public static File getCacheDir() {
        Context context = AppContext.get();
        if (context == null) {
            return null;
        }
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return ensure(new File(base, "im_images"));
    }

    public static File getSaveDir() {
        Context context = AppContext.get();
        if (context == null) {
            return null;
        }
        File base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (base == null) {
            base = new File(context.getFilesDir(), "pictures");
        }
        return ensure(base);
    }

    private static File ensure(File dir) {
        if (dir.isDirectory() || dir.mkdirs()) {
            return dir;
        }
        return null;
    }
}
