/*
 * Gives the plugin framework the host application, taken from com.baidu.haokan.Application.get().
 */
package com.baidu.haokan.nps;

import android.app.Application;

import com.baidu.nps.interfa.IHostAppRuntime;

public class HostAppRuntime implements IHostAppRuntime {
    @Override
    public Application getApplication() {
        return com.baidu.haokan.Application.get();
    }
}
