/*
 * Starts a red-packet-rain flow for the current video when the task runs, but only while the
 * comment input is closed, the subscription state is unchanged, a count-down directory exists, the
 * fragment is attached and the screen is not in landscape. Any earlier rain manager is dismissed
 * and replaced, and the new one is asked to request its configuration.
 */
package com.baidu.haokan.app.feature.video.detail;

import com.baidu.haokan.app.feature.huodong.hongbaorain.RedPacketRainManager;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.io.File;

public class VideoDetailFragment$34 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailFragment detailFragment;

    public VideoDetailFragment$34(VideoDetailFragment videoDetailFragment) {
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
            // All three conditions must hold: the comment view must exist and be closed, and
            // isSubscribeChanged must be false; otherwise nothing happens.
            if (this.detailFragment.addCommentView != null && !this.detailFragment.addCommentView.isShowing() && !VideoDetailFragment.isSubscribeChanged(this.detailFragment)) {
                File f = new File(RedPacketRainManager.sCountDownDir);
                // The directory at sCountDownDir must already exist on disk; if it is missing, the
                // run stops.
                if (!f.exists()) {
                    return;
                }
                // Both host and isAdded are checked before getResources below, because
                // Fragment.getResources needs an attached fragment.
                if (this.detailFragment.getHost() == null) {
                    return;
                }
                if (!this.detailFragment.isAdded()) {
                    return;
                }
                // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, so the rain is started
                // only in other orientations.
                if (this.detailFragment.getResources().getConfiguration().orientation == 2) {
                    return;
                }
                // Dismissing and clearing the previous manager first means the fragment keeps at
                // most one active rain dialog.
                if (this.detailFragment.mHongbaoRain != null) {
                    this.detailFragment.mHongbaoRain.dismissDialog();
                    this.detailFragment.mHongbaoRain = null;
                }
                this.detailFragment.mHongbaoRain = new RedPacketRainManager(VideoDetailFragment.getAttachedActivity(this.detailFragment), VideoDetailFragment.getCurrentVideo(this.detailFragment), this.detailFragment);
                // The new manager requests its rain configuration right after it is created and
                // assigned to mHongbaoRain.
                this.detailFragment.mHongbaoRain.requestRainConfig();
            }
        }
    }
}
