/*
 * Same scheme as the counted bus, but the event carries only a video id. post marks the sender as
 * owner. onReceive runs on the main thread and ignores events with no owner or from the same
 * instance, then calls onEvent.
 */
package com.baidu.haokan.app.feature.land;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class SimpleEventBus {

    public static class SimpleEvent {

        public String mVid;

        public Object owner;

        public SimpleEvent(String vid) {
            mVid = vid;
        }
    }

    public void register() {
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    public void post(SimpleEvent msg) {
        msg.owner = this;
        EventBus.getDefault().post(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(SimpleEvent event) {
        // Events posted directly to EventBus, bypassing post, carry no owner and are dropped here.
        if (event.owner == null || event.owner == this) {
            return;
        }
        onEvent(event);
    }

    public abstract void onEvent(SimpleEvent event);

}
