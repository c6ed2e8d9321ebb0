/*
 * Holder for a save-flow reply: numeric code and result, a message, an open id and a state. Fields
 * are public and filled through setters; code is the only value with a getter, and
 * SaveFlowStatusCallback reads it to choose the stored state. Each accessor first offers the call
 * to $ic, and a non-null result from it replaces the normal assignment or return.
 */
package com.baidu.haokan.external.saveflow;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SaveFlowResponse {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Read by SaveFlowStatusCallback: 1 stores state "2", 0 stores "0", anything else stores "1".
     */
    public int code;
    public int result;
    public String msg;
    public String openId;
    public String state;

    /**
     * Fields keep Java defaults until the setters run: 0 for the ints and null for the strings.
     */
    public SaveFlowResponse() {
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

    public void setResult(int result) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(1048581, this, result) != null) {
            return;
        }
        this.result = result;
    }

    public void setMsg(String msg) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048579, this, msg) != null) {
            return;
        }
        this.msg = msg;
    }

    public void setCode(int code) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(1048578, this, code) != null) {
            return;
        }
        this.code = code;
    }

    /**
     * When intercepted, the interceptor's intValue is returned in place of the field.
     */
    public int getCode() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048576, this);
            if (invokeV != null) {
                return invokeV.intValue;
            }
        }
        return this.code;
    }

    public void setOpenId(String openId) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048580, this, openId) != null) {
            return;
        }
        this.openId = openId;
    }

    public void setState(String state) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048577, this, state) != null) {
            return;
        }
        this.state = state;
    }
}
