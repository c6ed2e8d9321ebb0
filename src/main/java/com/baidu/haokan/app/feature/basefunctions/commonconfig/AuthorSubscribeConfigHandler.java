/*
 * Forwards the recommend-user config string for the author discovery channel to
 * RecommendShowTracker. Reset passes null to the same call, so clearing depends on how
 * logRecommendShow treats null.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.feature.subscribe.author.data.RecommendShowTracker;

/**
 * 作者发现页频道推荐用户配置处理类
 */
public class AuthorSubscribeConfigHandler extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;

    public AuthorSubscribeConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String data) {
        RecommendShowTracker.logRecommendShow(data);
    }

    @Override
    public void reset() {
        RecommendShowTracker.logRecommendShow(null);
    }
}
