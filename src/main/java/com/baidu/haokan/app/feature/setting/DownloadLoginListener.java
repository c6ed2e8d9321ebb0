/*
 * Wraps the listener given to tryDownloadLogin. Success and cancel are passed on only to a
 * non-null wrapped listener. Cancel then sets the manager's unloginPopShown back to false.
 */
package com.baidu.haokan.app.feature.setting;

import com.baidu.haokan.external.login.ILoginListener;

public class DownloadLoginListener implements ILoginListener {
    private final PopupManager popupManager;
     private final ILoginListener delegate;

    @Override
    public void onSuccess() {
        if (delegate != null) {
            delegate.onSuccess();
        }
    }

    @Override
    public void onCancel() {
        if (delegate != null) {
            delegate.onCancel();
        }

        // 弹窗显示，并且取消登录才能设置
        popupManager.setUnloginPopShown(false);
    }

    public DownloadLoginListener(PopupManager popupManager, ILoginListener delegate){
        this.popupManager = popupManager;
        this.delegate = delegate;
    }
}
