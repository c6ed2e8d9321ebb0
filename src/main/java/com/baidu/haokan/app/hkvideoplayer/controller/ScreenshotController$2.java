/*
 * Runnable posted to the UI thread after the background save finishes, carrying whether the bitmap
 * was written. On success it starts the screenshot flash and shrink animation; otherwise it shows
 * a short failure toast.
 */
package com.baidu.haokan.app.hkvideoplayer.controller;

import android.widget.Toast;

import com.baidu.haokan.framework.widget.MToast;
import com.lorvidor.elvetor.R;

public class ScreenshotController$2 implements Runnable {
    public final ScreenshotController controller;
    public final boolean success;

    public ScreenshotController$2(ScreenshotController controller, boolean success) {
        this.controller = controller;
        this.success = success;
    }

    @Override
    public void run() {
        if (success) {
            ScreenshotController.triggerScreenshotAnimation(controller);
        } else {
            MToast.showToastMessage(R.string.save_picture_fail, Toast.LENGTH_SHORT);
        }
    }
}
