/*
 * Receives the result of the unlike request made by the holder's like listener. On success it
 * sends one cancel-like log for the holder's current video entity, whose last field is "1" when
 * the item has a forwardEntity and "0" otherwise. On failure it does nothing, so the count and
 * flag that the listener already lowered stay lowered.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeMyViewHolder$13$1 implements LikeManager.LikeCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Enclosing listener, through whose this$0 the holder is reached. The item is read when the
     * callback fires, not when the request was made.
     */
    public SubscribeMyViewHolder$13 this$1;

    public SubscribeMyViewHolder$13$1(SubscribeMyViewHolder$13 this$1) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{this$1};
            interceptable.invokeUnInit(65536, newInitContext);
            int newFlag = newInitContext.flag;
            if ((newFlag & 1) != 0) {
                int i = newFlag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$1 = this$1;
    }

    @Override
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            String name = this.this$1.this$0.itemData.forwardEntity != null ? "1" : "0";
            KPILog.sendCancekLikeLog(SubscribeMyViewHolder.getLogTab(this.this$1.this$0), SubscribeMyViewHolder.getLogTag(this.this$1.this$0), this.this$1.this$0.itemData.vEntity.vid, this.this$1.this$0.itemData.vEntity.url, "video", "inc_zone", this.this$1.this$0.itemData.vEntity.itemPosition, null, name);
        }
    }

    @Override
    public void onFailure() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
        }
    }
}
