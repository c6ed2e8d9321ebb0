/*
 * Login listener for the detainment pop; DetainmentDialogCallback creates one per result. Success
 * sends a login_suc log with the manager's current dialog model and code 47507. Cancel only clears
 * the unlogin-pop flag.
 */
package com.baidu.haokan.app.feature.setting;

import com.baidu.haokan.external.login.ILoginListener;

public class DetainmentLoginListener implements ILoginListener {

    private final DetainmentDialogCallback callback;
    @Override
    public void onSuccess() {
        PopupManager.sendLoginPopLog(callback.popupManager, PopupManager.readDialogModel(callback.popupManager), "login_suc",
                "login_popup_window", callback.source, 47507);
    }

    @Override
    public void onCancel() {
        // 弹窗显示，并且取消登录才能设置
        callback.popupManager.setUnloginPopShown(false);

    }

    public DetainmentLoginListener(DetainmentDialogCallback callback) {
        this.callback = callback;
    }
}
