/*
 * Click listener set on the cover image that keeps a reference to its container. Apart from first
 * offering the click to the static $ic hook, onClick does nothing, so tapping the cover changes no
 * state here.
 */
package com.baidu.haokan.app.feature.videohall.tvview;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class TVVideoContainer$1 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public TVVideoContainer container;

    /**
     * If $ic is set and invokeUnInit leaves bit 1 of the flag set, $ic runs the constructor body
     * itself and the early return leaves container unassigned. Otherwise the reference is stored
     * as usual.
     */
    public TVVideoContainer$1(TVVideoContainer container) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {container};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.container = container;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, v) == null) {
        }
    }
}
