/*
 * Supplies the AB config service for the live module: createService returns a new
 * AbConfigServiceImpl on every call, with nothing kept between calls.
 */
package com.baidu.haokan.medialive.config;

import com.baidu.pyramid.runtime.service.a_2;
import com.baidu.pyramid.runtime.service.ServiceNotFoundException;
import com.baidu.searchbox.live.interfaces.service.AbConfigService;

public class AbConfigFetcher extends a_2<AbConfigService> {
    @Override
    public AbConfigService createService() throws ServiceNotFoundException {
        return new AbConfigServiceImpl();
    }
}
