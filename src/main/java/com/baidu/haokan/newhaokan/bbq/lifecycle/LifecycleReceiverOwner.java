/*
 * Supplies the receiver that FeedAbsLifecycleObserver notifies on resume and pause.
 */
package com.baidu.haokan.newhaokan.bbq.lifecycle;

/*
 *    文件描述：来标识提供上面Receiver的Owner接口
 */
public interface LifecycleReceiverOwner {
    LifecycleReceiver getLifecycleReceiver();
}
