/*
 * Retry action attached to the network-error state view. It remembers whether the failed fetch was
 * a refresh, so the retry repeats the same kind of fetch.
 */
package com.baidu.haokan.newhaokan.view.subscribe.activity;

import android.view.View;

import com.baidu.haokan.framework.net.NetType;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.lorvidor.elvetor.R;

public class SubscribeMyListActivity$6 implements View.OnClickListener {
    public final SubscribeMyListActivity activity;
    public final boolean isRefresh;

    public SubscribeMyListActivity$6(SubscribeMyListActivity local, boolean isRefresh) {
        this.activity = local;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onClick(View view) {
        // With an unknown network type it only shows a no-connection toast and leaves the error
        // view in place, so the user can tap again.
        if (NetworkMonitor.getInstance().getNetType() == NetType.Unknown) {
            MToast.showToastMessage(this.activity.mContext.getString(R.string.network_no_connected), 1);
            return;
        }
        this.activity.fetchDataAndRefreshUI(this.isRefresh);
    }
}
