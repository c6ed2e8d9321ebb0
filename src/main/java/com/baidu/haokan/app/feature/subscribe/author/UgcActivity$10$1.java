/*
 * Retry handler for the author page's error view: with no detected network it only shows the
 * no-connection toast, and otherwise it asks the activity to request the author info again.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.view.View;

import com.baidu.haokan.framework.net.NetType;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.lorvidor.elvetor.R;

public class UgcActivity$10$1 implements View.OnClickListener {
    public final UgcActivity$10 outer;

    public UgcActivity$10$1(UgcActivity$10 ugcActivity$10) {
        this.outer = ugcActivity$10;
    }

    @Override
    public void onClick(View v) {
        NetType type = NetworkMonitor.getInstance().getNetType();
        // Unknown is treated as offline, so no request is sent in that case.
        if (type == NetType.Unknown) {
            MToast.showToastMessage(outer.activity.mContext.getResources().getString(R.string.network_no_connected));
            return;
        }
        outer.activity.requestAuthorInfo();
    }
}
