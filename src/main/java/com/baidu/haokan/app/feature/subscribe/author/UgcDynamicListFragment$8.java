/*
 * Broadcast receiver that is registered through LocalBroadcastManager for the
 * feed_refresh_continue action. It visits each attached list child whose tag is a
 * SubscribeMyViewHolder and updates its play buttons. It uses the regular update when the release
 * extra is true and the small-window variant otherwise.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.haokan.newhaokan.view.subscribe.holder.SubscribeMyViewHolder;

public class UgcDynamicListFragment$8 extends BroadcastReceiver {
    public final UgcDynamicListFragment this$0;

    public UgcDynamicListFragment$8(final UgcDynamicListFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("feed_refresh_continue")) {
            // The extra defaults to false, so a broadcast without it takes the small-window
            // branch.
            boolean release = intent.getBooleanExtra("release", false);
            // Only the views currently attached to the RecyclerView are visited.
            int childCount = this.this$0.mRecyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                Object tag = this.this$0.mRecyclerView.getChildAt(i).getTag();
                if (null != tag && tag instanceof SubscribeMyViewHolder) {
                    SubscribeMyViewHolder holder = (SubscribeMyViewHolder) tag;
                    if (release) {
                        holder.updatePlayButtons();
                    } else {
                        holder.updatePlayButtonsForSmallWindow();
                    }
                }
            }
        }
    }
}
