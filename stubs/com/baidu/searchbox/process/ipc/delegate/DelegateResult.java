// Stand-in for the maker's process-IPC SDK (com.baidu.searchbox.process.ipc), which is not served.
package com.baidu.searchbox.process.ipc.delegate;

import android.os.Bundle;

/**
 * The end of a delegation: whether it ran (isOk), what it put in its result, and the caller's
 * parameters.
 */
public class DelegateResult {
    public static final int OK = 0;
    public static final int ERR_NO_AGENT = 1;
    public static final int ERR_BAD_DELEGATION = 2;

    public final int mResultCode;
    public final String mDelegationName;
    public final Bundle mParams;
    public final Bundle mResult;

    public DelegateResult(int resultCode, String delegationName, Bundle params, Bundle result) {
        mResultCode = resultCode;
        mDelegationName = delegationName;
        mParams = params == null ? new Bundle() : params;
        mResult = result == null ? new Bundle() : result;
    }

    public boolean isOk() {
        return mResultCode == OK;
    }
}
