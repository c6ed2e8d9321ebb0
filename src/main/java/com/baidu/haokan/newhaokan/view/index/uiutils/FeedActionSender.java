/*
 * Turns feed edits into TabParamBuilder events posted on the default EventBus: type 10018 carries
 * an item position, and type 10019 carries a tag string. showMessage shows a toast only for
 * non-empty text.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

import android.text.TextUtils;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.framework.widget.MToast;

import org.greenrobot.eventbus.EventBus;

public class FeedActionSender {

    private void postEventMessage(TabParamBuilder tabParamBuilder) {
        EventBus.getDefault().post(tabParamBuilder);
    }

    /**
     * Single route that every event of this class passes through before it is posted.
     */
    private void dispatchEvent(final TabParamBuilder tabParamBuilder) {
        postEventMessage(tabParamBuilder);
    }

    public void removeItem(int position) {
        TabParamBuilder tabParamBuilder = new TabParamBuilder();
        tabParamBuilder
                .setType(10018)
                .setObj(position);
        dispatchEvent(tabParamBuilder);
    }

    public void removeItemByTag(String value) {
        TabParamBuilder tabParamBuilder = new TabParamBuilder();
        tabParamBuilder
                .setType(10019)
                .setObj(value)
                .setObj1(null);
        dispatchEvent(tabParamBuilder);
    }

    /**
     * Tells the user how an edit of the feed went (an empty message says nothing).
     */
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            MToast.showToastMessage(message);
        }
    }
}
