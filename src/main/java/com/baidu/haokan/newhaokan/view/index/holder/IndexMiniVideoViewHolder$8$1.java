/*
 * Posted by the recommended-author load listener. After its delay, it compares the recommend
 * view's app id with the current video's appid and, on a match, marks the entity and shows the
 * view.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.text.TextUtils;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexMiniVideoViewHolder$8$1 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The outer load listener, used only to reach the holder.
     */
    public IndexMiniVideoViewHolder$8 this$1;

    public IndexMiniVideoViewHolder$8$1(IndexMiniVideoViewHolder$8 indexMiniVideoViewHolder$8) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{indexMiniVideoViewHolder$8};
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$1 = indexMiniVideoViewHolder$8;
    }

    // Shows the recommended-author view only if it still belongs to this item's author.
    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Rechecked at run time because 800 ms have passed since posting. A null or empty app
            // id, or one for another author, leaves the view hidden and the flag unchanged.
            if (IndexMiniVideoViewHolder.getRecommendAuthorView(this.this$1.this$0) != null && !TextUtils.isEmpty(IndexMiniVideoViewHolder.getRecommendAuthorView(this.this$1.this$0).getAppID()) && IndexMiniVideoViewHolder.getRecommendAuthorView(this.this$1.this$0).getAppID().equals(this.this$1.this$0.videoEntity.vEntity.appid)) {
                // The flag is set before show; IndexMiniVideoViewHolder$3 clears the same flag
                // when the view is dismissed.
                this.this$1.this$0.videoEntity.isShowRecommendAuthor = true;
                IndexMiniVideoViewHolder.getRecommendAuthorView(this.this$1.this$0).show(true, null);
            }
        }
    }
}
