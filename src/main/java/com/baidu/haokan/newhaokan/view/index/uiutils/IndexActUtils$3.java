/*
 * Auto-play step for the feed. It reports a start event, checks preconditions and the environment,
 * then takes one of three paths: it leaves an already-playing player alone, plays the item at the
 * tracked current play position, or advances that position, smooth-scrolls to it and reschedules
 * itself through scheduleAutoPlayDefault. Each exit reports a reason tag (no_condition, not_allow,
 * player_playing or play_next) or feed_player_over. The play position, scroll delay and smooth
 * scroller are shared with IndexActUtils and reached through its static accessor methods.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.index.entity.IndexPageState;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.scheme.VideoSchemeTracker;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexActUtils$3 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public boolean val$allowAutoPlay;
    public String val$channel;
    public LinearLayoutManager val$layoutManager;
    public RecyclerView val$recyclerView;
    public String val$sourceTag;
    public IndexActUtils this$0;

    /**
     * str becomes sourceTag and str2 becomes channel. Both are strings, so swapping them at the
     * call site would still compile.
     */
    public IndexActUtils$3(IndexActUtils indexActUtils, String str, String str2, RecyclerView recyclerView, LinearLayoutManager linearLayoutManager, boolean z) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[6];
            context.initArgs = args;
            args[0] = indexActUtils;
            args[1] = str;
            args[2] = str2;
            args[3] = recyclerView;
            args[4] = linearLayoutManager;
            args[5] = Boolean.valueOf(z);
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = indexActUtils;
        this.val$sourceTag = str;
        this.val$channel = str2;
        this.val$recyclerView = recyclerView;
        this.val$layoutManager = linearLayoutManager;
        this.val$allowAutoPlay = z;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            VideoSchemeTracker.reportVideoStart("feed_start_auto_play", this.val$sourceTag);
            // If the channel preconditions fail, the run ends after the no_condition report.
            // Otherwise every condition in the next branch must hold: auto-play active, non-null
            // list and layout manager, allowAutoPlay, a network, and no full-screen ad in the
            // owner's context. If any one fails, only not_allow is reported.
            if (!IndexActUtils.delegateCheckPreconditions(this.this$0, this.val$channel)) {
                VideoSchemeTracker.reportNoPlay(this.val$sourceTag, "no_condition");
            } else if (AutoPlayHelper.isAutoPlayActive() && this.val$recyclerView != null && this.val$layoutManager != null && this.val$allowAutoPlay && NetworkMonitor.getInstance().isNetworkAvailable() && !IndexFeedLogic.getInstance().isFullScreenAd(IndexActUtils.delegateGetContext(this.this$0))) {
                // When delegateAutoPlayWithChannel returns true, the fallback below is skipped and
                // only feed_player_over is reported.
                if (!IndexActUtils.delegateAutoPlayWithChannel(this.this$0, this.val$recyclerView, this.val$layoutManager, this.val$allowAutoPlay, this.val$channel)) {
                    // Offset of the tracked play position from the first visible item; for
                    // example, tracked 4 with first visible 3 gives 1.
                    int position = IndexActUtils.getCurrentPlayPosition(this.this$0) - this.val$layoutManager.findFirstVisibleItemPosition();
                    IndexPageState state = new IndexPageState();
                    state.loaded = true;
                    HkVideoView videoView = this.this$0.getHomeVideoView();
                    // Fullscreen is released before the playing check, so the release happens even
                    // when the run then stops because the view is already playing.
                    IndexActUtils.delegateReleaseFullscreen(this.this$0, videoView);
                    if (videoView != null && videoView.isPlaying()) {
                        VideoSchemeTracker.reportNoPlay(this.val$sourceTag, "player_playing");
                        return;
                    }
                    boolean playResult = IndexActUtils.delegatePlayItemAt(this.this$0, position, state, this.val$recyclerView);
                    // play_next is reported whether or not the play attempt succeeded.
                    VideoSchemeTracker.reportNoPlay(this.val$sourceTag, "play_next");
                    // On failure, the tracked position is advanced and the next scroll delay is
                    // set to 2000 ms. The list then smooth-scrolls there, and another auto-play
                    // run is scheduled, so failing items are stepped through one run at a time.
                    if (!playResult) {
                        IndexActUtils.incrementCurrentPlayPosition(this.this$0);
                        IndexActUtils.delegateSetScrollDelayMs(this.this$0, 2000L);
                        // The target is read after the advance, so the scroll goes to the new
                        // position, not the failed one.
                        IndexActUtils.getSmoothScroller(this.this$0).setTargetPosition(IndexActUtils.getCurrentPlayPosition(this.this$0));
                        this.val$layoutManager.startSmoothScroll(IndexActUtils.getSmoothScroller(this.this$0));
                        this.this$0.scheduleAutoPlayDefault(this.val$recyclerView, this.val$layoutManager, this.val$allowAutoPlay, this.val$channel);
                        return;
                    }
                    // On success, the tracked position resets to 0 and the scroll delay drops to
                    // 500 ms.
                    IndexActUtils.delegateSetCurrentPlayPosition(this.this$0, 0);
                    IndexActUtils.delegateSetScrollDelayMs(this.this$0, 500L);
                    return;
                }
                VideoSchemeTracker.reportVideoStart("feed_player_over", this.val$sourceTag);
            } else {
                VideoSchemeTracker.reportNoPlay(this.val$sourceTag, "not_allow");
            }
        }
    }
}
