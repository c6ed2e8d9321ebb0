/*
 * Passes each position change from the MiniVideoView straight to the page's syncPosition, the same
 * method LoopPlayerCallback calls on progress updates.
 */
package com.baidu.haokan.app.feature.land;

import com.baidu.haokan.app.minivideoplayer.MiniVideoView;

public class MiniProgressListener implements MiniVideoView.ProgressListener {
    private final MiniDetailPage page;

    public MiniProgressListener(MiniDetailPage miniDetailPage) {
        this.page = miniDetailPage;
    }

    @Override // com.baidu.haokan.app.minivideoplayer.MiniVideoView.ProgressListener
    public void onPositionChanged(long position) {
        MiniDetailPage.syncPosition(this.page, position);
    }
}
