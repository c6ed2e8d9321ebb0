/*
 * Ends a scan on the main-thread Handler of ScanActivity: for message 0x16, which is 22 as sent by
 * onScanResult, it stores non-empty text under "result" in the activity's mResult and finishes the
 * activity either way; other messages are ignored.
 */
package com.baidu.haokan.swan.qrcode;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.rm.utils.LogUtils;

/**
 * 将扫码结果写回并结束扫码页
 */

public class ScanResultHandler implements Handler.Callback {

    public final ScanActivity scanActivity;

    public ScanResultHandler(ScanActivity activity) {
        scanActivity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 0x16:
                String qrcode = (String) message.obj;
                if (!TextUtils.isEmpty(qrcode)) {
                    LogUtils.d("SwanHostImpl", "qrCode: " + qrcode);
                    scanActivity.mResult.putString("result", qrcode);
                }
                ScanActivity.finishActivity(scanActivity);
                break;
        }
        return false;
    }
}
