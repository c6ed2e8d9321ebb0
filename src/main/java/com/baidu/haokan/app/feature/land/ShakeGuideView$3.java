/*
 * Runnable posted by ShakeGuideView.destroy that removes the guide from the MiniDetailPage's
 * overlay views after the current message has been handled.
 */
package com.baidu.haokan.app.feature.land;

public class ShakeGuideView$3 implements Runnable {
    public final ShakeGuideView guideView;
    public final MiniDetailPage miniPage;
    public final ShakeGuideView view;

    public ShakeGuideView$3(ShakeGuideView guideView, MiniDetailPage miniDetailPage, ShakeGuideView shakeGuideView) {
        this.guideView = guideView;
        this.miniPage = miniDetailPage;
        this.view = shakeGuideView;
    }

    @Override
    public void run() {
        this.miniPage.removeOverlayView(this.view);
    }
}
