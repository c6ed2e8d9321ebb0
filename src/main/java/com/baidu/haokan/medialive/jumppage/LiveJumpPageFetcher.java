/*
 * Supplies the live module's ExtLiveJumpPageService by building a LiveJumpPageServiceImpl in
 * createService, as the override of a_2 typed to that service.
 */
package com.baidu.haokan.medialive.jumppage;

import com.baidu.pyramid.runtime.service.ServiceNotFoundException;
import com.baidu.pyramid.runtime.service.a_2;
import com.baidu.searchbox.live.interfaces.service.ext.ExtLiveJumpPageService;

public class LiveJumpPageFetcher extends a_2<ExtLiveJumpPageService> {

    public LiveJumpPageFetcher() {
        super();
    }

    @Override
    public ExtLiveJumpPageService createService() throws ServiceNotFoundException {
        // Each call builds a fresh instance; nothing here caches it.
        return new LiveJumpPageServiceImpl();
    }
}
