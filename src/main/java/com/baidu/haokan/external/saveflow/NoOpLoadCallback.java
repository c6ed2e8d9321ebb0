/*
 * A JsonListener that ignores both the loaded JSON and the failure message.
 * SaveFlowApi.submitUnikey uses it so the unikey request goes out with nobody handling the reply.
 * Each method first offers the call to the static Titan Interceptable $ic and then returns either
 * way, so with no interceptor installed nothing happens.
 */
package com.baidu.haokan.external.saveflow;

import com.baidu.haokan.net.api.JsonListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.json.JSONObject;

/**
 * 无操作的加载回调实现类
 * 用于实现 JsonListener 接口，但不执行任何操作
 * 适用于不需要处理加载结果的场景
 */
public final class NoOpLoadCallback implements JsonListener {
    /**
     * Static interceptor shared by every instance; while it is null each method simply runs its
     * own body.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public NoOpLoadCallback() {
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

    @Override
    public void onLoad(JSONObject json) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048577, this, json) != null) {
            return;
        }
    }

    @Override
    public void onFailed(String msg) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048576, this, msg) != null) {
            return;
        }

    }
}
