/*
 * Judges a server response as successful from its status field and from the enabled flag inherited
 * from JsonBaseReader.
 */
package com.baidu.haokan.app.data;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.json.JSONObject;

public class JsonStatusChecker extends JsonBaseReader<Boolean> {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public JsonStatusChecker() {
        super();
        // Lets a Titan patch take over construction
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, initContext);
            if ((initContext.flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
            }
        }
    }

    /**
     * 检查返回的status字段值
     */
    public boolean isSuccess(JSONObject jsonObject) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(1048576, this, jsonObject);
            if (invokeL != null) {
                return invokeL.booleanValue;
            }
        }
        try {
            // Success needs all four conditions: enabled already true, which in the shown code
            // only a successful getJsonObject or findNestedObject walk sets; a non-null object; a
            // status key; and a status equal to 0. For example, {"status":1} gives false even when
            // enabled is true.
            return enabled && jsonObject != null && jsonObject.has("status") && jsonObject.optInt("status") == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the check throws.
        return false;
    }
}
