/*
 * Supplies the live real-name auth service: createService returns a new LiveRealAuthServiceImpl on
 * every call, with nothing kept between calls.
 */
package com.baidu.haokan.medialive.auth;

import com.baidu.pyramid.runtime.service.a_2;
import com.baidu.pyramid.runtime.service.ServiceNotFoundException;
import com.baidu.searchbox.live.interfaces.service.LiveRealAuthService;

public class LiveRealAuthFetcher extends a_2<LiveRealAuthService> {
    @Override
    public LiveRealAuthService createService() throws ServiceNotFoundException {
        return new LiveRealAuthServiceImpl();
    }
}
