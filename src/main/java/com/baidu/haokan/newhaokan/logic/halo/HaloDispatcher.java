/*
 * Keeps one shared logic handler for server responses. It turns the JSON payload of action 2200
 * into a halo list entity and passes each response with non-null data on to the shared
 * DataDispatcher. Every entry point first checks the static Interceptable $ic. When one is
 * installed and returns a non-null result, that result replaces the normal body. The instance is
 * built in the static initializer of the nested holder class, so it is only created when
 * getInstance first reaches the holder.
 */
package com.baidu.haokan.newhaokan.logic.halo;

import com.baidu.haokan.newhaokan.logic.BaseLogic;
import com.baidu.haokan.newhaokan.logic.request.RequestInfo;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloListEntity;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.json.JSONObject;

public class HaloDispatcher extends BaseLogic {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    private static class HaloHolder {
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        public static HaloDispatcher instance;

        static {
            ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
            InterceptResult result;
            // The instance is built directly when there is no class-init interceptor or it returns
            // null. Otherwise any interceptor it supplies is adopted, and when flags bit 1 is set
            // control goes to invokePostClinit and this initializer leaves instance unassigned.
            if (interceptable == null || (result = interceptable.invokeClinit(1262468416, "Lcom/baidu/haokan/newhaokan/logic/h/b$a;")) == null) {
                HaloHolder.instance = new HaloDispatcher();
            } else {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(1262468416, "Lcom/baidu/haokan/newhaokan/logic/h/b$a;");
                } else {
                    HaloHolder.instance = new HaloDispatcher();
                }
            }
        }
    }

    public HaloDispatcher() {
        super();
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int maskedFlag = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
    }

    /**
     * The JVM initializes the holder class once, under its class-init lock, on the first access
     * here. That gives lazy creation that works across threads without explicit locking.
     */
    public static HaloDispatcher getInstance() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(65537, null);
            if (invokeV != null) {
                return (HaloDispatcher) invokeV.objValue;
            }
        }
        return HaloHolder.instance;
    }

    @Override // com.baidu.haokan.newhaokan.logic.BaseLogic
    public void handleResponse(RequestInfo requestInfo) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, requestInfo) == null) {
            // requestInfo must be non-null, and its data must be a JSONObject or null, because any
            // other type fails this cast.
            JSONObject data = (JSONObject) requestInfo.data;
            if (data == null) {
                return;
            }
            // Only action 2200 is parsed. Every other action is dispatched with the raw JSONObject
            // still as its data.
            if (requestInfo.action == 2200) {
                requestInfo.data = HaloListEntity.parseHaloListData(data);
            }
            // Dispatch comes after data is replaced, so listeners receive the parsed entity rather
            // than the JSON.
            DataDispatcher.getInstance().dispatch(requestInfo);
        }
    }
}
