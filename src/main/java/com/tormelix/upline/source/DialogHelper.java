/*
 * Builds a simple confirm dialog in code for a page and routes its two buttons back to that page.
 * showDialog closes any dialog still open before building a new one, so only one is held at a
 * time. Each button carries the dialog type as its tag, and its id tells done from cancel. A click
 * closes the dialog first, then calls the page's three dialog hooks in order with the clicked
 * button.
 */
package com.tormelix.upline.source;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;

/**
 * A page's confirm dialog: title, message and the done / cancel buttons (ids bt_message_done,
 * bt_message_cancel, tagged with the dialog's type). A button click goes to the page's
 * onDialogClick / onDialogButtonClick / onMessageDoneClick, then the dialog closes.
 */
public class DialogHelper {
    private final UplineFragment page;
    private AlertDialog dialog;

    public DialogHelper(UplineFragment page) {
        this.page = page;
    }

    public void showDialog(String title, String message, String done, String cancel, int type) {
        Context context = page.getActivity();
        // Without an activity there is nothing to show the dialog in, so the call does nothing.
        if (context == null) {
            return;
        }
        dismiss();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        root.addView(titleView);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        root.addView(messageView);
        root.addView(button(context, R.id.bt_message_done, done, type));
        root.addView(button(context, R.id.bt_message_cancel, cancel, type));
        dialog = new AlertDialog.Builder(context).setView(root).create();
        dialog.show();
    }

    private Button button(Context context, int id, String text, int type) {
        Button b = new Button(context);
        b.setId(id);
        b.setText(text);
        b.setTag(type);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the hooks run, so a hook may open a new dialog without this
                // click closing it.
                dismiss();
                page.onDialogClick(v);
                page.onDialogButtonClick(v);
                page.onMessageDoneClick(v);
            }
        });
        return b;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when not showing, so isShowing reports false afterwards.
        dialog = null;
    }
}
