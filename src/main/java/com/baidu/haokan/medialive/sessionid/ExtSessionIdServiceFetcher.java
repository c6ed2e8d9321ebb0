/*
 * Fetcher for the session-id service: its createService hook returns a new ExtSessionIdServiceImpl
 * on each call and never throws the declared ServiceNotFoundException.
 */
package com.baidu.haokan.medialive.sessionid;

import com.baidu.pyramid.runtime.service.ServiceNotFoundException;
import com.baidu.pyramid.runtime.service.a_2;
import com.baidu.searchbox.live.interfaces.service.ext.ExtSessionIdService;

public class ExtSessionIdServiceFetcher extends a_2<ExtSessionIdService> {

    public ExtSessionIdServiceFetcher() {
    }

    @Override
    public ExtSessionIdService createService() throws ServiceNotFoundException {
        return new ExtSessionIdServiceImpl();
    }
}
