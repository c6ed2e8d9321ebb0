/*
 * Scheduled play check for a feed list that either starts the video at the current play position
 * or moves on to the next one. It acts only when both the recycler view and the layout manager are
 * present, force is set, the network is available and autoPlayVisible returns false. If the
 * current video view is absent or not playing, it tries playItemAtIndex. On success the play
 * position goes back to 0 with a scroll delay of 500. On failure it calls nextPlayPosition, sets a
 * delay of 2000, smooth-scrolls to the new position and schedules another check.
 */
package com.baidu.haokan.app.feature.video.detail.uiutils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.index.entity.IndexPageState;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class FeedAutoPlayHelper$2 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public /* synthetic */ FeedAutoPlayHelper this$0;
    public /* synthetic */ boolean val$force;
    public /* synthetic */ LinearLayoutManager val$layoutManager;
    public /* synthetic */ RecyclerView val$recyclerView;

    public FeedAutoPlayHelper$2(FeedAutoPlayHelper feedAutoPlayHelper, RecyclerView recyclerView, LinearLayoutManager linearLayoutManager, boolean force) {
        Interceptable interceptable = $ic;
        // If an installed interceptor sets bit 1 of the init flag, it handles construction and the
        // captured fields stay unset.
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[4];
            context.initArgs = args;
            args[0] = feedAutoPlayHelper;
            args[1] = recyclerView;
            args[2] = linearLayoutManager;
            args[3] = force;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = feedAutoPlayHelper;
        this.val$recyclerView = recyclerView;
        this.val$layoutManager = linearLayoutManager;
        this.val$force = force;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The conditions short-circuit left to right, so autoPlayVisible is called only after
            // the null, force and network checks pass.
            if (this.val$recyclerView != null && this.val$layoutManager != null && this.val$force && NetworkMonitor.getInstance().isNetworkAvailable() && !FeedAutoPlayHelper.autoPlayVisible(this.this$0, this.val$recyclerView, this.val$layoutManager, this.val$force)) {
                // This is the play position relative to the first visible row. For example, play
                // position 4 with first visible item 2 gives index 2.
                int index = FeedAutoPlayHelper.getPlayPosition(this.this$0) - this.val$layoutManager.findFirstVisibleItemPosition();
                IndexPageState pageState = new IndexPageState();
                pageState.loaded = true;
                HkVideoView hkVideoView7 = this.this$0.getHkVideoView7();
                // This runs before the isPlaying test below, so that test sees the view in
                // whatever state releaseVideoIfIdle leaves it.
                FeedAutoPlayHelper.releaseVideoIfIdle(this.this$0, hkVideoView7);
                if (hkVideoView7 == null || !hkVideoView7.isPlaying()) {
                    if (!FeedAutoPlayHelper.playItemAtIndex(this.this$0, index, pageState, this.val$recyclerView)) {
                        FeedAutoPlayHelper.nextPlayPosition(this.this$0);
                        FeedAutoPlayHelper.setScrollDelay(this.this$0, 2000L);
                        // The play position is read again after nextPlayPosition, so the smooth
                        // scroll targets the updated value rather than the one used for the index.
                        FeedAutoPlayHelper.getSmoothScroller(this.this$0).setTargetPosition(FeedAutoPlayHelper.getPlayPosition(this.this$0));
                        this.val$layoutManager.startSmoothScroll(FeedAutoPlayHelper.getSmoothScroller(this.this$0));
                        // The next check gets the same recycler view, layout manager and force
                        // flag, so it re-tests these conditions against the new position.
                        this.this$0.schedulePlayCheckNow(this.val$recyclerView, this.val$layoutManager, this.val$force);
                        return;
                    }
                    FeedAutoPlayHelper.setPlayPosition(this.this$0, 0);
                    FeedAutoPlayHelper.setScrollDelay(this.this$0, 500L);
                }
            }
        }
    }
}
