/*
 * Tells the caller that no update was taken when the update dialog is dismissed, unless the
 * download button cleared this listener first.
 */
package com.baidu.haokan.external.update;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {

    public final UpdateChecker.UpdateCallback callback;

    public DismissListener(UpdateChecker.UpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (callback != null) {
            callback.onResult(false);
        }
    }
}
