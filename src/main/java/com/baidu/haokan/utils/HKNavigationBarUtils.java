/*
 * Sets the window's navigation bar colour only when all of these hold: the API level is 29 (Q) or
 * later, the window is non-null, and the device's lowercased manufacturer or brand contains the
 * vendor string tested below. Everywhere else the call does nothing.
 */
package com.baidu.haokan.utils;

import android.os.Build;
import android.view.Window;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HKNavigationBarUtils {
    public static Interceptable $ic = null;
    public transient FieldHolder $fh;

    /**
     * Construction is first offered to the interceptor, which may run its own init body in its
     * place.
     */
    public HKNavigationBarUtils() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
    }

    /**
     * A non-null interceptor result skips the body. Both device strings are lowercased, so the
     * vendor test ignores case.
     */
    public static void setImmersiveNavigationBarColor(Window window, int color) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeLI(65537, null, window, color) == null) && window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String manufacturer = Build.MANUFACTURER.toLowerCase();
            String brand = Build.BRAND.toLowerCase();
            if (manufacturer.contains("xiaomi") || brand.contains("xiaomi")) {
                window.setNavigationBarColor(color);
            }
        }
    }
}
