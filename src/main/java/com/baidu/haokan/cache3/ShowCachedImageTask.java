/*
 * Loads the stored top or bottom bar image into an ImageView. On the executor thread it reads the
 * path from LaunchPrefs, checks that the file exists and decodes it. It then posts a SetBitmapTask
 * to the view, so the bitmap is applied on the view's UI thread.
 */
package com.baidu.haokan.cache3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.baidu.haokan.preference.LaunchPrefs;
import com.baidu.rm.utils.StorageUtils2;

public final class ShowCachedImageTask extends BarCacheHelper.ImageViewTask {
    public final boolean isTop;

    public ShowCachedImageTask(ImageView view, boolean isTop) {
        super(view);

        this.isTop = isTop;
    }

    @Override
    public void run() {
        try {
            String path;

            if (this.isTop) {
                path = LaunchPrefs.getFeedTopBarBgPath();
            } else {
                path = LaunchPrefs.getFeedBottomBarBgPath();
            }

            if (!TextUtils.isEmpty(path) && StorageUtils2.isExistFile(path)) {
                // decodeFile returns null for a file it cannot decode, and that null is still
                // posted.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (this.imageRef != null && this.imageRef.get() != null) {
                    this.imageRef.get().post(new SetBitmapTask(this, bitmap));
                }
            }
        } catch (Throwable ignored) {
        }
    }
}
