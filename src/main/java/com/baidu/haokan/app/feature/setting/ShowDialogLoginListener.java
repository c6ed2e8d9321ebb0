/*
 * Listener for the login pop opened by ShowDialogRunnable. Success reports the receive flow with
 * popFrom 1 and that runnable's model. Cancel clears popupPending.
 */
package com.baidu.haokan.app.feature.setting;

import com.baidu.haokan.external.login.ILoginListener;

public class ShowDialogLoginListener implements ILoginListener {
    private final ShowDialogRunnable runnable;
    @Override
    public void onSuccess() {
        runnable.popupManager.reportLoginSuccessPop(runnable.context, 1, runnable.dialogModel, "");
    }

    @Override
    public void onCancel() {
        runnable.popupManager.setPopupPending(false);
    }

    public ShowDialogLoginListener(ShowDialogRunnable runnable){
        this.runnable = runnable;
    }
}
