/*
 * Builds a pick-one menu from label and action pairs added in order, shows it as a platform alert
 * list with a cancel button, and runs the action whose index matches the picked row. The owner's
 * dismiss listener is attached to the built dialog, so it hears every close: a row picked, cancel
 * pressed, or dismiss called from code.
 */
package com.zalretor.square.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The "more" menu of a square post: a list of actions, each run when picked; the owner hears
 * when the menu goes away.
 */
public class ActionDialog {

    /** Hears the menu go away, picked or not. */
    public interface OnDismissListener {
        void onDismiss();
    }

    private final Activity activity;
    /**
     * labels and actions stay index-aligned because addAction is the only writer and appends to
     * both, so row "which" maps to actions.get(which).
     */
    private final List<String> labels = new ArrayList<>();
    private final List<Runnable> actions = new ArrayList<>();
    private OnDismissListener dismissListener;
    private AlertDialog dialog;

    public ActionDialog(Activity activity) {
        this.activity = activity;
    }

    public ActionDialog addAction(String label, Runnable action) {
        labels.add(label);
        actions.add(action);
        return this;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void show() {
        // On a missing or finishing activity nothing is built or shown, and isShowing then answers
        // for the previous dialog, or false if there was none.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setItems(labels.toArray(new String[0]), (d, which) -> actions.get(which).run())
                .setNegativeButton("取消", null)
                .create();
        dialog.setOnDismissListener(d -> {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
