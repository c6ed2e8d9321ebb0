/*
 * Logs a display event for the pop-up each time the dialog is shown, using the model's id, log id
 * and popup name.
 */
package com.baidu.haokan.widget.dialog;

import android.content.DialogInterface;

import com.baidu.haokan.external.kpi.KPILog;

public class ShowListener implements DialogInterface.OnShowListener {
    public final PictureVideoDialog owner;

    public ShowListener(PictureVideoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        KPILog.sendDialogLog(owner.getData().getId(), owner.getData().getLogId(), owner.getData()
                .getPopupName(), "display", "pop_up");
    }
}
