/*
 * Delayed step that shows the recommend-author view once a recommendation has loaded. It shows the
 * view only if the holder still has that view and the view's app ID matches the appid of the
 * holder's current video entity. It then marks the entity with isShowRecommendAuthor = true and
 * calls show(true, null).
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.text.TextUtils;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexVideoViewHolder$8$1 implements Runnable {
    // Set by the Titan hotfix runtime to route calls into a patch.
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexVideoViewHolder$8 this$1;

    public IndexVideoViewHolder$8$1(IndexVideoViewHolder$8 listener) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = listener;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this$1 = listener;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The check runs in this order: null view, empty app ID, then equality. getAppID is
            // only compared after it is known to be non-empty. A view that has moved on to another
            // author, or an entity with a different appid, leaves both the flag and the view
            // unchanged.
            if (IndexVideoViewHolder.getRecommendAuthorView(this$1.this$0) != null && !TextUtils.isEmpty(IndexVideoViewHolder.getRecommendAuthorView(this$1.this$0).getAppID()) && IndexVideoViewHolder.getRecommendAuthorView(this$1.this$0).getAppID().equals(this$1.this$0.videoEntity.vEntity.appid)) {
                // The flag is set before the view is shown, so the entity already records the
                // shown state when show runs.
                this$1.this$0.videoEntity.isShowRecommendAuthor = true;
                IndexVideoViewHolder.getRecommendAuthorView(this$1.this$0).show(true, null);
            }
        }
    }
}
