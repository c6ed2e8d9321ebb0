/*
 * Parameter object that AtlasLogic reads from RequestInfo.extra for action 2300; its one option,
 * skipHeader, stops handleResponse from parsing a BKHeaderEntity from the reply. The constructor
 * defers to the $ic interceptor when set.
 */
package com.baidu.haokan.newhaokan.logic.atlas;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class AtlasRequestParam {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * False by default, so the header is parsed unless a caller sets it.
     */
    public boolean skipHeader;

    public AtlasRequestParam() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }
}
