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

    public void initChannel(Activity activity, int position, IndexChannelEntity channel) {
        setActivity(activity);
        mChannelPosition = position;
        mChannelEntity = channel;
        Bundle bundle = getBundle() != null ? getBundle() : new Bundle();
        bundle.putSerializable("CHANNEL_POS", position);
        bundle.putSerializable("CHANNEL_TAG", channel);
        setBundle(bundle);
    }

    @Override
    public String getChannelId() {
        return mChannelEntity == null ? "" : mChannelEntity.getChannelKey();
    }
}
