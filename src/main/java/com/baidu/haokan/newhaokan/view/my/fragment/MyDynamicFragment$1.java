/*
 * Turns a retry click on the no-network view into a refresh of the owning fragment, with the
 * loading view shown, unless the static Interceptable handles the call first.
 */
package com.baidu.haokan.newhaokan.view.my.fragment;

import android.view.View;

import com.baidu.haokan.widget.NoneNetworkView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public class MyDynamicFragment$1
        implements NoneNetworkView.ActionCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final MyDynamicFragment fragment;

    public MyDynamicFragment$1(MyDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetryClick(View v) {
        Interceptable interceptable = $ic;
        // The refresh runs only when $ic is unset or its invokeL returns null; a non-null result
        // skips it.
        if (interceptable == null || interceptable.invokeL(1048576, this, v) == null) {
            MyDynamicFragment.triggerRefresh(this.fragment, true);
        }
    }
}
