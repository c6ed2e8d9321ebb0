/*
 * Handles the result of a follow or unfollow request started from a fans-list row. On success it
 * flips the row's subscribed flag and redraws the list. It then reports the click with the new
 * state and row position and tells the live module about the change. On failure it only hands off
 * to an installed patch.
 */
package com.baidu.haokan.app.feature.subscribe;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.live.LiveRouter;
import com.baidu.haokan.utils.SocialEncodeUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class MyFansListActivity$ItemHolder$3$1 implements SubscribeModel.SubscribeCallback2 {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The click listener that started the request; through it the callback reaches the holder, its
     * item and the row position.
     */
    public MyFansListActivity$ItemHolder$3 listener;

    public MyFansListActivity$ItemHolder$3$1(MyFansListActivity$ItemHolder$3 listener) {
        Interceptable interceptable = $ic;
        // lets a Titan patch take over the constructor
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = listener;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // The flip must come before the redraw and the report, so that both see the new state.
            // For example, subscribed false becomes true, and reportFollowClick then gets true and
            // the row position.
            this.listener.holder.item.subscribed = !this.listener.holder.item.subscribed;
            // Rebuilds the whole list rather than one row.
            this.listener.holder.activity.mAdapter.notifyDataSetChanged();
            this.listener.holder.reportFollowClick(this.listener.holder.item.subscribed, this.listener.val$position);
            String userKey = this.listener.holder.item.uk;
            // TextUtils.isEmpty is true for both null and "". In either case the activity's uk is
            // used instead of the item's.
            if (TextUtils.isEmpty(userKey)) {
                userKey = this.listener.holder.activity.uk;
            }
            // The chosen key goes through SocialEncodeUtils.getSocialDecrypt with the given prefix
            // before it reaches LiveRouter, together with the item's thirdId and its new
            // subscribed state.
            LiveRouter.notifyAttentionChanged(this.listener.holder.item.thirdId, SocialEncodeUtils.getSocialDecrypt(userKey, "baiduuid_"), this.listener.holder.item.subscribed);
        }
    }

    @Override
    public void onFailed(String errMsg) {
        // On failure only a patch reacts; subscribed and the list stay unchanged.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeL(1048576, this, errMsg);
        }
    }
}
