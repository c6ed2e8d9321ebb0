/*
 * Fades the holder's next-cover image in step with a ValueAnimator by turning each frame's
 * animated value into an image alpha. The listener keeps only the holder in this$0 and looks the
 * image up through getNextCover on every frame, so a frame that arrives while that lookup returns
 * null changes nothing.
 */
package com.baidu.haokan.app.feature.video.detail.holder.white;

import android.animation.ValueAnimator;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailShortVideoViewHolderV4PlusWhite$16 implements ValueAnimator.AnimatorUpdateListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4PlusWhite this$0;

    public VideoDetailShortVideoViewHolderV4PlusWhite$16(VideoDetailShortVideoViewHolderV4PlusWhite this$0) {
        // Titan hotfix hook: an installed patch may take over the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = this$0;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeL(1048576, this, animation) == null)
                && VideoDetailShortVideoViewHolderV4PlusWhite.getNextCover(this.this$0) != null) {
            // The animated value must be a Float. It is scaled by 255 and truncated, so 0.5 gives
            // 127.5, which becomes 127, and the range 0 to 1 maps to alpha 0 to 255.
            int alpha = (int) (((Float) animation.getAnimatedValue()).floatValue() * 255.0f);
            VideoDetailShortVideoViewHolderV4PlusWhite.getNextCover(this.this$0).setImageAlpha(alpha);
        }
    }
}
