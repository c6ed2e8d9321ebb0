/*
 * Supplier given to BaseUncaughtExceptionHandler in CrashTrackingInit. Each get call builds a new
 * list holding one new CrashSceneHandler, so no handler is shared between calls. get delegates to
 * createHandlers, whose result the $ic hook can replace.
 */
package com.baidu.haokan.loki;

import com.baidu.android.common.others.java.Supplier;
import com.baidu.searchbox.logsystem.logsys.eventscene.handler.ProcessEventSceneHandler;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.LinkedList;
import java.util.List;

public final class ProcessHandlerSupplier implements Supplier {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public ProcessHandlerSupplier() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i2 = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
    }

    public List<ProcessEventSceneHandler> createHandlers() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        // A non-null hook result is cast to a List and returned in place of the default list.
        if (interceptable != null && (invokeV = interceptable.invokeV(1048576, this)) != null) {
            return (List) invokeV.objValue;
        }
        // A new LinkedList on each call, so a caller that changes the list does not affect later
        // calls.
        LinkedList linkedList = new LinkedList();
        linkedList.add(new CrashSceneHandler());
        return linkedList;
    }

    @Override
    public Object get() {
        return createHandlers();
    }
}
