/*
 * Provides the LiveGetHostActivitiesService: each call to createService builds and returns a new
 * LiveGetHostActivitiesServiceImpl, which answers queries about the host app's activities.
 */
package com.baidu.haokan.medialive.activitystack;

import com.baidu.pyramid.runtime.service.ServiceNotFoundException;
import com.baidu.pyramid.runtime.service.a_2;
import com.baidu.searchbox.live.interfaces.service.LiveGetHostActivitiesService;

public class LiveGetHostActivitiesServiceFetcher extends a_2<LiveGetHostActivitiesService> {
    @Override
    public LiveGetHostActivitiesService createService() throws ServiceNotFoundException {
        return new LiveGetHostActivitiesServiceImpl();
    }
}
