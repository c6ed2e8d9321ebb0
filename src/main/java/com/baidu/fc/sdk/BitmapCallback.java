package com.baidu.fc.sdk;

import android.graphics.Bitmap;

/**
 * Called with a bitmap once a load completes.
 */
public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);
}
