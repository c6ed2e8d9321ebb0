/*
 * Plugin signature check: the installer hands over host and plugin signatures, and only the plugin
 * ones are turned into a string by SignatureUtil and compared with one fixed expected value.
 */
package com.baidu.haokan.app.feature.aps;

import android.content.pm.Signature;

import com.baidu.megapp.pm.ISignatureVerify;
import com.baidu.rm.utils.LogUtils;
import com.baidu.searchbox.NoProGuard;

public class SignatureVerifier implements ISignatureVerify, NoProGuard {

    public static final String SIGNATURE = "YvigAa51R7YgCp8eDveR1g==";

    @Override
    public boolean checkSignature(String packageName, boolean isUpdate, Signature[] host, Signature[] plugin) {
        LogUtils.d("haokan-aps", "package name: " + packageName);
        LogUtils.d("haokan-aps", "is replace: " + isUpdate);
        String signStr = SignatureUtil.getSignatureString(plugin);
        LogUtils.d("haokan-aps", "new signature: " + signStr);
        // The package name and isUpdate are only logged and host is unused, so acceptance rests
        // solely on an exact string match.
        return SIGNATURE.equals(signStr);
    }

    public static void createSignature() {
        LogUtils.d("haokan-aps", "sign is : " + SignatureUtil.signFile("/sdcard/plugin-live.apk"));
    }
}
