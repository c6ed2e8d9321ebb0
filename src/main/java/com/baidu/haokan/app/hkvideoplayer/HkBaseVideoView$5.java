/*
 * Scale reset panel bound to a HkBaseVideoView. When its reset button is clicked, it resets the
 * view's scale and shows the video_cancel_scaled_tip string as a tip. It then logs the restore
 * through FullscreenStatistics with the view's entity. The super constructor runs with the context
 * and container before $ic is consulted, so the panel is built even when $ic takes over the rest
 * of construction.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullscreenStatistics;
import com.baidu.haokan.app.hkvideoplayer.ui.ScaleResetPanel;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class HkBaseVideoView$5 extends ScaleResetPanel {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkBaseVideoView videoView;

    public HkBaseVideoView$5(HkBaseVideoView videoView2, Context context, ViewGroup container) {
        super(context, container);
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[3];
            initContext.initArgs = initArgs;
            initArgs[0] = videoView2;
            initArgs[1] = context;
            initArgs[2] = container;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        // The panel's only link to the view; onResetClick dereferences it, so it must have been
        // assigned here.
        this.videoView = videoView2;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.ui.ScaleResetPanel
    public void onResetClick() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The scale is reset first, and only then are the tip shown and the restore logged, so
            // the tip and the log follow the actual reset.
            HkBaseVideoView.resetScale(this.videoView);
            HkBaseVideoView hkBaseVideoView = this.videoView;
            HkBaseVideoView.showTip(hkBaseVideoView, 5, hkBaseVideoView.getResources().getString(R.string.video_cancel_scaled_tip));
            FullscreenStatistics.logRestoreScreen(this.videoView.mVideoEntity);
        }
    }
}
