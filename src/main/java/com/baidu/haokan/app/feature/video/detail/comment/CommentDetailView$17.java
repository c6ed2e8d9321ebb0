/*
 * Gives Gson the ImageList type through a TypeToken subclass, for parsing image data from JSON.
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import com.baidu.haokan.app.feature.detail.ImageList;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.google.gson.reflect.TypeToken;

public final class CommentDetailView$17 extends TypeToken<ImageList> {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * This constructor calls super() before checking $ic and needs no early return after
     * invokeInitBody, because nothing follows that call.
     */
    public CommentDetailView$17() {
        super();
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
            }
        }
    }
}
