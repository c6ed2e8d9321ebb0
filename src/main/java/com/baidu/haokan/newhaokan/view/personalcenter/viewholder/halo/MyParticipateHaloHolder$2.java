/*
 * Opens the delete confirmation for a participated-halo row when its more button is tapped,
 * passing on the entity and adapter position captured at bind time.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.viewholder.halo;

import android.view.View;

import com.baidu.haokan.newhaokan.view.personalcenter.bean.HaloPublishInfoEntity;

public class MyParticipateHaloHolder$2 implements View.OnClickListener {
    public final MyParticipateHaloHolder this$0;
    public final HaloPublishInfoEntity entity;
    public final int position;

    public MyParticipateHaloHolder$2(MyParticipateHaloHolder this$0, HaloPublishInfoEntity haloPublishInfoEntity, int i) {
        this.this$0 = this$0;
        this.entity = haloPublishInfoEntity;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // The position comes from the last bind, and the dialog hands it to the comment listener
        // only if the user confirms.
        MyParticipateHaloHolder.accessShowDeleteDialog(this.this$0, entity, position);
    }
}
