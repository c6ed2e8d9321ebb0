/*
 * Wraps the default EventBus so that instances of a subclass exchange a video id and a count with
 * each other. post stamps the sender as owner, and onReceive, delivered on the main thread once
 * register has run, drops events that have no owner or came from the same instance before calling
 * onEvent.
 */
package com.baidu.haokan.app.feature.land;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class CountedEventBus {

    public static class CountedEvent {

        public String mVid;

        public int mCount;

        public Object owner;

        public CountedEvent(String vid, int playCount) {
            mVid = vid;
            mCount = playCount;
        }
    }

    public void register() {
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    public void post(CountedEvent msg) {
        msg.owner = this;
        EventBus.getDefault().post(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(CountedEvent msg) {
        // A null owner means the event was posted without this class's post method, so it is
        // ignored.
        if (msg.owner == null || msg.owner == this) {
            return;
        }
        onEvent(msg);
    }

    public abstract void onEvent(CountedEvent msg);

}
