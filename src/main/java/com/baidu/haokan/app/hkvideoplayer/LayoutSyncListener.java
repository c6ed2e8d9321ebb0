/*
 * Keeps the overlay view's bounds matched to the texture view on each layout change of the view
 * this listener is registered on. It reads both views' left, top, right and bottom edges and lays
 * the overlay out onto the texture's rectangle.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.view.View;

/**
 * LayoutChange回调监听
 */
public class LayoutSyncListener implements View.OnLayoutChangeListener {

    private final HkBaseVideoView videoView;

    public LayoutSyncListener(final HkBaseVideoView attachedVideo) {
        this.videoView = attachedVideo;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (videoView.textureView != null && videoView.getOverlayView() != null) {
            int loading_left = videoView.textureView.getLeft();
            int loading_top = videoView.textureView.getTop();
            int loading_right = videoView.textureView.getRight();
            int loading_bottom = videoView.textureView.getBottom();

            int the_left = videoView.getOverlayView().getLeft();
            int the_top = videoView.getOverlayView().getTop();
            int the_right = videoView.getOverlayView().getRight();
            int the_bottom = videoView.getOverlayView().getBottom();

            // The layout call runs only when some edge differs. For example, a texture at
            // (0,120,1080,728) and an overlay at (0,0,1080,608) moves the overlay down by 120.
            // Equal bounds skip the call.
            if (loading_left != the_left || loading_top != the_top || loading_right != the_right || loading_bottom != the_bottom) {
                videoView.getOverlayView().layout(loading_left, loading_top, loading_right, loading_bottom);
            }
        }
    }
}
