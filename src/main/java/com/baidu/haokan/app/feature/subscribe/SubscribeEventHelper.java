/*
 * Carries subscribe-state changes over the default EventBus. A page posts a SubscribeEvent through
 * post2, and each registered helper receives it on the main thread unless its entry source is the
 * event's own. Subclasses override getEntrySource to identify themselves, and override handleEvent
 * or handlePublishEvent to react. Nothing is delivered until register is called, and unRegister
 * stops delivery.
 */
package com.baidu.haokan.app.feature.subscribe;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;

import java.util.ArrayList;

import com.baidu.haokan.app.context.TabParamBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscribeEventHelper {
    public static class SubscribeEvent {
        public boolean subscribed;
        public String vid;
        public String appId;
        /**
         * Both constructors replace this default with the caller's list, so the field can end up
         * null.
         */
        public ArrayList<String> subscribeIds = new ArrayList<>();
        /**
         * Only the six-argument constructor can set this to false; the other leaves it true.
         */
        public boolean refresh = true;
        public Object source;

        public SubscribeEvent(final boolean subscribed, final String appId, final String vid, final ArrayList<String> subscribeIds, final SubscribeModel.SubscribeOperateModel.EntrySource source) {
            super();
            this.source = source;
            this.subscribed = subscribed;
            this.appId = appId;
            this.subscribeIds = subscribeIds;
            this.vid = vid;
        }

        public SubscribeEvent(final boolean subscribed, final String appId, final String vid, final ArrayList<String> subscribeIds, final SubscribeModel.SubscribeOperateModel.EntrySource source, final boolean refresh) {
            super();
            this.source = source;
            this.subscribed = subscribed;
            this.appId = appId;
            this.subscribeIds = subscribeIds;
            this.vid = vid;
            this.refresh = refresh;
        }
    }

    public void register() {
        // EventBus rejects a second register of the same object, so this check makes repeated
        // calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unRegister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void post2(SubscribeEvent event) {
        if(event != null){
            EventBus.getDefault().post(event);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(SubscribeEvent event) {
        if(event == null) return;
        // Events posted from this helper's own entry source are ignored
        if(event.source != getEntrySource()) {
            handleEvent(event);
        }
    }

    /**
     * The base returns null, so a plain helper drops only events whose source is null. A subclass
     * that returns its own source skips the events it posted itself, because onReceive compares
     * references.
     */
    public SubscribeModel.SubscribeOperateModel.EntrySource getEntrySource(){
        return null;
    }

    /**
     * Empty in the base class, so a helper that is not subclassed takes no action on received
     * events.
     */
    public void handleEvent(SubscribeEvent event) {
    }

    /**
     * Page events (TabParamBuilder posts, such as a finished publish) reach handlePublishEvent on
     * the main thread while the helper is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishEvent(TabParamBuilder paramBuilder) {
        if (paramBuilder != null) {
            handlePublishEvent(paramBuilder);
        }
    }

    protected void handlePublishEvent(TabParamBuilder paramBuilder) {
    }

}
