/*
 * Load callback that bindData passes for the default cover style, which uses the
 * recommend-new-style loader with bar and title widths. Like the rounded-style callback, each
 * method only forwards its arguments to the Titan interceptor when one exists, and otherwise does
 * nothing.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import android.graphics.drawable.Drawable;

import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.bumptech.glide.load.engine.GlideException;

public class IndexShortRecommendViewHolderNewV4Plus$3 implements ImageLoaderUtil.LoadListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexShortRecommendViewHolderNewV4Plus this$0;

    public IndexShortRecommendViewHolderNewV4Plus$3(IndexShortRecommendViewHolderNewV4Plus this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[]{this$0};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            // Bit 1 of the flag hands the constructor body to the interceptor, which skips the
            // assignment of this$0 below.
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override
    public void onLoadingComplete(Drawable resource) {
        Interceptable interceptable = $ic;
        // The returned result is not used.
        if (interceptable != null) {
            interceptable.invokeL(1048576, this, resource);
        }
    }

    @Override
    public void onLoadingFailed(GlideException e, String errorMsg) {
        Interceptable interceptable = $ic;
        // The failure is neither retried nor shown here.
        if (interceptable != null) {
            interceptable.invokeLL(1048577, this, e, errorMsg);
        }
    }
}
