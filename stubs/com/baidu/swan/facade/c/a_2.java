// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it by
// the SDK's obfuscated letters. The main process's answer to "which zid does this device have":
// the security SDK's zid, under "result".
package com.baidu.swan.facade.c;

import android.os.Bundle;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.process.ipc.delegate.provider.ProviderDelegation;
import com.baidu.sofire.ac.FH;

public class a_2 extends ProviderDelegation {
    @Override
    public Bundle execCall(Bundle params) {
        String zid = FH.gzfi(AppRuntime.getAppContext(), null, 2110, null);
        mResult.putString("result", zid == null ? "" : zid);
        return mResult;
    }
}
