/*
 * Scan delegation that returns the scanned text: onExec posts a ScanLaunchTask to start the
 * scanner plugin, onAttachedToWindow sets fromSwan and registers this as the ZxingPluginProvided
 * listener, and onScanResult hands the text to mHandler, whose ScanResultHandler stores it and
 * finishes the activity.
 */
package com.baidu.haokan.swan.qrcode;

import android.os.Handler;
import android.os.Message;

import com.baidu.haokan.zxing.ZxingPluginProvided;
import com.baidu.searchbox.process.ipc.delegate.activity.ActivityDelegation;
import com.baidu.swan.apps.aq.q;

/**
 * func:小程序扫码中间量
 */

public class ScanActivity extends ActivityDelegation implements ScanResultListener {
    public Handler mHandler = new Handler(new ScanResultHandler(this));

    public static void finishActivity(ScanActivity activity) {
        activity.finish();
    }

    @Override
    public boolean onExec() {
        // 启动浩看扫码插件
        q.postOnIO(new ScanLaunchTask(this), "scanCode");
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ZxingPluginProvided.fromSwan = true;
        ZxingPluginProvided.setOnScanResultListener(this);
    }

    @Override
    public void onScanResult(String s) {
        Message msg = new Message();
        // 22 is the 0x16 case that ScanResultHandler handles.
        msg.what = 22;
        msg.obj = s;
        mHandler.sendMessage(msg);
    }
}
