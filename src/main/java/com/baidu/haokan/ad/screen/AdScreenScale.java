/*
 * Static helpers that size ad views from screen dimensions. The scale factor is 1.05 when
 * AutoPlayHelper.isAutoPlayStyleOn() is true and 1.0 otherwise. Width and height results are
 * truncated to int. Each helper first offers the call to the $ic interceptor.
 */
package com.baidu.haokan.ad.screen;

import android.content.Context;

import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class AdScreenScale {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public static double pickScale(boolean forceMaxScale, double maxScale) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeCommon(65536, null, new Object[]{forceMaxScale, maxScale});
            if (result != null) {
                return result.doubleValue;
            }
        }
        // forceMaxScale bypasses the screen check entirely, e.g. pickScale(true, 1.2) gives 1.2
        // even when the factor would be 1.05.
        return forceMaxScale ? maxScale : getScaleFactor();
    }

    public static int getScaledWidth(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65537, null, context);
            if (result != null) {
                return result.intValue;
            }
        }
        // For a real width of 1080 with the large style on, this gives 1080 * 1.05 = 1134.
        return (int) (((double) ViewUtils.getRealScreenWidth(context)) * getScaleFactor());
    }

    public static int getWidthByRatio(Context context, double ratio) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeCommon(65539, null, new Object[]{context, ratio});
            if (result != null) {
                return result.intValue;
            }
        }
        // Uses the raw ratio without the scale factor, e.g. 1080 * 0.5 = 540.
        return (int) (((double) ViewUtils.getRealScreenWidth(context)) * ratio);
    }

    public static int getHeightByRatio(Context context, double ratio) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeCommon(65538, null, new Object[]{context, ratio});
            if (result != null) {
                return result.intValue;
            }
        }
        // Builds on getWidthByRatio, so both truncations apply: with width 1080 and ratio 0.5,
        // this is 540 * 0.5625 = 303.75, giving 303.
        return (int) (((double) getWidthByRatio(context, ratio)) * 0.5625d);
    }

    public static int getAdHeight() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65540, null);
            if (result != null) {
                return result.intValue;
            }
        }
        // Uses the shorter screen side, so the result does not change with orientation: on
        // 1080x2340, 1080 * 0.5625 = 607.5 gives 607.
        return (int) (((double) Math.min(ScreenManager.get().getScreenWidth(), ScreenManager.get().getScreenHeight())) * 0.5625d);
    }

    public static double getScaleFactor() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65541, null);
            if (result != null) {
                return result.doubleValue;
            }
        }
        return isLargeScreen() ? 1.05d : 1.0d;
    }

    public static boolean isLargeScreen() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65542, null);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return AutoPlayHelper.isAutoPlayStyleOn();
    }
}
