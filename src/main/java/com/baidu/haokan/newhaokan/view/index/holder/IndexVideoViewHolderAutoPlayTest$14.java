/*
 * Retries playback when run: without a network connection it shows the restart button again, stops
 * and hides the loading animation and toasts the wifi_diff string. With a connection it starts
 * playback from the cover image and hides the no-wifi mask.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.view.View;

import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.lorvidor.elvetor.R;

public class IndexVideoViewHolderAutoPlayTest$14 implements Runnable {
    public final IndexVideoViewHolderAutoPlayTest holder;

    public IndexVideoViewHolderAutoPlayTest$14(IndexVideoViewHolderAutoPlayTest holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Connectivity is checked when the runnable runs, not when it was posted.
        if (!NetworkMonitor.getInstance().isNetWorkConnected(IndexVideoViewHolderAutoPlayTest.getItemContext(holder))) {
            IndexVideoViewHolderAutoPlayTest.getRestartButton(holder).setVisibility(View.VISIBLE);
            // The animation is cancelled before the view is hidden so it does not keep running
            // while gone.
            IndexVideoViewHolderAutoPlayTest.getRestartLoadingView(holder).cancelAnimation();
            IndexVideoViewHolderAutoPlayTest.getRestartLoadingView(holder).setVisibility(View.GONE);
            MToast.showToastMessage(IndexVideoViewHolderAutoPlayTest.getFeedContext(holder).getResources().getString(R.string.wifi_diff));
        } else {
            IndexVideoViewHolderAutoPlayTest.playVideoFromView(holder, holder.coverImage, null, false);
            IndexVideoViewHolderAutoPlayTest.getNoWifiMask(holder).setVisibility(View.GONE);
        }
    }
}
