/*
 * Ties playback to history. After prepare it seeks to a start time from PlayStartTimeHelper,
 * during play it records the position and clears the completion flags, and on completion it sets
 * those flags and stores zero progress.
 */
package com.baidu.haokan.newhaokan.bbq.controller;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.history.HistoryStore;
import com.baidu.haokan.app.hkvideoplayer.dlna.DlnaController;
import com.baidu.haokan.app.hkvideoplayer.utils.PlayStartTimeHelper;
import com.baidu.haokan.newhaokan.bbq.controller.base.ImmersiveVideoBaseController;
import com.baidu.haokan.newhaokan.bbq.holder.minvideo.BbqIndexImmersiveMiniCollectionBaseVideoHolder;

public class PlaybackController extends ImmersiveVideoBaseController<BbqIndexImmersiveMiniCollectionBaseVideoHolder> {

    @Override
    public void onPrepared() {
        if (getVideoView() != null && getVideoEntity() != null) {
            long time = PlayStartTimeHelper.getStartTime(getVideoEntity(), (int) getVideoView().getDuration());
            // Seeks only for a positive start time, and only when DlnaController reports that the
            // entity did not come from the float view.
            if (time > 0 && !DlnaController.isFromFloatView(getVideoEntity())) {
                getVideoView().seekTo(time);
            }
        }
    }

    @Override
    public void onProgress(long position) {
        if (getVideoEntity() != null) {
            HistoryStore.getInstance(Application.get()).putRecentProgress(getVideoEntity().url, position);
            // Any progress report clears both completion flags, so a replay counts as unfinished
            // until it completes again.
            getVideoEntity().isPlayCompletion = false;
            getVideoEntity().isAutoPlayCompletion = false;
        }
    }

    @Override
    public void onCompletion() {
        if (getVideoEntity() == null) {
            return;
        }
        getVideoEntity().isPlayCompletion = true;
        getVideoEntity().isAutoPlayCompletion = true;
        // Both the recent and the current progress for the URL are reset to zero.
        HistoryStore.getInstance(Application.get()).putRecentProgress(getVideoEntity().url, 0L);
        HistoryStore.getInstance(Application.get()).putCurrentProgress(
                getVideoEntity().url, 0L);
    }
}
