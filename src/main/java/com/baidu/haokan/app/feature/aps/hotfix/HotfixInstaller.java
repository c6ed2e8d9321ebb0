/*
 * Installs a patch file through the Titan PatchManager and reports the outcome. The file's SHA-256
 * is computed first so the install report can carry it. The install status is then mapped to a
 * result type and passed to the caller's InstallResultCallback.
 */
package com.baidu.haokan.app.feature.aps.hotfix;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.aps.ApsUtils;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.StreamUtils;
import com.baidu.titan.sdk.internal.util.EncodeUtils;
import com.baidu.titan.sdk.loader.LoaderManager;
import com.baidu.titan.sdk.pm.PatchManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class HotfixInstaller {

    /**
     * 安装指定路径的补丁
     */
    public boolean installFromFile(final InstallResultCallback callback, final String packageName, final String path) {
        // Hashed before installing; a read failure leaves fileSha null and is reported separately
        // inside calculateFileSha256.
        final String fileSha = calculateFileSha256(path);
        // When Titan is not ready no install is attempted and no callback fires, yet the method
        // still returns true; the real outcome arrives only through the callback.
        if (ApsUtils.isTitanReady(Application.get())) {
            PatchManager.getInstance().installPatch(Uri.fromFile(new File(path)), null, new PatchManager.PatchInstallObserver() {
                @Override
                public void onPatchInstalled(int status, Bundle args) {
                    LogUtils.info("haokan-hotfix", "install result is:" + status);
                    // Status 0 or 1 maps to type 1 and anything else to type 2; for example status
                    // 3 gives type 2 with errorInfo install-result:3.
                    int type;
                    // 0、1 视为安装成功
                    if (status == 0 || status == 1) {
                        type = 1;
                    } else {
                        type = 2;
                    }

                    String errorInfo = "install-result:" + status;
                    HotfixReporter.reportInstall(status, LoaderManager.getInstance().getCurrentApkId(), fileSha, null,
                            "hotfix");
                    if (callback != null)
                        callback.onResult(packageName, type, errorInfo);
                }
            });
            return true;
        } else {
            return true;
        }
    }

    public static String calculateFileSha256(String path) {
        FileInputStream inputStream = null;
        String sha256 = null;
        try {
            inputStream = new FileInputStream(path);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // The whole file is buffered in memory in 16 KB reads and hashed in one call, then
            // hex-encoded.
            byte[] buff = new byte[16 * 1024];
            for (int count; (count = inputStream.read(buff)) > 0; ) {
                outputStream.write(buff, 0, count);
            }
            sha256 = EncodeUtils.bytesToHex(EncodeUtils.sha256(outputStream.toByteArray()));
        } catch (Exception e) {
            // Any failure is reported with status -3000 and the stack trace, and the method
            // returns null.
            HotfixReporter.reportInstall(-3000, null, null, Log.getStackTraceString(e), "hotfix");
        } finally {
            StreamUtils.close(inputStream);
        }

        return sha256;
    }
}
