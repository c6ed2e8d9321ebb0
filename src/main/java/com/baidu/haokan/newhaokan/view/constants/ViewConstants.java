/*
 * Holds two public static int values, 1 and 2, which are not final, so any code can reassign them
 * at run time.
 */
package com.baidu.haokan.newhaokan.view.constants;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class ViewConstants {
    public static int MODE_ONE = 1;
    public static int MODE_TWO = 2;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        // The static initializer only lets a registered class-init interceptor install $ic. A set
        // flag bit 1 skips nothing here, because MODE_ONE and MODE_TWO are declared earlier and
        // their initializers run before this block.
        ClassClinitInterceptable clinitInterceptable = ClassClinitInterceptorStorage.$ic;
        if (clinitInterceptable != null) {
            InterceptResult invokeClinit = clinitInterceptable.invokeClinit(-1320572826, "Lcom/baidu/haokan/newhaokan/view/a/a;");
            if (invokeClinit != null) {
                Interceptable interceptable = invokeClinit.interceptor;
                if (interceptable != null) {
                    $ic = interceptable;
                }
                if ((invokeClinit.flags & 1) != 0) {
                    clinitInterceptable.invokePostClinit(-1320572826, "Lcom/baidu/haokan/newhaokan/view/a/a;");
                }
            }
        }
    }
}
