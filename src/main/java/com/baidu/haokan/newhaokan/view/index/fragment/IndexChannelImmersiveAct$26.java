/*
 * Two static tables, filled once when the class loads, let switch statements on
 * DataDispatcher.State and AutoPlayCountDownViewManager.State branch on fixed case numbers rather
 * than on ordinals directly. Before filling them, the static initializer asks the class-init
 * interceptor whether to proceed. If that interceptor reports flag bit 1, table setup is skipped
 * and both arrays stay null.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

// Lookup tables mapping enum ordinals to switch case indexes
public class IndexChannelImmersiveAct$26 {
    /**
     * Slots for constants that are not assigned below keep the value 0, which no case uses.
     */
    public static int[] $SwitchMap$com$baidu$haokan$newhaokan$logic$core$DataDispatcher$State;
    public static int[] $SwitchMap$com$baidu$haokan$app$feature$autoplay$AutoPlayCountDownViewManager$State;
    public static Interceptable $ic;
    public transient /* synthetic */ FieldHolder $fh;

    static {
        // If the class-init interceptor returns a result carrying an interceptor, that interceptor
        // becomes $ic before the flag is checked.
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        l1: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(73744479,
                        "Lcom/baidu/haokan/newhaokan/view/index/fragment/IndexChannelImmersiveAct$26;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // With flag bit 1 set, the post-init hook runs and the labelled break skips
                    // all table setup.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(73744479,
                                "Lcom/baidu/haokan/newhaokan/view/index/fragment/IndexChannelImmersiveAct$26;");
                        break l1;
                    }
                }
            }
            // The array is sized by values().length, so every ordinal is a valid index; whatever
            // ordinal SUCCESS has, its slot holds 1.
            $SwitchMap$com$baidu$haokan$newhaokan$logic$core$DataDispatcher$State = new int[DataDispatcher.State.values().length];
            // Each assignment catches NoSuchFieldError, so a constant missing from the enum loaded
            // at runtime leaves its slot at 0 instead of failing class initialization.
            try {
                IndexChannelImmersiveAct$26.$SwitchMap$com$baidu$haokan$newhaokan$logic$core$DataDispatcher$State[DataDispatcher.State.SUCCESS.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                IndexChannelImmersiveAct$26.$SwitchMap$com$baidu$haokan$newhaokan$logic$core$DataDispatcher$State[DataDispatcher.State.NET_ERROR.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                IndexChannelImmersiveAct$26.$SwitchMap$com$baidu$haokan$newhaokan$logic$core$DataDispatcher$State[DataDispatcher.State.FAILURE.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}
            // The second table follows the same scheme with four cases: DISMISSED 1, CLOSED 2,
            // COMPLETE_CLICKED 3 and COMPLETE_AUTO 4.
            $SwitchMap$com$baidu$haokan$app$feature$autoplay$AutoPlayCountDownViewManager$State = new int[AutoPlayCountDownViewManager.State.values().length];
            try {
                IndexChannelImmersiveAct$26.$SwitchMap$com$baidu$haokan$app$feature$autoplay$AutoPlayCountDownViewManager$State[AutoPlayCountDownViewManager.State.DISMISSED.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                IndexChannelImmersiveAct$26.$SwitchMap$com$baidu$haokan$app$feature$autoplay$AutoPlayCountDownViewManager$State[AutoPlayCountDownViewManager.State.CLOSED.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                IndexChannelImmersiveAct$26.$SwitchMap$com$baidu$haokan$app$feature$autoplay$AutoPlayCountDownViewManager$State[AutoPlayCountDownViewManager.State.COMPLETE_CLICKED.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}
            try {
                IndexChannelImmersiveAct$26.$SwitchMap$com$baidu$haokan$app$feature$autoplay$AutoPlayCountDownViewManager$State[AutoPlayCountDownViewManager.State.COMPLETE_AUTO.ordinal()] = 4;
            } catch (NoSuchFieldError e) {}
        }
    }
}
