/*
 * Callback for a ViewAnimator animation on one child of the video view. When the animation ends,
 * the id of the animated view selects the cleanup: the bottom controller container, the bottom
 * animation view or the full-screen title. The start callback does nothing beyond the hook check.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.view.View;

import com.baidu.haokan.app.hkvideoplayer.utils.ViewAnimator;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView$36 implements ViewAnimator.AnimationCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The view that was animated. Only its id is used, compared in order with bottomContainer2,
     * bottomAnimView and fullScreenTitleView, so the first match wins.
     */
    public View val$view;
    public HkBaseVideoView this$0;

    public HkBaseVideoView$36(HkBaseVideoView hkBaseVideoView, View view) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] initArgs = {hkBaseVideoView, view};
            newInitContext.initArgs = initArgs;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = hkBaseVideoView;
        this.val$view = view;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.utils.ViewAnimator.AnimationCallback
    public void onAnimationStart() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
        }
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.utils.ViewAnimator.AnimationCallback
    public void onAnimationEnd() {
        Interceptable interceptable = $ic;
        if (!(interceptable == null || interceptable.invokeV(1048576, this) == null)) {
            return;
        }
        // Each branch checks its target field for null before reading the id; if no id matches,
        // onAnimationEnd changes nothing.
        if (this.this$0.bottomContainer2 != null && this.val$view.getId() == this.this$0.bottomContainer2.getId()) {
            // Ending the bottomContainer2 animation marks the controller hidden. It resets the
            // payment banner and the tip text translation, hides the guide layout, tells listeners
            // the controller is gone, and shows the commend part while hiding author info.
            this.this$0.resetPaymentBanner();
            this.this$0.mControllerShowing = false;
            HkBaseVideoView hkBaseVideoView = this.this$0;
            hkBaseVideoView.resetViewTranslation(hkBaseVideoView.bottomTipText);
            if (this.this$0.bottomGuideLayout != null) {
                this.this$0.bottomGuideLayout.setVisibility(View.GONE);
            }
            this.this$0.notifyControllerVisibility(false);
            this.this$0.updateCommendVisibility(true);
            this.this$0.updateAuthorInfoVisibility(false);
        } else if (this.this$0.bottomAnimView != null && this.val$view.getId() == this.this$0.bottomAnimView.getId()) {
            this.this$0.resetRightAnimation();
        } else if (this.this$0.fullScreenTitleView != null && this.val$view.getId() == this.this$0.fullScreenTitleView.getId()) {
            // 8 is the value of View.GONE, so the full-screen title is hidden once its animation
            // ends.
            this.this$0.setFullScreenTitleVisible(8);
        }
    }
}
