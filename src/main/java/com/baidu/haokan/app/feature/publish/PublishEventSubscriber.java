/*
 * A base class for receivers of publish results sent through the default EventBus. A subclass
 * calls register, gets each PublishEvent on the main thread through handleEvent, and stops with
 * unregister.
 */
package com.baidu.haokan.app.feature.publish;

import com.baidu.haokan.app.feature.publish.draft.DraftInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class PublishEventSubscriber {
    public void register() {
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky means registering also delivers the last PublishEvent posted before it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceive(PublishEvent event) {
        handleEvent(event);
    }

    public abstract void handleEvent(PublishEvent event);

    public static class PublishEvent {
        public boolean hasShared;
        public String vid;
        public DraftInfo.DraftMaterial materialInfo;
    }
}
