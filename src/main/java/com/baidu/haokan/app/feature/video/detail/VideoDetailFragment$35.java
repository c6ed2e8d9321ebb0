/*
 * Starts the fragment's play starter when a playback notification arrives for the video its
 * presenter is showing, but only if start was requested when this listener was created and the
 * fragment is on its first screen.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.utils.PlaybackNotifier;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailFragment$35 implements PlaybackNotifier.PlaybackListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailFragment detailFragment;
    /**
     * Captured at construction and never changed; when false, onNotify never starts playback.
     */
    public boolean val$shouldStart;

    public VideoDetailFragment$35(VideoDetailFragment videoDetailFragment, boolean shouldStart) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // a hotfix patch may take over the constructor body
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            context.initArgs = args;
            args[0] = videoDetailFragment;
            args[1] = Boolean.valueOf(shouldStart);
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.detailFragment = videoDetailFragment;
        this.val$shouldStart = shouldStart;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.utils.PlaybackNotifier.PlaybackListener
    public void onNotify(VideoEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, entity) == null) {
            // The presenter is null-checked before getVid is called; TextUtils.equals returns true
            // when both ids are null or when both hold equal strings, and false when only one is
            // null.
            if (VideoDetailFragment.getPresenter(this.detailFragment) != null && entity != null && TextUtils.equals(VideoDetailFragment.getPresenter(this.detailFragment).getVid(), entity.vid) && this.val$shouldStart && VideoDetailFragment.isFirstScreen(this.detailFragment)) {
                VideoDetailFragment.getPlayStarter(this.detailFragment).start();
            }
        }
    }
}
