/*
 * Links a guide dialog's show and dismiss to global flags. Showing sets AppConfig2.isPopupShowing,
 * and dismissing clears it and, when the auto-play style is on, clears AutoPlayHelper's dialog
 * flag.
 */
package com.baidu.haokan.widget.dialog;

import android.content.Context;

import com.baidu.haokan.external.reporting.AppConfig2;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;

public class GuideDialogPresenter<T extends DialogActionModel> implements DialogStyle<T> {

    public Context context;
    public T mModel;

    public GuideDialogPresenter(Context context, T model) {
        this.mModel = model;
        this.context = context;
    }

    public void setModel(T model) {
        // Null keeps the previous model.
        if (model == null) {
            return;
        }
        this.mModel = model;
    }

    @Override
    public void onDialogShow() {
        AppConfig2.isPopupShowing = true;
    }

    @Override
    public void onDialogDismiss() {
        AppConfig2.isPopupShowing = false;
        if (AutoPlayHelper.isAutoPlayStyleOn()) {
            AutoPlayHelper.isDialogShowing = false;
        }
    }

    @Override
    public boolean canShowGuide(boolean isForce) {
        return DialogShowHelper.recordDialogShown(context, mModel);
    }
}
