/*
 * Connects the player's play-after mask to the detail fragment. A play request from the mask opens
 * the given entity through the fragment, replay restarts the video view, back forwards to the
 * video view's back handling, and data binding hides the play icon. Each callback runs its body
 * only when no interceptor is installed or the interceptor returns null.
 */
package com.baidu.haokan.app.feature.video.detail;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.controller.PlayAfterMaskController;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class PlayAfterMaskHandler implements PlayAfterMaskController.PlayAfterMaskListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailFragment fragment;

    public PlayAfterMaskHandler(VideoDetailFragment fragment) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{fragment};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.fragment = fragment;
    }

    @Override
    public void onPlayRequested(VideoEntity entity, boolean isTriggeredByManual) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(1048578, this, entity, isTriggeredByManual) == null) {
            // The manual-trigger flag is passed through unchanged, and every request from the mask
            // passes true as the last argument.
            VideoDetailFragment.openVideo(this.fragment, entity, isTriggeredByManual, true);
        }
    }

    @Override
    public void replay() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048579, this) == null) {
            // replay, back and onDataBound dereference mVideoView without a null check, so they
            // rely on the fragment having a video view whenever the mask calls them.
            this.fragment.mVideoView.replay(true);
        }
    }

    @Override
    public void back() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            this.fragment.mVideoView.onBackPressed();
        }
    }

    @Override
    public void onDataBound() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            this.fragment.mVideoView.hidePlayIcon();
        }
    }
}
