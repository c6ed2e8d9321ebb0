/*
 * Retry handler for the no-network view, which checks the network before it refreshes.
 */
package com.baidu.haokan.newhaokan.view.live.fragment;

import android.view.View;

import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.widget.NoneNetworkView;
import com.lorvidor.elvetor.R;

public class LiveChannelAct$5 implements NoneNetworkView.ActionCallback {
    public final LiveChannelAct this$0;

    public LiveChannelAct$5(LiveChannelAct liveChannelAct) {
        this.this$0 = liveChannelAct;
    }

    @Override
    public void onRetryClick(View v) {
        // A refresh with ERROR status is only started when NetworkMonitor reports a connection.
        // Otherwise the click only shows the no-network toast and nothing is reloaded.
        if (NetworkMonitor.getInstance().isNetworkAvailable()) {
            this.this$0.refreshWithStatus(RefreshStatus.ERROR);
        } else {
            MToast.showToastMessage(R.string.no_network);
        }
    }
}
