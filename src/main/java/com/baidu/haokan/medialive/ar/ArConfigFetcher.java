/*
 * Supplies the live module's ArConfigService: each time createService runs it returns a newly
 * built ArConfigServiceImpl.
 */
package com.baidu.haokan.medialive.ar;

import com.baidu.pyramid.runtime.service.ServiceNotFoundException;
import com.baidu.pyramid.runtime.service.a_2;
import com.baidu.searchbox.live.interfaces.service.ArConfigService;

public class ArConfigFetcher extends a_2<ArConfigService> {
    @Override
    public ArConfigService createService() throws ServiceNotFoundException {
        return new ArConfigServiceImpl();
    }
}
