/*
 * Click listener that dismisses the holder's recommend-author view. On a click it hides that view
 * with hide(true, null) and clears isShowRecommendAuthor on the holder's videoEntity. When a patch
 * interceptor is installed and returns a non-null result, that body is skipped.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexVideoViewHolder$2 implements View.OnClickListener {
    // Set by the Titan hotfix runtime to route calls into a patch.
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexVideoViewHolder this$0;

    public IndexVideoViewHolder$2(IndexVideoViewHolder holder) {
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
            // The view is hidden first and then the flag is cleared. The flag is kept on the data
            // item, not on the view, so the dismissal stays with that video entry.
            IndexVideoViewHolder.getRecommendAuthorView(this$0).hide(true, null);
            this$0.videoEntity.isShowRecommendAuthor = false;
        }
    }
}
