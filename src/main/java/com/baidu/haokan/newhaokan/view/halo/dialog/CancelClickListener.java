/*
 * Click handler for the confirm sheet's cancel text. It calls the sheet's onCancel if a callback
 * was given, then dismisses the sheet's dialog.
 */
package com.baidu.haokan.newhaokan.view.halo.dialog;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final ConfirmSheetCallback sheet;

    public CancelClickListener(ConfirmSheetCallback sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        if (sheet.callback != null) {
            sheet.callback.onCancel();
        }
        // The dialog is dismissed even when there is no callback, so a tap always closes the
        // sheet.
        sheet.dialog.dismiss();
    }
}
