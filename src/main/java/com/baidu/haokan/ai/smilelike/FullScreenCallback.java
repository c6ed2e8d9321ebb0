/*
 * Passes full-screen changes from the video view to SmileLikeController. Entering full screen with
 * the full-screen setting on resumes detection; any other change releases it, removes the panel
 * and hides the guide.
 */
package com.baidu.haokan.ai.smilelike;

import com.baidu.haokan.app.hkvideoplayer.listener.FullScreenListener;

public class FullScreenCallback implements FullScreenListener {
    private final SmileLikeController controller;

    public FullScreenCallback(SmileLikeController controller) {
        this.controller = controller;
    }

    @Override
    public void onFullScreenStateChanged(boolean isFullScreen) {
        if (LuckysmileConfig.isFullscreenOn() && isFullScreen) {
            controller.resume();
        } else {
            controller.release();
            controller.onCloseClicked();
            controller.hideSmileGuide();
        }
    }
}
