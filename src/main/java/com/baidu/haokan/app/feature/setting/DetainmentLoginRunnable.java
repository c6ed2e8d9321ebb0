/*
 * Task posted by PopupManager.showDetainmentLoginPop that opens the main login pop for the
 * detainment flow, with no cap or login check of its own.
 */
package com.baidu.haokan.app.feature.setting;

import android.content.Context;

import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginManager;

public class DetainmentLoginRunnable implements Runnable {
    private final PopupManager popupManager;
    private final Context context;
    private final String title;
    private final ILoginListener listener;
    private final String tag;
    private final String source;

    @Override
    public void run() {
        // Uses the longer openMainLoginPop overload, with false and "exit_login" as extra
        // arguments. getPopFromLabel labels 47507 as "detainment".
        LoginManager.openMainLoginPop(context, title, listener, 47507, tag, source, false,"exit_login");
    }

    public DetainmentLoginRunnable(PopupManager popupManager,Context context, String title, ILoginListener listener, String tag, String source){
        this.popupManager = popupManager;
        this.context = context;
        this.title = title;
        this.listener = listener;
        this.tag = tag;
        this.source = source;
    }
}
