/*
 * Handles clicks on the holder's recommend-author view. It dismisses that view and sets
 * videoEntity.isShowRecommendAuthor to false, so the entity no longer records the view as shown.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexMiniVideoHolderAutoPlayTest$3 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The holder that owns the recommend-author view and the entity flag changed on click.
     */
    public IndexMiniVideoHolderAutoPlayTest this$0;

    public IndexMiniVideoHolderAutoPlayTest$3(IndexMiniVideoHolderAutoPlayTest indexMiniVideoHolderAutoPlayTest) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{indexMiniVideoHolderAutoPlayTest};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = indexMiniVideoHolderAutoPlayTest;
    }

    @Override
    public void onClick(View v) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, v) == null) {
            IndexMiniVideoHolderAutoPlayTest.getRecommendAuthorView(this.this$0).dismiss(true, null);
            // The flag is cleared after dismiss is called, so the entity and the view agree once
            // the click has been handled.
            this.this$0.videoEntity.isShowRecommendAuthor = false;
        }
    }
}
