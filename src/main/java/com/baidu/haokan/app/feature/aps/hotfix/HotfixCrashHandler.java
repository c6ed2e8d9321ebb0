/*
 * Hooks uncaught exceptions to start the hotfix download service when hotfix is enabled. It then
 * passes the crash on to the handler that was the default at construction.
 */
package com.baidu.haokan.app.feature.aps.hotfix;

import android.content.Context;
import android.content.Intent;

import com.baidu.haokan.preference.LaunchPrefs;

public class HotfixCrashHandler implements Thread.UncaughtExceptionHandler{

    //系统默认UncaughtExceptionHandler
    public Thread.UncaughtExceptionHandler previousHandler = null;

    public Context mContext;

    /**
     * Construct this before registering it as the default handler, because the constructor
     * captures whatever handler is default at that moment.
     */
    public HotfixCrashHandler(Context context) {
        mContext = context;
        if (previousHandler == null){
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (LaunchPrefs.isHotfixEnabled()) {
            startDownloadService();
        }

        if (previousHandler != null){
            previousHandler.uncaughtException(t, e);
        }
    }

    /**
     * 启动补丁下载服务
     */
    public void startDownloadService() {
        // Exceptions from startService are swallowed so the crash still reaches the previous
        // handler.
        if (mContext == null) return;
        try {
            Intent intent = new Intent(mContext, HotfixDownloadService.class);
            mContext.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
