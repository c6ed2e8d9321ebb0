/*
 * Listens for connectivity-change broadcasts for one immersive feed list. It records in
 * VideoPlayerState whether the new connection is free (wifi or save-flow) or metered, and it may
 * show a full-screen toast while a video plays over a non-wifi network. A static counter in
 * NetStateHelper, checked against a preference limit, caps how many toasts appear.
 * PlayerNetUtils.trafficToastSkipped suppresses the toast for a single broadcast.
 */
package com.baidu.haokan.newhaokan.bbq.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.hkvideoplayer.VideoPlayerState;
import com.baidu.haokan.app.hkvideoplayer.utils.PlayerNetUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.NetStateHelper;
import com.baidu.haokan.external.saveflow.SaveFlowManager;
import com.baidu.haokan.framework.net.NetType;
import com.baidu.haokan.framework.receiver.BaseBroadcastReceiver;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.bbq.feed.FixFeedRecyclerView;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseHolder;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;

public class NetworkChangedReceiver extends BaseBroadcastReceiver {
    public Context mContext;
    public FixFeedRecyclerView mRecyclerView;

    public NetworkChangedReceiver(Context context, FixFeedRecyclerView recyclerView) {
        mContext = context;
        mRecyclerView = recyclerView;
    }

    @Override
    public IntentFilter getIntentFilter() {
        return new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 0 means metered and 1 means wifi or save-flow. When the network is disconnected,
        // networkMode is not written at all.
        int netType = 0;

        if (NetworkMonitor.getInstance().isNetWorkConnected(Application.get())) {
            if (isWifiConnect() || SaveFlowManager.getInstance().getSaveFlowStatus(Application.get())) {
                netType = 1;
            }

            // 1 when traffic is free (wifi or save-flow), otherwise 2
            VideoPlayerState.getInstance().networkMode = netType == 0 ? 2 : 1;

            if (!PlayerNetUtils.trafficToastSkipped) {
                showTrafficToast();
            }
        }
        // Reset after every broadcast, connected or not, so a skip covers a single network change
        // only.
        PlayerNetUtils.trafficToastSkipped = false;
    }

    public void showTrafficToast() {
        if (!isWifiConnect() && isPlaying()) {
            // netSignalLevel is incremented for each toast shown here, and toasts stop once it
            // reaches Preference.getNotWifiTurnNum(). For example, starting from 0 with a limit of
            // 2, only the first two qualifying changes show a toast.
            if (NetStateHelper.netSignalLevel < Preference.getNotWifiTurnNum()) {
                // Autoplay together with save-flow selects the autoplay wording; otherwise the
                // plain non-wifi text is used.
                if (AutoPlayHelper.isAutoPlay() && SaveFlowManager.getInstance().getSaveFlowStatus(Application.get())) {
                    MToast.showFullScreenToastMessage(mContext, Preference.getNotWifiToastTextAutoPlay(), 1);
                } else {
                    MToast.showFullScreenToastMessage(mContext, Preference.getNotWifiToastText(), 1);
                }
                NetStateHelper.netSignalLevel++;
            }
        }
    }

    private boolean isWifiConnect() {
        return NetworkMonitor.getInstance().getNetType() == NetType.Wifi;
    }

    private boolean isPlaying() {
        // The playing state comes from the first immersive holder among the list's children, which
        // is not necessarily the centred item.
        ImmersiveBaseHolder immersiveBaseHolder = ImmersiveUtils.findImmersiveHolder(mRecyclerView);
        if(null!=immersiveBaseHolder&&immersiveBaseHolder.videoView!=null)
        {
            return immersiveBaseHolder.videoView.isPlaying();
        }else
        {
            return false;
        }
    }
}
