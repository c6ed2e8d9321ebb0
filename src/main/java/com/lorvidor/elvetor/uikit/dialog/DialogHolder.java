package com.lorvidor.elvetor.uikit.dialog;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

/** What a DialogViewConverter may do with its dialog: reach its screen and views, close it. */
public class DialogHolder {
    private final DialogFragment dialog;
    private final DialogViewHolder views;

    public DialogHolder(DialogFragment dialog, DialogViewHolder views) {
        this.dialog = dialog;
        this.views = views;
    }

    public FragmentActivity getActivity() {
        return dialog.getActivity();
    }

    public void dismissAllowingStateLoss() {
        dialog.dismiss();
    }

    public <T extends View> T getView(int viewId) {
        return views.getView(viewId);
    }
}
