/*
 * Reports the outcome of the ScanActivity delegation to the a_2 callback: an ok result passes its
 * "result" string, the format "QR_CODE" and the default charset name to onSuccess, anything else
 * calls onFailed.
 */
package com.baidu.haokan.swan.qrcode;

import com.baidu.searchbox.process.ipc.delegate.DelegateListener;
import com.baidu.searchbox.process.ipc.delegate.DelegateResult;
import com.baidu.swan.apps.g.a_2;

import java.nio.charset.Charset;

/**
 * func:扫码回调
 */

public class ScanCallback implements DelegateListener {

    public final ScanCodeHandler scanCodeHandler;
    public final a_2 callback;

    public ScanCallback(ScanCodeHandler scanCodeHandler, a_2 callback) {
        this.scanCodeHandler = scanCodeHandler;
        this.callback = callback;
    }

    @Override
    public void onDelegateCallBack(DelegateResult result) {
        // With no callback the result is dropped unreported.
        if (callback == null) {
            return;
        }
        if (result.isOk()) {
            String qrCode = result.mResult.getString("result");
            callback.onSuccess(qrCode,
                    "QR_CODE",
                    Charset.defaultCharset().name());
        } else {
            callback.onFailed();
        }
    }
}
