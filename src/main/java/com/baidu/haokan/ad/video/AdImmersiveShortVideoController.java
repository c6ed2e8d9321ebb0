/*
 * Builds the ad short-video player UI from three child layers: portrait, fullscreen and
 * play-error. Each is looked up by id in init and registered as a child controller. Only one of
 * the portrait and fullscreen layers is shown at a time, and the active flag in setActive and
 * bindVideo decides which. The first bindVideo that finds both layers also joins their inner media
 * controllers through one VideoOverlayController, which later binds keep using.
 */
package com.baidu.haokan.ad.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.haokan.newhaokan.bbq.controller.PlayErrorController;
import com.baidu.haokan.newhaokan.bbq.controller.VideoOverlayController;
import com.baidu.haokan.newhaokan.bbq.controller.base.BaseVideoMediaController;
import com.baidu.haokan.newhaokan.view.index.holder.bbqstyle.AdImmersiveShortVideoHolder;
import com.baidu.haokan.newhaokan.view.index.widget.ImmersiveVideoView;
import com.lorvidor.elvetor.R;

/**
 * @des 广告短视频的播放器UI配置
 * <p>
 * 目前包含全屏UI和小屏UI的配置
 */
public class AdImmersiveShortVideoController extends BaseVideoMediaController<AdImmersiveShortVideoHolder>
        implements View.OnClickListener {

    /**
     * The portrait and fullscreen layers are set in init, and setLayerVisibility and hide use them
     * directly, so init must have found both before those methods run.
     */
    public AdShortVideoPortraitController portraitController;
    public AdShortVideoFullscreenController fullscreenController;
    /**
     * Links the portrait and fullscreen media controllers; it is created once, on the first
     * bindVideo where both layers exist.
     */
    public VideoOverlayController linkController;
    public PlayErrorController playErrorController;

    public AdImmersiveShortVideoController(Context context) {
        super(context);
    }

    public AdImmersiveShortVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        portraitController = (AdShortVideoPortraitController) findViewById(R.id.short_video_portrait_controller);

        fullscreenController = (AdShortVideoFullscreenController) findViewById(R.id.short_video_fullscreen_controller);

        playErrorController = (PlayErrorController) findViewById(R.id.play_error_controller);

        addController(portraitController);
        addController(fullscreenController);
        addController(playErrorController);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_short_video_media_controller;
    }

    @Override
    public void onIndexChanged(int index) {
        // Only the fullscreen layer receives index changes; the portrait layer's onIndexChanged
        // does nothing.
        if (fullscreenController != null) {
            fullscreenController.onIndexChanged(index);
        }
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        // Switches layers to match the new flag, for example setActive(true) shows fullscreen and
        // hides portrait.
        setLayerVisibility(active);
    }

    /**
     * 视频绑定到相应的View
     */
    @Override
    public void bindVideo(ImmersiveVideoView videoView, AdImmersiveShortVideoHolder holder) {
        // Binds through the base class, then resyncs layer visibility to the base class's
        // controllerActive flag so a new holder shows the right layer before the two layers are
        // linked.
        super.bindVideo(videoView, holder);

        // init layer visibility
        setLayerVisibility(controllerActive);

        // 关联竖屏与全屏的媒体控制器
        if (linkController == null && fullscreenController != null && portraitController != null) {
            // The null check on linkController above keeps repeated binds from adding a second
            // link controller.
            linkController = new VideoOverlayController(portraitController.mediaController,
                    fullscreenController.mediaController);
            addController(linkController);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void setLayerVisibility(boolean showController) {
        // Exactly one layer ends up VISIBLE: true shows fullscreen, false shows portrait, and the
        // other becomes GONE so it takes no layout space.
        fullscreenController.setVisibility(showController ? VISIBLE : GONE);
        portraitController.setVisibility(showController ? GONE : VISIBLE);
    }

    @Override
    public void onPlayProgress(long current, long max, long playable) {
        super.onPlayProgress(current, max, playable);
    }

    public void setFullscreenBottomAreaVisibility(int visibility) {
        fullscreenController.setBottomAreaVisibility(visibility);
    }

    public void hide() {
        // Hides both layers at once, each of which passes the call to its own media controller.
        portraitController.hide();
        fullscreenController.hide();
    }
}
