/*
 * Packs an object's hash code and an int index into one long key, so one object can yield a
 * distinct key per index; makeKey uses a non-null result from the Interceptable in $ic in place of
 * its own.
 */
package com.baidu.haokan.newhaokan.basic.utils;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class ObjectHashUtils {
    public static Interceptable $ic = null;
    public static int INVALID_INDEX = -1;
    public transient FieldHolder $fh;

    static {
        // An interceptor supplied at class setup is kept in $ic for makeKey to consult; flag bit 1
        // of the result requests the follow-up invokePostClinit call.
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(-1858942843,
                    "Lcom/baidu/haokan/newhaokan/basic/utils/a;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(-1858942843, "Lcom/baidu/haokan/newhaokan/basic/utils/a;");
                }
            }
        }
    }

    // Hash code in the low bits, index shifted into the high 32 bits.
    public static long makeKey(Object obj, int index) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLI = interceptable.invokeLI(65537, null, obj, index);
            if (invokeLI != null) {
                return invokeLI.longValue;
            }
        }
        // The mask stops sign extension: hashCode -1 stays 4294967295 instead of setting all 64
        // bits and hiding the index. Equal hash codes with the same index share a key.
        if (obj != null) {
            // Example: hashCode 5 and index = 2 give (2 << 32) | 5 = 8589934597.
            return (obj.hashCode() & 0xFFFFFFFFL) | ((long) index << 32);
        }
        throw new NullPointerException("obj can not null!!!");
    }
}
