package com.lorvidor.elvetor.utilView;

import android.app.SearchManager.OnCancelListener;
import com.lorvidor.elvetor.uikit.dialog.OnDismissListener;

import com.lorvidor.elvetor.UserSettingActivity;
import com.lorvidor.elvetor.activity.MainFeedActivity;
import com.lorvidor.elvetor.network.app.CheckLatestRsp;

public class UpdateDialog {
    public UpdateDialog(UserSettingActivity arg0, CheckLatestRsp arg1) {
        // GEN
    }

    public Object setOnCancelListener(OnCancelListener arg0) {
        return null; // GEN
    }

    public void show() {
        // GEN
    }

    public void resumeInstall() {
        // GEN
    }

    public UpdateDialog(MainFeedActivity arg0, CheckLatestRsp arg1) {
        // GEN
    }

    public Object setOnDismissListener(OnDismissListener arg0) {
        return null; // GEN
    }
}
