/*
 * Builds item binders for the mini video feed from integer view types. Video rows and the publish
 * row get holders that share the act's feed callback and entry. Ad types get a feed ad adapter
 * from AdViewFactory.
 */
package com.baidu.haokan.app.feature.minivideo.index.ui.fragment;

import android.app.Activity;

import com.baidu.fc.sdk.Als;
import com.baidu.haokan.ad.AdViewFactory;
import com.baidu.haokan.app.feature.minivideo.index.entity.Style;
import com.baidu.haokan.app.feature.minivideo.index.ui.adapter.FeedItemBinder;
import com.baidu.haokan.app.feature.minivideo.index.ui.adapter.MiniPublishItemHolder;
import com.baidu.haokan.app.feature.minivideo.index.ui.adapter.MiniVideoAdapter;
import com.baidu.haokan.app.feature.minivideo.index.ui.adapter.MiniVideoFeedViewHolder;

class MiniVideoAdapterImpl extends MiniVideoAdapter {

    private final MiniVideoAct miniVideoAct;

    MiniVideoAdapterImpl(final MiniVideoAct miniVideoAct, Activity act, String tag) {
        super(act, tag);
        this.miniVideoAct = miniVideoAct;
    }    public FeedItemBinder createItemBinder(Object viewType) {
        // The view type arrives boxed, so a value that is not an Integer throws here.
        int type = (int) viewType;
        if (type == Style.VIDEO.toIntValue()) {
            return new MiniVideoFeedViewHolder(this.miniVideoAct.feedCallback, MiniVideoAct.getEntry(this.miniVideoAct));
        } else if (type == Style.PUBLISH.toIntValue()) {
            return new MiniPublishItemHolder(this.miniVideoAct.feedCallback, MiniVideoAct.getEntry(this.miniVideoAct));
        } else if (isAdPosition(type)) {
            // Ad view types sit above Style.MAX, so subtracting it gives the ad's own type; for
            // example, MAX plus 2 passes 2 to the factory.
            return AdViewFactory.createFeedAdapter(this.miniVideoAct.getActivity(), type - Style.MAX.toIntValue(), Als.Page.NA_VIDEO.value);
        }
        // Any type not matched above yields no binder.
        return null;
    }
}
