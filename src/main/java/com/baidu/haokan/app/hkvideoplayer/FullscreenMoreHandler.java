/*
 * Reacts to the fullscreen "more" popup. Visibility events switch which set of player widgets gets
 * hidden. Render-type changes toggle the bottom bar and then refresh the fullscreen list and
 * player.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.view.View;

import com.baidu.haokan.app.hkvideoplayer.fullscreen.widget.FullscreenMorePopup;

public class FullscreenMoreHandler implements FullscreenMorePopup.FullscreenMoreListener {

    private final HkBaseVideoView videoView;

    public FullscreenMoreHandler(final HkBaseVideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * 全屏二级浮层显示回调，显示 和 消失 回调
     *
     * @param visible 是否显示
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            videoView.hideAllWidgets2();
            videoView.getFullscreenMorePopup().dismiss();
        } else {
            videoView.hideAllWidgets();
        }
    }

    /**
     * 切换时隐藏或显示底部栏，并刷新列表和播放器
     */
    @Override
    public void onRenderTypeChanged(boolean isDolby) {
        // Dolby rendering hides the bottom bar with INVISIBLE, which keeps its layout space;
        // otherwise the bar is shown again. Swiping is only disabled here and is never re-enabled.
        int vis = isDolby ? View.INVISIBLE : View.VISIBLE;

        if (isDolby && videoView.canSwipe()) {
            videoView.disableSwipe();
        }
        videoView.setBottomVisibility(vis);

        if (videoView.fullScreenAdapter != null) {
            videoView.fullScreenAdapter.notifyDataSetChanged();
        }
        if (videoView.getFullscreenPlayer() != null) {
            videoView.getFullscreenPlayer().updateState(1);
        }
    }
}
