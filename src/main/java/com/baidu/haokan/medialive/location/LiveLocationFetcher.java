/*
 * Supplies the live module's LiveLocationService by returning a new LiveLocationServiceImpl from
 * createService, as the override of a_2 typed to that service.
 */
package com.baidu.haokan.medialive.location;

import com.baidu.pyramid.runtime.service.ServiceNotFoundException;
import com.baidu.pyramid.runtime.service.a_2;
import com.baidu.searchbox.live.interfaces.service.LiveLocationService;

public class LiveLocationFetcher extends a_2<LiveLocationService> {

    public LiveLocationFetcher() {
        super();
    }

    @Override
    public LiveLocationService createService() throws ServiceNotFoundException {
        // Each call builds a fresh instance; nothing here caches it.
        return new LiveLocationServiceImpl();
    }
}
