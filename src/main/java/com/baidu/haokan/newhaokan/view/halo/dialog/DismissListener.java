/*
 * Closes the owning MedalToastDialog's Dialog when the clicked view fires, and does nothing if it
 * is already hidden; MedalToastDialog attaches it to its close icon.
 */
package com.baidu.haokan.newhaokan.view.halo.dialog;

import android.view.View;

public class DismissListener implements View.OnClickListener {
    public final MedalToastDialog medalToastDialog;

    public DismissListener(MedalToastDialog medalToastDialog) {
        this.medalToastDialog = medalToastDialog;
    }

    @Override
    public void onClick(View v) {
        if (MedalToastDialog.getDialog(medalToastDialog).isShowing()) {
            MedalToastDialog.getDialog(medalToastDialog).dismiss();
        }
    }
}
