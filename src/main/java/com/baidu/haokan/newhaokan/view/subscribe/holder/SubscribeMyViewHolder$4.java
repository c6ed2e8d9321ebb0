/*
 * Callback for a like request on one video entity: success sends one like log, and failure does
 * nothing. The entity passed in supplies the vid, url and position that are logged. The forward
 * flag comes from the holder's item when the result arrives.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SubscribeMyViewHolder$4 implements LikeManager.LikeCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public SubscribeMyViewHolder this$0;
    /**
     * Entity captured when the callback is created, so the log names the liked video even if the
     * holder has been rebound since.
     */
    public VideoEntity val$entity;

    public SubscribeMyViewHolder$4(SubscribeMyViewHolder this$0, VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{this$0, videoEntity};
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
        this.val$entity = videoEntity;
    }

    @Override
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // name is "1" when the holder's current item has a forwardEntity and "0" otherwise.
            // Unlike val$entity, it is read at callback time.
            String name = this.this$0.itemData.forwardEntity != null ? "1" : "0";
            KPILog.sendLikeLog(SubscribeMyViewHolder.getLogTab(this.this$0), SubscribeMyViewHolder.getLogTag(this.this$0), this.val$entity.vid, this.val$entity.url, "video", "inc_zone", this.val$entity.itemPosition, null, name);
        }
    }

    @Override
    public void onFailure() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
        }
    }
}
