/*
 * Removes the owning UgcBackDialog from SkinManager when its dialog is dismissed, which undoes the
 * registration made on show, so a closed dialog gets no further skin changes.
 */
package com.baidu.haokan.widget;

import android.content.DialogInterface;

import com.baidu.haokan.app.feature.skin.SkinManager;

public class UgcBackDialogDismissListener implements DialogInterface.OnDismissListener {
    public final UgcBackDialog owner;

    public UgcBackDialogDismissListener(UgcBackDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        SkinManager.getInstance().removeSkinChangeListener(owner);
    }
}
