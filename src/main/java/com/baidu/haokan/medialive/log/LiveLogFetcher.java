/*
 * Supplies the live-log service. createService returns a new LiveLogServiceImpl unless the static
 * Titan interceptor $ic is set and gives back a non-null result. Construction follows the same
 * pattern, handing its body to $ic only when beforeInit returns a flagged context.
 */
package com.baidu.haokan.medialive.log;

import com.baidu.pyramid.runtime.service.a_2;
import com.baidu.pyramid.runtime.service.ServiceNotFoundException;
import com.baidu.searchbox.live.interfaces.service.ext.ExtLiveLogService;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class LiveLogFetcher extends a_2<ExtLiveLogService> {
    /**
     * Null unless a Titan patch is installed; each method checks it before running its own code.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public LiveLogFetcher() {
        // beforeInit runs as the argument expression, so its hook fires before super() in the
        // private constructor.
        this(beforeInit());
    }

    private LiveLogFetcher(InitContext context) {
        super();
        // A non-null context means a Titan patch takes over the constructor body.
        if (context != null) {
            context.thisArg = this;
            $ic.invokeInitBody(65536, context);
        }
    }

    // Runs the Titan hook that must happen before the superclass constructor.
    private static InitContext beforeInit() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // Only bit value 1 selects the patched constructor body; otherwise null means plain
            // construction.
            if ((flag & 1) != 0) {
                return context;
            }
        }
        return null;
    }

    @Override
    public ExtLiveLogService createService() throws ServiceNotFoundException {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048576, this);
            // A null result falls through to the default instance below.
            if (result != null) {
                return (ExtLiveLogService) result.objValue;
            }
        }
        return new LiveLogServiceImpl();
    }
}
