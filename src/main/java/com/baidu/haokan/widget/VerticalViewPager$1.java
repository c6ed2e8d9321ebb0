/*
 * Orders VerticalViewPager.ItemInfo entries by ascending position.
 */
package com.baidu.haokan.widget;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

import java.util.Comparator;

public final class VerticalViewPager$1 implements Comparator<VerticalViewPager.ItemInfo> {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public VerticalViewPager$1() {
    }

    @Override
    public int compare(VerticalViewPager.ItemInfo itemInfo, VerticalViewPager.ItemInfo itemInfo2) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLL(1048576, this, itemInfo, itemInfo2);
            if (result != null) {
                return result.intValue;
            }
        }
        // Negative when the first item comes earlier: positions 3 and 5 give -2, so 3 sorts first,
        // and equal positions give 0.
        return itemInfo.position - itemInfo2.position;
    }
}
