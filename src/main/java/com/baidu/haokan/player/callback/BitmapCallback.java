/*
 * Single-method callback through which a Bitmap is handed over.
 */
package com.baidu.haokan.player.callback;

import android.graphics.Bitmap;

public interface  BitmapCallback {
    void onBitmap(Bitmap bitmap);
}
