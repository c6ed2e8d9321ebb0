/*
 * No-op implementation of HkBaseVideoView.ControlCallback, so a subclass overrides only the
 * callbacks it needs.
 */
package com.baidu.haokan.app.hkvideoplayer.listener;

import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;

public class VideoViewListenerAdapter implements HkBaseVideoView.ControlCallback {
    @Override
    public void onLayoutChanged(boolean isHide, boolean needSetHideNaviKey) {

    }

    @Override
    public void onFullscreenEnter() {

    }

    @Override
    public void onFullscreenExit() {

    }

    @Override
    public void onFullscreenStart() {

    }

    /**
     * By default neither previous nor next is allowed; override canGoPrev or canGoNext to enable
     * them.
     */
    @Override
    public boolean canGoPrev() {
        return false;
    }

    @Override
    public boolean canGoNext() {
        return false;
    }

    @Override
    public void onFullscreenEnd() {

    }
}
