/*
 * Runnable that writes a bitmap to storage through ImageUtils2.saveBitmapWithConflictMode and then
 * posts a success or failure toast to the UI thread. The context is held only weakly.
 */
package com.baidu.haokan.app.context;

import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.haokan.framework.widget.MToast;
import com.baidu.rm.utils.UiUtils;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;

public class SavePicTask implements Runnable {
    public Bitmap bitmap;
    public int mode;
    public String extension;
    public String fileName;
    /**
     * Holding the context weakly keeps a queued task from keeping its activity alive.
     */
    public WeakReference<Context> wContext;

    public SavePicTask(Context context, String fileName, Bitmap bitmap, String extension, int mode) {
        this.wContext = new WeakReference<>(context);
        this.bitmap = bitmap;
        this.fileName = fileName;
        this.extension = extension;
        this.mode = mode;
    }

    @Override
    public void run() {
        try {
            // If the context has been collected, the task ends silently without saving or showing
            // a toast.
            if (wContext.get() != null) {
                if (ImageUtils2.saveBitmapWithConflictMode(wContext.get(), fileName, bitmap, extension, mode)) {
                    showSavePicResult(true);
                } else {
                    showSavePicResult(false);
                }
            }
        } catch (Exception e) {
            // An exception thrown during the save is reported the same way as a false result from
            // the save.
            showSavePicResult(false);
        }


    }

    private void showSavePicResult(final boolean success) {
        // Posting the toast through UiUtils.runOnUiThread lets run execute on any thread.
        UiUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    MToast.showToastMessage(R.string.save_picture_success, 0);
                } else {
                    MToast.showToastMessage(R.string.save_picture_fail, 0);
                }
            }
        });

    }
}
