/*
 * Holds one playback failure, meaning the URL that failed plus a numeric code and message, and its
 * constructor either hands construction to an installed interceptor or stores the three values
 * directly.
 */
package com.baidu.haokan.app.minivideoplayer.model;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class PlayErrorInfo {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public String url;
    public int errorCode;
    public String errorMsg;

    public PlayErrorInfo(String url, int errorCode, String errorMsg) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[3];
            context.initArgs = args;
            args[0] = url;
            args[1] = errorCode;
            args[2] = errorMsg;
            // The arguments are packed into an init context in parameter order. If the interceptor
            // sets bit 0 of the returned flag, it runs the body on this object and the field
            // assignments below are skipped.
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.url = url;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
