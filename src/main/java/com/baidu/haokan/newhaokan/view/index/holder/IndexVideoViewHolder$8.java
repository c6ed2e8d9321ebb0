/*
 * Listener for the recommend-author request. A failed request marks the holder's video entity as
 * not showing the recommendation. A loaded response is not read at all. It only schedules $8$1 on
 * the recommend-author view 800 ms later, and that runnable decides whether to show the view. If
 * the holder has no such view, the load is ignored.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import com.baidu.haokan.net.api.JsonListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.json.JSONObject;

public class IndexVideoViewHolder$8 implements JsonListener {
    // Set by the Titan hotfix runtime to route calls into a patch.
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexVideoViewHolder this$0;

    public IndexVideoViewHolder$8(IndexVideoViewHolder holder) {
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
    public void onFailed(String str) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, str) == null) {
            // Only the flag is cleared here. The view itself is not hidden.
            this$0.videoEntity.isShowRecommendAuthor = false;
        }
    }

    @Override
    public void onLoad(JSONObject jSONObject) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, jSONObject) == null) {
            // The null check is needed because postDelayed is called on this view. Without a view,
            // nothing is scheduled and the flag is left as it was.
            if (IndexVideoViewHolder.getRecommendAuthorView(this$0) != null) {
                // The 800 ms delay is in milliseconds, as postDelayed uses. The match against the
                // current entity is made when the delay ends, not now.
                IndexVideoViewHolder.getRecommendAuthorView(this$0).postDelayed(new IndexVideoViewHolder$8$1(this), 800L);
            }
        }
    }
}
