/*
 * Confirm callback of the delete dialog opened from a published halo's share panel. It reaches
 * back through two enclosing listeners to the holder's publish listener and calls it with the row
 * position and halo id captured at bind time.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.viewholder.halo;

import android.text.TextUtils;

import com.baidu.haokan.newhaokan.view.halo.dialog.HaloDialogs;

public class MyPublishHaloHolder$1$1$1 implements HaloDialogs.ConfirmCallback {
    public final MyPublishHaloHolder$1$1 this$2;

    public MyPublishHaloHolder$1$1$1(MyPublishHaloHolder$1$1 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void onConfirm() {
        // Does nothing when the listener is null, or when the halo id captured at bind time is
        // null or empty.
        if (MyPublishHaloHolder.accessListener(this.this$2.this$1.this$0) != null && this.this$2.this$1.entity != null && !TextUtils.isEmpty(this.this$2.this$1.entity.haloId)) {
            MyPublishHaloHolder.accessListener(this.this$2.this$1.this$0).onPublishAction(this.this$2.this$1.position, this.this$2.this$1.entity.haloId);
        }
    }

    @Override
    public void onCancel() {
    }
}
