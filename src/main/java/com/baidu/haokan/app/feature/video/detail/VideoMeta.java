package com.baidu.haokan.app.feature.video.detail;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * String fields with no accessors and no defaults: the cover and format of a video, and its play
 * URLs by clarity (hd, sd, sc, and fd for 1080p). Each starts as null and is read and written
 * directly.
 */
public class VideoMeta {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public String cover;
    public String format;
    public String resolution;
    public String size;
    public String hdUrl;
    public String sdUrl;
    public String scUrl;
    public String fdUrl;

    public VideoMeta() {
        // A Titan patch may take over construction here.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // If the patch takes over, its body replaces this constructor. Nothing else is
            // initialized here, so the early return skips nothing.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }
}
