/*
 * Offers to save the image named by the scheme's "image_url" extra. handle shows a bottom dialog
 * with one save entry. Choosing it checks the storage permission, loads the bitmap with Glide,
 * writes it on a ThreadManager worker through SavePicTask, and reports the outcome with a toast
 * posted to the UI thread.
 */
package com.baidu.haokan.scheme.handler;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.PopBottomDialog;
import com.baidu.rm.utils.PermissionUtils;
import com.baidu.rm.utils.UiUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

/**
 * 保存图片
 */
public class SavePicScheme extends BaseSchemeMatcher {
    @Override
    public boolean handle(final Context context, final SchemeBuilder builder) {
        if (context != null && builder != null) {
            final String imageUrl = builder.getExtraValue("image_url");

            // The dialog needs an Activity, a non-empty URL and a keep-open builder; if any is
            // missing, handle still returns true without showing anything.
            if (builder.isKeepOpen() && context instanceof Activity && !TextUtils.isEmpty(imageUrl)) {
                final Activity activity = (Activity) context;

                // LinkedHashMap keeps insertion order, so menu entries appear in the order they
                // are added; here there is one entry, labelled from dialog_menu_save.
                LinkedHashMap<String, PopBottomDialog.EnumItemCallback> map = new LinkedHashMap<>();
                map.put(context.getText(R.string.dialog_menu_save).toString(), new PopBottomDialog.EnumItemCallback() {
                    @Override
                    public void onSelected() {
                        if (!TextUtils.isEmpty(imageUrl)) {
                            savePic2Favorite(activity, imageUrl);
                        }
                    }
                });
                PopBottomDialog.showPopBottomDialog(activity, "", map);
            }

            return true;
        }

        return false;
    }

    /**
     * 保存到相册
     */
    private void savePic2Favorite(final Activity activity, final String imgUrl) {
        // When the permission is missing, it is only requested here, and this call loads and saves
        // nothing.
        if (!PermissionUtils.hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionUtils.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 102);
        } else {
            HaokanGlide.with(activity)
                    .asBitmap()
                    .load(imgUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // Glide delivers the bitmap to this target on the main thread, so the
                            // file write is handed to ThreadManager; the file name and extension
                            // both come from the URL via ImageUtils2.
                            ThreadManager.getInstance().run(new SavePicTask(activity, ImageUtils2.getFileNameFromUrl(imgUrl), resource, ImageUtils2.getImageExtension(imgUrl)));
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // A failed load shows the same failure toast as a failed write.
                            MToast.showToastMessage(R.string.save_picture_fail, Toast.LENGTH_SHORT);
                        }
                    });
        }
    }

    /**
     * Writes one bitmap to storage; it holds the context only weakly, so a queued task does not
     * keep a finished Activity alive.
     */
    class SavePicTask implements Runnable {

        public Bitmap bitmap;
        public String fileName;
        public String fileExt;
        public WeakReference<Context> wContext;

        public SavePicTask(Context context, String fileName, Bitmap bitmap, String fileExt) {
            wContext = new WeakReference<Context>(context);
            this.bitmap = bitmap;
            this.fileName = fileName;
            this.fileExt = fileExt;
        }

        @Override
        public void run() {
            try {
                // If the context has been collected before the task runs, it ends silently with no
                // toast.
                if (wContext.get() != null) {
                    boolean res = ImageUtils2.saveBitmap(wContext.get(), fileName, bitmap, fileExt);
                    if (res) {
                        showSavePicResult(true);
                    } else {
                        showSavePicResult(false);
                    }
                }
            } catch (Exception e) {
                // Any exception from saveBitmap becomes a failure toast instead of escaping the
                // worker thread.
                showSavePicResult(false);
            }
        }
    }

    /**
     * Called from the worker thread, so the toast is posted through UiUtils.runOnUiThread rather
     * than shown directly.
     */
    private void showSavePicResult(final boolean success) {
        UiUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    MToast.showToastMessage(R.string.save_picture_success, Toast.LENGTH_SHORT);
                } else {
                    MToast.showToastMessage(R.string.save_picture_fail, Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
