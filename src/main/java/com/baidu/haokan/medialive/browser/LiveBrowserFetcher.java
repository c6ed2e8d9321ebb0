package com.baidu.haokan.medialive.browser;

import com.baidu.pyramid.runtime.service.ActivityCollector;
import com.baidu.pyramid.runtime.service.ServiceNotFoundException;
import com.baidu.searchbox.live.interfaces.service.BrowserProxyService;

/**
 * Registers LiveBrowserService as the BrowserProxyService, building a new instance on each
 * createService call.
 */
public class LiveBrowserFetcher extends ActivityCollector<BrowserProxyService> {
    @Override
    public BrowserProxyService createService() throws ServiceNotFoundException {
        return new LiveBrowserService();
    }
}
