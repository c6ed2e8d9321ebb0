/*
 * Supplies the AppInfoService to the live module: every createService call returns a newly built
 * AppInfoServiceImpl, so no instance is cached here.
 */
package com.baidu.haokan.medialive.appinfo;

import com.baidu.pyramid.runtime.service.ServiceNotFoundException;
import com.baidu.pyramid.runtime.service.a_2;
import com.baidu.searchbox.live.interfaces.service.AppInfoService;

public class AppInfoFetcher extends a_2<AppInfoService> {
    @Override
    public AppInfoService createService() throws ServiceNotFoundException {
        return new AppInfoServiceImpl();
    }
}
