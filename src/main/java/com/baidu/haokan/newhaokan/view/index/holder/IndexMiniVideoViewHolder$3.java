/*
 * Dismisses the recommended-author view with hide(true, null) on click and records on the video
 * entity that the view is no longer shown.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexMiniVideoViewHolder$3 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexMiniVideoViewHolder this$0;

    public IndexMiniVideoViewHolder$3(IndexMiniVideoViewHolder indexMiniVideoViewHolder) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{indexMiniVideoViewHolder};
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = indexMiniVideoViewHolder;
    }

    @Override
    public void onClick(View v) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, v) == null) {
            // No null check is made here, so the recommend view must exist whenever this listener
            // can be clicked.
            IndexMiniVideoViewHolder.getRecommendAuthorView(this.this$0).hide(true, null);
            // This is the same entity flag that IndexMiniVideoViewHolder$8$1 sets to true when it
            // shows the view, so the entity and the view stay in step.
            this.this$0.videoEntity.isShowRecommendAuthor = false;
        }
    }
}
