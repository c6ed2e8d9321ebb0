/*
 * Click listener that hides the holder's first recommend-author view and clears
 * videoEntity.isShowRecommendAuthor. That is the same flag the delayed show runnables set to true,
 * so the flag follows the view being dismissed. The listener keeps the holder in this$0, assigned
 * in the constructor unless the Titan interceptor takes over.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexVideoViewHolderAutoPlayTest$9 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexVideoViewHolderAutoPlayTest this$0;

    public IndexVideoViewHolderAutoPlayTest$9(IndexVideoViewHolderAutoPlayTest holder) {
        // Titan hotfix hook: an installed patch may take over construction
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = holder;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this$0 = holder;
    }

    @Override
    public void onClick(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            // Calls hide with the same (true, null) arguments that the show runnables pass to
            // show; the flag is cleared only after this call.
            IndexVideoViewHolderAutoPlayTest.getRecommendAuthorView(this$0).hide(true, null);
            this$0.videoEntity.isShowRecommendAuthor = false;
            return;
        }
    }
}
