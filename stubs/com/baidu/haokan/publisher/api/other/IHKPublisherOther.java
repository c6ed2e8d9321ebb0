// Stand-in for the publisher plug-in's host interface (com.baidu.haokan.publisher.api.other),
// which ships with the plug-in and is not served: what the plug-in asks of the host.
package com.baidu.haokan.publisher.api.other;

import com.baidu.haokan.publisher.bean.HKPublishOtherInfo;
import com.baidu.haokan.publisher.bean.HKPublishResultInfo;

public interface IHKPublisherOther {
    void postPublishResult(HKPublishResultInfo publishResultInfo);

    void showPublisherToast(String toast, int num);

    void showPublisherToastByFrom(String from, boolean isSuccess);

    HKPublishOtherInfo getPublishOtherInfo();
}
