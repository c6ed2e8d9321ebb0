/*
 * Callbacks for host resume and pause, each tagged with its source.
 */
package com.baidu.haokan.newhaokan.bbq.lifecycle;

/*
 * 文件描述：用来提供给子View,当app有了前后切换，触发这两个lifecycle方法
 */
public interface LifecycleReceiver {

    void onHostResume(String source);
    void onHostPause(String source);
}
