/*
 * Reports Huawei push results. initHuaweiPush stores the PushAgent and, only when the Huawei flag
 * is 1, reports an init event and bumps a counter. The onToken overload that takes a Bundle either
 * sends a non-empty token to the application as "emui" and reports success, or reports an error
 * and registers through MiPushMessageReceiver and FallbackPushRegistrar using the stored agent.
 * The other callbacks call the base class, and pass-through messages are accepted without being
 * read.
 */
package com.lorvidor.elvetor.pushService;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.support.api.push.PushReceiver;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.stats.StatisticsReporter;
import com.lorvidor.elvetor.param.log.PushInit;
import com.lorvidor.elvetor.param.log.PushInitError;
import com.lorvidor.elvetor.param.log.PushInitSuccess;
import com.lorvidor.elvetor.util.EMConstant;
import com.umeng.message.PushAgent;

public class HuaweiReceiver extends PushReceiver {
    /**
     * A per-instance count of init reports. The report carries the value before the increment, so
     * the first report from any instance carries 0.
     */
    private long initHwRrequency = 0;

    /**
     * Set only by initHuaweiPush. On an instance where that was never called it stays null, and
     * onToken passes that null on to both registrations.
     */
    PushAgent mPushAgent;

    public void initHuaweiPush(PushAgent mPushAgent) {
        this.mPushAgent = mPushAgent;
        MainApplication mainApplication = MainApplication.getInstance();
        if (AppConfig2.getHuaweiPushFlag() == 1) {
            StatisticsReporter.getInstance().report(new PushInit(initHwRrequency, EMConstant.PushInitFrom.Huawei));
            StatisticsReporter.getInstance().report(mainApplication, "push_init", false);
            initHwRrequency++;
        }
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
    }

    @Override
    public void onToken(Context context, String s, Bundle bundle) {
        MainApplication mainApplication = (MainApplication) context.getApplicationContext();
        // An empty or null token counts as failure. The Bundle's text becomes the error detail.
        if(TextUtils.isEmpty(s)){
            StatisticsReporter.getInstance().report(new PushInitError(bundle.toString(), EMConstant.PushInitFrom.Huawei));
            StatisticsReporter.getInstance().report(context, "push_init_err", false);
            new MiPushMessageReceiver().initMiPush(mPushAgent);
            new FallbackPushRegistrar().register(mPushAgent);

        } else {
            // A token is sent before the network mode is set and before success is reported.
            mainApplication.sendPushToken(s, "emui");
            MainApplication.getInstance().setNetworkMode(PushKeys.NETWORK_MODE);
            StatisticsReporter.getInstance().report(new PushInitSuccess(s, EMConstant.PushInitFrom.Huawei));
            StatisticsReporter.getInstance().report(context, "push_init_suc", false);
        }

    }

    @Override
    public void onPushState(Context context, boolean b) {
        super.onPushState(context, b);

    }

    @Override
    public void onToken(Context context, String s) {
        super.onToken(context, s);

    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle extras) {
        // Returning true marks the message as handled without reading its bytes.
        return true;
    }
}
