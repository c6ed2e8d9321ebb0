/*
 * Returns four segment counts and an element count of 10 for BaseStrategy, unless the static Titan
 * interceptor returns its own value first.
 */
package com.baidu.haokan.praiseanim.element.particle;

import com.baidu.haokan.praiseanim.element.base.BaseStrategy;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class PraiseStarMedium extends BaseStrategy {
    /**
     * One interceptor per class, not per instance; null leaves every method on its defaults.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * 3 + 2 + 5 + 0 adds up to 10, in line with getElementCount.
     */
    public int[] sequence = {3, 2, 5, 0};

    public PraiseStarMedium() {
        // Titan hot-fix hook
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int flagBits = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    @Override
    public int[] getSegmentCounts() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048577, this);
            // A null from the interceptor means the field below is used instead.
            if (result != null) {
                return (int[]) result.objValue;
            }
        }
        // Not a copy: writes into the returned array change this instance's counts.
        return sequence;
    }

    @Override
    public int getElementCount() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                return result.intValue;
            }
        }
        // Default total when no interceptor result comes back.
        return 10;
    }
}
