/*
 * JsonListener whose result decides whether the holder's first recommend-author view appears.
 * onLoad ignores the JSON and posts IndexVideoViewHolderAutoPlayTest$7$1 on that view with an 800
 * ms delay; that runnable does the app-ID check and the show. onFailed clears
 * videoEntity.isShowRecommendAuthor, so a failed request never leaves the flag set.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import com.baidu.haokan.net.api.JsonListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.json.JSONObject;

public class IndexVideoViewHolderAutoPlayTest$7 implements JsonListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexVideoViewHolderAutoPlayTest this$0;

    public IndexVideoViewHolderAutoPlayTest$7(IndexVideoViewHolderAutoPlayTest holder) {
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
    public void onLoad(JSONObject object) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, object) == null) {
            // Without a view there is nothing to post on, so the load result is dropped and no
            // delayed check is scheduled.
            if (IndexVideoViewHolderAutoPlayTest.getRecommendAuthorView(this$0) == null) {
                return;
            }
            // The runnable receives this listener so that it can reach the holder through
            // this$1.this$0 when it runs 800 ms later.
            IndexVideoViewHolderAutoPlayTest.getRecommendAuthorView(this$0).postDelayed(new IndexVideoViewHolderAutoPlayTest$7$1(this), 800L);
            return;
        }
    }

    @Override
    public void onFailed(String message) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, message) == null) {
            this$0.videoEntity.isShowRecommendAuthor = false;
            return;
        }
    }
}
