package com.baidu.haokan.newhaokan.view.television.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The page's local broadcasts ("feed_author_image", "feed_refresh_continue",
 * "action_refresh_login"): a changed author image rebinds the rows. The other two matter to the
 * recommend channel only (a deferred refresh, the recommend feed after a login), which this
 * television page is not, so they change nothing here.
 */
public class RefreshReceiver extends BroadcastReceiver {

    private final TelevisionChannelAct channelAct;

    public RefreshReceiver(TelevisionChannelAct channelAct) {
        this.channelAct = channelAct;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("feed_author_image".equals(intent.getAction())) {
            channelAct.notifyData();
        }
    }
}
