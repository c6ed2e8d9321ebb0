/*
 * Receives the current playback position from a DLNA controller and restarts local playback of the
 * fragment's current video from that position, using the clarity array captured when the callback
 * was created.
 */
package com.baidu.haokan.app.feature.video.detail;

import com.baidu.haokan.app.hkvideoplayer.dlna.DlnaController;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailFragment$31 implements DlnaController.PositionCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailFragment detailFragment;
    /**
     * Clarity values passed straight through to playVideo; this class never reads or changes them.
     */
    public int[] clarities;

    public VideoDetailFragment$31(VideoDetailFragment videoDetailFragment, int[] clarities) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // a hotfix patch may take over the constructor body
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            context.initArgs = args;
            args[0] = videoDetailFragment;
            args[1] = clarities;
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
        this.clarities = clarities;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.dlna.DlnaController.PositionCallback
    public void onPosition(long position) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeJ(1048576, this, position) == null) {
            // The position is stored on the current video before playVideo is called with that
            // same entity, so the entity passed already carries the position from the DLNA
            // session.
            VideoDetailFragment.getCurrentVideo(this.detailFragment).dlnaContinousVideoStartTime = position;
            // Apart from the current video and the captured clarities, playVideo receives null for
            // its first and fourth arguments and the constant 1 as its last.
            this.detailFragment.mVideoView.playVideo(null, VideoDetailFragment.getCurrentVideo(this.detailFragment), this.clarities, null, 1);
        }
    }
}
