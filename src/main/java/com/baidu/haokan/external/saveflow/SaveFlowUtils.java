/*
 * Small helpers for save-flow requests: a random UUID without dashes and a query string built from
 * a map. Class initialisation first asks ClassClinitInterceptorStorage for an interceptor and
 * installs it as $ic when one is returned. TAG is then set to the simple class name, unless flag
 * bit 1 of the result passes initialisation to invokePostClinit.
 */
package com.baidu.haokan.external.saveflow;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.Map;
import java.util.UUID;

public class SaveFlowUtils {
    /**
     * Holds "SaveFlowUtils" after normal initialisation; the invokePostClinit branch does not
     * assign it here.
     */
    public static String TAG;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(1881584887, "Lcom/baidu/haokan/external/saveflow/c;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(1881584887, "Lcom/baidu/haokan/external/saveflow/c;");
                } else {
                    TAG = SaveFlowUtils.class.getSimpleName();
                }
            } else {
                TAG = SaveFlowUtils.class.getSimpleName();
            }
        } else {
            TAG = SaveFlowUtils.class.getSimpleName();
        }
    }

    public SaveFlowUtils() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
    }

    public static String generateUuid() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(65538, null);
            if (invokeV != null) {
                return (String) invokeV.objValue;
            }
        }
        try {
            // Yields 32 lowercase hex characters; the catch returns an empty string if UUID
            // creation throws.
            return UUID.randomUUID().toString().replace("-", "");
        } catch (Exception unused) {
            return "";
        }
    }

    public static String buildQuery(Map<String, String> params) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(65539, null, params);
            if (invokeL != null) {
                return (String) invokeL.objValue;
            }
        }
        // Joins entries as key=value separated by &, in the map's iteration order and without URL
        // encoding. For example, {a=1, b=2} in a LinkedHashMap gives "a=1&b=2", and a null value
        // is written as "null". A null or empty map yields null rather than an empty string.
        if (params != null && !params.isEmpty()) {
            StringBuilder stringbuilder = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The separator goes before every entry but the first, so no leading or trailing &
                // appears.
                if (stringbuilder.length() > 0) {
                    stringbuilder.append("&");
                }
                stringbuilder.append(entry.getKey());
                stringbuilder.append("=");
                stringbuilder.append(entry.getValue());
            }
            return stringbuilder.toString();
        } else {
            return null;
        }
    }
}
