/*
 * String and JSON helpers for scheme handling. They build a scheme string from its parts, wrap a
 * callback name and a result into a javascript: call, ensure a javascript: prefix on a name, put a
 * value into a JSON object and log any failure, and test whether a string starts like an http
 * address. Each method first offers its call to the patch hook and returns the hook's result when
 * one comes back.
 */
package com.baidu.haokan.scheme.util;

import android.text.TextUtils;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

import org.json.JSONObject;

public class SchemeUtils2 {
    /**
     * Tag used for SchemeLog error output from putJsonData.
     */
    public static String TAG = "SchemeUtils";
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    // Titan hotfix hook: lets a patch take over this class.
    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(-1513042844, "Lcom/baidu/haokan/scheme/o/b;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(-1513042844, "Lcom/baidu/haokan/scheme/o/b;");
                }
            }
        }
    }

    public static String format2SchemeStr(String schemeName, String actionName, String paramsJson) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLLL = interceptable.invokeLLL(65539, null, schemeName, actionName, paramsJson);
            if (invokeLLL != null) {
                return (String) invokeLLL.objValue;
            }
        }
        return schemeName + "://" + actionName + paramsJson;
    }

    public static String format2Js(String cbName, String result) {
        InterceptResult invokeLL;
        String cbNameTemp = cbName;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeLL = interceptable.invokeLL(65538, null, cbNameTemp, result)) != null) {
            return (String) invokeLL.objValue;
        }
        // An empty or null name yields null, so callers get no script to run.
        if (TextUtils.isEmpty(cbName)) {
            return null;
        }
        if (!cbName.startsWith("javascript:")) {
            cbNameTemp = "javascript:" + cbName;
        }
        // The result is placed between single quotes with no changes. For example, "cb" and "ok"
        // give "javascript:cb('ok');", and "javascript:cb" keeps its existing prefix.
        return cbNameTemp + "('" + result + "');";
    }

    public static String ensureJavascriptPrefix(String cbMethodName) {
        InterceptResult invokeL;
        String cbMethodNameTemp = cbMethodName;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65540, null, cbMethodNameTemp)) != null) {
            return (String) invokeL.objValue;
        }
        // Unlike format2Js, an empty or null name gives an empty string rather than null.
        if (TextUtils.isEmpty(cbMethodName)) {
            return "";
        }
        if (!cbMethodName.startsWith("javascript:")) {
            cbMethodNameTemp = "javascript:" + cbMethodName;
        }
        // For example, "cb" becomes "javascript:cb", and "javascript:cb" is returned unchanged.
        return cbMethodNameTemp;
    }

    public static void putJsonData(JSONObject data, String key, Object value) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLL(65537, null, data, key, value) != null) {
            return;
        }
        try {
            if (data == null) {
                data = new JSONObject();
            }
            // JSONObject.put throws JSONException for a null key or a non-finite number. The
            // exception is logged through SchemeLog when DEBUG is on and is otherwise ignored.
            data.put(key, value);
        } catch (Exception e) {
            if (SchemeLog.DEBUG) {
                SchemeLog.error(TAG, "putJsonData e = " + e.toString());
            }
        }
    }

    public static boolean isHttpUrl(String url) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(65541, null, url);
            if (invokeL != null) {
                return invokeL.booleanValue;
            }
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("http") || url.startsWith("https");
    }
}
