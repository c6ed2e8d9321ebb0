/*
 * Stops the chain when the looping type is empty, young mode is on, or pushes are off (push
 * controller closed or notifications disabled), and otherwise passes on.
 */
package com.baidu.haokan.app.feature.basefunctions.autopush.personal;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.basefunctions.autopush.AutoPushLooper;
import com.baidu.haokan.app.feature.basefunctions.autopush.handler.BasePushHandler;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.external.push.PushController;
import com.baidu.haokan.external.push.guide2.PushGuideHelper;

public class YoungModePushHandler extends BasePushHandler {
    /**
     * Set by canForwardProcess and read by onSkip, so onSkip needs a prior canForwardProcess on
     * the same instance.
     */
    public boolean isPushOpen;
    public boolean isYoungMode;

    public YoungModePushHandler(Context context, String type) {
        super(context, type);
    }

    @Override // com.baidu.haokan.app.feature.basefunctions.autopush.handler.PushHandler
    public boolean canForwardProcess() {
        this.isYoungMode = YoungModeManager.getInstance().isYoungMode();
        this.isPushOpen = PushController.getInstance().isPushOpened() && PushGuideHelper.areNotificationsEnabled2(this.context);
        return TextUtils.isEmpty(this.mLoopingType) || this.isYoungMode || !this.isPushOpen;
    }

    @Override // com.baidu.haokan.app.feature.basefunctions.autopush.handler.PushHandler
    public void onSkip() {
        // With push open and young mode off, a skip can only come from an empty looping type,
        // which calls stopPush; other skips call continueLoop only while the looper is looping.
        if (!this.isYoungMode && this.isPushOpen) {
            stopPush();
        } else if (AutoPushLooper.getInstance().isLooping()) {
            continueLoop();
        }
    }
}
