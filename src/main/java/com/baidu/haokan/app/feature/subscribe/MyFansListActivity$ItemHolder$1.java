/*
 * Opens the live room of one fans-list entry when it is clicked. The listener captures the holder
 * and the item at construction. On a click it builds a home live URL from the item's room and
 * type, plus the activity's page tab, tag and source. It then lets SchemeBuilder handle that URL
 * with the activity.
 */
package com.baidu.haokan.app.feature.subscribe;

import android.view.View;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeEntity;
import com.baidu.haokan.live.scheme.LiveSchemeHelper;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class MyFansListActivity$ItemHolder$1 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public MyFansListActivity.ItemHolder holder;
    /**
     * Fixed when the listener is built, so a later rebind of the holder does not change which room
     * opens.
     */
    public SubscribeEntity.Item val$item;

    public MyFansListActivity$ItemHolder$1(MyFansListActivity.ItemHolder holder, SubscribeEntity.Item item) {
        Interceptable interceptable = $ic;
        // lets a Titan patch take over the constructor
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            context.initArgs = args;
            args[0] = holder;
            args[1] = item;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.holder = holder;
        this.val$item = item;
    }

    @Override
    public void onClick(View v) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, v) == null) {
            // mixLiveType goes in as text through String.valueOf, so a type of 2 is passed as "2".
            // The holder's activity is both the source of the page fields and the context that
            // handles the scheme.
            new SchemeBuilder(LiveSchemeHelper.buildHomeLiveUrl(this.val$item.roomId, this.holder.activity.mPageTab, this.holder.activity.mPageTag, this.holder.activity.mPageSource, String.valueOf(this.val$item.mixLiveType), this.val$item.liveScheme)).handle(this.holder.activity);
        }
    }
}
