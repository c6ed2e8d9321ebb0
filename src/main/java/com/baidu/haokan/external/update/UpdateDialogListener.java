/*
 * Handles the update dialog's two buttons. Download picks the apk cache folder and starts at once
 * on Wi-Fi or asks for confirmation otherwise. It then closes the dialog without triggering
 * DismissListener and reports true. Close dismisses the dialog and reports false.
 */
package com.baidu.haokan.external.update;

import android.app.Activity;
import android.app.Dialog;

import com.baidu.haokan.framework.net.NetType;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.haokan.widget.dialog.DialogStyleUpdate;
import com.baidu.rm.utils.StorageUtils2;

import java.io.File;

/**
 * 更新对话框按钮点击事件响应
 */
public final class UpdateDialogListener implements DialogStyleUpdate.UpdateActionListener {

    public final UpdateChecker.UpdateCallback callback;
    public final Activity activity;

    public UpdateDialogListener(UpdateChecker.UpdateCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onDownloadClick(Dialog dialog) {
        // Without a dialog nothing is downloaded and the caller gets false.
        if (dialog == null) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }

        // The target is the cache path with an apk subfolder appended.
        String targetPath = StorageUtils2.getCachePath() + File.separator + "apk";
        boolean wifiOn = NetworkMonitor.getInstance().getNetType() == NetType.Wifi;
        // Off Wi-Fi the download waits for the confirm dialog, but the true result below is
        // reported before the user answers.
        if (!wifiOn) {
            DialogUtils.showConfirmDialog(activity, "当前为非Wifi网络环境，是否继续下载？",
                    new DownloadClickListener(this, targetPath));
        } else {
            UpdateChecker.startDownload(activity, targetPath);
        }
        if (dialog.isShowing()) {
            // Clearing the dismiss listener first keeps DismissListener from reporting false after
            // this method reports true.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        if (callback != null) {
            callback.onResult(true);
        }
    }

    @Override
    public void onCloseClick(Dialog dialog) {
        // Nothing is reported when the dialog is null or already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }
}
