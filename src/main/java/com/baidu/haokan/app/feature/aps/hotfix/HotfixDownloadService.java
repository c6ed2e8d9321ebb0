/*
 * Service that, on each start command, launches one hotfix request through a new HotfixDownloader
 * and stops itself when the install callback delivers a result.
 */
package com.baidu.haokan.app.feature.aps.hotfix;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.rm.utils.AppConfig2;
import com.baidu.rm.utils.LogUtils;

public class HotfixDownloadService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        LogUtils.d("HotfixDownloadService", "current process is : " + AppConfig2.getCurrentProcessName(this));
        // A fresh downloader per start means its isLoading guard does not carry over between
        // separate start commands.
        new HotfixDownloader().startRequest(new ResultListener());
        return super.onStartCommand(intent, flags, startId);
    }


    private class ResultListener implements InstallResultCallback {
        @Override
        public void onResult(String apkName, int errorCode, String msg) {
            switch (errorCode) {
                case 1:
                    LogUtils.d("haokan-hotfix", "result: 1");
                    break;
                case 2:
                    LogUtils.d("haokan-hotfix", "result: 2");
                    break;
                default:
                    break;

            }
            // Runs after every error code, including ones not matched above, so any result ends
            // the service.
            stopSelf();
        }
    }
}
