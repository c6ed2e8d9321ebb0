/*
 * Wraps an AdBaseModel as a VideoEntity by storing it in model. It copies nothing into the
 * inherited video fields, so title, video_src and the rest keep their defaults, and the ad data
 * has to be read through model. A null item is stored as is.
 */
package com.baidu.haokan.app.feature.video;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class AdRecommendEntity extends VideoEntity {
    // Hotfix hook installed by the Titan runtime; null when no patch is active.
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public AdBaseModel model;

    public AdRecommendEntity(AdBaseModel item) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{item};
            interceptable.invokeUnInit(65536, context);
            if ((context.flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.model = item;
    }
}
