/*
 * Downloads an image by URL and saves it to shared storage, then reports the outcome with a toast.
 * Without the write-storage permission, saveImage only asks for it and returns. With it, Glide
 * decodes the URL into a Bitmap, and a SavePicTask built from the URL's file name and extension is
 * handed to ThreadManager to write the file.
 */
package com.baidu.haokan.app.context;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.rm.utils.PermissionUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvidor.elvetor.R;

public class ImageSaver {
    public static void saveImage(final Activity activity, final String imageUrl,
                                 final int mode) {
        try {
            // 判断是否有写SDcard的权限
            if (!PermissionUtils.hasPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Nothing is loaded on this path, so the image is saved only if saveImage is
                // called again after the user grants the permission.
                PermissionUtils.requestPermissions(
                        activity,
                        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1002);
            } else {
                HaokanGlide.with(activity)
                        .asBitmap()
                        .load(imageUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource,
                                                        Transition<? super Bitmap> transition) {
                                // Name and extension come from the URL, e.g. .../cat.PNG gives cat
                                // and png; mode is passed on as the conflict mode, where 1
                                // overwrites an existing file and 2 keeps both.
                                ThreadManager.getInstance().run(
                                        new SavePicTask(activity,
                                                ImageUtils2
                                                        .getFileNameFromUrl(imageUrl),
                                                resource, ImageUtils2
                                                .getImageExtension(imageUrl), mode));
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                MToast.showToastMessage(R.string.save_picture_fail,
                                        0);
                            }
                        });
            }
        } catch (Exception e) {
            // Covers only exceptions thrown while checking the permission or starting the load;
            // later failures are reported by onLoadFailed or by SavePicTask.
            MToast.showToastMessage(R.string.save_picture_fail, 0);
        }
    }
}
