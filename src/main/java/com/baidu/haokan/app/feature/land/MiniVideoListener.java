package com.baidu.haokan.app.feature.land;

import com.baidu.haokan.app.minivideoplayer.MiniVideoView;

/**
 * Relays MiniVideoView events to the page's static helpers and keeps no state of its own.
 */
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
    public void onProgress(long j, long j2, int i) {
        MiniDetailPage.recordPlayTime(this.page, j, i);
    }

    @Override // com.baidu.haokan.app.minivideoplayer.MiniVideoView.PlayerListener
    public void onBuffering(boolean z) {
        MiniDetailPage.handleFirstFrame(this.page, z);
    }

    @Override // com.baidu.haokan.app.minivideoplayer.MiniVideoView.PlayerListener
    public void onError(int i, String str, boolean z, long j) {
        // Skipped when no listener is set. The position is sent one-based, so index 0 reports as
        // 1.
        if (MiniDetailPage.getListener(this.page) != null) {
            MiniDetailPage.getListener(this.page).onPlayStateChanged(this.page.entity, i, str, z, j, this.page.mPosition + 1);
        }
    }

    @Override // com.baidu.haokan.app.minivideoplayer.MiniVideoView.PlayerListener
    public void onUrlChanged(String str, boolean z) {
        MiniDetailPage.onVideoUrlChanged(this.page, z);
    }
}
