/*
 * Refreshes the fragment's video state, passing false, when run, but only if the fragment
 * currently has a video.
 */
package com.baidu.haokan.app.feature.video.detail;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailFragment$33 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailFragment detailFragment;

    public VideoDetailFragment$33(VideoDetailFragment videoDetailFragment) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // a hotfix patch may take over the constructor body
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = videoDetailFragment;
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
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The null check makes a run a no-op when it fires before any video is set or after
            // the current video has been cleared.
            if (VideoDetailFragment.getCurrentVideo(this.detailFragment) != null) {
                VideoDetailFragment.refreshVideoState(this.detailFragment, false);
            }
        }
    }
}
