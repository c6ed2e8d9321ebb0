package com.baidu.fc.sdk;

import android.graphics.Bitmap;

/**
 * Called with a bitmap once a load completes.
 */
public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);

    /** The image could not be loaded; nothing happens unless the caller needs to know. */
    default void onFailed() {
    }
}
