/*
 * Handles the card's more button. Unless the work is still in "analyze" status, it opens the
 * share-and-more popup for the entity in works-video-set mode. It attaches a
 * WorksVideoAdapter$5$1, which turns the chosen option into a MessageCallback call, then sends a
 * read log for the tap.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.adapter.worksmanager;

import android.view.View;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.haokan.framework.widget.MToast;
import com.lorvidor.elvetor.R;

/**
 * 更多按钮
 */
public class WorksVideoAdapter$5 implements View.OnClickListener {

    public final WorksVideoAdapter this$0;
    public final VideoEntity val$entity;
    public final int val$position;

    public WorksVideoAdapter$5(WorksVideoAdapter adapter, VideoEntity videoEntity, int i) {
        this.this$0 = adapter;
        this.val$entity = videoEntity;
        this.val$position = i;
    }

    @Override
    public void onClick(View view) {
        String productionStatus = this.val$entity.worksVideoEntity.getProductionStatus();
        // While the work is being analysed only a toast appears: no popup opens and no log is
        // sent.
        if ("analyze".equals(productionStatus)) {
            MToast.showToastMessage(R.string.center_video_analyze);
            return;
        }
        ShareManager.showMore(this$0.mContext, view, this.val$entity.shareInfo, this.val$entity, "my", "",
                ShareMorePopupView.MODE_WORKS_VIDEO_SET, "more_zone", null, new WorksVideoAdapter$5$1(this));
        // The log label is the localized "more" string taken from resources.
        KPILog.sendWorksManagerMoreReadLog("share_click", "feed_more",
                "works_manage", "works", this$0.mContext.getString(R.string.more), this.val$entity);
    }
}
