/*
 * Builds a lookup table that maps each AutoPlayCountDownViewManager.State ordinal to a small case
 * number, so a switch on that state can use plain ints. Any state not listed keeps the array
 * default of 0.
 */
package com.baidu.haokan.newhaokan.view.subscribe.fragment;

import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class SubscribeChannelAct$19 {
    /**
     * The array length equals the number of State constants. Only DISMISSED, CLOSED,
     * COMPLETE_CLICKED and COMPLETE_AUTO receive the non-zero values 1 to 4.
     */
    public static int[] $SwitchMap$com$baidu$haokan$app$feature$autoplay$AutoPlayCountDownViewManager$State;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        clinit: {
            if (interceptable != null) {
                // A class-init interceptor may supply an instance interceptor and may take over
                // static setup.
                InterceptResult invokeClinit = interceptable.invokeClinit(1472692268,
                        "Lcom/baidu/haokan/newhaokan/view/subscribe/fragment/SubscribeChannelAct$19;");
                if (invokeClinit != null) {
                    Interceptable interceptor = invokeClinit.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // If bit 1 of the flags is set, the post-init hook runs and the table is never
                    // built, so the field stays null.
                    if ((invokeClinit.flags & 1) != 0) {
                        interceptable.invokePostClinit(1472692268,
                                "Lcom/baidu/haokan/newhaokan/view/subscribe/fragment/SubscribeChannelAct$19;");
                        break clinit;
                    }
                }
            }
            // For example, if CLOSED had ordinal 1, then entry 1 becomes 2, and a switch on the
            // value 2 selects the CLOSED case.
            $SwitchMap$com$baidu$haokan$app$feature$autoplay$AutoPlayCountDownViewManager$State = new int[AutoPlayCountDownViewManager.State.values().length];
            try {
                // Each assignment has its own try block. A constant missing at runtime raises
                // NoSuchFieldError, which only skips that entry and leaves the others filled.
                $SwitchMap$com$baidu$haokan$app$feature$autoplay$AutoPlayCountDownViewManager$State[AutoPlayCountDownViewManager.State.DISMISSED.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
            }
            try {
                $SwitchMap$com$baidu$haokan$app$feature$autoplay$AutoPlayCountDownViewManager$State[AutoPlayCountDownViewManager.State.CLOSED.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
            }
            try {
                $SwitchMap$com$baidu$haokan$app$feature$autoplay$AutoPlayCountDownViewManager$State[AutoPlayCountDownViewManager.State.COMPLETE_CLICKED.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
            }
            try {
                $SwitchMap$com$baidu$haokan$app$feature$autoplay$AutoPlayCountDownViewManager$State[AutoPlayCountDownViewManager.State.COMPLETE_AUTO.ordinal()] = 4;
            } catch (NoSuchFieldError e) {
            }
        }
    }
}
