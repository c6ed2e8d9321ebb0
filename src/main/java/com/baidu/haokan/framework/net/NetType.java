package com.baidu.haokan.framework.net;

/**
 * The kind of network the device is on: Wifi, a mobile carrier's net or wap access point (CM:
 * China Mobile, CT: China Telecom), or Unknown when there is none or it cannot be told.
 */
public enum NetType {
    Wifi,
    CMNet,
    CMWap,
    CTNet,
    CTWap,
    Unknown
}
