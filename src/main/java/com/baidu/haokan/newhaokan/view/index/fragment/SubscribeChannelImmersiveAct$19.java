package com.baidu.haokan.newhaokan.view.index.fragment;

import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.subscribe.SubscribeSourceType;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

/**
 * Ordinal lookup tables for switches over the enums used by SubscribeChannelImmersiveAct.
 */
public class SubscribeChannelImmersiveAct$19 {
    /**
     * Maps ALL_REFRESH, REFRESH_AUTHOR and REFRESH_VIDEO to 1, 2 and 3; every other constant reads
     * 0.
     */
    public static int[] $SwitchMap$com$baidu$haokan$newhaokan$logic$subscribe$SubscribeSourceType;
    /**
     * Maps SUCCESS, NET_ERROR, NOT_ZERO and FAILURE to 1 through 4; every other constant reads 0.
     */
    public static int[] $SwitchMap$com$baidu$haokan$newhaokan$logic$core$DataDispatcher$State;
    /**
     * Maps DISMISSED, CLOSED, COMPLETE_CLICKED and COMPLETE_AUTO to 1 through 4; every other
     * constant reads 0.
     */
    public static int[] $SwitchMap$com$baidu$haokan$app$feature$autoplay$AutoPlayCountDownViewManager$State;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        init: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(-307740797,
                        "Lcom/baidu/haokan/newhaokan/view/index/fragment/SubscribeChannelImmersiveAct$19;");
                // A null result means the interceptor has nothing to do for this class, and the
                // tables are built as normal.
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // With bit 1 set, the interceptor has handled initialization itself: after the
                    // post-init call the block exits and all three tables stay null.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(-307740797,
                                "Lcom/baidu/haokan/newhaokan/view/index/fragment/SubscribeChannelImmersiveAct$19;");
                        break init;
                    }
                }
            }
            // For example, if ALL_REFRESH had ordinal 2, slot 2 would become 1, so a lookup for
            // ALL_REFRESH yields case 1 whatever its position in the enum.
            $SwitchMap$com$baidu$haokan$newhaokan$logic$subscribe$SubscribeSourceType = new int[SubscribeSourceType.values().length];
            // Each assignment has its own try. If a constant is missing at run time,
            // NoSuchFieldError is swallowed, that one slot keeps 0, and the remaining entries are
            // still filled.
            try {
                $SwitchMap$com$baidu$haokan$newhaokan$logic$subscribe$SubscribeSourceType[SubscribeSourceType.ALL_REFRESH.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$com$baidu$haokan$newhaokan$logic$subscribe$SubscribeSourceType[SubscribeSourceType.REFRESH_AUTHOR.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$com$baidu$haokan$newhaokan$logic$subscribe$SubscribeSourceType[SubscribeSourceType.REFRESH_VIDEO.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}
            $SwitchMap$com$baidu$haokan$newhaokan$logic$core$DataDispatcher$State = new int[DataDispatcher.State.values().length];
            try {
                $SwitchMap$com$baidu$haokan$newhaokan$logic$core$DataDispatcher$State[DataDispatcher.State.SUCCESS.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$com$baidu$haokan$newhaokan$logic$core$DataDispatcher$State[DataDispatcher.State.NET_ERROR.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$com$baidu$haokan$newhaokan$logic$core$DataDispatcher$State[DataDispatcher.State.NOT_ZERO.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$com$baidu$haokan$newhaokan$logic$core$DataDispatcher$State[DataDispatcher.State.FAILURE.ordinal()] = 4;
            } catch (NoSuchFieldError e) {}
            $SwitchMap$com$baidu$haokan$app$feature$autoplay$AutoPlayCountDownViewManager$State = new int[AutoPlayCountDownViewManager.State.values().length];
            try {
                $SwitchMap$com$baidu$haokan$app$feature$autoplay$AutoPlayCountDownViewManager$State[AutoPlayCountDownViewManager.State.DISMISSED.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$com$baidu$haokan$app$feature$autoplay$AutoPlayCountDownViewManager$State[AutoPlayCountDownViewManager.State.CLOSED.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$com$baidu$haokan$app$feature$autoplay$AutoPlayCountDownViewManager$State[AutoPlayCountDownViewManager.State.COMPLETE_CLICKED.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$com$baidu$haokan$app$feature$autoplay$AutoPlayCountDownViewManager$State[AutoPlayCountDownViewManager.State.COMPLETE_AUTO.ordinal()] = 4;
            } catch (NoSuchFieldError e) {}
        }
    }
}
