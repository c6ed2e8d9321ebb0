/*
 * Receives the response to the recommended-author request. On load, it posts
 * IndexMiniVideoViewHolder$8$1 on the recommend view to run 800 ms later; on failure, it clears
 * the entity's isShowRecommendAuthor flag. The JSON response itself is never read.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import com.baidu.haokan.net.api.JsonListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.json.JSONObject;

public class IndexMiniVideoViewHolder$8 implements JsonListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexMiniVideoViewHolder this$0;

    public IndexMiniVideoViewHolder$8(IndexMiniVideoViewHolder indexMiniVideoViewHolder) {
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
    public void onLoad(JSONObject response) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, response) == null) {
            // Without a recommend view there is nothing to post on, so the load is ignored and the
            // flag is left as it was.
            if (IndexMiniVideoViewHolder.getRecommendAuthorView(this.this$0) == null) {
                return;
            }
            // The runnable runs on the view's UI thread after 800 ms, and the app id match is made
            // then rather than now.
            IndexMiniVideoViewHolder.getRecommendAuthorView(this.this$0).postDelayed(new IndexMiniVideoViewHolder$8$1(this), 800L);
        }
    }

    @Override
    public void onFailed(String str) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, str) == null) {
            // Only the flag is cleared; the view itself is not hidden here.
            this.this$0.videoEntity.isShowRecommendAuthor = false;
        }
    }
}
