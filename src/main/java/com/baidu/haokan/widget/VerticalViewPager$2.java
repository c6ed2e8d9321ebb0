/*
 * Easing curve for animations: an Interpolator that maps a progress value from 0 to 1 onto a
 * quintic ease-out.
 */
package com.baidu.haokan.widget;

import android.view.animation.Interpolator;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class VerticalViewPager$2 implements Interpolator {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public VerticalViewPager$2() {
    }

    @Override
    public float getInterpolation(float input) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeF(1048576, this, input);
            if (result != null) {
                return result.floatValue;
            }
        }
        // Quintic ease-out, (input-1)^5+1: maps 0 to 0, 1 to 1 and 0.5 to 0.96875, so motion starts
        // fast and slows near the end.
        float shifted = input - 1.0f;
        // For example, input 0.2 gives shifted -0.8, whose fifth power is -0.32768, so the result
        // is 0.67232, two thirds of the way after a fifth of the time.
        float value = (shifted * shifted * shifted * shifted * shifted) + 1.0f;
        return value;
    }
}
