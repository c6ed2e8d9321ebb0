/*
 * Receives the outcome of PageTransitionActivity and reports it to the script side under the
 * shared PageTransitionAction.mCallback name. It sends code 0 when the delegate succeeded and its
 * "result" flag is true, and code 1001 otherwise.
 */
package com.baidu.haokan.swan.scheme;

import com.baidu.rm.utils.LogUtils;
import com.baidu.searchbox.process.ipc.delegate.DelegateListener;
import com.baidu.searchbox.process.ipc.delegate.DelegateResult;
import com.baidu.searchbox.unitedscheme.CallbackHandler;
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility;

public final class PageTransitionCallback implements DelegateListener {
    public final CallbackHandler handler;

    public PageTransitionCallback(CallbackHandler callbackHandler) {
        this.handler = callbackHandler;
    }

    @Override // com.baidu.searchbox.process.ipc.delegate.DelegateListener
    public void onDelegateCallBack(DelegateResult delegateResult) {
        CallbackHandler callbackHandler = this.handler;
        // Without a handler there is nowhere to report, so the result is dropped.
        if (callbackHandler == null) {
            return;
        }
        // A missing "result" key reads as false, so it counts as failure.
        if (delegateResult.isOk() && delegateResult.mResult.getBoolean("result")) {
            LogUtils.d("SwanHostImpl", "page transition success");
            this.handler.handleSchemeDispatchCallback(PageTransitionAction.mCallback, UnitedSchemeUtility.wrapCallbackParams(0).toString());
            return;
        }
        LogUtils.d("SwanHostImpl", "page transition fail");
        callbackHandler.handleSchemeDispatchCallback(PageTransitionAction.mCallback, UnitedSchemeUtility.wrapCallbackParams(1001).toString());
    }
}
