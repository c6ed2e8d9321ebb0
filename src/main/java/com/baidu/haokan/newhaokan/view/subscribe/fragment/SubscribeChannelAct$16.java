/*
 * Handles a data set that came back without usable content. It updates the empty state, ends the
 * refresh, clears the subscription cache with false, and puts a fixed no-content tip on the
 * pull-to-refresh header. An error log and a load-error report are sent only when the request
 * supplied both a message and a badge entity.
 */
package com.baidu.haokan.newhaokan.view.subscribe.fragment;

import android.text.TextUtils;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.basic.bean.FeedBadgeEntity;
import com.baidu.haokan.newhaokan.logic.subscribe.SubscribeLogic;
import com.baidu.haokan.newhaokan.view.subscribe.adapter.SubscribeChannelAdapter;
import com.baidu.haokan.widget.ptr.PtrLoadingAbs;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeChannelAct$16 implements SubscribeChannelAdapter.DataSetListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * This is the badge captured at creation. Its badgeText goes into the page error log.
     */
    public FeedBadgeEntity val$badgeEntity;
    public SubscribeChannelAct this$0;
    /**
     * This is the error message captured at creation. When it is null or empty, the error log and
     * the report below are skipped.
     */
    public String val$errorMsg;

    public SubscribeChannelAct$16(SubscribeChannelAct this$0, String str, FeedBadgeEntity feedBadgeEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{this$0, str, feedBadgeEntity};
            interceptable.invokeUnInit(65536, newInitContext);
            int newInitMask = newInitContext.flag & 1;
            if (newInitMask != 0) {
                int i = newInitContext.flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = this$0;
        this.val$errorMsg = str;
        this.val$badgeEntity = feedBadgeEntity;
    }

    @Override
    public void onDataSet() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            SubscribeChannelAct.updateEmptyStateOf(this.this$0);
            SubscribeChannelAct.refreshCompleteOf(this.this$0);
            SubscribeLogic.getInstance().clearSubscribeCache(false);
            // Both the frame and its header must be non-null before the tip is set. The header is
            // then cast to PtrLoadingAbs without a type check, so it must be that type.
            if (!(SubscribeChannelAct.getPtrFrame(this.this$0) == null || SubscribeChannelAct.getPtrFrame(this.this$0).getHeaderView() == null)) {
                ((PtrLoadingAbs) SubscribeChannelAct.getPtrFrame(this.this$0).getHeaderView()).setTipsText("暂无内容,请稍后再试");
            }
            // For example, a message of "timeout" with a null badge sends nothing. A non-empty
            // message with a badge sends both the log and the report, and the report passes 0 with
            // the same message.
            if (!TextUtils.isEmpty(this.val$errorMsg) && this.val$badgeEntity != null) {
                KPILog.sendPageErrorLog(this.this$0.mPageTab, this.this$0.mPageTag, "1", "subscribe", this.val$badgeEntity.badgeText, this.val$errorMsg);
                SubscribeChannelAct.reportLoadErrorOf(this.this$0, 0, this.val$errorMsg);
            }
        }
    }
}
