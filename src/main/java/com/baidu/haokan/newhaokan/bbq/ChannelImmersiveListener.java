/*
 * Tracks two things for one channel view. An activity "resume" lifecycle event sets the public
 * resumed flag. A playback notification clears IndexConfig.type when it is 1 and logs a notice.
 * The other player, feed, pull-to-refresh and visibility callbacks are accepted and ignored, so
 * one object can be registered with all of those sources.
 */
package com.baidu.haokan.newhaokan.bbq;

import android.view.View;

import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.index.IndexConfig;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.VideoEntityCallback;
import com.baidu.haokan.app.hkvideoplayer.controller.HotCommentController;
import com.baidu.haokan.app.hkvideoplayer.utils.PlaybackNotifier;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.bbq.index.BbqIndexContract;
import com.baidu.haokan.newhaokan.view.index.widget.VisibilityCallback;
import com.baidu.haokan.swan.obslifecycle.event.LifeCycleEvent;
import com.baidu.haokan.swan.obslifecycle.event.impl.ActivityLifeCycleEvent;
import com.baidu.haokan.swan.obslifecycle.listener.LifeCycleListener;
import com.baidu.rm.utils.LogUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Listener for one channel view that takes player, feed, pull-to-refresh and lifecycle callbacks.
 * Only onNotify and onEvent (the lifecycle event) do anything; the other callbacks are empty.
 */
public class ChannelImmersiveListener implements
        AutoPlayCountDownViewManager.AutoPlayListener,
        HotCommentController.OnHotCommentsEventListener,
        VideoEntityCallback,
        PlaybackNotifier.PlaybackListener,
        VisibilityCallback,
        LifeCycleListener,
        PtrFrameLayout.IPtrHeightChangedListener {

    /**
     * Only ever set to true, on an activity "resume" event; nothing in this class sets it back to
     * false.
     */
    public boolean resumed;
    public BbqIndexContract.IndexView channel;

    public ChannelImmersiveListener(BbqIndexContract.IndexView channel) {
        this.channel = channel;
    }

    @Override
    public void onEntityChanged(VideoEntity entity) {
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onAutoPlayCountDown(AutoPlayCountDownViewManager manager) {

    }

    @Override
    public void onNotify(VideoEntity entity) {
        // Resetting type to 0 before logging means the notice is sent once for each time type is
        // set to 1. A second notification finds 0 and does nothing.
        if (IndexConfig.type == 1) {
            IndexConfig.type = 0;
            KPILog.sendNoticeLog("recovery_author_interaction_area", null);
        }
    }

    @Override
    public void onHeadClick(View v) {

    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void onEvent(LifeCycleEvent event, String mActivity, long leaveTime) {
        // Lifecycle events of any other class are ignored.
        if (event instanceof ActivityLifeCycleEvent) {
            String value = ((ActivityLifeCycleEvent) event).getValue();
            // The match ignores case, so "Resume" and "RESUME" also set the flag. Any other value,
            // such as "pause", leaves resumed as it was.
            if (value.equalsIgnoreCase("resume")) {
                LogUtils.d("LiteStat", "IndexChannelImmersiveAct --> resume");
                resumed = true;
            }
        }
    }

    @Override
    public void onPtrHeightChanged(int headerHeight, int footerHeight) {

    }
}
