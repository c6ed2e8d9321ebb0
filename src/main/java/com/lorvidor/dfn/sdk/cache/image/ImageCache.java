package com.lorvidor.dfn.sdk.cache.image;

import android.graphics.Bitmap;
import com.lorvidor.dfn.sdk.bean.ad.AdBean;

public class ImageCache {
    private static ImageCache sInstance;

    public static synchronized ImageCache getInstance() {
        if (sInstance == null) {
            sInstance = new ImageCache();
        }
        return sInstance;
    }

    public Bitmap getCachedBitmap(AdBean adBean, Object arg1) {
        return null;
    }
}
