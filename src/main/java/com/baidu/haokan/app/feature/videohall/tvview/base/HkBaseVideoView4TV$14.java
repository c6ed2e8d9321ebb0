/*
 * Receives ViewAnimator callbacks for one captured view and, when its animation ends, picks a
 * follow-up by comparing view ids. The bottom controller's id sets the view's bottom-progress flag
 * to true. The fade image's id calls slideInSliderView(false). Any other id does nothing.
 */
package com.baidu.haokan.app.feature.videohall.tvview.base;

import android.view.View;

import com.baidu.haokan.app.hkvideoplayer.utils.ViewAnimator;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView4TV$14 implements ViewAnimator.AnimationCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkBaseVideoView4TV this$0;
    /**
     * The animated view; only its id is compared when the animation ends.
     */
    public View val$view;

    public HkBaseVideoView4TV$14(HkBaseVideoView4TV this$0, View view) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A Titan hot patch may take over the constructor body.
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[2];
            initContext.initArgs = objArr;
            objArr[0] = this$0;
            objArr[1] = view;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = this$0;
        this.val$view = view;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.utils.ViewAnimator.AnimationCallback
    public void onAnimationStart() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) != null) {
        }
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.utils.ViewAnimator.AnimationCallback
    public void onAnimationEnd() {
        Interceptable interceptable = $ic;
        // A non-null result from the interceptor means it handled the end event, so the id checks
        // are skipped.
        if (interceptable != null && interceptable.invokeV(1048576, this) != null) {
            return;
        }
        // Ids are compared, not references; if the bottom controller and the fade image share an
        // id, the bottom-controller branch wins because it is checked first.
        if (this.val$view.getId() == this.this$0.bottomController.getId()) {
            HkBaseVideoView4TV.setBottomProgressFlag(this.this$0, true);
        } else if (this.val$view.getId() == this.this$0.fadeImage.getId()) {
            // Reached only for the fade image, and only when its id differs from the bottom
            // controller's.
            this.this$0.slideInSliderView(false);
        }
    }
}
