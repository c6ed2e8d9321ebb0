/*
 * Shows the video title as a top panel in half-screen mode, with the whole container shown or
 * hidden as a unit. Player events, lock changes and new data all route their visibility decision
 * through setContainerVisible, which overrides the request with hidden while the auto-play style
 * is on. The panel is hidden on switching to full and on completion, and shown again on switching
 * back to half.
 */
package com.baidu.haokan.app.hkvideoplayer.barrage2;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoTitleView;
import com.baidu.haokan.app.hkvideoplayer.layer.AbsLayerComponent;
import com.baidu.haokan.app.hkvideoplayer.player.VideoPlayer2;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.searchbox.player.event.VideoEvent;
import com.lorvidor.elvetor.R;

/**
 * 半屏模式顶部面板
 */
public class HalfTopInfoLayer extends AbsLayerComponent {
    public VideoTitleView videoTitleView;
    public ViewGroup mContainer;

    @Override
    public void initComponent() {
        if (rootView != null) {
            mContainer = rootView;
        } else {
            mContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(getLayoutResId(), null);
        }
        videoTitleView = (VideoTitleView) findViewById(R.id.video_title_view);
    }

    @Override
    public View getContentView() {
        return mContainer;
    }

    @Override
    public void setLocked(boolean locked) {
        super.setLocked(locked);
        // Full mode always hides the panel; in half mode its visibility follows the locked flag.
        if (getHkPlayer().isFullMode()) {
            setContainerVisible(false);
        } else {
            setContainerVisible(locked);
        }
    }

    @Override
    public void onEventNotify(VideoEvent event) {
        super.onEventNotify(event);
        String action = event.getAction();
        // Hidden on switch to full and on completion, shown on switch to half; other actions reach
        // only the superclass.
        if ("player_event_set_data".equalsIgnoreCase(action)) {
            onPlayerDataSet();
        } else if ("layer_event_switch_full".equalsIgnoreCase(action)) {
            setContainerVisible(false);
        } else if ("player_event_on_complete".equalsIgnoreCase(action)) {
            setContainerVisible(false);
        } else if ("layer_event_switch_half".equalsIgnoreCase(action)) {
            setContainerVisible(true);
        }
    }

    public VideoEntity getVideoEntity() {
        VideoEntity videoEntity = null;
        VideoPlayer2 player = getHkPlayer();
        if (player != null) {
            videoEntity = player.getVideoEntity();
        }
        return videoEntity;
    }

    private void onPlayerDataSet() {
        VideoEntity videoEntity = getVideoEntity();
        if (videoEntity != null) {
            String title = videoEntity.title;
            if (!TextUtils.isEmpty(title)) {
                videoTitleView.setTitle(title);
            }
        }
        // Runs even when no entity is present, so each new data set re-syncs the panel to the
        // current mode: visible in half, hidden in full.
        if (getHkPlayer() != null) {
            setContainerVisible(!getHkPlayer().isFullMode());
        }
    }

    private void setContainerVisible(boolean visible) {
        // the auto-play style always hides this panel
        visible = AutoPlayHelper.isAutoPlayStyleOn() ? false : visible;
        // GONE rather than INVISIBLE, so the hidden panel takes no layout space.
        mContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public int getLayoutResId() {
        return R.layout.video_half_top_info;
    }

}
