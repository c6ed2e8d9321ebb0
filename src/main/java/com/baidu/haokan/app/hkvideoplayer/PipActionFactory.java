/*
 * Updates the picture-in-picture action through PictureInPictureUtils when the player view is
 * bound, unbound or refreshed, acting only for a non-null context and an HkVideoView. Binding
 * shows a pause action and records the current player's hash code in pipPlayerHash. Unbinding
 * shows a play action. Refreshing, marked as end of playback, shows a replay action and resets
 * pipPlayerHash to -1.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.content.Context;

import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.lorvidor.elvetor.R;

public class PipActionFactory extends HkBaseVideoView.ViewBinder {
    @Override
    public void bindView(Context context, HkBaseVideoView hkVideoView) {
        if (context != null && hkVideoView instanceof HkVideoView) {
            // The hash is only updated when a current player exists; otherwise the previous value
            // of pipPlayerHash is left as it was.
            if (HkVideoManager.getInstance().getCurrentPlayer() != null) {
                PictureInPictureUtils.pipPlayerHash = HkVideoManager.getInstance().getCurrentPlayer().hashCode();
            }
            PictureInPictureUtils.updatePipActions(context, (HkVideoView)hkVideoView,
                                  R.drawable.small_new_pip_pause, context.getString(R.string.pause), 2, 2);
        }
    }

    @Override
    public void unbindView(Context context, HkBaseVideoView hkVideoView) {
        if (context != null && hkVideoView instanceof HkVideoView) {//暂停
            PictureInPictureUtils.updatePipActions(context, (HkVideoView)hkVideoView,
                                  R.drawable.small_new_pip_play, context.getString(R.string.play), 1, 1);
        }
    }

    @Override
    public void refreshView(Context context, HkBaseVideoView hkVideoView) {

        if (context != null && hkVideoView instanceof HkVideoView) {//播放结束
            PictureInPictureUtils.pipPlayerHash = -1;
            PictureInPictureUtils.updatePipActions(context, (HkVideoView)hkVideoView,
                                  R.drawable.small_new_pip_replay, context.getString(R.string.replay), 5, 5);
        }
    }

}
