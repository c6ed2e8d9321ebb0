/*
 * Routes a VideoEvent to a narrower hook by its type. Types 1 to 4 go to the system, player,
 * control and layer handlers. Type 5 unpacks the current and previous PlayerStatus. The player and
 * layer handlers turn certain action strings into calls such as onBufferingChanged,
 * onVideoSizeChanged, updateVideoEntity and onFullModeChanged, reading values from the layer's
 * player. The hooks do nothing by default, so subclasses override the ones they need, using the
 * last routed layer kept in player.
 */
package com.baidu.haokan.app.hkvideoplayer.listener.impl;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.layer.HkBaseLayer;
import com.baidu.haokan.app.hkvideoplayer.listener2.VideoEventListener;
import com.baidu.searchbox.player.constants.PlayerStatus;
import com.baidu.searchbox.player.event.VideoEvent;

/**
 * 事件路由
 */

public class VideoEventRouter implements VideoEventListener {

    public HkBaseLayer player;

    /**
     * The given event is routed during construction, before any subclass field initializers run,
     * so an overriding hook sees that subclass state unset.
     */
    public VideoEventRouter(HkBaseLayer layer, VideoEvent event) {
        this.onVideoEvent(layer, event);
    }

    @Override
    public final void onVideoEvent(HkBaseLayer layer, VideoEvent event) {
        // A null layer or event is ignored and leaves player unchanged. Otherwise player is set
        // first, so the handlers below can read from it.
        if (null != layer && null != event) {
            player = layer;
            switch (event.getType()) {
                case 1:
                    onSystemEventNotify(event);
                    break;
                case 4:
                    onPlayerEventNotify(event);
                    break;
                case 2:
                    onControlEventNotify(event);
                    break;
                case 3:
                    onLayerEventNotify(event);
                    break;
                case 5:
                    // Extra key 2 holds the current status and key 1 the previous one. A value of
                    // another type there throws ClassCastException.
                    PlayerStatus currentType = (PlayerStatus) event.getExtra(2);
                    PlayerStatus lastType = (PlayerStatus) event.getExtra(1);
                    onPlayerStatusChanged(currentType, lastType);
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * 系统事件
     */
    public void onSystemEventNotify(VideoEvent event) {
    }

    /**
     * 播放事件
     */
    public void onPlayerEventNotify(VideoEvent event) {
        String action = event.getAction();
        // A null action makes this String switch throw NullPointerException. Unmatched actions
        // have no effect.
        switch (action) {
            case "player_event_on_info":
                int what = (int) event.getExtra(1);
                // Only info codes 956 and 904 are mapped, to buffering start and end respectively.
                // Other codes are ignored.
                switch (what) {
                    case 956:
                        onBufferingChanged(true);
                        break;
                    case 904:
                        onBufferingChanged(false);
                        break;
                    default:
                        break;
                }
                break;
            case "player_event_video_size_changed":
                // The new size is read from the player, not from the event's extras.
                onVideoSizeChanged(player.getHkPlayer().getVideoWidth(),
                        player.getHkPlayer().getVideoHeight());
                break;

            case "player_event_set_data":
                updateVideoEntity(player.getHkPlayer().getVideoEntity());
                break;
        }
    }

    /**
     * 子控件控制事件
     */
    public void onControlEventNotify(VideoEvent event) {
    }

    /**
     * 子Layer事件
     */
    public void onLayerEventNotify(VideoEvent event) {
        String action = event.getAction();
        switch (action) {
            // Both actions share one branch, which reports the player's current full mode rather
            // than inferring it from which action arrived.
            case "layer_event_switch_full":
            case "layer_event_switch_half":
                onFullModeChanged(player.getHkPlayer().isFullMode());
                break;
        }
    }

    public void onPlayerStatusChanged(PlayerStatus currentStatus,
                                      PlayerStatus lastStatus) {
    }

    public HkBaseLayer getPlayer() {
        return player;
    }

    public void updateVideoEntity(VideoEntity videoEntity) {
    }

    public void onFullModeChanged(boolean isFullMode) {
    }

    public void onVideoSizeChanged(int width, int height) {
    }

    public void onBufferingChanged(boolean startBuffer) {
    }
}
