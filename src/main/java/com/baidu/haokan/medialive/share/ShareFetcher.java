/*
 * Fetcher for the share service: createService returns a new ShareServiceImpl per call, but that
 * class's click throttle is static and shared across them.
 */
package com.baidu.haokan.medialive.share;

import com.baidu.pyramid.runtime.service.ServiceNotFoundException;
import com.baidu.pyramid.runtime.service.a_2;
import com.baidu.searchbox.live.interfaces.service.ShareService;

public class ShareFetcher extends a_2<ShareService> {

    public ShareFetcher() {
    }

    @Override
    public ShareService createService() throws ServiceNotFoundException {
        return new ShareServiceImpl();
    }
}
