/*
 * Base for typed result callbacks; parseResponse reads T from the subclass's generic superclass,
 * so a subclass must name T directly, as in new ResponseCallback<User>() {}, for parsing to
 * succeed.
 */
package com.baidu.haokan.http;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * 自定义的请求返回
 */

public abstract class ResponseCallback<T> {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public ResponseCallback() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i2 = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
            }
        }
    }

    /**
     * Receives the wrapper's data cast to T once the status is 0; exceptions thrown here are
     * logged and swallowed.
     */
    public abstract void onSuccess(T responseInfo);

    /**
     * Receives the server's message, a transport error message, or the fixed data-error message.
     */
    public abstract void onFailed(String msg);

}
