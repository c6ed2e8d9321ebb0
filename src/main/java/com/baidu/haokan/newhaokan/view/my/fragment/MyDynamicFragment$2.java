/*
 * Turns the adapter's load-more visibility callback into a next-page request on the owning
 * fragment, unless the static Interceptable handles the call first.
 */
package com.baidu.haokan.newhaokan.view.my.fragment;

import com.baidu.haokan.newhaokan.view.listener.OnStateChangeListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public class MyDynamicFragment$2
        implements OnStateChangeListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final MyDynamicFragment fragment;

    public MyDynamicFragment$2(MyDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        Interceptable interceptable = $ic;
        // The visible flag is ignored: every callback, true or false, reaches loadMore once the
        // interceptor check passes.
        if (interceptable == null || interceptable.invokeZ(1048576, this, visible) == null) {
            MyDynamicFragment.triggerLoadMore(this.fragment);
        }
    }
}
