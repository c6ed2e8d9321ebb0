/*
 * Keeps the cover image the same size as the texture view. On each global layout pass it reads the
 * texture view's measured size and copies it into the cover image's layout params. The width and
 * height fields cache the last size applied, so the params are reset only when the size changes.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView$42 implements ViewTreeObserver.OnGlobalLayoutListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Last size copied to the cover image; both start at 0, so the first layout with any non-zero
     * measured size triggers an update.
     */
    public int height;
    public HkBaseVideoView videoView;
    public int width;

    public HkBaseVideoView$42(HkBaseVideoView videoView2) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[1];
            initContext.initArgs = initArgs;
            initArgs[0] = videoView2;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.videoView = videoView2;
        this.width = 0;
        this.height = 0;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public void onGlobalLayout() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            int measuredWidth = this.videoView.textureView.getMeasuredWidth();
            int measuredHeight = this.videoView.textureView.getMeasuredHeight();
            // Skipping equal sizes matters because setLayoutParams requests another layout pass,
            // which calls this listener again. For example, 1080x608 measured twice updates the
            // cover only once, and a 0x0 measurement before any update changes nothing.
            if (this.width != measuredWidth || this.height != measuredHeight) {
                this.width = measuredWidth;
                this.height = measuredHeight;
                ViewGroup.LayoutParams layoutParams = this.videoView.coverImage.getLayoutParams();
                layoutParams.width = this.width;
                layoutParams.height = this.height;
                this.videoView.coverImage.setLayoutParams(layoutParams);
            }
        }
    }
}
