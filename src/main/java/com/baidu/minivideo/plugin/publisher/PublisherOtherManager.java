/*
 * Host-side implementation of the publisher plugin's callback interface: it forwards publish
 * results to the app's EventBus, shows toasts on the plugin's behalf, and hands over posting
 * limits read from the dynamic channel settings.
 */
package com.baidu.minivideo.plugin.publisher;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.dynamic.DynamicChannelManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.publisher.api.other.IHKPublisherOther;
import com.baidu.haokan.publisher.bean.HKPublishOtherInfo;
import com.baidu.haokan.publisher.bean.HKPublishResultInfo;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 宿主侧提供的代理，publisher插件需要和宿主侧交互的接口，由宿主侧实现
 */
public class PublisherOtherManager implements IHKPublisherOther {

    @Override
    public void postPublishResult(HKPublishResultInfo publishResultInfo) {
        // Wraps the result in a TabParamBuilder with type 18006 so subscribers on the default
        // EventBus can tell it apart from other posts.
        EventBus.getDefault().post(new TabParamBuilder().setObj(publishResultInfo).setType(18006));
    }

    @Override
    public void showPublisherToast(String toast, int num) {
        MToast.showToastMessage(toast, num);
    }

    @Override
    public void showPublisherToastByFrom(String from, boolean isSuccess) {
        // A failed publish shows nothing; on success, a from equal to from_default picks the
        // default message, and any other value, null included, picks the personal-center one.
        if (isSuccess) {
            if ("from_default".equals(from)) {
                MToast.showToastMessage(R.string.publisher_default_toast_msg);
            } else {
                MToast.showToastMessage(R.string.publisher_personalcenter_toast_msg);
            }
        }
    }

    @Override
    public HKPublishOtherInfo getPublishOtherInfo() {
        HKPublishOtherInfo info = new HKPublishOtherInfo();
        info.sendingMaxNum = DynamicChannelManager.getInstance().getSendingMaxNum();
        info.forwardingMaxNum = DynamicChannelManager.getInstance().getForwardingMaxNum();
        return info;
    }
}
