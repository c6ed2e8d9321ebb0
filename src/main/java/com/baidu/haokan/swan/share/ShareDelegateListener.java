/*
 * Turns the delegate result from ShareActivity into one call on the stored listener: bEg when the
 * result is ok and "share_result" is true, and bEh in every other case.
 */
package com.baidu.haokan.swan.share;

import com.baidu.searchbox.process.ipc.delegate.DelegateListener;
import com.baidu.searchbox.process.ipc.delegate.DelegateResult;
import com.baidu.swan.apps.t.b.i;

public class ShareDelegateListener implements DelegateListener {

    private ShareDelegate shareDelegate;
    private i.a_2 dismissListener;

    public ShareDelegateListener(ShareDelegate shareDelegate, i.a_2 dismissListener) {
        this.shareDelegate = shareDelegate;
        this.dismissListener = dismissListener;
    }

    @Override
    public void onDelegateCallBack(DelegateResult result) {
        // With no listener the result is dropped.
        if (dismissListener == null) return;

        if (result.isOk()) {
            boolean value = result.mResult.getBoolean("share_result");
            if (value) {
                dismissListener.bEg();
            } else {
                dismissListener.bEh();
            }
        } else {
            // A result that is not ok counts as failure without reading share_result.
            dismissListener.bEh();
        }
    }
}
