/*
 * Runs on the activity's UI thread after a completed check. It stores the returned info in
 * UpdateChecker's static state, decides whether to show the update dialog, and records whether a
 * newer version exists.
 */
package com.baidu.haokan.external.update;

import com.baidu.clientupdate.appinfo.ClientUpdateInfo;

public class UpdateApplyTask implements Runnable {

    public final UpdateCheckCallback owner;
    public final ClientUpdateInfo info;

    public UpdateApplyTask(UpdateCheckCallback owner, ClientUpdateInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        // The info is stored first because checkCachedUpdate reads it from the static field, not
        // from this task.
        UpdateChecker.setClientInfo(info);
        // 判断是否是强制更新
        if ((owner.showDialog
                || UpdateChecker.getClientInfo() != null && "1".equals(UpdateChecker.getClientInfo().mIsForceUpdate))) {
            // A dialog is considered when the caller asked for one, or when the server marks the
            // update as forced with "1". A forced update without showDialog also needs
            // UpgradePrompt to allow it.
            if (owner.activityRef.get() != null) {
                if (owner.showDialog) { // 普通更新
                    UpdateChecker.checkCachedUpdate(owner.activityRef.get(), owner.showToast, owner.options, owner.callback);
                } else {
                    if (UpgradePrompt.shouldShowPrompt(owner.activityRef.get()))
                        UpdateChecker.checkCachedUpdate(owner.activityRef.get(), owner.showToast, owner.options, owner.callback);
                }
            }
        }
        // The flag is set to true when the status is "1". A later result with another status does
        // not clear it.
        if (UpdateChecker.getClientInfo() != null && "1".equals(UpdateChecker.getClientInfo().mStatus)) {
            // 是否有新版本
            UpdateChecker.hasNewVersion = true;
        }
    }

}
