/*
 * Runnable that IndexVideoViewHolderAutoPlayTest$7 posts after a successful load; it shows the
 * holder's first recommend-author view only when that view matches the current video. It compares
 * the view's app ID with the appid of the holder's video entity, reached through this$1.this$0. On
 * a match it sets isShowRecommendAuthor to true before showing the view.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.text.TextUtils;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexVideoViewHolderAutoPlayTest$7$1 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexVideoViewHolderAutoPlayTest$7 this$1;

    public IndexVideoViewHolderAutoPlayTest$7$1(IndexVideoViewHolderAutoPlayTest$7 listener) {
        // Titan hotfix hook: an installed patch may take over construction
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
            // All three conditions must hold before anything is shown. TextUtils.isEmpty also
            // rejects a null app ID, so the equals call is never made on null. A null view, an
            // empty ID or an ID different from vEntity.appid shows nothing and leaves the flag
            // unchanged.
            if (IndexVideoViewHolderAutoPlayTest.getRecommendAuthorView(this$1.this$0) != null
                    && !TextUtils.isEmpty(IndexVideoViewHolderAutoPlayTest.getRecommendAuthorView(this$1.this$0).getAppID())
                    && IndexVideoViewHolderAutoPlayTest.getRecommendAuthorView(this$1.this$0).getAppID()
                    .equals(this$1.this$0.videoEntity.vEntity.appid)) {
                this$1.this$0.videoEntity.isShowRecommendAuthor = true;
                IndexVideoViewHolderAutoPlayTest.getRecommendAuthorView(this$1.this$0).show(true, null);
            }
            return;
        }
    }
}
