// Stands in for the maker's ad SDK (mobads), an ad service that is not rebuilt; called members only.
package com.baidu.mobads.utils;

import com.baidu.mobads.interfaces.utils.IXAdLogger;

public class XAdSDKFoundationFacade {
    private static XAdSDKFoundationFacade sInstance;
    private IXAdLogger adLogger;

    public static synchronized XAdSDKFoundationFacade getInstance() {
        if (sInstance == null) {
            sInstance = new XAdSDKFoundationFacade();
        }
        return sInstance;
    }

    public IXAdLogger getAdLogger() {
        return adLogger;
    }
}
