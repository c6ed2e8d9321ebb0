/*
 * Click handler for the confirm text. It calls the sheet's onConfirm when a callback exists, then
 * dismisses the dialog, so the callback runs while the dialog is still open.
 */
package com.baidu.haokan.newhaokan.view.halo.dialog;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {
    public final ConfirmSheetCallback sheet;

    public ConfirmClickListener(ConfirmSheetCallback sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        if (sheet.callback != null) {
            sheet.callback.onConfirm();
        }
        sheet.dialog.dismiss();
    }
}
