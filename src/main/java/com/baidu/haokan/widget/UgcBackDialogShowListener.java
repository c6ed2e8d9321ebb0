/*
 * Adds the owning UgcBackDialog to SkinManager as soon as the dialog appears, so changeSkin runs
 * on skin switches while it is open; the dismiss listener removes it again.
 */
package com.baidu.haokan.widget;

import android.content.DialogInterface;

import com.baidu.haokan.app.feature.skin.SkinManager;

public class UgcBackDialogShowListener implements DialogInterface.OnShowListener {
    public final UgcBackDialog owner;

    public UgcBackDialogShowListener(UgcBackDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        SkinManager.getInstance().addSkinChangeListener(owner);
    }
}
