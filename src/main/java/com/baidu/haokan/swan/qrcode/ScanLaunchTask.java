/*
 * Runnable posted by ScanActivity.onExec that calls the "startscan" method of the
 * "com.baidu.haokan.zxing" plugin in the same task as the activity's agent.
 */
package com.baidu.haokan.swan.qrcode;

import com.baidu.searchbox.plugin.api.PluginInvoker;

/**
 * func:启动浩看扫码的异步任务
 */

public class ScanLaunchTask implements Runnable {

    public final ScanActivity scanActivity;

    public ScanLaunchTask(ScanActivity activity) {
        scanActivity = activity;
    }

    @Override
    public void run() {
        PluginInvoker.invokePluginInSameTask(scanActivity.getAgent(),
                "com.baidu.haokan.zxing", "startscan",
                "5", "", null, null);

    }

}
