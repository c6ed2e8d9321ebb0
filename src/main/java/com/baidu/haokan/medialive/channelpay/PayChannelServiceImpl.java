package com.baidu.haokan.medialive.channelpay;

import com.baidu.searchbox.live.interfaces.service.PayChannelService;

/**
 * The host's payment channels for the live plug-in (the plug-in, which would call it, is not in the app).
 */
public class PayChannelServiceImpl implements PayChannelService {
}
