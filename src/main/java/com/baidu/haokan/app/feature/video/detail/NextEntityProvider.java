/*
 * Supplies the video player with entities from the detail fragment. The next entity is the
 * fragment's current video, but only while the fragment is shown. The current entity is the
 * fragment's video entity. When an interceptor is installed and returns a result, both methods
 * return its object value instead.
 */
package com.baidu.haokan.app.feature.video.detail;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class NextEntityProvider implements HkBaseVideoView.VideoEntityProvider {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailFragment fragment;

    public NextEntityProvider(VideoDetailFragment fragment) {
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
    public VideoEntity getNextEntity() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048576, this);
            if (invokeV != null) {
                return (VideoEntity) invokeV.objValue;
            }
        }
        // Returns null while the fragment is not shown, so a hidden detail page gives the player
        // no next video.
        if (this.fragment.isShow()) {
            return VideoDetailFragment.getCurrentVideo(this.fragment);
        }
        return null;
    }

    @Override
    public VideoEntity getCurrentVideoEntity() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048577, this);
            if (invokeV != null) {
                return (VideoEntity) invokeV.objValue;
            }
        }
        // Unlike getNextEntity, this does not check whether the fragment is shown and returns
        // whatever entity the fragment holds.
        return VideoDetailFragment.getVideoEntity3(this.fragment);
    }
}
