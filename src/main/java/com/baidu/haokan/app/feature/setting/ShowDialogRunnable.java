/*
 * Main-thread step of the unlogin dialog flow, posted by showDialogOnMain. It records the show
 * first. It then opens the one-tap login pop when share accounts exist, or else shows the default
 * dialog.
 */
package com.baidu.haokan.app.feature.setting;

import android.content.Context;

import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.widget.dialog.DialogActionModel;
import com.baidu.haokan.widget.dialog.DialogShowHelper;
import com.baidu.haokan.widget.dialog.PopupDialogHelper;

public class ShowDialogRunnable implements Runnable {
    final PopupManager popupManager;
    final Context context;
    final DialogActionModel dialogModel;


    public ShowDialogRunnable(PopupManager popupManager, Context context, DialogActionModel dialogModel) {
        this.popupManager = popupManager;
        this.context = context;
        this.dialogModel = dialogModel;
    }

    @Override
    public void run() {
        // Time and count are saved before anything is shown; they feed the spacing and cap checks
        // in shouldShowUnloginPop.
        Preference.setColdStartUnloginPopTime(System.currentTimeMillis());
        DialogShowHelper.saveLocalShowTimes(context, dialogModel.getId(), DialogShowHelper.getLocalShowTimes(context, dialogModel.getId()) + 1);
        // popupPending is set from the share-account check and read straight back to pick the
        // branch. Later it selects the hutong log label.
        popupManager.setPopupPending(popupManager.hasV2ShareAccounts());
        if (PopupManager.isPopupPending(popupManager)) {
            PopupManager.openLoginPop(popupManager, context, dialogModel.getExtPassAccountPic(), dialogModel.getTitle(), new ShowDialogLoginListener(this));
        } else {
            PopupDialogHelper.showDefaultDialog(context, dialogModel);
        }
    }
}
