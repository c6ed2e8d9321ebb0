/*
 * Connects a SeekBar to the owner's playback. While the user drags, it turns the bar's progress
 * into a time label; on touch start and stop it sets and clears the shared static
 * HkVideoView.isSeeking flag and notifies the owner; on release it seeks the owner to the bar's
 * progress. The platform calls start, then the changes, then stop, so isSeeking stays true for the
 * whole drag.
 */
package com.baidu.haokan.ad.video;

import android.widget.SeekBar;

import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.rm.utils.TimeUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public AdVideoCallbacks owner;

    public SeekBarListener(AdVideoCallbacks adVideoCallbacks) {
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

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048576, this, new Object[]{seekBar, i, z}) == null) {
            long totalDuration = this.owner.getDuration();
            // z is the fromUser flag, so only user drags update the label; progress changed from
            // code leaves it untouched.
            if (z) {
                // Scales progress to a point in the video: with i = 30, a max range of 100 and a
                // duration of 200000, 30 / 100 = 0.3 and 0.3 * 200000 = 60000, which
                // formatDurationMs then formats. The float cast keeps the division from truncating
                // to 0 for any i below the max.
                int duration = (int) ((((float) i) / this.owner.getProgressBarMaxRange()) * totalDuration);
                AdVideoCallbacks.getTimeTextView(this.owner).setText(TimeUtils.formatDurationMs(duration));
            }
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, seekBar) == null) {
            HkVideoView.isSeeking = true;
            AdVideoCallbacks.onSeekStarted(this.owner);
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, seekBar) == null) {
            HkVideoView.isSeeking = false;
            AdVideoCallbacks.onSeekStopped(this.owner);
            // The seek passes the raw bar progress and leaves its conversion to time to seekTo.
            this.owner.seekTo(seekBar.getProgress());
            // If the shared playerState is 5 when the drag ends, it is switched to 2 and the
            // layout refreshed so the UI matches; any other state is left as it is.
            if (AdVideoCallbacks.playerState == 5) {
                AdVideoCallbacks.playerState = 2;
                AdVideoCallbacks.refreshLayout(this.owner);
            }
        }
    }
}
