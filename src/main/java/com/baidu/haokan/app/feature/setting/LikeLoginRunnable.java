/*
 * Task posted by PopupManager.openLikeLoginPop for the praise flow. It opens the main login pop
 * and then logs a display event for the login panel.
 */
package com.baidu.haokan.app.feature.setting;

import android.content.Context;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginManager;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class LikeLoginRunnable implements Runnable {
    private final PopupManager popupManager;
    private final Context context;
    private final String title;
    private final ILoginListener listener;
    private final String tag;
    private final String source;

    public LikeLoginRunnable(PopupManager popupManager, Context context, String title, ILoginListener listener, String tag, String source){
        this.popupManager = popupManager;
        this.context = context;
        this.title = title;
        this.listener = listener;
        this.tag = tag;
        this.source = source;
    }
    @Override
    public void run() {
        // Code 54001 has no case in getPopFromLabel, so a label lookup for it returns an empty
        // string.
        LoginManager.openMainLoginPop(context, title, listener, 54001, tag, source);
        // The log carries one extra pair, loc=like. It is sent right after the open call, whether
        // or not the user goes on to log in.
        List args = new ArrayList<>();
        args.add(new AbstractMap.SimpleEntry("loc", "like"));
        KPILog.sendCommonPackLog("display", "login_panel","","", args);
    }
}
