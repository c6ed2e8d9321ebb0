/*
 * Moves the player and fades the container on each frame of a float ValueAnimator. The animated
 * value becomes the player's Y, and the fraction |(height - value) / height| becomes the container
 * alpha and, when val$shiftX is set, scales X from val$startX. When the slide helper says the
 * entity should only fade, just the alpha changes.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    // runtime interceptor; when set, it may take over a method body
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ViewGroup val$container;
    public VideoEntity val$entity;
    public int val$height;
    public boolean val$shiftX;
    public float val$startX;
    public HkVideoView videoView;

    public SlideUpdateListener(HkVideoView videoView, VideoEntity videoEntity, int i, ViewGroup viewGroup, boolean z, float f) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] os = new Object[6];
            context.initArgs = os;
            os[0] = videoView;
            os[1] = videoEntity;
            os[2] = i;
            os[3] = viewGroup;
            os[4] = z;
            os[5] = f;
            // i, z and f become val$height, val$shiftX and val$startX; with bit 0x1 of
            // context.flag set, the interceptor runs the body and none is assigned here.
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.videoView = videoView;
        this.val$entity = videoEntity;
        this.val$height = i;
        this.val$container = viewGroup;
        this.val$shiftX = z;
        this.val$startX = f;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator animation) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, animation) == null) {
            if (HkVideoView.getSlideHelper(this.videoView).shouldOnlyFade(this.val$entity)) {
                // The animator must produce Float values, or this cast fails.
                float value = ((Float) animation.getAnimatedValue()).floatValue();
                // Example: height 1000 and value 250 give alpha 0.75; value 1000 gives 0 and value
                // 0 gives 1.
                float showScal = Math.abs((this.val$height - value) / this.val$height);
                this.val$container.setAlpha(showScal);
                return;
            }
            float value2 = ((Float) animation.getAnimatedValue()).floatValue();
            this.videoView.setY(value2);
            float showScal2 = Math.abs((this.val$height - value2) / this.val$height);
            if (this.val$shiftX) {
                // X = startX * (1 - alpha): with startX 200, height 1000 and value 250, alpha is
                // 0.75 and X is 50; X reaches 0 when value is 0.
                this.videoView.setX(this.val$startX * (1.0f - showScal2));
            }
            this.val$container.setAlpha(showScal2);
        }
    }
}
