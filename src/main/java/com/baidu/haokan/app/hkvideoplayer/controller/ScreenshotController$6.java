/*
 * Runnable the controller posts with a delay to hide itself and reset the screenshot view.
 */
package com.baidu.haokan.app.hkvideoplayer.controller;

public class ScreenshotController$6 implements Runnable {
    public final ScreenshotController controller;

    public ScreenshotController$6(ScreenshotController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.hide();
    }
}
