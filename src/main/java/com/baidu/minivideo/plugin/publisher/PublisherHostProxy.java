package com.baidu.minivideo.plugin.publisher;

import com.baidu.haokan.publisher.api.PublisherApi;
import com.baidu.haokan.publisher.api.other.IHKPublisherOther;

/**
 * The host side that PublisherPlugin installs for the publisher plug-in: its requests to the host
 * go to PublisherOtherManager.
 */
public class PublisherHostProxy implements PublisherApi.IHKPublisherProxy {

    private final IHKPublisherOther other = new PublisherOtherManager();

    @Override
    public IHKPublisherOther getPublisherOther() {
        return other;
    }
}
