/*
 * Exposes app-level services (the application context, a cookie jar, a device id and a shared
 * OkHttpClient) through static accessors. Each method first offers its call to the static
 * Interceptable $ic. When $ic is set and returns a non-null result, that result replaces the
 * built-in behavior; otherwise the default path runs. The client is shared static state:
 * setTurbonetClient stores it and getOkHttpClient reads it back.
 */
package com.baidu.haokan.turbonet;

import android.content.Context;

import com.baidu.haokan.Application;
import com.baidu.rm.utils.AppContext;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import common.cookie.BaiduCookieJar;
import common.device.CuidHelper;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

public class TurbonetPluginProvided {
    public static Interceptable $ic;
    public static OkHttpClient sGlobalOkHttpClien;
    public transient FieldHolder $fh;

    /**
     * When $ic is set, the uninit hook runs first. The init body hook runs only if the returned
     * context has bit 1 of its flag set, and this is attached as thisArg before that call.
     */
    public TurbonetPluginProvided() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
            }
        }
    }

    public static Context getAppContext() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(65537, null)) == null) ? AppContext.get() : (Context) invokeV.objValue;
    }

    public static CookieJar getCookiesManager() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable == null || (invokeV = interceptable.invokeV(65538, null)) == null) {
            // A fresh BaiduCookieJar is built on every call, so callers never share one instance
            // through this method.
            return new BaiduCookieJar();
        }
        return (CookieJar) invokeV.objValue;
    }

    public static String getCuid() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(65539, null)) == null) ? CuidHelper.getCuid(Application.get()) : (String) invokeV.objValue;
    }

    /**
     * A non-null interceptor result skips the store, leaving whatever client was held before.
     */
    public static void setTurbonetClient(OkHttpClient okHttpClient) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65541, null, okHttpClient) == null) {
            sGlobalOkHttpClien = okHttpClient;
        }
    }

    /**
     * Yields null until setTurbonetClient has stored a client, unless $ic supplies one instead.
     */
    public static OkHttpClient getOkHttpClient() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(65540, null)) == null) ? sGlobalOkHttpClien : (OkHttpClient) invokeV.objValue;
    }
}
