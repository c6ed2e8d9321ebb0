/*
 * Follow button listener for one fans-list row. It packs the row's author data into an
 * AppVideoEntity and sends a subscribe request with the ALL_AUTHOR source. It passes a callback
 * that keeps this listener, so the result can update the same holder and report the same position.
 */
package com.baidu.haokan.app.feature.subscribe;

import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class MyFansListActivity$ItemHolder$3 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public MyFansListActivity.ItemHolder holder;
    /**
     * Row position captured when the listener is built; the callback uses it only for reporting.
     */
    public int val$position;

    public MyFansListActivity$ItemHolder$3(MyFansListActivity.ItemHolder holder, int position) {
        Interceptable interceptable = $ic;
        // lets a Titan patch take over the constructor
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            context.initArgs = args;
            args[0] = holder;
            args[1] = position;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i1 = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.holder = holder;
        this.val$position = position;
    }

    @Override
    public void onClick(View v) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, v) == null) {
            // Set as soon as the request is sent, before any result comes back, and not reset if
            // the request fails.
            this.holder.activity.isDelete = true;
            AppVideoEntity video = new AppVideoEntity();
            // autoPlay gets the opposite of the current follow state, the same flip onSuccess
            // applies: an item with subscribed false sends true.
            video.autoPlay = !this.holder.item.subscribed;
            video.looping = true;
            // The entity carries author data, not a video: the appid, the author's icon in playUrl
            // and the name in authorName.
            video.appId = this.holder.item.appid;
            video.playUrl = this.holder.item.authorIcon;
            video.authorName = this.holder.item.name;
            video.muted = true;
            // The request runs with the application context; the row itself changes only when the
            // callback's onSuccess runs.
            SubscribeModel.subscribe(Application.get(), video, SubscribeModel.SubscribeOperateModel.EntrySource.ALL_AUTHOR, new MyFansListActivity$ItemHolder$3$1(this));
        }
    }
}
