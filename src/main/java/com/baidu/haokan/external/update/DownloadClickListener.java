/*
 * Confirm-button handler for the non-Wi-Fi warning. It starts the download service with the owning
 * dialog listener's activity and the prepared target path.
 */
package com.baidu.haokan.external.update;

import android.view.View;

public class DownloadClickListener implements View.OnClickListener {

    public final UpdateDialogListener owner;
    public final String targetPath;

    public DownloadClickListener(UpdateDialogListener owner, String targetPath) {
        this.owner = owner;
        this.targetPath = targetPath;
    }

    @Override
    public void onClick(View view) {
        UpdateChecker.startDownload(owner.activity, targetPath);
    }

}
