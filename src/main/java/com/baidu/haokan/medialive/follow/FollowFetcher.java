/*
 * Supplies the live module's FollowStatusService by returning a new FollowServiceImpl from
 * createService, as the override of a_2 typed to that service.
 */
package com.baidu.haokan.medialive.follow;

import com.baidu.pyramid.runtime.service.ServiceNotFoundException;
import com.baidu.pyramid.runtime.service.a_2;
import com.baidu.searchbox.live.interfaces.service.FollowStatusService;

public class FollowFetcher extends a_2<FollowStatusService> {

    public FollowFetcher() {
        super();
    }

    @Override
    public FollowStatusService createService() throws ServiceNotFoundException {
        // Each call builds a fresh instance; nothing here caches it.
        return new FollowServiceImpl();
    }
}
