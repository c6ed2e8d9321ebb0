/*
 * Player callback for the page's looping video. It keeps the page's loopCount in step with the
 * player's loop count and position, and reports errors and play ends to the page. onStart and
 * onEnd both reset the loop count and the position to 0, while the 955 info code adds one per
 * loop. Progress updates sync the page position from the player, then store the new progress.
 * Buffer, pause, resume, seek, size and speed events are ignored.
 */
package com.baidu.haokan.app.feature.land;

import com.baidu.cyberplayer.sdk.CyberPlayerManager;
import com.baidu.searchbox.player.callback.IVideoPlayerCallback;

public class LoopPlayerCallback implements IVideoPlayerCallback {
    final MiniDetailPage page;

    public LoopPlayerCallback(MiniDetailPage miniDetailPage) {
        this.page = miniDetailPage;
    }

    @Override // com.baidu.searchbox.player.callback.IVideoPlayerCallback
    public void goBackOrForeground(boolean z) {
    }

    @Override // com.baidu.searchbox.player.callback.IVideoPlayerCallback
    public void onBufferEnd() {
    }

    @Override // com.baidu.searchbox.player.callback.IVideoPlayerCallback
    public void onBufferStart() {
    }

    @Override // com.baidu.searchbox.player.callback.IVideoPlayerCallback
    public void onNetworkSpeedUpdate(int speed) {
    }

    @Override // com.baidu.searchbox.player.callback.IVideoPlayerCallback
    public void onPause() {
    }

    @Override // com.baidu.searchbox.player.callback.IVideoPlayerCallback
    public void onPrepared() {
    }

    @Override // com.baidu.searchbox.player.callback.IVideoPlayerCallback
    public void onResume() {
    }

    @Override // com.baidu.searchbox.player.callback.IVideoPlayerCallback
    public void onSeekEnd() {
    }

    @Override // com.baidu.searchbox.player.callback.IVideoPlayerCallback
    public void onVideoSizeChanged(int width, int height) {
    }

    @Override // com.baidu.searchbox.player.callback.IVideoPlayerCallback
    public void onError(int what, int extra, String info) {
        // Reports only when both a listener and a player exist. The first error code is dropped
        // and only extra is passed on; the position is sent one-based, so index 0 reports as 1.
        if (MiniDetailPage.getListener(this.page) != null && MiniDetailPage.getMiniPlayer(this.page) != null) {
            MiniDetailPage.getListener(this.page).onPlayStateChanged(this.page.entity, extra, info, CyberPlayerManager.hasCacheFile(MiniDetailPage.getMiniPlayer(this.page).getVideoUrl()), MiniDetailPage.getMiniPlayer(this.page).getDuration(), this.page.mPosition + 1);
        }
    }

    @Override // com.baidu.searchbox.player.callback.IVideoPlayerCallback
    public void onStart() {
        // The page count is reset before it is pushed to the player, so every new start counts
        // loops from 0 regardless of earlier plays.
        this.page.loopCount = 0;
        MiniDetailPage.pauseIfFinishing(this.page);
        MiniDetailPage.getMiniPlayer(this.page).setLoopCount(this.page.loopCount);
        MiniDetailPage.getMiniPlayer(this.page).setPositionMs(0);
    }

    @Override // com.baidu.searchbox.player.callback.IVideoPlayerCallback
    public void onEnd(int i) {
        if (MiniDetailPage.getMiniPlayer(this.page) != null) {
            // Play time and the loop count reached are recorded before the reset below; e.g. after
            // three 955 events, recordPlayTime gets 3 and the count then returns to 0.
            MiniDetailPage.recordPlayTime(this.page, MiniDetailPage.getMiniPlayer(this.page).getPlayTime(), MiniDetailPage.getMiniPlayer(this.page).getLoopCount());
        }
        this.page.loopCount = 0;
        MiniDetailPage.getMiniPlayer(this.page).setLoopCount(this.page.loopCount);
        MiniDetailPage.getMiniPlayer(this.page).setPositionMs(0);
    }

    @Override // com.baidu.searchbox.player.callback.IVideoPlayerCallback
    public void onInfo(int what, int extra) {
        if (what == 904) {
            // For 904, the cover image posts a LandHideBannerTask 200 ms later, and
            // handleFirstFrame is told whether the current video URL has a cached file.
            this.page.coverImage.postDelayed(new LandHideBannerTask(this), 200L);
            MiniDetailPage.handleFirstFrame(this.page, CyberPlayerManager.hasCacheFile(MiniDetailPage.getMiniPlayer(this.page).getVideoUrl()));
        } else if (what == 955) {
            // one more loop of the same video has started
            this.page.loopCount++;
            MiniDetailPage.getMiniPlayer(this.page).setLoopCount(this.page.loopCount);
        }
    }

    @Override // com.baidu.searchbox.player.callback.IVideoPlayerCallback
    public void onUpdateProgress(int progress, int buffer, int max) {
        MiniDetailPage.syncPosition(this.page, MiniDetailPage.getMiniPlayer(this.page).getSyncPositionMs());
        // progress is in seconds and is stored in ms, so 12 becomes 12000.
        MiniDetailPage.getMiniPlayer(this.page).setPositionMs(progress * 1000);
    }
}
