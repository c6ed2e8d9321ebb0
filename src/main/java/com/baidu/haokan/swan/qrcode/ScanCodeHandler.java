/*
 * Implements h.a by running ScanActivity through MainProcessDelegateActivity with an empty bundle
 * via DelegateUtils.callOnMainWithActivity; a ScanCallback then reports the outcome to callback.
 */
package com.baidu.haokan.swan.qrcode;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.baidu.searchbox.process.ipc.agent.activity.MainProcessDelegateActivity;
import com.baidu.searchbox.process.ipc.delegate.DelegateUtils;
import com.baidu.swan.apps.g.a_2;
import com.baidu.swan.apps.t.b.h;

/**
 * func:调起浩看扫码
 */

public class ScanCodeHandler implements h {

    @Override
    public void a(Context context, a_2 callback) {
        Bundle bundle = new Bundle();
        // context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;
        DelegateUtils.callOnMainWithActivity(
                activity,
                MainProcessDelegateActivity.class,
                ScanActivity.class,
                bundle,
                new ScanCallback(this, callback));
    }
}
