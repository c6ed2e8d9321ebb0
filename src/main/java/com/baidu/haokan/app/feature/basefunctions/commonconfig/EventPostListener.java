/*
 * Turns a non-empty common-config string into a TabParamBuilder event of type 19001 and posts it
 * on the default EventBus, with the raw string as its payload.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.haokan.app.context.TabParamBuilder;

import org.greenrobot.eventbus.EventBus;

public class EventPostListener extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;

    public EventPostListener(final CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(final String s) {
        // Null and empty strings are dropped, so no event is posted for them.
        if (!TextUtils.isEmpty(s)) {
            EventBus.getDefault().post(new TabParamBuilder().setObj(s).setType(19001));
        }
    }
}
