/*
 * Handles a tap on the forward control of a feed item. It runs the holder's forward action and
 * then marks the item's statistics as coming from the "feed" tab. Last, it sends a "forward" click
 * log. That log carries the video type and whether the item is itself a forward. All state lives
 * on the holder's picTextEntity, so this listener keeps nothing of its own.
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

public class DynamicPicTextViewHolder$10 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public DynamicPicTextViewHolder this$0;

    public DynamicPicTextViewHolder$10(DynamicPicTextViewHolder this$0) {
        // Titan hotfix hook: a patch may replace the constructor body
        Interceptable interceptable = $ic;
        // A patch that sets bit 1 of the flag replaces the constructor body, leaving this$0
        // unassigned.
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
        // A non-null result from the interceptable skips all of the work below, including the
        // forward action.
        if (interceptable != null && interceptable.invokeL(1048576, this, v) != null) {
            return;
        }
        // The forward action runs first, so a failure in the logging below cannot stop it.
        DynamicPicTextViewHolder.accessForward(this.this$0);
        // This write is visible to later readers of videoStatisticsEntity.preTab, such as the
        // share log sent by the more-button listener.
        this.this$0.picTextEntity.vEntity.videoStatisticsEntity.preTab = "feed";
        List exts = new ArrayList();
        exts.add(new AbstractMap.SimpleEntry("videotype", DynamicPicTextViewHolder.accessVideoType(this.this$0)));
        // The flag is "1" when the item carries a forwardEntity, meaning it was reposted from
        // another item. Otherwise it is "0".
        if (this.this$0.picTextEntity.forwardEntity != null) {
            exts.add(new AbstractMap.SimpleEntry("is_forward", "1"));
        } else {
            exts.add(new AbstractMap.SimpleEntry("is_forward", "0"));
        }
        // The extras list goes out with the event name "forward", the zone "inc_zone" and the
        // item's vid.
        KPILog.sendClickLog("forward", "", DynamicPicTextViewHolder.accessTab(this.this$0), DynamicPicTextViewHolder.accessTag(this.this$0), "inc_zone", this.this$0.picTextEntity.vid, "", exts);
    }
}
