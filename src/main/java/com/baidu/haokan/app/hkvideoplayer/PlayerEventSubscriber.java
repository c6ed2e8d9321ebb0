/*
 * Links one video view to the default EventBus: attach stores the view and registers, detach
 * clears it and unregisters, and entity-change events in between toggle that view's live preview.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.haokan.app.context.TabParamBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 接收事件中心消息 更新播放器
 */
public class PlayerEventSubscriber {

    public HkVideoView mVideoView;

    public void attach(HkVideoView videoView) {
        mVideoView = videoView;
        // register
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void detach() {
        mVideoView = null;
        // unregister
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(TabParamBuilder builder) {
        if (builder == null) {
            return;
        }
        switch (builder.type) {
            case 11001:
            case 11002:
                // Both event types carry an entity hash code; builder.obj must hold an Integer or
                // the cast fails.
                handleEntityChange((int) builder.obj);
                break;
            default:
                break;
        }
    }

    /**
     * 处理通知
     *
     * @param hashCode
     */
    private void handleEntityChange(int hashCode) {
        if (mVideoView == null) {
            return;
        }
        // Shows the preview only when the feature is on, this view is not the small-window player,
        // and its entity's hash equals the event's; any other event hides it.
        if (HkVideoView.isLivePreviewEnabled() && mVideoView != SmallWindowManager.getHkVideoView() && mVideoView.getVideoEntity() != null
                && mVideoView.getVideoEntity().hashCode() == hashCode) {
            mVideoView.showLivePreview();
        } else {
            mVideoView.hideLivePreview();
        }
    }

}
