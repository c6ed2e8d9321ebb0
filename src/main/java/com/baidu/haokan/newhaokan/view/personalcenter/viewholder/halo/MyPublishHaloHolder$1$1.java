/*
 * Listens for the item picked in a published halo's share panel. For the delete item only, it
 * opens a delete confirmation whose confirm callback is chained back to this listener.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.viewholder.halo;

import android.view.View;

import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.newhaokan.view.halo.dialog.HaloDialogs;
import com.lorvidor.elvetor.R;

public class MyPublishHaloHolder$1$1 implements ShareManager.ShareTypeListener {
    public final MyPublishHaloHolder$1 this$1;
    /**
     * The tapped more button, used only as the source of the context and string resources for the
     * dialog.
     */
    public final View view;

    public MyPublishHaloHolder$1$1(MyPublishHaloHolder$1 this$1, View view) {
        this.this$1 = this$1;
        this.view = view;
    }

    @Override
    public void onShareSelected(int type) {
        // 16 is the delete item of the share panel
        if (16 == type) {
            HaloDialogs.showConfirmDialog(view.getContext(), view.getContext().getResources().getString(R.string.halo_ask_delete), view.getContext().getResources().getString(com.baidu.spswitch.R.string.delete), view.getContext().getResources().getString(com.baidu.spswitch.R.string.cancel), new MyPublishHaloHolder$1$1$1(this));
        }
    }
}
