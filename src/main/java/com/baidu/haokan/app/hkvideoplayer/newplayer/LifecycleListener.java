/*
 * Callback that receives an androidx Lifecycle event along with a text label.
 */
package com.baidu.haokan.app.hkvideoplayer.newplayer;

import androidx.lifecycle.Lifecycle;

public interface LifecycleListener {

    void onLifecycleEvent(Lifecycle.Event event, String eventText);

}
