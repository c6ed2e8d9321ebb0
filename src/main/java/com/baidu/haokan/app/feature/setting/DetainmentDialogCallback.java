/*
 * Receives the dialog model that showDetainmentLogin requests for code 47507. The model is stored
 * as the manager's current model. The detainment login pop then opens, unless the app is in the
 * background.
 */
package com.baidu.haokan.app.feature.setting;

import android.content.Context;

import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.widget.dialog.DialogActionModel;
import com.baidu.haokan.widget.dialog.event.DialogManager;

public class DetainmentDialogCallback implements DialogManager.DialogCallback {
    /**
     * Package-private so DetainmentLoginListener can reach the manager and source when it sends
     * its success log.
     */
    final PopupManager popupManager;
    final Context context;
    final String source;
    @Override
    public void onResult(int type, DialogActionModel model) {
        try {
            if (model != null) {
                // The model is stored before the background check, so it is kept even when no pop
                // opens.
                PopupManager.setDialogModel(popupManager,model);
                if (BackgroundChecker.isBackground(context)) {
                    return;
                }

                ILoginListener listener = new DetainmentLoginListener(this);
                // The pass-account picture is passed as subTitle, which DetainmentLoginRunnable
                // keeps as its tag.
                popupManager.showDetainmentLoginPop(context, model.getExtPassAccountPic(), model.getTitle(), listener, source);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DetainmentDialogCallback(PopupManager popupManager, Context context, String source){
        this.popupManager = popupManager;
        this.context = context;
        this.source = source;
    }
}
