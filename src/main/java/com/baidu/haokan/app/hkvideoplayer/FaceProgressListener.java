/*
 * On each playback progress tick, decides whether the full-screen player should enter
 * face-recognition mode and, if faces exist at the current position, sets it up. onProgress passes
 * a chain of gates on config, ad state, entity, mode and screen layout, then queries the mode's
 * FaceInfoGroup at HkVideoManager's synchronous current position. When faces are found it prepares
 * and installs faceRecognizeController2, builds a FaceRecognizePresenter over the mode and
 * controller, and feeds the faces to aiView with a FaceClickListener that wraps this listener.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.haokan.app.hkvideoplayer.facerecognize.FaceRecognizeConfig;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.callback.ProgressListener;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.model.FaceInfoGroup;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.mvp.contract.FaceRecognizeContract;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.mvp.presenter.FaceRecognizePresenter;
import com.baidu.haokan.app.hkvideoplayer.utils.EntityChecks;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class FaceProgressListener implements ProgressListener {
    // runtime interceptor; when set, it may take over a method body
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The player whose entity, controller and views the checks and setup steps read; it is not
     * null-checked before use.
     */
    public HkVideoView videoView;

    public FaceProgressListener(HkVideoView videoView) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = videoView;
            // When bit 0x1 of context.flag is set, the interceptor runs the body and videoView is
            // not assigned here.
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.videoView = videoView;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.facerecognize.callback.ProgressListener
    public void onProgress(long progressMill) {
        Interceptable interceptable = $ic;
        // A null return means the interceptor did not handle the call, so the body runs;
        // progressMill itself is not used, as the position comes from HkVideoManager below.
        if (interceptable == null || interceptable.invokeJ(1048576, this, progressMill) == null) {
            if (FaceRecognizeConfig.isFaceRecognizeEnabled() && !this.videoView.isAdVideo() && this.videoView.mVideoEntity != null) {
                FaceRecognizeContract.FaceMode faceMode = this.videoView.mVideoEntity.getFaceMode();
                if (faceMode == null) {
                    return;
                }
                // Proceeds only for a recognized mode whose entity status is -1, outside
                // background play and picture-in-picture.
                if (faceMode.isRecognized() && this.videoView.mVideoEntity.status == -1 && !HkVideoPlayer.isBackPlayMode() && !PictureInPictureUtils.isInPipMode(this.videoView.mContext)) {
                    if (!this.videoView.isFullscreen()) {
                        return;
                    }
                    if (this.videoView.canScrollNext()) {
                        return;
                    }
                    if (this.videoView.commendView != null && this.videoView.commendView.isOpened()) {
                        return;
                    }
                    // Visibility 0 is View.VISIBLE, so setup is skipped while bottomContainer2 is
                    // showing.
                    if (this.videoView.bottomContainer2.getVisibility() == 0) {
                        return;
                    }
                    if (this.videoView.isFullscreen() && EntityChecks.hasShortVideoData(this.videoView.mVideoEntity)) {
                        return;
                    }
                    FaceInfoGroup group = faceMode.queryAt(HkVideoManager.getInstance().getCurrentPositionSync());
                    if (group.hasFaceInfos()) {
                        // The recognized flag is cleared before setup; if isRecognized() reflects
                        // it, later ticks fail the gate above until the flag is set again.
                        faceMode.setRecognized(false);
                        this.videoView.prepareFaceController();
                        this.videoView.setFaceController(this.videoView.faceRecognizeController2);
                        this.videoView.faceRecognizeController2.setAiView(this.videoView.aiView);
                        new FaceRecognizePresenter(faceMode, this.videoView.faceRecognizeController2);
                        // setData's first argument is true when bottomContainer2 is visible or
                        // touchDialog is showing; a null view counts as false.
                        boolean isPortrait = this.videoView.bottomContainer2 != null && this.videoView.bottomContainer2.getVisibility() == 0;
                        boolean isShowing = this.videoView.touchDialog != null && this.videoView.touchDialog.isShowing();
                        if (this.videoView.aiView != null) {
                            this.videoView.aiView.setData(isPortrait || isShowing, group.faceInfos, this.videoView.mVideoEntity.vid);
                            this.videoView.aiView.setAiViewClickListener(new FaceClickListener(this));
                        }
                    }
                }
            }
        }
    }
}
