/*
 * Shows platform AlertDialogs for the works manager and turns their outcome into exactly one
 * callback call. OK reports confirm; the cancel button, the back key or any other dismissal
 * reports cancel through the dismiss listener.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.view.worksmanager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lorvidor.elvetor.R;

/**
 * The confirm dialogs of the works manager: a title, a message, OK and cancel. The callback hears
 * which was chosen; closing the dialog any other way counts as cancel.
 */
public final class WorksDialogs {

    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }

    private WorksDialogs() {
    }

    /**
     * A null context shows nothing and never calls back; a null callback still shows the dialog.
     */
    public static void showCommonDialog(Context context, String title, String message, final ConfirmCallback callback) {
        if (context == null) {
            return;
        }
        // A one-element array lets the anonymous listeners share a flag. OK sets it before the
        // dialog dismisses, so the dismiss listener then skips onCancel.
        final boolean[] answered = new boolean[1];
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        answered[0] = true;
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .create();
        // Runs on every close, including after OK; the flag keeps a confirmed dialog from also
        // reporting cancel.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!answered[0] && callback != null) {
                    callback.onCancel();
                }
            }
        });
        dialog.show();
    }

    /**
     * The original-creation statement, in the same dialog.
     */
    public static void showOriginalCreationDialog(Context context, String title, String content, ConfirmCallback callback) {
        showCommonDialog(context, title, content, callback);
    }

    /**
     * Asks before a deleted work is restored.
     */
    public static void showRecoverDialog(Context context, ConfirmCallback callback) {
        // Checked here as well, because the title and message are read from the context before
        // showCommonDialog runs its own check.
        if (context == null) {
            return;
        }
        showCommonDialog(context, context.getString(R.string.works_recover_dialog_title),
                context.getString(R.string.works_recover_dialog_message), callback);
    }
}
