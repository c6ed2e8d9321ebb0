/*
 * Collects the dialog's settings in fields through setters that each return the same object, and
 * only show() builds an AlertDialog from them. The request's type chooses between the open and
 * install texts, and its package name fills the message. Button clicks are passed on to plain view
 * click listeners, so callers get the pressed Button rather than the DialogInterface.
 */
package com.baidu.haokan.ad.backpopup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.baidu.fc.sdk.DownloadRequest;
import com.lorvidor.elvetor.R;

/**
 * The dialog that the back key brings up while an ad's app waits: a downloaded package (type 1)
 * is offered for install, an installed one (type 2) for opening; the other button leaves.
 * Set up with the chained setters, then show().
 */
public class BackPopupDialog {
    private final Context context;
    private DownloadRequest downloadRequest;
    /**
     * Both default to true, so a dialog left unconfigured can be closed by the back key and by a
     * touch outside it.
     */
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private View.OnClickListener positiveClickListener;
    private View.OnClickListener negativeClickListener;
    private DialogInterface.OnKeyListener onKeyListener;
    private AlertDialog dialog;

    public BackPopupDialog(Context context) {
        this.context = context;
    }

    /**
     * Does no work; it only lets a chain start as new BackPopupDialog(context).builder().
     */
    public BackPopupDialog builder() {
        return this;
    }

    public BackPopupDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public BackPopupDialog setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
        return this;
    }

    public BackPopupDialog setDownloadRequest(DownloadRequest downloadRequest) {
        this.downloadRequest = downloadRequest;
        return this;
    }

    public BackPopupDialog setPositiveClickListener(View.OnClickListener listener) {
        this.positiveClickListener = listener;
        return this;
    }

    public BackPopupDialog setNegativeClickListener(View.OnClickListener listener) {
        this.negativeClickListener = listener;
        return this;
    }

    public BackPopupDialog setOnKeyListener(DialogInterface.OnKeyListener listener) {
        this.onKeyListener = listener;
        return this;
    }

    /**
     * Stays null until show() has run; each show() builds and stores a new dialog here.
     */
    public AlertDialog getDialog() {
        return dialog;
    }

    public void show() {
        // Only type 2 gets the open texts; a missing request or any other type, not just 1, gets
        // the install texts.
        boolean installed = downloadRequest != null && downloadRequest.getType() == 2;
        String name = downloadRequest == null ? "" : downloadRequest.getPackageName();
        // A null package name becomes "", so the message never reads "null".
        String app = TextUtils.isEmpty(name) ? "" : name;
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.ad_back_popup_title)
                .setMessage(context.getString(installed ? R.string.ad_back_popup_open_message
                        : R.string.ad_back_popup_install_message, app))
                .setPositiveButton(installed ? R.string.ad_back_popup_open : R.string.ad_back_popup_install,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                if (positiveClickListener != null) {
                                    // which is the pressed button's id, so getButton hands the
                                    // listener the Button view; the dialog field is already set
                                    // because create() finished before any click can arrive.
                                    positiveClickListener.onClick(dialog.getButton(which));
                                }
                            }
                        })
                .setNegativeButton(R.string.ad_back_popup_leave, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (negativeClickListener != null) {
                            negativeClickListener.onClick(dialog.getButton(which));
                        }
                    }
                })
                .setCancelable(cancelable)
                .setOnKeyListener(onKeyListener)
                .create();
        // AlertDialog.Builder has no setter for this, so it is set on the built dialog before it
        // is shown.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }
}
