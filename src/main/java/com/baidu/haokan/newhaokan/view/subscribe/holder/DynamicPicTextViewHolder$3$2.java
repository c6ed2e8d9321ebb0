/*
 * Receives the result of an unlike request sent by the holder's like listener. On success it sends
 * a cancel-like log. The log uses the holder's tab, tag and video type, the item's vid, url and
 * itemPosition, and whether the item is a forward. On failure only the interceptable is told. The
 * count and flag were lowered at tap time and are not touched here.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class DynamicPicTextViewHolder$3$2 implements LikeManager.LikeCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Like listener that created this callback. Holder state is reached through its this$0.
     */
    public DynamicPicTextViewHolder$3 this$1;

    public DynamicPicTextViewHolder$3$2(DynamicPicTextViewHolder$3 this$1) {
        // Titan hotfix hook: a patch may replace the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{this$1};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            // Setting bit 1 of the flag makes the patched body run instead of assigning this$1.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$1 = this$1;
    }

    @Override
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048576, this) != null) {
            return;
        }
        // The forward flag is "1" when picTextEntity has a forwardEntity, read when the callback
        // runs.
        String isForward = this.this$1.this$0.picTextEntity.forwardEntity != null ? "1" : "0";
        // The arguments match the like log in the sibling callback, so the two events can be
        // paired.
        KPILog.sendCancekLikeLog(DynamicPicTextViewHolder.accessTab(this.this$1.this$0), DynamicPicTextViewHolder.accessTag(this.this$1.this$0), this.this$1.this$0.picTextEntity.vEntity.vid, this.this$1.this$0.picTextEntity.vEntity.url, DynamicPicTextViewHolder.accessVideoType(this.this$1.this$0), "inc_zone", this.this$1.this$0.picTextEntity.vEntity.itemPosition, null, isForward);
    }

    @Override
    public void onFailure() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // The interceptable's result is ignored, since there is no default failure handling to
            // skip.
            interceptable.invokeV(1048577, this);
        }
    }
}
