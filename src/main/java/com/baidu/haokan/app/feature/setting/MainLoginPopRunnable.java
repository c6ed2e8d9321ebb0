/*
 * Task that opens the main login pop for the unlogin dialog flow. ShowDialogRunnable reaches it
 * through openLoginPop when share accounts exist.
 */
package com.baidu.haokan.app.feature.setting;

import android.content.Context;

import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.rm.utils.UrlUtils;

public class MainLoginPopRunnable implements Runnable {
    private final PopupManager popupManager;
    private final String title;
    private final Context context;
    private final ILoginListener listener;
    private final String tag;

    /**
     * openLoginPopDelayed passes its subTitle here as title and its title as tag, so title holds
     * the model title and tag holds the pass-account picture.
     */
    public MainLoginPopRunnable(PopupManager popupManager,String title, Context context, ILoginListener listener, String tag){
        this.popupManager = popupManager;
        this.title = title;
        this.context = context;
        this.listener = listener;
        this.tag = tag;

    }

    @Override
    public void run() {
        String subTitle = title;
        // When UrlUtils reports the title empty, a fixed one-tap login prompt is shown instead.
        if (UrlUtils.isEmpty(subTitle)) {
            subTitle = "点击账号，一键登录";
        }

        // getPopFromLabel labels code 1 as "lq". The source argument is null.
        LoginManager.openMainLoginPop(context, subTitle, listener, 1, tag, null);
    }
}
