/*
 * Lets an overlay controller be handed to an ad view and lets callers show or hide that view's ad
 * controls.
 */
package com.baidu.haokan.ad.video;

import com.baidu.haokan.newhaokan.bbq.controller.VideoOverlayController;

public interface AdControllerCallback {
    void hideAdControls();

    void setVideoControllerViewManager(VideoOverlayController videoOverlayController);

    void showAdControls();
}
