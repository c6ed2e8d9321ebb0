package com.baidu.haokan.newhaokan.view.index.uiutils;

import com.baidu.haokan.app.context.TabParamBuilder;

import org.greenrobot.eventbus.EventBus;

/**
 * Sends feed edits as TabParamBuilder events on the default EventBus; receivers tell them apart by
 * type.
 */
public class FeedActionSender {

    private void postEventMessage(TabParamBuilder tabParamBuilder) {
        EventBus.getDefault().post(tabParamBuilder);
    }

    private void dispatchEvent(final TabParamBuilder tabParamBuilder) {
        postEventMessage(tabParamBuilder);
    }

    /**
     * The position travels in obj.
     */
    public void removeItem(int position) {
        TabParamBuilder tabParamBuilder = new TabParamBuilder();
        tabParamBuilder
                .setType(10018)
                .setObj(position);
        dispatchEvent(tabParamBuilder);
    }

    /**
     * The tag value travels in obj, and obj1 is explicitly null.
     */
    public void removeItemByTag(String value) {
        TabParamBuilder tabParamBuilder = new TabParamBuilder();
        tabParamBuilder
                .setType(10019)
                .setObj(value)
                .setObj1(null);
        dispatchEvent(tabParamBuilder);
    }
}
