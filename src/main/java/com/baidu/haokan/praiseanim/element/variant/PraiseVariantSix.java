/*
 * Equips BaseStrategy with a default element count and a four-entry int array, each of which the
 * Titan Interceptable in the static $ic may override when called. Constants are used only when $ic
 * is null or answers with null.
 */
package com.baidu.haokan.praiseanim.element.variant;

import com.baidu.haokan.praiseanim.element.base.BaseStrategy;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class PraiseVariantSix extends BaseStrategy {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The entries sum to 3 (1+1+1+0), equal to the fallback element count. The field is
     * initialized after super() and before the init body runs.
     */
    public int[] offsets = new int[]{1, 1, 1, 0};

    public PraiseVariantSix() {
        this(preInit());
    }

    // Runs the Titan init body once the superclass is constructed.
    private PraiseVariantSix(InitContext context) {
        super();
        // A context is created only if $ic was set in preInit, and flag bit 1 asks for the init
        // body.
        if (context != null && (context.flag & 1) != 0) {
            context.thisArg = this;
            $ic.invokeInitBody(65536, context);
        }
    }

    // Titan hook that must run before super().
    private static InitContext preInit() {
        Interceptable interceptable = $ic;
        if (interceptable == null) {
            return null;
        }
        InitContext context = TitanRuntime.newInitContext();
        interceptable.invokeUnInit(65536, context);
        return context;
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
        return 3;
    }

    @Override
    public int[] getSegmentCounts() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048577, this);
            if (result != null) {
                return (int[]) result.objValue;
            }
        }
        // Returns the live field, so a caller writing into it alters what later calls return.
        return offsets;
    }
}
