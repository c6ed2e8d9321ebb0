/*
 * Deferred task that opens the main login pop for the follow flow. It is posted by
 * PopupManager.tryFollowLoginPop after the shared follow, collect and download caps pass.
 */
package com.baidu.haokan.app.feature.setting;

import android.content.Context;

import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginManager;

public class FollowLoginRunnable implements Runnable {
    private final PopupManager popupManager;
    private final Context context;
    private final String title;
    private final ILoginListener listener;
    private final String tag;
    private final String source;

    public FollowLoginRunnable(PopupManager popupManager, Context context, String title, ILoginListener listener, String tag, String source){
        this.popupManager = popupManager;
        this.context = context;
        this.title = title;
        this.listener = listener;
        this.tag = tag;
        this.source = source;
    }
    @Override
    public void run() {
        // Pop-from code 3 is labelled "follow" by getPopFromLabel. The tag is the subTitle, which
        // tryAttentionLogin passes as an empty string.
        LoginManager.openMainLoginPop(context, title, listener, 3, tag, source);
    }
}
