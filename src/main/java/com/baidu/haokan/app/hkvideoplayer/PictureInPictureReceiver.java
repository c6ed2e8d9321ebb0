/*
 * Receives picture-in-picture media-control broadcasts, turns them into actions on one
 * HkVideoView, and reports each action through SmallWindowLogHelper with the source
 * "picture_in_picture". Only intents whose action is "media_control" are handled, and the int
 * extra "control_type" selects the action. The private send helpers pass the current video id,
 * together with the int returned by the view's action, to the matching report call. Each method is
 * first offered to the interceptor in $ic.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowLogHelper;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class PictureInPictureReceiver extends BroadcastReceiver {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The view that every control acts on; while it is null, broadcasts are ignored.
     */
    public HkVideoView mVideoView;

    public PictureInPictureReceiver(HkVideoView hkVideoView) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = hkVideoView;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // If the interceptor sets bit 1 in the flag, it runs the constructor body itself, and
            // mVideoView is not assigned here.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.mVideoView = hkVideoView;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048576, this, context, intent) == null) {
            if (intent != null && "media_control".equals(intent.getAction()) && mVideoView != null) {
                // A missing extra reads as 0, which, like any value outside 1 to 5, falls to the
                // default case and does nothing.
                switch (intent.getIntExtra("control_type", 0)) {
                    case 1:
                        // Resume is reported through reportBroadcastClick and, unlike pause,
                        // passes no state value.
                        mVideoView.resumeFromSerial();
                        SmallWindowLogHelper.reportBroadcastClick(this.mVideoView.currentVid, "picture_in_picture");
                        return;
                    case 2:
                        // The int returned by pauseAndGetState is forwarded unchanged to the
                        // report.
                        sendPauseBtnClickLog(mVideoView.pauseAndGetState());
                        return;
                    case 3:
                        // Previous, next and replay reset PictureInPictureUtils.lastControlType to
                        // -1 before acting, while resume and pause leave it unchanged.
                        PictureInPictureUtils.lastControlType = -1;
                        sendPreBtnClickLog(mVideoView.playPreviousWithNetworkCheck());
                        return;
                    case 4:
                        PictureInPictureUtils.lastControlType = -1;
                        sendNextBtnClickLog(mVideoView.playNextWithNetworkCheck());
                        return;
                    case 5:
                        PictureInPictureUtils.lastControlType = -1;
                        // Replay is reported only after the view's action click has run.
                        mVideoView.performActionClick();
                        sendReplayClickLog();
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Each helper reads mVideoView.currentVid when it is called and relies on mVideoView being
     * non-null, which onReceive has already checked.
     */
    private void sendReplayClickLog() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65540, this) == null) {
            SmallWindowLogHelper.reportReplayClick(mVideoView.currentVid, "picture_in_picture");
        }
    }

    /**
     * i is the value returned by playPreviousWithNetworkCheck, passed to reportLastOneClick
     * without being read here.
     */
    private void sendPreBtnClickLog(int i) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(65539, this, i) == null) {
            SmallWindowLogHelper.reportLastOneClick(mVideoView.currentVid, i, "picture_in_picture");
        }
    }

    private void sendNextBtnClickLog(int i) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(65537, this, i) == null) {
            SmallWindowLogHelper.reportNextOneClick(mVideoView.currentVid, i, "picture_in_picture");
        }
    }

    private void sendPauseBtnClickLog(int i) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(65538, this, i) == null) {
            SmallWindowLogHelper.reportPlayStopOrBroadcast(mVideoView.currentVid, i, "picture_in_picture");
        }
    }
}
