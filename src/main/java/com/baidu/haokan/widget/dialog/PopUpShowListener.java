/*
 * On each show, this resets the helper's click and dismiss flags, logs a display event for the
 * model and tells the helper's callback that the popup is shown.
 */
package com.baidu.haokan.widget.dialog;

import android.content.DialogInterface;

import com.baidu.haokan.external.kpi.KPILog;

/**
 * 弹窗展示监听
 */
public class PopUpShowListener implements DialogInterface.OnShowListener {
    final private OnlyImageDialogHelper helper;
    final private DialogActionModel model;

    public PopUpShowListener(OnlyImageDialogHelper helper, DialogActionModel model) {
        this.helper = helper;
        this.model = model;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Resetting here means a dialog shown again starts with no click or dismissal carried over
        // from its previous showing.
        OnlyImageDialogHelper.setClicked(helper, false);
        OnlyImageDialogHelper.setDismissHandled(helper, false);
        KPILog.sendDialogLog(this.model.getId(), this.model.getLogId(), this.model.getPopupName(), "display", "pop_up");

        if (OnlyImageDialogHelper.getCallback(helper) != null) {
            OnlyImageDialogHelper.getCallback(helper).onDialogShown(OnlyImageDialogHelper.getDialog(helper), model);
        }
    }
}
