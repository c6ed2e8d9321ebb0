/*
 * Share callback that closes the owning screenshot controller, hiding it and its share panel, once
 * a share finishes.
 */
package com.baidu.haokan.app.hkvideoplayer.controller;

public class ScreenshotController$1 implements ScreenShotPannelShareController.ShareCallback {
    public final ScreenshotController controller;

    public ScreenshotController$1(ScreenshotController controller) {
        this.controller = controller;
    }

    @Override
    public void onShareFinished() {
        ScreenshotController.closeController(controller);
    }
}
