/*
 * Handles a tap on a published halo's more button by opening the share panel in
 * ShareMorePopupView.MODE_GUANGQUAN_MANAGE mode for that halo's id. It attaches a type listener
 * that can then offer deletion.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.viewholder.halo;

import android.text.TextUtils;
import android.view.View;

import com.baidu.haokan.external.share.ShareEntity;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloInfoEntity;

public class MyPublishHaloHolder$1 implements View.OnClickListener {
    public final MyPublishHaloHolder this$0;
    public final HaloInfoEntity entity;
    public final int position;

    public MyPublishHaloHolder$1(MyPublishHaloHolder this$0, HaloInfoEntity haloInfoEntity, int i) {
        this.this$0 = this$0;
        this.entity = haloInfoEntity;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored when the view or entity is null or the halo id is empty; the id is the
        // only field copied into the share entity.
        if (view != null && entity != null && !TextUtils.isEmpty(entity.haloId)) {
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.haloId = entity.haloId;
            // The type listener keeps both this listener and the tapped view, so a later delete
            // can still reach the position, the entity and a context.
            ShareManager.show(MyPublishHaloHolder.accessContext(this.this$0), null, shareEntity, null, "my", "", ShareMorePopupView.MODE_GUANGQUAN_MANAGE, "more_zone", null, new MyPublishHaloHolder$1$1(this, view), false, false, false, null);
        }
    }
}
