/*
 * Connects the tag adapter's events back to InterestCardDialog. The selection count switches the
 * submit button between enabled and disabled and sets its text colour. Any user interaction
 * cancels the pending auto-dismiss.
 */
package com.baidu.haokan.widget.dialog;

import com.lorvidor.elvetor.R;

public class AdapterCallback implements SelectionListener {
    public final InterestCardDialog dialog;

    public AdapterCallback(InterestCardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSelectedCountChanged(int count) {
        if (count == 0) {
            InterestCardDialog.getSubmitButton(dialog).setEnabled(false);
            InterestCardDialog.getSubmitButton(dialog).setTextColor(InterestCardDialog.getDialogContext(dialog).getResources().getColor(R.color.color_black_20));

        } else {
            InterestCardDialog.getSubmitButton(dialog).setEnabled(true);
            InterestCardDialog.getSubmitButton(dialog).setTextColor(InterestCardDialog.getDialogContext(dialog).getResources().getColor(R.color.color_tx2));

        }
    }

    @Override
    public void onUserInteraction() {
        InterestCardDialog.cancelPendingDismiss(dialog);
    }
}
