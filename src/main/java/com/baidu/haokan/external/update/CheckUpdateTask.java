/*
 * Runs one update check off the calling thread by setting up the ClientUpdater instance and
 * starting a check whose results go to the given callback. UpdateChecker.fetchUpdate creates this
 * task and passes it to ThreadManager. The results come back in UpdateCheckCallback, which clears
 * the isUpdating flag that this task sets.
 */
package com.baidu.haokan.external.update;

import android.content.Context;

import com.baidu.clientupdate.ClientUpdater;
import com.baidu.clientupdate.IClientUpdaterCallback;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.external.kpi.KpiUtils;
import com.baidu.rm.utils.UrlUtils;

/**
 * 检测更新
 */
public final class CheckUpdateTask implements Runnable {

    public final Context context;
    public final IClientUpdaterCallback callback;

    public CheckUpdateTask(Context context, IClientUpdaterCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        ClientUpdater clientUpdater = ClientUpdater.getInstance(Application.get());

        clientUpdater.setUseCFG(false);
        clientUpdater.setDownloadPublicKey(true); // 下载时进行公钥验证
        // 客户端升级
        try {
            clientUpdater.setOsName("weiba");
            clientUpdater.setTypeId("0");
            // The source value comes from the app's KPI helper, and the first-update time is
            // URL-encoded before it is passed on.
            clientUpdater.setFrom(KpiUtils.getTnConfig(context));
            clientUpdater.setOsBranch("a0");
            clientUpdater.setTime(UrlUtils.encodeUrl(ImageUtils2.getFirstUpdateTime(context)));
            clientUpdater.checkUpdate(callback);

            // The busy flag is set only after checkUpdate returns without throwing. If any setter
            // or the call throws, the exception is printed and the flag keeps its previous value.
            UpdateChecker.isUpdating = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
