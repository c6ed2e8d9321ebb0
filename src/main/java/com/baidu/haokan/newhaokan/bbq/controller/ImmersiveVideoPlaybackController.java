/*
 * Hooks player callbacks to resume a video from a computed start point and to keep the per-URL
 * playback history and completion flags on the entity current.
 */
package com.baidu.haokan.newhaokan.bbq.controller;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.history.HistoryStore;
import com.baidu.haokan.app.hkvideoplayer.dlna.DlnaController;
import com.baidu.haokan.app.hkvideoplayer.utils.PlayStartTimeHelper;
import com.baidu.haokan.newhaokan.bbq.controller.base.ImmersiveVideoBaseController;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseShortVideoHolder;

public class ImmersiveVideoPlaybackController extends ImmersiveVideoBaseController<ImmersiveBaseShortVideoHolder> {

    @Override
    public void onPrepared() {
        super.onPrepared();
        // Both are required: the duration comes from the view and the start point from the entity.
        if (getVideoView() == null || getVideoEntity() == null) {
            return;
        }
        long startTime = PlayStartTimeHelper.getStartTime(getVideoEntity(), (int) getVideoView().getDuration());
        // Seeks only for a positive start time that did not come from the float view; a start time
        // of zero leaves playback at the beginning.
        if (startTime > 0 && !DlnaController.isFromFloatView(getVideoEntity())) {
            getVideoView().seekTo(startTime);
        }
    }

    @Override
    public void onProgress(long position) {
        super.onProgress(position);
        if (getVideoEntity() != null) {
            HistoryStore.getInstance(Application.get()).putRecentProgress(getVideoEntity().url, position);
            // Any progress after a finished play clears both completion flags, so a replayed video
            // counts as unfinished again.
            getVideoEntity().isPlayCompletion = false;
            getVideoEntity().isAutoPlayCompletion = false;
        }
    }

    @Override
    public void onCompletion() {
        super.onCompletion();

        if (getVideoEntity() == null) {
            return;
        }

        getVideoEntity().isPlayCompletion = true;
        getVideoEntity().isAutoPlayCompletion = true;
        // Once the video finishes, both the recent and the current progress for this URL are
        // zeroed.
        HistoryStore.getInstance(Application.get()).putRecentProgress(getVideoEntity().url, 0L);
        HistoryStore.getInstance(Application.get()).putCurrentProgress(getVideoEntity().url, 0L);
    }

}
