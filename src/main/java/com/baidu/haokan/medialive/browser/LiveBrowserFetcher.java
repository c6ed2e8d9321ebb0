/*
 * Supplies the browser proxy service for the live module: createService returns a new
 * LiveBrowserService on every call, with nothing kept between calls.
 */
package com.baidu.haokan.medialive.browser;

import com.baidu.pyramid.runtime.service.a_2;
import com.baidu.pyramid.runtime.service.ServiceNotFoundException;
import com.baidu.searchbox.live.interfaces.service.BrowserProxyService;

public class LiveBrowserFetcher extends a_2<BrowserProxyService> {
    @Override
    public BrowserProxyService createService() throws ServiceNotFoundException {
        return new LiveBrowserService();
    }
}
