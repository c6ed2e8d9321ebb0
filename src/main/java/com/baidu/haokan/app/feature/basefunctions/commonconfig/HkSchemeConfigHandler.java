package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.scheme.SchemeRouter;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * Handler that passes the raw JSON to SchemeRouter.parseConfig; null or empty input is forwarded
 * unchanged.
 */
public class HkSchemeConfigHandler extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public HkSchemeConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        // Titan hotfix hook may take over the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{dispatcher};
            interceptable.invokeUnInit(65536, context);
            // invokeInitBody runs only if invokeUnInit set bit 0 of flag; dispatcher is set either
            // way.
            if ((context.flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
            }
        }
    }

    @Override
    public void apply(String json) {
        Interceptable interceptable = $ic;
        // When the hook returns non-null, it has handled the call and parseConfig is skipped.
        if (interceptable == null || interceptable.invokeL(1048576, this, json) == null) {
            SchemeRouter.parseConfig(json);
        }
    }
}
