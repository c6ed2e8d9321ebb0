/*
 * Wraps an AdWrapper as a VideoEntity so an ad can sit among videos. The constructor keeps the
 * wrapper. When the wrapper is non-null, it copies the title, and for video ads only the video
 * URL, into the inherited fields; a null wrapper leaves those fields at their defaults.
 */
package com.baidu.haokan.app.feature.video;

import com.baidu.fc.sdk.AdWrapper;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class AdAttachEntity extends VideoEntity {
    // Hotfix hook installed by the Titan runtime; null when no patch is active.
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public AdWrapper model;

    public AdAttachEntity(AdWrapper model) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{model};
            interceptable.invokeUnInit(65536, context);
            if ((context.flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.model = model;
        if (model != null) {
            if (model.isVideo()) {
                this.video_src = model.videoUrl();
            }
            this.title = model.title();
        }
    }
}
