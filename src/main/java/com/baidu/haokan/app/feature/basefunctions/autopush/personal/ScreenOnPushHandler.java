/*
 * Lets the chain go on only when a push may be shown now: config opened, notify check passed,
 * interval elapsed, not the blocked channel case, and neither the count limit nor the daily limit
 * reached. Otherwise onSkip ends the run through continueLoop or stopPush.
 */
package com.baidu.haokan.app.feature.basefunctions.autopush.personal;

import android.content.Context;

import com.baidu.haokan.app.feature.basefunctions.autopush.AutoPushLooper;
import com.baidu.haokan.app.feature.basefunctions.autopush.handler.BasePushHandler;
import com.baidu.haokan.external.push.guide2.PushGuideHelper;
import com.baidu.haokan.external.push.guide2.PushPrefs;
import com.baidu.haokan.external.push.server.ServerPushManager;

public class ScreenOnPushHandler extends BasePushHandler {
    public ScreenOnPushHandler(Context context, String type) {
        super(context, type);
    }

    @Override // com.baidu.haokan.app.feature.basefunctions.autopush.handler.PushHandler
    public boolean canForwardProcess() {
        return !canPush();
    }

    @Override // com.baidu.haokan.app.feature.basefunctions.autopush.handler.PushHandler
    public void onSkip() {
        // The refresh for these two types happens whatever the limits say.
        if ("screenOnInit".equals(this.mLoopingType) || "pullNotiInit".equals(this.mLoopingType)) {
            ServerPushManager.getInstance().refreshOnScreenOn(this.context);
        }
        // With a limit reached, the looper is touched only while it is looping; any other failed
        // check ends in stopPush.
        if (isPushLimitReached() || isPushDauLimitReached()) {
            if (AutoPushLooper.getInstance().isLooping()) {
                continueLoop();
                return;
            }
            return;
        }
        stopPush();
    }

    private boolean canPush() {
        return this.mAutoPushConfig.isOpened() && !isHasNotify() && isPushIntervalOk() && !isRealMobileNetwork() && !isPushLimitReached() && !isPushDauLimitReached();
    }

    public boolean isPushDauLimitReached() {
        // The daily limit applies only while the DAU switch is off and the stored app start date
        // equals today's date string.
        return !this.mAutoPushConfig.isDauSwitch() && isPushedToday();
    }

    private boolean isPushedToday() {
        String appStartDate = PushPrefs.getAppStartDate();
        String today = PushGuideHelper.getCurrentDay();
        return today.equals(appStartDate);
    }

    private boolean isRealMobileNetwork() {
        int pushState = PushGuideHelper.getPushChannelState();
        // Channel states 2, 3 and 4 block only the "screenOnInit" type.
        return (pushState == 2 || pushState == 3 || pushState == 4) && "screenOnInit".equals(this.mLoopingType);
    }
}
