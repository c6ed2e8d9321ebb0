/*
 * Receives the result of an unlike request started by LandLikeListener.onUnlike. On success it
 * sends a cancel-like log tagged mini_detail with the page's video id. The page is reached through
 * the owning LandLikeListener, so the log uses whatever entity that page holds when the result
 * arrives, not the entity at the time of the tap.
 */
package com.baidu.haokan.app.feature.land;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class LandCancelLikeCallback implements LikeManager.LikeCallback {
    public static /* synthetic */ Interceptable $ic;
    public transient /* synthetic */ FieldHolder $fh;
    public /* synthetic */ LandLikeListener listener;

    public LandCancelLikeCallback(LandLikeListener landLikeListener) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] array = new Object[1];
            array[0] = landLikeListener;
            newInitContext.initArgs = array;
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.listener = landLikeListener;
    }

    @Override
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The vid comes from the video entity, so when the entity or its video entity is
            // missing, no log is sent.
            if (!(this.listener.page.entity == null || this.listener.page.entity.videoEntity == null)) {
                KPILog.sendCancekLikeLog("mini_detail", "", this.listener.page.entity.videoEntity.vid, "", "mv", "inc_zone", -1, null);
            }
        }
    }

    @Override
    public void onFailure() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeV(1048577, this);
        }
    }
}
