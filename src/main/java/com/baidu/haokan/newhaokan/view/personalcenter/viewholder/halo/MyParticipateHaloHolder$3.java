/*
 * Callback of the delete confirmation for a participated-halo comment. Confirming hands the row
 * position, the halo id and the comment to the holder's comment listener, and cancelling does
 * nothing.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.viewholder.halo;

import com.baidu.haokan.newhaokan.view.halo.dialog.HaloDialogs;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.HaloPublishInfoEntity;

public class MyParticipateHaloHolder$3 implements HaloDialogs.ConfirmCallback {
    public final MyParticipateHaloHolder this$0;
    public final HaloPublishInfoEntity entity;
    public final int position;

    public MyParticipateHaloHolder$3(MyParticipateHaloHolder this$0, HaloPublishInfoEntity haloPublishInfoEntity, int i) {
        this.this$0 = this$0;
        this.entity = haloPublishInfoEntity;
        this.position = i;
    }

    @Override
    public void onConfirm() {
        // Skips the call when the holder has no listener, or when the entity or its detail comment
        // is null.
        if (MyParticipateHaloHolder.accessListener(this.this$0) != null && entity != null && entity.getDetailComment() != null) {
            MyParticipateHaloHolder.accessListener(this.this$0).onComment(position, entity.getHaloInfo().haloId, entity.getDetailComment());
        }
    }

    /**
     * Cancelling leaves the list and the listener untouched.
     */
    @Override
    public void onCancel() {
    }
}
