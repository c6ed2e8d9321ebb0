// Stands in for AndroidVideoCache's StorageUtils (com.danikula.videocache): the default cache
// directory, "video-cache" under the app's cache folder.
package com.danikula.videocache;

import android.content.Context;

import java.io.File;

public final class StorageUtils {

    private StorageUtils() {
    }

    public static File getIndividualCacheDirectory(Context context) {
        File dir = new File(context.getCacheDir(), "video-cache");
        dir.mkdirs();
        return dir;
    }
}
