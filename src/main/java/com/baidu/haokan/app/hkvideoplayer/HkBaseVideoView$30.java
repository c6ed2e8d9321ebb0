/*
 * Decides what playback does next when an animation on the owning HkBaseVideoView ends. If the
 * play count equals the maximum, playback pauses, the controller shows and a play-stop log is
 * sent. If the global player state is 5, playback resumes and the controller hides, sometimes
 * after a full-screen network toast whose repeats two static NetStateHelper counters cap. In any
 * other state the view resets its playback and refreshes.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.hkvideoplayer.utils.NetStateHelper;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoStatistics;
import com.baidu.haokan.external.saveflow.SaveFlowManager;
import com.baidu.haokan.framework.net.NetType;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.preference.Preference;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView$30 extends AnimatorListenerAdapter {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkBaseVideoView this$0;

    public HkBaseVideoView$30(HkBaseVideoView hkBaseVideoView) {
        super();
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] initArgs = {hkBaseVideoView};
            newInitContext.initArgs = initArgs;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            // Flag bit 1 means the hook runs the construction body itself, so the constructor
            // returns before this$0 is assigned.
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = hkBaseVideoView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Interceptable interceptable = $ic;
        // A non-null result means the shared $ic hook handled the call, so none of the playback
        // logic below runs.
        if (!(interceptable == null || interceptable.invokeL(1048576, this, animation) == null)) {
            return;
        }
        // Only exact equality ends playback here; a play count past the maximum falls through to
        // the state checks.
        if (HkBaseVideoView.getCurrentPlayCount(this.this$0) == HkBaseVideoView.getMaxPlayCount(this.this$0)) {
            this.this$0.pause(true);
            this.this$0.notifyControllerVisibility(true);
            VideoStatistics.sendPlayStopLog(this.this$0.mVideoEntity, this.this$0.getDurationStrForLog());
        } else if (HkVideoPlayer.getGlobalPlayState() == 5) {
            if (!HkBaseVideoView.isNetTipSuppressed(this.this$0)) {
                if (NetType.Unknown == NetStateHelper.netType) {
                    // netSpeedKbps works as a shown-toast counter for Unknown networks: if
                    // getNotWifiEntryNum() returns 2, the toast appears while it is 0 and then 1,
                    // and stops after the second increment.
                    if (NetStateHelper.netSpeedKbps < Preference.getNotWifiEntryNum()) {
                        // The auto-play text needs both auto-play and the save-flow status; if
                        // either is false the plain text is shown.
                        if (AutoPlayHelper.isAutoPlayActive() && SaveFlowManager.getInstance().getSaveFlowStatus(Application.get())) {
                            MToast.showFullScreenToastMessage(this.this$0.mContext, Preference.getNotWifiToastTextAutoPlay(), 1);
                        } else {
                            MToast.showFullScreenToastMessage(this.this$0.mContext, Preference.getNotWifiToastText(), 1);
                        }
                        NetStateHelper.netSpeedKbps++;
                    }
                } else if (NetStateHelper.netSignalLevel < Preference.getNotWifiTurnNum() && !HkBaseVideoView.isNetTipSuppressed(this.this$0)) {
                    if (AutoPlayHelper.isAutoPlayActive()) {
                        MToast.showFullScreenToastMessage(this.this$0.mContext, Preference.getNotWifiToastTextAutoPlay(), 1);
                    } else {
                        MToast.showFullScreenToastMessage(this.this$0.mContext, Preference.getNotWifiToastText(), 1);
                    }
                    NetStateHelper.netSignalLevel++;
                }
            }
            // Resume runs in state 5 whether a toast was shown, skipped by its cap, or suppressed.
            this.this$0.resume();
            this.this$0.notifyControllerVisibility(false);
        } else {
            HkBaseVideoView.resetPlayback(this.this$0);
            this.this$0.refresh();
        }
    }
}
