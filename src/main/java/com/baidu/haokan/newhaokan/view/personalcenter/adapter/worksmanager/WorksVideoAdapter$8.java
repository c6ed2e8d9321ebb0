/*
 * Confirmation handler for the recover dialog that handleButtonClick opens. Confirming forwards
 * the bound position and entity to onRecoverConfirmed.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.adapter.worksmanager;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.newhaokan.view.personalcenter.view.worksmanager.WorksDialogs;

/**
 * 恢复作品的确认回调
 */
public class WorksVideoAdapter$8 implements WorksDialogs.ConfirmCallback {

    public final WorksVideoAdapter this$0;
    public final VideoEntity val$entity;
    public final int val$position;

    public WorksVideoAdapter$8(WorksVideoAdapter worksVideoAdapter, int position, VideoEntity videoEntity) {
        this.this$0 = worksVideoAdapter;
        this.val$position = position;
        this.val$entity = videoEntity;
    }

    @Override
    public void onConfirm() {
        this.this$0.callback.onRecoverConfirmed(this.val$position, this.val$entity);
    }

    /**
     * Cancelling calls nothing, so the work is left as it was and nothing more is logged.
     */
    @Override
    public void onCancel() {

    }
}
