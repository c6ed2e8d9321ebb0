/*
 * Handles a tap on the "more" button of a feed item. While the item is under review it only shows
 * a toast. Otherwise it records where the button sits in the window and, for forwarded items,
 * marks the share info as a forward. It then opens the share panel in the simple works mode and
 * sends a share click log. That log reuses preTab, which the forward listener may have set to
 * "feed" earlier.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import android.view.View;

import com.baidu.haokan.app.feature.index.FeedInteractionTracker;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class DynamicPicTextViewHolder$2 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public DynamicPicTextViewHolder this$0;

    public DynamicPicTextViewHolder$2(DynamicPicTextViewHolder this$0) {
        // Titan hotfix hook: a patch may replace the constructor body
        Interceptable interceptable = $ic;
        // When bit 1 of the flag is set, the patched body replaces field setup.
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{this$0};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        Interceptable interceptable = $ic;
        // A non-null result from the interceptable skips the tracking, sharing and logging below.
        if (interceptable != null && interceptable.invokeL(1048576, this, v) != null) {
            return;
        }
        // The review check comes first, so reviewing items record no click location and open no
        // panel.
        if (DynamicPicTextViewHolder.accessIsReviewing(this.this$0)) {
            MToast.showToastMessage(R.string.reviewing_info_toast);
            return;
        }
        // The tracker gets window coordinates, meaning x and y relative to the window rather than
        // the screen, before the panel opens.
        int[] location = new int[2];
        DynamicPicTextViewHolder.accessMoreView(this.this$0).getLocationInWindow(location);
        FeedInteractionTracker.getInstance().setClickLocation(location[0], location[1]);
        // The flag is set only when all three of forwardEntity, vEntity and shareInfo are present.
        // Non-forwarded items keep whatever isForward value shareInfo already has.
        if (!(this.this$0.picTextEntity.forwardEntity == null || this.this$0.picTextEntity.vEntity == null || this.this$0.picTextEntity.vEntity.shareInfo == null)) {
            this.this$0.picTextEntity.vEntity.shareInfo.isForward = "1";
        }
        // The panel is anchored to the holder's share anchor, with source "follow" and zone
        // "more_zone". The last two arguments are passed as null.
        ShareManager.show(DynamicPicTextViewHolder.accessShareContext(this.this$0), DynamicPicTextViewHolder.accessShareAnchor(this.this$0), this.this$0.picTextEntity.vEntity.shareInfo, this.this$0.picTextEntity.vEntity, "follow", "", ShareMorePopupView.MODE_WORKS_SIMPLE, "more_zone", null, null);
        // The log carries "1" when the item has a forwardEntity and "0" otherwise. The share info
        // above is marked only when shareInfo also exists.
        String isForwardValue = this.this$0.picTextEntity.forwardEntity == null ? "0" : "1";
        // The button label comes from the R.string.more resource. The log also carries the refresh
        // timestamp and the current preTab.
        KPILog.sendShareVideoClickLog("feed_more", DynamicPicTextViewHolder.accessTab(this.this$0), DynamicPicTextViewHolder.accessTag(this.this$0), this.this$0.picTextEntity.vEntity.vid, DynamicPicTextViewHolder.accessContextForMoreText(this.this$0).getString(R.string.more), "inc_zone", null, DynamicPicTextViewHolder.accessVideoType(this.this$0), this.this$0.picTextEntity.vEntity.refreshTimeStampMs, isForwardValue, this.this$0.picTextEntity.vEntity.videoStatisticsEntity.preTab);
    }
}
