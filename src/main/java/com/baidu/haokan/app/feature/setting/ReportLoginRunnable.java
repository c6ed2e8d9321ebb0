/*
 * Task posted by PopupManager.openReportLogin. It opens the main login screen with a fixed prompt
 * that login is needed before reporting, and passes the false flag to LoginManager unchanged.
 */
package com.baidu.haokan.app.feature.setting;

import android.content.Context;

import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginManager;

public class ReportLoginRunnable implements Runnable {
    private final PopupManager popupManager;
    private final Context context;
    private final ILoginListener listener;

    @Override
    public void run(){
        LoginManager.openMainLogin(context, "登录后可以进行举报", false,
                listener);
    }

    public ReportLoginRunnable(PopupManager popupManager,Context context, final ILoginListener listener){
        this.popupManager = popupManager;
        this.context = context;
        this.listener = listener;
    }
}
