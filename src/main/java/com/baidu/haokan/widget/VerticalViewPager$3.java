/*
 * Deferred task bound to one VerticalViewPager. When run, it first sets the pager's scroll state
 * to 0 through a static accessor and then calls populate on it.
 */
package com.baidu.haokan.widget;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public class VerticalViewPager$3 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final VerticalViewPager this$0;

    public VerticalViewPager$3(VerticalViewPager pager) {
        this.this$0 = pager;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            VerticalViewPager.setScrollState(this.this$0, 0);
            this.this$0.populate();
        }
    }
}
