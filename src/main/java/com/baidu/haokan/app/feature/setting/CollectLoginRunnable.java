/*
 * Deferred task that opens the main login pop for the collect flow.
 * PopupManager.tryCollectLoginPop posts it to the main-looper handler once the shared caps allow
 * it.
 */
package com.baidu.haokan.app.feature.setting;

import android.content.Context;

import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginManager;

public class CollectLoginRunnable implements Runnable {
    private final PopupManager popupManager;
    private final Context context;
    private final String title;
    private final ILoginListener listener;
    private final String tag;
    private final String source;

    @Override
    public void run() {
        // 47506 is the pop-from code that getPopFromLabel turns into "collection". The tag field
        // holds the subTitle argument, which tryCollectLogin passes as an empty string.
        LoginManager.openMainLoginPop(context, title, listener, 47506, tag, source);
    }

    public CollectLoginRunnable(PopupManager popupManager, Context context, String title, ILoginListener listener, String tag, String source) {
        this.popupManager = popupManager;
        this.context = context;
        this.title = title;
        this.listener = listener;
        this.tag = tag;
        this.source = source;
    }
}
