package com.baidu.haokan.newhaokan.bbq;

import androidx.lifecycle.Lifecycle;

import com.baidu.haokan.app.hkvideoplayer.backgroundplay.BackgroundPlayManager;
import com.baidu.haokan.newhaokan.bbq.feed.ScrollPositionCache;
import com.baidu.haokan.newhaokan.bbq.lifecycle.BbqHolderLifecycleDispatcher;

/**
 * Background play of the feed's current video stopped: the holder at the current position is
 * paused, as the subscribe feed does (BbqSubscribeAct$9).
 */
public class BbqFeedAct$7 implements BackgroundPlayManager.Callback2 {
    public BbqFeedAct this$0;

    public BbqFeedAct$7(BbqFeedAct act) {
        this.this$0 = act;
    }

    @Override
    public void onBackgroundStop() {
        BbqHolderLifecycleDispatcher.dispatchEventAt(BbqFeedAct.access$1000(this$0),
                ScrollPositionCache.getInstance().getCurrentPosition(), Lifecycle.Event.ON_PAUSE, null);
    }
}
