/*
 * Adapts UpdateChecker's callback so the update-check answer becomes the result of the waiting
 * PageTransitionActivity.
 */
package com.baidu.haokan.swan.scheme;

import com.baidu.haokan.external.update.UpdateChecker;

public class TransitionResultListener implements UpdateChecker.UpdateCallback {
    public final PageTransitionActivity outer;

    public TransitionResultListener(PageTransitionActivity pageTransitionActivity) {
        this.outer = pageTransitionActivity;
    }

    @Override // com.baidu.haokan.external.update.UpdateChecker.UpdateCallback
    public void onResult(boolean hasUpdate) {
        // hasUpdate is passed straight through as the transition result, so true leads to code 0
        // and false to 1001.
        PageTransitionActivity.notifyResult(this.outer, hasUpdate);
    }
}
