/*
 * Provides light browser views for the live module; each call to buildLightBrowserViewInstance
 * creates a separate HkBrowserView.
 */
package com.baidu.haokan.medialive.browser;

import com.baidu.searchbox.live.interfaces.browser.IBrowserView;
import com.baidu.searchbox.live.interfaces.service.BrowserProxyService;

public class LiveBrowserService implements BrowserProxyService {
    public LiveBrowserService() {
    }

    @Override
    public IBrowserView buildLightBrowserViewInstance() {
        return new HkBrowserView();
    }
}
