package com.baidu.haokan.newhaokan.view.im.activity;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.newhaokan.view.im.interval.fans.MessageFansListActivity;

import org.greenrobot.eventbus.Subscribe;

/**
 * The fans message list that the message scheme ("tag=fans") opens: the new-fans notices, as
 * MessageFansListActivity shows them.
 */
public class MessageFansActivity extends MessageFansListActivity {

    /** The list has nothing to update on app events; the subscription is kept for the bus index. */
    @Subscribe
    public void onEventMainThread(TabParamBuilder event) {
    }
}
