/*
 * Supplies a zid string, which is either read directly or fetched from the main process. In the
 * main process, eV reads it directly through getZid. In any other process, it makes a delegate
 * call to the main process through a content provider. When that call fails, an empty string is
 * returned.
 */
package com.baidu.haokan.swan.zid;

import android.content.Context;

import com.baidu.haokan.Application;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.searchbox.process.ipc.delegate.DelegateResult;
import com.baidu.searchbox.process.ipc.delegate.DelegateUtils;
import com.baidu.searchbox.process.ipc.util.ProcessUtils;
import com.baidu.sofire.ac.FH;
import com.baidu.swan.apps.t.b.k;

public class ZidProvider implements k {
    public ZidProvider() {
    }

    @Override
    public String eV(Context c) {
        if (ProcessUtils.isMainProcess()) {
            // getZid is static, so other main-process code can read the zid without going through
            // the shared provider.
            return getZid();
        } else {
            return getZidFromMainProcess(c);
        }
    }

    public static String getZid() {
        return FH.gzfi(Application.get(), LoginController.getUID(), 2110, null);
    }

    /**
     * 主动从主进程中取zid。
     */
    private String getZidFromMainProcess(Context c) {
        String zid = "";
        DelegateResult result = DelegateUtils.callOnMainWithContentProvider(c, com.baidu.swan.facade.c.a_2.class, null);
        // Only a successful delegate result is read; if the bundle has no "result" entry, the
        // empty default is kept.
        if (result.isOk()) {
            zid = result.mResult.getString("result", "");
        }
        return zid;
    }
}
