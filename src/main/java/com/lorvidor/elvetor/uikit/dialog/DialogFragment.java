package com.lorvidor.elvetor.uikit.dialog;

import com.lorvidor.elvetor.uikit.dialog.DialogListener.DialogClickListener;
import com.lorvidor.elvetor.log.EventLogger;
import android.app.FragmentManager;
import com.lorvidor.elvetor.uikit.dialog.BaseDialog.OnDialogClickListener;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.FragmentActivity;

public class DialogFragment {
    private FragmentActivity activity;
    private boolean visible;
    private boolean added;
    private boolean dismissed;
    private int height;
    private boolean outCancel;

    public void dismiss() {
        // GEN
    }

    public void dismissAllowingStateLoss() {
        // GEN
    }

    public void release() {
        // GEN
    }

    public Object setDismissListener(DismissListener arg0) {
        return null; // GEN
    }

    public void show(FragmentManager arg0) {
        // GEN
    }

    public void clearCallbacks() {
        // GEN
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isAdded() {
        return added;
    }

    public void showDialog(FragmentManager arg0, String arg1) {
        // GEN
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public Object setClickListener(DialogClickListener arg0) {
        return null; // GEN
    }

    public Object setOnDialogClickListener(DialogClickListener arg0) {
        return null; // GEN
    }

    public DialogFragment setContentVisibility(int arg0) {
        return null; // GEN
    }

    public Object setType(int arg0) {
        return null; // GEN
    }

    public DialogFragment setRememberKey(String arg0) {
        return null; // GEN
    }

    public Object setDialogClickListener(DialogClickListener arg0) {
        return null; // GEN
    }

    public Object setOnDialogClickListener(OnDialogClickListener arg0) {
        return null; // GEN
    }

    public Object setDialogListener(DialogClickListener arg0) {
        return null; // GEN
    }

    public Object setListener(DialogClickListener arg0) {
        return null; // GEN
    }

    public int getLayoutId() {
        return 0; // GEN hook
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null; // GEN hook
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return null; // GEN hook
    }

    public void convertView(DialogViewHolder holder, com.lorvidor.elvetor.uikit.dialog.DialogFragment fragment) {
        // GEN hook
    }

    public void onSaveInstanceState(Bundle outState) {
        // GEN hook
    }

    public void onDismiss(DialogInterface dialog) {
        // GEN hook
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
    }

    public Object ChargeUrls; // GEN

    public Object EventLogger; // GEN
}
