/*
 * Fills in a confirm bottom sheet once its view has been inflated. It sets the title and the two
 * button texts from the stored strings, then wires both texts to click listeners. Those listeners
 * read the callback and the dialog back from this object. The dialog is passed in so that either
 * button can dismiss it.
 */
package com.baidu.haokan.newhaokan.view.halo.dialog;

import android.view.View;
import android.widget.TextView;

import com.baidu.haokan.widget.dialog.NewBottomSheetDialog;
import com.lorvidor.elvetor.R;

public final class ConfirmSheetCallback implements NewBottomSheetDialog.ViewCreatedListener {
    public final String title;
    public final String confirmText;
    public final String cancelText;
    public final HaloDialogs.ConfirmCallback callback;
    public final NewBottomSheetDialog dialog;

    public ConfirmSheetCallback(String title, String confirmText, String cancelText,
                         HaloDialogs.ConfirmCallback callback, NewBottomSheetDialog dialog) {
        this.title = title;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onViewCreated(View view) {
        // Any exception here is caught and ignored, such as a null TextView from an id the layout
        // lacks. In that case the sheet stays partly filled and may have no click handlers.
        try {
            TextView titleText = view.findViewById(R.id.tx_title);
            // These locals shadow the String fields of the same names, which is why the next lines
            // use this. to reach the fields.
            TextView confirmText = view.findViewById(R.id.tx_done);
            TextView cancelText = view.findViewById(R.id.tx_cancel);

            titleText.setText(title);
            confirmText.setText(this.confirmText);
            cancelText.setText(this.cancelText);
            confirmText.setOnClickListener(new ConfirmClickListener(this));
            cancelText.setOnClickListener(new CancelClickListener(this));
        } catch (Exception e) {
        }
    }
}
