/*
 * Opens the collection's detail page when an album card is tapped, after logging a read event with
 * the card's one-based rank.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.adapter.worksmanager;

import android.view.View;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.external.kpi.KPILog;

/**
 * click on each album
 */
public class WorksVideoAdapter$7 implements View.OnClickListener {

    public final WorksVideoAdapter this$0;
    public final int val$position;
    public final VideoEntity val$entity;

    public WorksVideoAdapter$7(WorksVideoAdapter this$0, int position, VideoEntity videoEntity) {
        this.this$0 = this$0;
        this.val$position = position;
        this.val$entity = videoEntity;
    }

    @Override
    public void onClick(View v) {
        // Position 0 is logged as "1", matching the show log that bindItem sends for the same row.
        int i = val$position + 1;
        KPILog.sendCenterListVideoReadOrShowLog("read", "my", "works", this.val$entity, i + "");
        // The detail page receives the entity URL and the collection's first vid from the works
        // entity.
        VideoDetailActivity.startVideoDetailActivityFromCollection(this.this$0.mContext, this.val$entity.url, this.val$entity.
                worksVideoEntity.getCollectionFirstVid(), "my", "");
    }
}
