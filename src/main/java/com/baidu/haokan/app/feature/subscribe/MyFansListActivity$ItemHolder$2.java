/*
 * Opens the author page of a fans-list entry when it is clicked. It calls
 * UgcActivity.startUgcActivity with the activity's context, the item's appid and the current page
 * tab. All three are reached through the stored holder.
 */
package com.baidu.haokan.app.feature.subscribe;

import android.view.View;

import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class MyFansListActivity$ItemHolder$2 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public MyFansListActivity.ItemHolder holder;

    public MyFansListActivity$ItemHolder$2(MyFansListActivity.ItemHolder holder) {
        Interceptable interceptable = $ic;
        // lets a Titan patch take over the constructor
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = holder;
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
    }

    @Override
    public void onClick(View v) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, v) == null) {
            // The item is read from the holder at click time, not captured when the listener is
            // built. If the holder has been rebound, the click opens the author of whatever item
            // it shows now.
            UgcActivity.startUgcActivity(this.holder.activity.activity, this.holder.item.appid, this.holder.activity.mPageTab);
        }
    }
}
