/*
 * Handles popup and notification click broadcasts. It drops any broadcast that arrives within 500
 * ms of the last handled one, using the timestamp in PopupRegistry. It then finds each registered
 * notification whose ad matches the broadcast's notifyId and forwards the action to it.
 */
package com.baidu.haokan.ad.popupwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.fc.sdk.AdDownload;

import java.util.HashMap;

public final class CollectionPopupExitListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        long receiveTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(action)) {
            // lastReceiveTime starts at 0, so the first broadcast always passes this check.
            if ((receiveTime - PopupRegistry.getLastReceiveTime()) >= 500) {
                HashMap<AdDownload, AdDownloadNotification> popupHolders = PopupRegistry.getPopupHolders();
                for(AdDownload ad : popupHolders.keySet()) {
                    // The sender encodes the target as the hashCode of the ad's adId. A missing
                    // extra yields -1, which matches only an adId whose hash is -1.
                    int notifyId = intent.getIntExtra("notifyId", -1);
                    if (notifyId == ad.adId.hashCode()) {
                        AdDownloadNotification notification = popupHolders.get(ad);
                        if (notification == null) {
                            continue;
                        }
                        switch (action) {
                            case "download_pause_switch_image":
                                notification.reportDownloadClick();
                                break;
                            case "install_open_switch_button":
                            case "install_open_switch_icon":
                            case "install_open_switch_other_area":
                                notification.handleAreaClick(action);
                            default:
                                break;
                        }
                    }
                }
                // The timestamp is written only after a broadcast passes the debounce, so rejected
                // broadcasts do not extend the 500 ms window.
                PopupRegistry.lastReceiveTime = receiveTime;
            }
        }
    }
}
