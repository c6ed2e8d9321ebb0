/*
 * Captures the generic type List<ContentRich> in a Gson TypeToken subclass. Gson can then read the
 * element type at runtime when parsing a JSON array into rich content items. The class holds no
 * state of its own.
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import com.baidu.haokan.app.feature.detail.ContentRich;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class CommentDetailView$16 extends TypeToken<List<ContentRich>> {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * The superclass constructor runs first, and only then is construction offered to $ic.
     */
    public CommentDetailView$16() {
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
