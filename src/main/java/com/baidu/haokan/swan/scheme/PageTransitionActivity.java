/*
 * Runs in the main process. It opens the scheme passed in the "scheme" bundle entry and stores a
 * boolean "result" for the caller before finishing. Update schemes finish later through
 * UpdateChecker's callback. All other schemes finish with SchemeBuilder's handle result.
 */
package com.baidu.haokan.swan.scheme;

import android.text.TextUtils;

import com.baidu.haokan.external.update.UpdateChecker;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.rm.utils.LogUtils;
import com.baidu.searchbox.process.ipc.delegate.activity.ActivityDelegation;

public class PageTransitionActivity extends ActivityDelegation {
    @Override
    public boolean onExec() {
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An empty or missing scheme finishes at once with false.
        String scheme = this.mParams.getString("scheme");
        if (!TextUtils.isEmpty(scheme) && scheme != null) {
            openScheme(scheme);
        } else {
            finishWithResult(false);
        }
    }

    private void openScheme(String scheme) {
        // This branch finishes asynchronously, when TransitionResultListener calls notifyResult.
        if (scheme.startsWith("baidulazymelon://swan/update")) {
            UpdateChecker.fetchUpdate(getAgent(), true, true, null, new TransitionResultListener(this));
        } else {
            finishWithResult(new SchemeBuilder(scheme).handle(getAgent()));
        }
    }

    public static void notifyResult(PageTransitionActivity pageTransitionActivity, boolean result) {
        pageTransitionActivity.finishWithResult(result);
    }

    private void finishWithResult(boolean result) {
        LogUtils.d("SwanHostImpl", "notify callBack: " + result);
        // PageTransitionCallback reads this "result" key to pick between success and failure.
        this.mResult.putBoolean("result", result);
        finish();
    }
}
