/*
 * Handles a tap on the forward control. The holder's doForward runs first, then one click log is
 * sent with tag "forward" and zone "inc_zone" for the item's vid. The extra log fields give the
 * video type and whether the item carries a forward entity.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import android.view.View;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class SubscribeMyViewHolder$10 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Outer holder whose itemData supplies the vid and the forward state at click time.
     */
    public SubscribeMyViewHolder this$0;

    public SubscribeMyViewHolder$10(SubscribeMyViewHolder this$0) {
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
            SubscribeMyViewHolder.doForward(this.this$0);
            // Key/value pairs passed to KPILog as extra fields, in the order they are added.
            List values = new ArrayList<>();
            values.add(new AbstractMap.SimpleEntry("videotype", "video"));
            // is_forward is "1" when itemData has a non-null forwardEntity and "0" otherwise.
            // itemData itself must be non-null here, since it is read without a check.
            if (this.this$0.itemData.forwardEntity != null) {
                values.add(new AbstractMap.SimpleEntry("is_forward", "1"));
            } else {
                values.add(new AbstractMap.SimpleEntry("is_forward", "0"));
            }
            KPILog.sendClickLog("forward", "", SubscribeMyViewHolder.getLogTab(this.this$0), SubscribeMyViewHolder.getLogTag(this.this$0), "inc_zone", this.this$0.itemData.vid, "", values);
        }
    }
}
