/*
 * Runs one auto-play pass for a channel list. It proceeds only when the channel passes
 * checkAutoPlayChannel, AutoPlayHelper is active, the list and layout manager exist, checkVisible
 * is true, the network is available and no full-screen ad is showing. It first tries
 * tryAutoPlayVisibleStatic. If that fails and no video is playing, it tries the item at the stored
 * current position. If that also fails, it moves on one item, smooth-scrolls there and schedules
 * again, so repeated failures advance through the list one item per pass.
 */
package com.baidu.haokan.newhaokan.view.television.uiutils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.index.entity.IndexPageState;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.receiver.NetworkMonitor;

public class TelevisionUtils$3 implements Runnable {
    public final TelevisionUtils this$0;
    public final String val$channelId;
    public final RecyclerView val$recyclerView;
    public final LinearLayoutManager val$layoutManager;
    public final boolean val$checkVisible;

    public TelevisionUtils$3(final TelevisionUtils this$0, final String val$channelId, final RecyclerView val$recyclerView, final LinearLayoutManager val$layoutManager, final boolean val$checkVisible) {
        this.this$0 = this$0;
        this.val$channelId = val$channelId;
        this.val$recyclerView = val$recyclerView;
        this.val$layoutManager = val$layoutManager;
        this.val$checkVisible = val$checkVisible;
    }

    @Override
    public void run() {
        final String val$channelId = this.val$channelId;
        if (!TelevisionUtils.checkAutoPlayChannel(this.this$0, val$channelId)) {
            return;
        }
        if (AutoPlayHelper.isAutoPlayActive()) {
            if (this.val$recyclerView != null) {
                if (this.val$layoutManager != null) {
                    if (this.val$checkVisible) {
                        if (NetworkMonitor.getInstance().isNetworkAvailable()) {
                            if (!IndexFeedLogic.getInstance().isFullScreenAd(TelevisionUtils.getContext(this.this$0))) {
                                // A true result ends the pass here.
                                if (!TelevisionUtils.tryAutoPlayVisibleStatic(this.this$0, this.val$recyclerView, this.val$layoutManager, this.val$checkVisible, val$channelId)) {
                                    // The stored current position is converted to an offset from
                                    // the first visible item; for example, 4 with item 3 first
                                    // visible gives 1.
                                    final int position = TelevisionUtils.getCurrentPosition(this.this$0) - this.val$layoutManager.findFirstVisibleItemPosition();
                                    final IndexPageState pageState = new IndexPageState();
                                    pageState.loaded = true;
                                    final HkVideoView hkVideoView8 = this.this$0.getHkVideoView();
                                    // A video that is already playing is left alone, and the
                                    // stored position is not advanced.
                                    if (hkVideoView8 != null) {
                                        if (hkVideoView8.isPlaying()) {
                                            return;
                                        }
                                    }
                                    if (!TelevisionUtils.autoPlayItemStatic(this.this$0, position, pageState, this.val$recyclerView)) {
                                        TelevisionUtils.nextPosition(this.this$0);
                                        TelevisionUtils.setDelayMillis(this.this$0, 2000L);
                                        // The shared smooth scroller is reused with the advanced
                                        // position as its target, and the same arguments are then
                                        // handed back to scheduleAutoPlay.
                                        TelevisionUtils.getSmoothScroller(this.this$0).setTargetPosition(TelevisionUtils.getCurrentPosition(this.this$0));
                                        this.val$layoutManager.startSmoothScroll(TelevisionUtils.getSmoothScroller(this.this$0));
                                        this.this$0.scheduleAutoPlay(this.val$recyclerView, this.val$layoutManager, this.val$checkVisible, val$channelId);
                                    } else {
                                        // On success, the stored position resets to 0 and a delay
                                        // of 500 is stored in place of 2000.
                                        TelevisionUtils.setCurrentPosition(this.this$0, 0);
                                        TelevisionUtils.setDelayMillis(this.this$0, 500L);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
