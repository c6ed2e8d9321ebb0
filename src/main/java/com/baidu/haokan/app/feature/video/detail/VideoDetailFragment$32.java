/*
 * Builds a static lookup table that maps each AutoPlayCountDownViewManager.State ordinal to a case
 * number from 1 to 6, so that code can switch on those states by number. The array is sized to the
 * number of State values, and every slot not listed below stays 0. Each assignment catches
 * NoSuchFieldError, so a constant that is absent at runtime leaves its slot at 0 and class
 * initialization does not fail. For example, if DISMISSED has ordinal 0, entry [0] becomes 1.
 */
package com.baidu.haokan.app.feature.video.detail;

import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class VideoDetailFragment$32 {
    public static int[] $SwitchMap$com$baidu$haokan$app$feature$autoplay$AutoPlayCountDownViewManager$State;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        init: {
            // a hotfix patch may take over the static initializer
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(2070220080,
                        "Lcom/baidu/haokan/app/feature/video/detail/VideoDetailFragment$32;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        // An interceptor returned by invokeClinit is stored even when the table
                        // below is still built afterwards.
                        $ic = interceptor;
                    }
                    // When bit 1 of the result flags is set, only invokePostClinit runs and the
                    // table is never built, so the static array stays null.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(2070220080,
                                "Lcom/baidu/haokan/app/feature/video/detail/VideoDetailFragment$32;");
                        break init;
                    }
                }
            }
            // Sizing by values().length gives one slot per ordinal, so the ordinal() lookups below
            // stay in range for every constant.
            $SwitchMap$com$baidu$haokan$app$feature$autoplay$AutoPlayCountDownViewManager$State = new int[AutoPlayCountDownViewManager.State.values().length];
            try {
                VideoDetailFragment$32.$SwitchMap$com$baidu$haokan$app$feature$autoplay$AutoPlayCountDownViewManager$State[AutoPlayCountDownViewManager.State.DISMISSED.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                VideoDetailFragment$32.$SwitchMap$com$baidu$haokan$app$feature$autoplay$AutoPlayCountDownViewManager$State[AutoPlayCountDownViewManager.State.LOADING.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                VideoDetailFragment$32.$SwitchMap$com$baidu$haokan$app$feature$autoplay$AutoPlayCountDownViewManager$State[AutoPlayCountDownViewManager.State.STOP.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}
            try {
                VideoDetailFragment$32.$SwitchMap$com$baidu$haokan$app$feature$autoplay$AutoPlayCountDownViewManager$State[AutoPlayCountDownViewManager.State.CLOSED.ordinal()] = 4;
            } catch (NoSuchFieldError e) {}
            try {
                VideoDetailFragment$32.$SwitchMap$com$baidu$haokan$app$feature$autoplay$AutoPlayCountDownViewManager$State[AutoPlayCountDownViewManager.State.COMPLETE_CLICKED.ordinal()] = 5;
            } catch (NoSuchFieldError e) {}
            try {
                VideoDetailFragment$32.$SwitchMap$com$baidu$haokan$app$feature$autoplay$AutoPlayCountDownViewManager$State[AutoPlayCountDownViewManager.State.COMPLETE_AUTO.ordinal()] = 6;
            } catch (NoSuchFieldError e) {}
        }
    }
}
