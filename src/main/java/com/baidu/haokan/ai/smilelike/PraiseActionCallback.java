/*
 * Handles praise-animation events for the controller's current video. On start it logs the like,
 * unlocks the full-screen like, zeroes the cached timestamp, counts the smile and shows first- or
 * second-smile hints. On end it zeroes the same timestamp and replaces the controller's
 * PraiseAnimManager. Both methods build the cache key from the praise source and the id vid +
 * "praise" + vid, matching SmileLikeController.updatePraiseId.
 */
package com.baidu.haokan.ai.smilelike;

import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.praiseanim.PraiseAnimManager;
import com.baidu.haokan.praiseanim.PraiseCache;
import com.baidu.haokan.praiseanim.PraiseCountListener;
import com.lorvidor.elvetor.R;

public class PraiseActionCallback implements PraiseCountListener {
    private final SmileLikeController controller;

    public PraiseActionCallback(SmileLikeController controller) {
        this.controller = controller;
    }

    @Override
    public void onCountChanged(int count) {
    }

    @Override
    public void onPraiseStart() {
        SmileLikeLog.reportLikeLog(SmileLikeController.getVideoEntity(controller));

        String key = PraiseCache.buildKey(SmileLikeController.getPraiseSource(controller),
                SmileLikeController.getVideoEntity(controller).vid + "praise" + SmileLikeController.getVideoEntity(controller).vid);
        if (SmileLikeController.getVideoView(controller) != null) {
            SmileLikeController.getVideoView(controller).unlockFullscreenLike();
        }
        PraiseCache.getInstance().setTimestamp(key, 0L);

        // The count goes up before the first- and second-smile checks below, so those checks run
        // with this praise already counted.
        LuckysmileConfig.incrementSmileCount();

        if (LuckysmileConfig.isFirstSmile()) {
            MToast.showToastMessage(SmileLikeController.getActivity(controller).getString(R.string.luckysmile_first));
        }

        // The activity is checked here because its string is needed for the tip; the first-smile
        // toast above dereferences it without a check.
        if (LuckysmileConfig.isSecondSmile()
                && SmileLikeController.getVideoView(controller) != null
                && SmileLikeController.getActivity(controller) != null) {
            SmileLikeController.getVideoView(controller).showLuckySmileTip(
                    SmileLikeController.getActivity(controller).getString(R.string.toast_clost_tip));
        }
    }

    @Override
    public void onPraiseEnd() {
        String key = PraiseCache.buildKey(
                SmileLikeController.getPraiseSource(controller),
                SmileLikeController.getVideoEntity(controller).vid + "praise" + SmileLikeController.getVideoEntity(controller).vid
        );
        PraiseCache.getInstance().setTimestamp(key, 0L);

        // The replacement gets none of the source, config or listeners that bindPraiseListeners
        // set on the old manager; prepareForPlayback binds them again.
        controller.praiseView.setPraiseId(null);
        controller.praiseView.release();
        controller.praiseView = new PraiseAnimManager(SmileLikeController.getActivity(controller), "");
    }
}
