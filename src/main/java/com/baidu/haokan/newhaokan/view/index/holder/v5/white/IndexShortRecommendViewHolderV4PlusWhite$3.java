/*
 * Click listener for the next-play mask. It hides the mask directly and then tells the holder's
 * Callback2, if one is set, that the user cancelled. The mask is hidden whether or not a callback
 * exists.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5.white;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexShortRecommendViewHolderV4PlusWhite$3 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexShortRecommendViewHolderV4PlusWhite this$0;

    public IndexShortRecommendViewHolderV4PlusWhite$3(IndexShortRecommendViewHolderV4PlusWhite this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{this$0};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, v) == null) {
            // With visible false, setMaskVisible sets GONE directly whatever the second flag is,
            // so no fade runs here.
            this.this$0.setMaskVisible(false, false);
            if (IndexShortRecommendViewHolderV4PlusWhite.getCallback(this.this$0) != null) {
                IndexShortRecommendViewHolderV4PlusWhite.getCallback(this.this$0).onCancel();
            }
        }
    }
}
