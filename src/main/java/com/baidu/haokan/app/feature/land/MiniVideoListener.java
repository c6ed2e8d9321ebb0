/*
 * Adapts MiniVideoView player events to the page. A play end goes to pauseIfFinishing, and
 * progress with its percent is recorded as play time. The buffering state goes to
 * handleFirstFrame, and a URL change passes on only its live flag. Errors reach the page listener.
 */
package com.baidu.haokan.app.feature.land;

import com.baidu.haokan.app.minivideoplayer.MiniVideoView;

public class MiniVideoListener implements MiniVideoView.PlayerListener {
    private final MiniDetailPage page;

    public MiniVideoListener(MiniDetailPage miniDetailPage) {
        this.page = miniDetailPage;
    }

    @Override // com.baidu.haokan.app.minivideoplayer.MiniVideoView.PlayerListener
    public void onPlayEnd() {
        MiniDetailPage.pauseIfFinishing(this.page);
    }

    @Override // com.baidu.haokan.app.minivideoplayer.MiniVideoView.PlayerListener
    public void onProgress(long progress, long duration, int percent) {
        MiniDetailPage.recordPlayTime(this.page, progress, percent);
    }

    @Override // com.baidu.haokan.app.minivideoplayer.MiniVideoView.PlayerListener
    public void onBuffering(boolean state) {
        MiniDetailPage.handleFirstFrame(this.page, state);
    }

    @Override // com.baidu.haokan.app.minivideoplayer.MiniVideoView.PlayerListener
    public void onError(int what, String message, boolean retriable, long time) {
        // Errors are dropped when no listener is set; otherwise the page position is sent plus
        // one, as in the other player callback.
        if (MiniDetailPage.getListener(this.page) != null) {
            MiniDetailPage.getListener(this.page).onPlayStateChanged(this.page.entity, what, message, retriable, time, this.page.mPosition + 1);
        }
    }

    @Override // com.baidu.haokan.app.minivideoplayer.MiniVideoView.PlayerListener
    public void onUrlChanged(String url, boolean isLive) {
        MiniDetailPage.onVideoUrlChanged(this.page, isLive);
    }
}
