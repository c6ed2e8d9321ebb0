package com.baidu.haokan.app.feature.index;

import android.app.Activity;
import android.os.Bundle;

/**
 * A feed channel page of the index pager, which can be made before the pager asks for it (the
 * recommend channel is prebuilt at start): initChannel gives it its activity, position and
 * channel.
 */
public class IndexChannelBaseAct extends IndexBaseAct {
    public int mChannelPosition;
    public IndexChannelEntity mChannelEntity;
    /**
     * Whether handleChannel already loaded the channel, so the first refresh need not.
     */
    public boolean mChannelHandled;
    /**
     * A feed result that came before the page's views were built, applied once they are.
     */
    public PendingResult mPendingResult;

    /**
     * A feed result held back until the page can show it.
     */
    public static class PendingResult {
        public Object obj;
        public com.baidu.haokan.newhaokan.logic.core.DataDispatcher.State state;
        public com.baidu.haokan.newhaokan.logic.feed.FeedRequestState requestState;
    }

    /**
     * Binds the page to its channel and reports that it is ready to be shown.
     */
    public boolean initChannel(Activity activity, int position, IndexChannelEntity channel) {
        setActivity(activity);
        mChannelPosition = position;
        mChannelEntity = channel;
        Bundle bundle = getBundle() != null ? getBundle() : new Bundle();
        bundle.putSerializable("CHANNEL_POS", position);
        bundle.putSerializable("CHANNEL_TAG", channel);
        setBundle(bundle);
        return true;
    }

    @Override
    public String getChannelId() {
        return mChannelEntity == null ? "" : mChannelEntity.getChannelKey();
    }
}
