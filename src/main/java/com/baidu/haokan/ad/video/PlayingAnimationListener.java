/*
 * Reacts only to the end of an Animator: it tells the owner to refresh its playing UI and then its
 * layout. All other listener callbacks keep the empty AnimatorListenerAdapter defaults, which is
 * what extending the adapter instead of implementing the interface allows.
 */
package com.baidu.haokan.ad.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class PlayingAnimationListener extends AnimatorListenerAdapter {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public AdVideoCallbacks owner;

    public PlayingAnimationListener(AdVideoCallbacks adVideoCallbacks) {
        Interceptable interceptable = $ic;
        // A hotfix patch may take over the constructor body.
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{adVideoCallbacks};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.owner = adVideoCallbacks;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, animator) == null) {
            // Animator also calls onAnimationEnd after cancel(), so a cancelled animation updates
            // the UI in the same way as a finished one.
            AdVideoCallbacks.refreshPlayingUiOf(this.owner);
            AdVideoCallbacks.refreshLayout(this.owner);
        }
    }
}
