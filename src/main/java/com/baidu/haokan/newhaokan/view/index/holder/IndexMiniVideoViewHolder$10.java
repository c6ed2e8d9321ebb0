/*
 * Drives the holder's cover image height from an integer ValueAnimator, applying each frame's
 * value directly to the image's layout.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexMiniVideoViewHolder$10 implements ValueAnimator.AnimatorUpdateListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexMiniVideoViewHolder this$0;

    public IndexMiniVideoViewHolder$10(IndexMiniVideoViewHolder indexMiniVideoViewHolder) {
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
    public void onAnimationUpdate(ValueAnimator animation) {
        Interceptable interceptable = $ic;
        // A non-null result from the interceptor means it handled the frame, and the default body
        // is skipped.
        if (interceptable == null || interceptable.invokeL(1048576, this, animation) == null) {
            // The animator must produce Integer values, e.g. from ValueAnimator.ofInt; any other
            // type throws ClassCastException here. The value is written into the existing
            // LayoutParams in pixels and takes effect only after requestLayout.
            this.this$0.coverImage.getLayoutParams().height = ((Integer) animation.getAnimatedValue()).intValue();
            // CENTER_CROP keeps the image filling each new height by cropping rather than
            // stretching.
            this.this$0.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.this$0.coverImage.requestLayout();
        }
    }
}
