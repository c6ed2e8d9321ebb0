/*
 * Callback for a follow request that carries the requested follow state in result. On success it
 * stores that state on the author entity, resets the follow UI, plays the follow animation only
 * when the new state is followed, and sends a follow-click stat. On failure it only resets the UI,
 * leaving isSubcribe unchanged.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.newhaokan.view.index.uiutils.FollowClickStats;

public class IndexVideoViewHolderAutoPlayTest$15 implements SubscribeModel.SubscribeCallback2 {
    public final IndexVideoViewHolderAutoPlayTest holder;
    public final boolean result;

    public IndexVideoViewHolderAutoPlayTest$15(IndexVideoViewHolderAutoPlayTest holder, boolean result) {
        this.holder = holder;
        this.result = result;
    }

    public void onSuccess() {
        // The entity changes only after success, so resetSubscribeUi next sees the confirmed
        // state.
        this.holder.videoEntity.vEntity.isSubcribe = this.result;
        IndexVideoViewHolderAutoPlayTest.resetSubscribeUi(holder);
        if(holder.videoEntity.vEntity.isSubcribe){
            IndexVideoViewHolderAutoPlayTest.runSubscribeAnimation(holder);
        }
        FollowClickStats.getInstance().sendFollowClickWithEntry(holder.videoEntity,holder.videoEntity.vEntity);

    }

    public void onFailed(String message) {
        // The failure message is not shown.
        IndexVideoViewHolderAutoPlayTest.resetSubscribeUi(holder);
    }
}
