/*
 * Handles a tap on the holder's more button. It records the button's window position with
 * FeedInteractionTracker, opens the ShareManager panel for the item's video entity, then sends a
 * share-click log. The panel mode depends on whether the holder reports the video as the user's
 * own. A forwarded item is flagged in its share info before the panel opens, so the panel receives
 * the flag.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import android.view.View;

import com.baidu.haokan.app.feature.index.FeedInteractionTracker;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class SubscribeMyViewHolder$12 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeMyViewHolder this$0;

    public SubscribeMyViewHolder$12(SubscribeMyViewHolder this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{this$0};
            interceptable.invokeUnInit(65536, newInitContext);
            int newFlag = newInitContext.flag;
            if ((newFlag & 1) != 0) {
                int i = newFlag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, v) == null) {
            int mMode;
            boolean isOwn;
            // A fresh array is used on each click. getLocationInWindow fills x at index 0 and y at
            // index 1, and these become the tracker's click point.
            int[] location = new int[2];
            SubscribeMyViewHolder.getMoreButton(this.this$0).getLocationInWindow(location);
            FeedInteractionTracker.getInstance().setClickLocation(location[0], location[1]);
            if (SubscribeMyViewHolder.isOwnVideo(this.this$0)) {
                mMode = ShareMorePopupView.MODE_WORKS_NO_SPEED;
            } else {
                mMode = ShareMorePopupView.MODE_PRAISE_SHARE;
            }
            // isForward is set only when forwardEntity, vEntity and shareInfo are all non-null. It
            // is never set back here, so the "1" stays on that shareInfo object.
            if (this.this$0.itemData.forwardEntity != null && this.this$0.itemData.vEntity != null && this.this$0.itemData.vEntity.shareInfo != null) {
                this.this$0.itemData.vEntity.shareInfo.isForward = "1";
            }
            // itemData and its vEntity must be non-null when this runs, since both are read
            // directly.
            ShareManager.show(SubscribeMyViewHolder.getShareContext(this.this$0), SubscribeMyViewHolder.getShareHost(this.this$0), this.this$0.itemData.vEntity.shareInfo, this.this$0.itemData.vEntity, "follow", "", mMode, "more_zone", null, null);
            // isOwn is true exactly when the item has a forwardEntity, and it goes to the log as
            // "1" or "0". For example, a forwarded item logs "1".
            if (this.this$0.itemData.forwardEntity == null) {
                isOwn = false;
            } else {
                isOwn = true;
            }
            KPILog.sendShareVideoClickLog("feed_more", SubscribeMyViewHolder.getLogTab(this.this$0), SubscribeMyViewHolder.getLogTag(this.this$0), this.this$0.itemData.vid, SubscribeMyViewHolder.getResContext(this.this$0).getString(R.string.more), "inc_zone", null, "video", this.this$0.itemData.vEntity.refreshTimeStampMs, String.valueOf(isOwn ? 1 : 0), this.this$0.itemData.vEntity.videoStatisticsEntity.preTab);
        }
    }
}
