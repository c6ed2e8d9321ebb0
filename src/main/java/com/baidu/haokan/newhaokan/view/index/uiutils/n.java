/*
 * Holds three static defaults, assigned when the class is initialized: the square-video type gets
 * IndexImmersiveMode.modeTwo, and both cover types get modeOne. The static block first asks the
 * class-init interceptor storage. Any interceptor it returns becomes $ic. When the result's flag
 * bit 1 is set, the post-init hook runs instead of the assignments, and the fields stay 0 unless
 * that hook sets them. In every other case, including no storage or no result, the same three
 * assignments run.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class n {

    // 方形视频
    public static int defaultSquareType;

    //显示封面图:
    public static int defaultCoverType;

    //显示封面图:
    public static int defaultMiniCoverType;

    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(-1822591334,
                    "Lcom/baidu/haokan/newhaokan/view/index/uiutils/n;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(-1822591334, "Lcom/baidu/haokan/newhaokan/view/index/uiutils/n;");
                } else {
                    defaultSquareType = IndexImmersiveMode.modeTwo;
                    defaultCoverType = IndexImmersiveMode.modeOne;
                    defaultMiniCoverType = IndexImmersiveMode.modeOne;
                }
            } else {
                defaultSquareType = IndexImmersiveMode.modeTwo;
                defaultCoverType = IndexImmersiveMode.modeOne;
                defaultMiniCoverType = IndexImmersiveMode.modeOne;
            }
        } else {
            defaultSquareType = IndexImmersiveMode.modeTwo;
            defaultCoverType = IndexImmersiveMode.modeOne;
            defaultMiniCoverType = IndexImmersiveMode.modeOne;
        }
    }
}
