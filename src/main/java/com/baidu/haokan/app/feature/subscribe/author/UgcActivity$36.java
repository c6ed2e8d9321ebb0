/*
 * Handles a tap on an item in the live mix list. The tapped room becomes the author's current
 * liveInfo, and then the activity enters the live room.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import com.baidu.haokan.live.model.LiveRoomInfo;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class UgcActivity$36 implements UgcLiveMixAdapter.OnItemClickListener {
    // set by Titan when a hot patch intercepts this class
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public UgcActivity activity;

    /**
     * If an interceptor sets bit 1 of context.flag, it runs the constructor body and activity
     * stays unassigned.
     */
    public UgcActivity$36(UgcActivity activity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{activity};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.activity = activity;
    }

    @Override // com.baidu.haokan.app.feature.subscribe.author.UgcLiveMixAdapter.OnItemClickListener
    public void onItemClick(LiveRoomInfo roomInfo) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, roomInfo) == null) {
            // liveInfo is assigned before enterLive(), so enterLive sees the tapped room. There is
            // no null check, so mAuthorEntity must be set.
            this.activity.mAuthorEntity.liveInfo = roomInfo;
            this.activity.enterLive();
        }
    }
}
