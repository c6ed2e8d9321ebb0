/*
 * Describes one filter tab with a tag, selection state, type and status, where type and status
 * start at 1. Tabs compare equal by tag alone, so two tabs with the same tag but different
 * selection or status count as the same tab.
 */
package com.baidu.haokan.newhaokan.basic.bean;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class FilterTab {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public String tag;
    public boolean isSelected;
    public int type;
    public int status;

    public FilterTab() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        type = 1;
        status = 1;
    }

    public boolean isStatusOn() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // Only status 1 counts as on; with the constructor default of 1 a new tab is on until
        // status changes.
        return status == 1;
    }

    @Override
    public boolean equals(Object o) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048577, this, o);
            if (result != null) {
                return result.booleanValue;
            }
        }
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FilterTab filterTab = (FilterTab) o;

        // Two null tags are equal, and a null tag never equals a non-null one.
        return tag != null ? tag.equals(filterTab.tag) : filterTab.tag == null;
    }
}
