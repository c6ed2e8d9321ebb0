/*
 * On dismissal, this marks an unclicked popup as dismiss-handled and clears the helper's dialog
 * from both dialog managers. It then reports the cancellation to the helper's callback and posts
 * the popup-finished event, passing the model's execute-popup-list flag.
 */
package com.baidu.haokan.widget.dialog;

import android.content.DialogInterface;

import com.baidu.haokan.widget.dialog.event.DialogManager;

/**
 * 取消监听
 */
public class PopUpDismissListener implements DialogInterface.OnDismissListener {
    final private OnlyImageDialogHelper helper;
    final private DialogActionModel model;

    public PopUpDismissListener(OnlyImageDialogHelper helper, DialogActionModel model) {
        this.helper = helper;
        this.model = model;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The flag is set only when no click happened; PopUpShowListener resets both flags on the
        // next show.
        if (!OnlyImageDialogHelper.isClicked(helper)) {
            if (!OnlyImageDialogHelper.isDismissHandled(helper)) {
                OnlyImageDialogHelper.setDismissHandled(helper, true);
            }
        }

        com.baidu.haokan.widget.dialog.DialogManager.clearIfDialog(OnlyImageDialogHelper.getDialog(helper));
        DialogManager.getInstance().setCurrentDialog(null);

        // This runs on every dismissal, including after a click or a close tap, so callbacks
        // receive onDialogCancelled in those cases too.
        if (OnlyImageDialogHelper.getCallback(helper) != null) {
            OnlyImageDialogHelper.getCallback(helper).onDialogCancelled(OnlyImageDialogHelper.getDialog(helper), model);
        }

        // 弹窗结束事件
        DialogShowHelper.postDialogEvent(model.isExecutePopupList());
    }
}
