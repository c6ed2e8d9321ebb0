/*
 * Posts the payload string, set before run, on the default EventBus as a TabParamBuilder event of
 * type 10141.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.context.TabParamBuilder;

import org.greenrobot.eventbus.EventBus;

public class PostEventRunnable implements Runnable{

    public String payload;
    @Override
    public void run() {
        EventBus.getDefault().post(new TabParamBuilder().setType(10141).setObj(payload));
    }
}
