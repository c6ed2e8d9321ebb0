/*
 * Implements HomeActivity.CurrentVidCallback for the holder: each onCurrentVidUpdate passes the
 * vid of the holder's current video entity to SessionConfig's updateToken.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.newhaokan.logic.session.SessionConfig;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeMyViewHolder$2 implements HomeActivity.CurrentVidCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Outer holder, read again on every update.
     */
    public SubscribeMyViewHolder this$0;

    public SubscribeMyViewHolder$2(SubscribeMyViewHolder this$0) {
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
    public void onCurrentVidUpdate() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The vid is read from itemData at call time, so a rebound holder reports its new
            // item. itemData and vEntity must be non-null then, since neither is checked.
            SessionConfig.getInstance().updateToken(this.this$0.itemData.vEntity.vid);
        }
    }
}
