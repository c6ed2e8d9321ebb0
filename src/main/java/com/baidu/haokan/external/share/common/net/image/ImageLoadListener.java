package com.baidu.haokan.external.share.common.net.image;

import android.graphics.Bitmap;

/**
 * Callbacks of the share SDK's image loader.
 */
public interface ImageLoadListener {
    /**
     * Gets the decoded bitmap (null when it could not be loaded), on the main thread.
     */
    interface ImageLoadCallback {
        void onComplete(Bitmap bitmap);
    }
}
