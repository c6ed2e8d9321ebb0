/*
 * Pairs a URL string with a long timestamp and exposes both through getters. Like the constructor,
 * each getter first offers the call to the static interceptor $ic, and a non-null result is
 * returned in place of the stored field. The fields themselves are read only when no interceptor
 * is installed or it returns null.
 */
package com.baidu.haokan.app.minivideoplayer.model;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class UrlEntry {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public String url;
    public long timestamp;

    public UrlEntry(String url, long timestamp) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            context.initArgs = args;
            args[0] = url;
            args[1] = timestamp;
            // Arguments go in as url, then timestamp. If flag bit 0 comes back set, the
            // interceptor has run the body itself and neither field is assigned here.
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.url = url;
        this.timestamp = timestamp;
    }

    public String getUrl() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048577, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return url;
    }

    public long getTimestamp() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                // Primitive results come back in longValue, while the string getter reads
                // objValue.
                return result.longValue;
            }
        }
        return timestamp;
    }

}
