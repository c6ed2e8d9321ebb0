/*
 * Handles the next-cover image once it runs after being posted to the title view. On API levels
 * above 22 it loads the next cover for the holder's current itemData. On level 22 and below it
 * hides that image instead.
 */
package com.baidu.haokan.app.feature.video.detail.holder.white;

import android.os.Build;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailShortVideoViewHolderV4PlusWhite$3$1 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4PlusWhite$3 this$1;

    public VideoDetailShortVideoViewHolderV4PlusWhite$3$1(VideoDetailShortVideoViewHolderV4PlusWhite$3 this$1) {
        // Titan hotfix hook: an installed patch may take over the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = this$1;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // SDK_INT > 22 means Android 6.0 (API 23) or later. itemData is read when the runnable
            // runs, not when it was created.
            if (Build.VERSION.SDK_INT > 22) {
                VideoDetailShortVideoViewHolderV4PlusWhite.loadNextCover(this.this$1.this$0, this.this$1.this$0.itemData);
            } else {
                // 8 is View.GONE. getNextCover must return non-null here, because its result is
                // used without a check.
                VideoDetailShortVideoViewHolderV4PlusWhite.getNextCover(this.this$1.this$0).setVisibility(8);
            }
        }
    }
}
