/*
 * Runs on the view's UI thread through View.post and applies a decoded bitmap. It rechecks the
 * weak reference, since the view may be collected after the post.
 */
package com.baidu.haokan.cache3;

import android.graphics.Bitmap;

public class SetBitmapTask implements Runnable {
    public final Bitmap bitmap;

    public final ShowCachedImageTask owner;

    public SetBitmapTask(ShowCachedImageTask owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (this.owner.imageRef != null && this.owner.imageRef.get() != null) {
            this.owner.imageRef.get().setImageBitmap(bitmap);
        }
    }
}
