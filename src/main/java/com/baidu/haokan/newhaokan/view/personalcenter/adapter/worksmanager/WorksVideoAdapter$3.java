/*
 * Click handler for the third slot of a video card's bottom bar. When the entity's bottom button
 * list has at least three entries, entry 2 goes with the entity and bound position to
 * WorksVideoAdapter.performButtonClick, where the entry's type decides the action.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.adapter.worksmanager;

import android.view.View;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.newhaokan.view.my.entity.WorksOperateItemEntity;

import java.util.List;

/**
 * 底部第三个按钮
 */
public class WorksVideoAdapter$3 implements View.OnClickListener {

    public final WorksVideoAdapter this$0;
    public final VideoEntity val$entity;
    public final int val$position;

    public WorksVideoAdapter$3(WorksVideoAdapter this$0, VideoEntity videoEntity, int position) {
        this.this$0 = this$0;
        this.val$entity = videoEntity;
        this.val$position = position;
    }

    @Override
    public void onClick(View v) {
        List<WorksOperateItemEntity> bottomButtonList = this.val$entity.worksVideoEntity.getBottomButtonList();
        // With fewer than three entries this slot has no action, and bindBottomButtons leaves it
        // invisible in that case.
        if (bottomButtonList != null && bottomButtonList.size() >= 3) {
            WorksVideoAdapter.performButtonClick(this.this$0, v, this.val$entity.worksVideoEntity.getBottomButtonList().get(2),
                    this.val$entity, this.val$position);
        }
    }
}
