/*
 * Click listener for DynamicPicTextViewHolder that opens the item detail. It passes true as the
 * second argument of openItemDetail when the item has a forwardEntity and false otherwise, and the
 * static Interceptable $ic can take over the click.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class DynamicPicTextViewHolder$6 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public DynamicPicTextViewHolder this$0;

    public DynamicPicTextViewHolder$6(DynamicPicTextViewHolder dynamicPicTextViewHolder) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{dynamicPicTextViewHolder};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            // Bit 1 of the flag means the interceptor builds the object, and this$0 is left
            // unassigned here.
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = dynamicPicTextViewHolder;
    }

    @Override
    public void onClick(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            // For example, a forwarded item gives openItemDetail(false, true) and an original one
            // gives openItemDetail(false, false).
            if (this.this$0.picTextEntity.forwardEntity != null) {
                this.this$0.openItemDetail(false, true);
            } else {
                this.this$0.openItemDetail(false, false);
            }
        }
    }
}
