/*
 * Supplies the pay channel service for the live module: createService returns a new
 * PayChannelServiceImpl on every call, with nothing kept between calls.
 */
package com.baidu.haokan.medialive.channelpay;

import com.baidu.pyramid.runtime.service.a_2;
import com.baidu.pyramid.runtime.service.ServiceNotFoundException;
import com.baidu.searchbox.live.interfaces.service.PayChannelService;

public class PayChannelFetcher extends a_2<PayChannelService> {
    @Override
    public PayChannelService createService() throws ServiceNotFoundException {
        return new PayChannelServiceImpl();
    }
}
