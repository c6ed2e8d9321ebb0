/*
 * Broadcast receiver owned by a SubscribeChannelAct. It matches the incoming action against an
 * if/else chain of strings, so only the first matching branch runs. The branches update the play
 * buttons on the visible subscription rows, reload data, post a delayed handler message, pass a
 * follow change on, or refresh the channel. All of this work goes through static accessors or
 * public methods of the activity held in this$0. When the static $ic interceptor is set, it gets
 * the first chance to handle both construction and onReceive.
 */
package com.baidu.haokan.newhaokan.view.subscribe.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.newhaokan.view.subscribe.holder.SubscribeMyViewHolder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeChannelAct$21 extends BroadcastReceiver {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeChannelAct this$0;

    public SubscribeChannelAct$21(SubscribeChannelAct this$0) {
        Interceptable interceptable = $ic;
        // If the interceptor sets bit 1 of the init flag, it runs the init body itself and this
        // constructor returns before this$0 is assigned.
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[]{this$0};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Interceptable interceptable = $ic;
        // The real handling runs only when no interceptor is installed or the interceptor returns
        // null for this call.
        if (interceptable == null || interceptable.invokeLL(1048576, this, context, intent) == null) {
            int i;
            if (intent.getAction().equals("feed_refresh_continue")) {
                // A missing "release" extra defaults to false, so such a broadcast takes the
                // small-window path.
                boolean isInRelease = intent.getBooleanExtra("release", false);
                // The count is read once, and only the currently attached child views are visited,
                // not every adapter item.
                int count = SubscribeChannelAct.getRecyclerView(this.this$0).getChildCount();
                for (i = 0; i < count; i++) {
                    Object holder = SubscribeChannelAct.getRecyclerView(this.this$0).getChildAt(i).getTag();
                    // Children with no tag, or with a tag of another type, are skipped.
                    if (holder != null && (holder instanceof SubscribeMyViewHolder)) {
                        SubscribeMyViewHolder vh = (SubscribeMyViewHolder) holder;
                        if (isInRelease) {
                            vh.updatePlayButtons();
                        } else {
                            vh.updatePlayButtonsForSmallWindow();
                        }
                    }
                }
            } else if (intent.getAction().equals("feed_subscribe_feed_refresh")) {
                // This refresh goes through canRefreshFeed first, while the login refresh below
                // reloads unconditionally.
                if (SubscribeChannelAct.canRefreshFeed(this.this$0)) {
                    SubscribeChannelAct.loadData(this.this$0);
                }
            } else if (intent.getAction().equals("action_refresh_login")) {
                SubscribeChannelAct.loadData(this.this$0);
            } else if ("go_follow_feed_fragment".equals(intent.getAction())) {
                // Only when this tab is current is message 3 posted to the activity's handler, 500
                // ms later.
                if (SubscribeChannelAct.isCurrentTab(this.this$0)) {
                    SubscribeChannelAct.getHandler(this.this$0).sendEmptyMessageDelayed(3, 500);
                }
            } else if (intent.getAction().equals("recommend_follow_click")) {
                // Missing extras default to false for isSubscribe and null for appId.
                this.this$0.onFollowChanged(intent.getBooleanExtra("isSubscribe", false), intent.getStringExtra("appId"));
            } else if (intent.getAction().equals("action_home_tab_refresh") && !SubscribeChannelAct.isFilterMode(this.this$0) && SubscribeChannelAct.getSortType(this.this$0) == -1) {
                this.this$0.refreshChannel(false, "", RefreshStatus.CLICK_BOTTOM_BAR);
            }
        }
    }
}
