/*
 * Hooks the video tip's trigger to LiveChannelAct, so that each trigger starts an automatic
 * refresh with a false flag, an empty string and AUTO_REFRESH status.
 */
package com.baidu.haokan.newhaokan.view.live.fragment;

import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.newhaokan.view.index.uiutils.VideoTipController;

public class LiveChannelAct$1 implements VideoTipController.Callback {
    public final LiveChannelAct this$0;

    public LiveChannelAct$1(LiveChannelAct liveChannelAct) {
        this.this$0 = liveChannelAct;
    }

    @Override
    public void onTrigger() {
        this.this$0.refreshData(false, "", RefreshStatus.AUTO_REFRESH);
    }
}
