// Stand-in for the publisher plug-in's entry (com.baidu.haokan.publisher.api), which ships with
// the plug-in and is not served: the plug-in reaches the host through the proxy set here.
package com.baidu.haokan.publisher.api;

import com.baidu.haokan.publisher.api.other.IHKPublisherOther;

public final class PublisherApi {

    /** The host side the plug-in calls. */
    public interface IHKPublisherProxy {
        IHKPublisherOther getPublisherOther();
    }

    private static volatile IHKPublisherProxy sProxy;

    private PublisherApi() {
    }

    public static void setPublisherProxy(IHKPublisherProxy proxy) {
        sProxy = proxy;
    }

    public static IHKPublisherProxy getPublisherProxy() {
        return sProxy;
    }
}
