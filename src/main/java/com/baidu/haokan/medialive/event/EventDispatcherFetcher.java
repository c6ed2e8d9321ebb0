/*
 * Supplies the live module's EventDispatcherService by building an EventDispatcherServiceImpl in
 * createService, as the override of a_2 typed to that service.
 */
package com.baidu.haokan.medialive.event;

import com.baidu.pyramid.runtime.service.ServiceNotFoundException;
import com.baidu.pyramid.runtime.service.a_2;
import com.baidu.searchbox.live.interfaces.service.EventDispatcherService;

public class EventDispatcherFetcher extends a_2<EventDispatcherService> {

    public EventDispatcherFetcher() {
        super();
    }

    @Override
    public EventDispatcherService createService() throws ServiceNotFoundException {
        // Each call builds a fresh instance; nothing here caches it.
        return new EventDispatcherServiceImpl();
    }
}
