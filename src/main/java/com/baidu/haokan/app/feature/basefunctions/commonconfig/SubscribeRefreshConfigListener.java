package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.concurrent.ThreadManager;

/**
 * Config handler that does not touch themes itself: apply hands the thread manager a task that
 * updates themes from the body, and reset hands it a task that updates them with null.
 */
public class SubscribeRefreshConfigListener extends ConfigHandler {
    public SubscribeRefreshConfigListener(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    private final CommonConfigDispatcher dispatcher;

    @Override
    public void apply(String body) {
        ThreadManager.getInstance().run(new PersistBodyTask(this, body));
    }

    @Override
    public void reset() {
        ThreadManager.getInstance().run(new PersistClearTask(this));
    }


}
