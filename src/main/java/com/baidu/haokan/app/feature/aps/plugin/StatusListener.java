/*
 * Callback that receives a single flag telling whether the status is now ready.
 */
package com.baidu.haokan.app.feature.aps.plugin;

public interface StatusListener {

    void onStatusChanged(boolean ready);
}
