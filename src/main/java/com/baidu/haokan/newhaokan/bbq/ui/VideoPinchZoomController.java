/*
 * Turns two-finger pinches on a player's TextureView into a scale-and-pan Matrix in full screen,
 * and serves as the TransformHost for the rotation gesture and the end-of-touch rotator. A caller
 * sends onZoomBegin when a second pointer lands, onZoomMove on each move, and onZoomEnd when the
 * gesture ends. setPlayer must come first, because the texture view and playback checks come from
 * the player. The matrix, the running scale mScale and the pivot and center fields are shared
 * across these calls. resetZoom restores the identity transform, and onPlayerEvent either
 * reapplies a stored transform or resets.
 */
package com.baidu.haokan.newhaokan.bbq.ui;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullscreenState;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullscreenStatistics;
import com.baidu.haokan.app.hkvideoplayer.touch.RotateGestureHandler;
import com.baidu.haokan.app.hkvideoplayer.touch.TransformHost;
import com.baidu.haokan.app.hkvideoplayer.gesture.rotate.RotateCallback;
import com.baidu.haokan.app.hkvideoplayer.gesture.rotate.RotateGesture;
import com.baidu.haokan.app.hkvideoplayer.rotation.RotationController;
import com.baidu.haokan.app.hkvideoplayer.rotation.TextureRotator;
import com.baidu.haokan.app.hkvideoplayer.utils.TouchUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.newhaokan.bbq.OrientationManager;
import com.baidu.haokan.newhaokan.view.index.widget.ImmersiveVideoView;
import com.baidu.haokan.player.HkPlayer;
import com.baidu.haokan.player.PlayStatus;

public class VideoPinchZoomController implements TransformHost {

    public HkPlayer player;
    public RotationController touchEndAnim;
    public RotateGestureHandler touchDetector;
    public RotateGesture rotateHandler;

    public boolean isZooming;
    public boolean pinchThresholdExceeded;

    public float centerX, centerY;

    public float scalePivotX, scalePivotY;
    public float lastCenterX, lastCenterY;
    public float startPointerDistance, lastPointerDistance, currentPointerDistance;

    public boolean rotationAllowed; //当前是否允许旋转

    // 当前宽高比变换矩阵
    public Matrix transformMatrix;
    public float[] matrixValues = new float[9];

    // 当前Texture的缩放值
    public float mScale;

    public float minScale = 0.3F, maxScale = 3.0F;
    //Texture当前是否在放大模式下
    public boolean zoomedIn = false;


    // 当前直播/点播时候支持手势放大缩小
    public boolean zoomEnabled = true;


    public float zoomThreshold;
    public float minSlideDistance = 80f;        //最小滑动幅度

    public VideoEntity videoEntity;

    public TextureView mTextureView;

    public ZoomListener zoomListener;

    public VideoPinchZoomController() {
        // The touch slop replaces the 80 default. A pinch must change finger spacing by more than
        // twice the slop before any scaling happens.
        minSlideDistance = ViewConfiguration.get(Application.get()).getScaledTouchSlop();
        zoomThreshold = minSlideDistance * 2;
    }

    public boolean onZoomMove(View v, MotionEvent ev) {
        // Only pinches started by onZoomBegin count. Returning false leaves the event to other
        // handlers.
        if (isZooming && ev.getPointerCount() > 1 && zoomEnabled && VideoTypeUtils.isNormalVideo(videoEntity)) {
            //针对放大缩小
            currentPointerDistance = TouchUtils.getPointerDistance(ev);
            if (!pinchThresholdExceeded) {
                // This latches until the next onZoomBegin. With a threshold of 48, a start spacing
                // of 200 begins scaling once the spacing reaches 249.
                pinchThresholdExceeded = Math.abs(currentPointerDistance - startPointerDistance) > zoomThreshold;
            }
            if (pinchThresholdExceeded) {
                ViewParent parent = v.getParent();
                if (null != parent) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                centerX = TouchUtils.getCenterX(ev);
                centerY = TouchUtils.getCenterY(ev);
                // The last center and distance advance only when a transform was applied, so the
                // next ratio and pan are measured from the last applied state.
                if (applyZoomTransform()) {
                    lastCenterX = centerX;
                    lastCenterY = centerY;
                    lastPointerDistance = currentPointerDistance;
                }
                return true;
            }

        }

        return false;
    }

    public void onZoomBegin(View v, MotionEvent ev) {
        // isRotationEnabled already requires full screen, zoom enabled, a ready texture and a
        // playback state.
        if (!isZooming && ev.getPointerCount() > 1 && isRotationEnabled()) {
            if (isTextureReady()) {
                isZooming = true;
                startTouchEndAnimation();
            }
            // Rotation stays allowed only if this pinch starts at about 1x scale.
            rotationAllowed = !isScaleChanged(mScale);
            // The scale pivot stays fixed at the first midpoint for the whole pinch, while
            // lastCenter tracks the midpoint for panning.
            scalePivotX = TouchUtils.getCenterX(ev);
            scalePivotY = TouchUtils.getCenterY(ev);
            lastCenterX = TouchUtils.getCenterX(ev);
            lastCenterY = TouchUtils.getCenterY(ev);
            lastPointerDistance = startPointerDistance = TouchUtils.getPointerDistance(ev);
            zoomedIn = false;
            pinchThresholdExceeded = false;
        }
    }

    public void onZoomEnd(View v, MotionEvent ev) {
        // Outside full screen this does nothing, and isZooming stays true.
        if (zoomEnabled && isZooming && isFullScreen()) {
            isZooming = false;
            finishZoom();
            if (zoomListener != null && shouldShowScaleTip()) {
                zoomListener.onZoomCompleted();
            }
        }
    }

    private boolean isFullScreen() {
        return OrientationManager.getInstance().isFullScreen();
    }

    public boolean isTextureReady() {
        return mTextureView != null && mTextureView.isAvailable();
    }


    //全屏下把触摸事件交给旋转手势处理
    public void handleTouchEvent(MotionEvent event) {

        if (!isFullScreen()) {
            return;
        }

        if (touchDetector == null) {
            // The rotation objects are built on the first full-screen event and reused after that.
            rotateHandler = new RotateGesture(this);
            touchDetector = new RotateGestureHandler();
            touchDetector.setRotateListener(rotateHandler);
        }

        touchDetector.onTouchEvent(event);
    }



    //自定义旋转动画
    private void startTouchEndAnimation() {
        // Any running end-of-touch animation is cancelled, so it does not move the texture during
        // the new pinch.
        if (getVideoTouchEndAnim() != null) {
            getVideoTouchEndAnim().cancelAnimation();
        }
    }

    //延迟初始化
    @Override
    public RotationController getVideoTouchEndAnim() {
        if (touchEndAnim == null) {
            touchEndAnim = new TextureRotator(this);
        }
        return touchEndAnim;
    }

    @Override
    public boolean isRotationEnabled() {
        // Only an ImmersiveVideoView player can rotate; any other HkPlayer gives false.
        ImmersiveVideoView videoView = (player instanceof ImmersiveVideoView) ? (ImmersiveVideoView) player : null;
        return videoView != null
                && isFullScreen() //全屏模式下才支持旋转
                && zoomEnabled
                && isTextureReady()
                && videoView.isInPlaybackState();
    }

    @Override
    public TextureView getTextureView() {
        return mTextureView;
    }

    @Override
    public Matrix getTransformMatrix() {
        // The matrix is read once and cached. getTransform(null) allocates a new Matrix holding
        // the view's current transform.
        if (transformMatrix == null && isTextureReady()) {
            //获取Matrix
            transformMatrix = getTextureView().getTransform(null);
        }
        return transformMatrix;
    }

    @Override
    public void setTransformMatrix(Matrix matrix) {
        if (isTextureReady()) {
            TextureView mTextureView = getTextureView();
            mTextureView.setTransform(matrix);
            // A paused or buffering texture gets no new frame, so an explicit invalidate redraws
            // it with the new transform.
            if (isPaused() || isBuffering()) {
                mTextureView.invalidate();
            }
            transformMatrix = matrix;
        }
    }

    @Override
    public RotateCallback getVideoRotateHandler() {
        return rotateHandler;
    }

    public boolean isPaused() {
        return player.isPaused();
    }

    /**
     * 是否正在缓冲
     */
    private boolean isBuffering() {
        return player != null && player.getCurrentPlayState() == PlayStatus.BUFFERING;
    }

    private boolean applyZoomTransform() {
        // This is the ratio of finger spacing since the last applied step; for example, 150 to 165
        // pixels gives 1.1.
        float deltaScale = currentPointerDistance / lastPointerDistance;
        Matrix matrix = getTransformMatrix();
        if (isFullScreen() && (matrix != null)) {
            // The pan equals how far the finger midpoint moved since the last applied step.
            float _cenX = centerX - lastCenterX;
            float _cenY = centerY - lastCenterY;
            //缩放
            scaleMatrix(matrix, deltaScale, scalePivotX, scalePivotY);
            //平移
            translateMatrix(matrix, _cenX, _cenY);
            //应用
            setTransformMatrix(matrix);

            // Once the scale passes 1.01 during a pinch, rotation stays off until the next
            // onZoomBegin.
            rotationAllowed &= mScale < 1.01f;

            if (zoomListener != null) {
                zoomListener.onZoomUpdated();
            }
            return true;
        }
        return false;
    }

    /**
     * 重置Texture变换状态
     */
    public void resetZoom() {
        isZooming = false;
        // Until this first runs, mScale is 0, which scaleMatrix treats as out of range.
        mScale = 1.0f;

        if (rotateHandler != null) {
            rotateHandler.reset();
        }

        Matrix matrix = getTransformMatrix();
        if (matrix != null) {
            matrix.reset();
            setTransformMatrix(matrix);
        }

        if (zoomListener != null) {
            zoomListener.onZoomReset();
        }
    }

    public boolean isScaled() {
        return isScaleChanged(mScale);
    }

    private void scaleMatrix(Matrix matrix, float scaleX, float px, float py) {
        // A step applies only if both the current and the resulting scale lie within [0.3, 3.0].
        // At 2.8, a 1.1 step would give 3.08, so it is dropped, but the pan still applies.
        if (mScale - minScale >= 0f && maxScale - mScale >= 0f) {
            float _s = mScale * scaleX;
            if (_s - minScale >= 0f && maxScale - _s >= 0f) {
                mScale = _s;
                matrix.postScale(scaleX, scaleX, px, py);
            }
        }
    }

    private void translateMatrix(Matrix matrix, float px, float py) {
        matrix.postTranslate(px, py);
    }

    //将视频转换矩阵应用到视频texture上，响应触摸结束事件
    private void finishZoom() {

        RotationController rotator = getVideoTouchEndAnim();
        // The video id goes to FullscreenState so that onPlayerEvent can later recognise the same
        // video and reapply its transform.
        rotator.commit();

        if (null != videoEntity) {
            FullscreenState.setCurrentVideo(videoEntity.vid);
            FullscreenStatistics.logZoom(videoEntity, mScale);
        }
    }

    //当前是否有缩放改变
    private boolean isScaleChanged(float mScale) {
        // A scale inside the band from 0.99 to 1.01 counts as unchanged, and so does zero or
        // below. Both 1.005 and 0 give false.
        if (mScale > 0.0f && mScale <= 0.99f
                || mScale >= 1.01f) {
            return true;
        }
        return false;
    }

    public void setZoomListener(ZoomListener zl) {
        this.zoomListener = zl;
    }

    public void setPlayer(HkPlayer player) {
        this.player = player;
        // player must be non-null. The texture view is read only here, so a new texture needs
        // another call.
        mTextureView = player.getTextureView();
    }

    public void setVideoEntity(VideoEntity videoEntity) {
        this.videoEntity = videoEntity;
    }

    public void onPlayerEvent(int event) {
        // For event code 904, a full-screen, ready texture showing the same video gets its stored
        // transform reapplied. Any other case resets the zoom.
        if (event == 904) {
            if (isFullScreen() && null != videoEntity && FullscreenState.isCurrentVideo(videoEntity.vid)
                    && isTextureReady()) {
                FullscreenState.applyTextureTransform(getTextureView(), getTransformMatrix());
            } else {
                resetZoom();
            }
        }
    }

    //满足这些条件才显示缩放提示
    private boolean shouldShowScaleTip() {
        // The tip is also suppressed once the video entity's isScaleTip flag is set.
        return isFullScreen()
                && isScaled()
                && null != videoEntity
                && !videoEntity.isScaleTip;
    }


    /**
     * Callbacks for each applied zoom step, for the end of a pinch that qualifies for the scale
     * tip, and for a reset.
     */
    public interface ZoomListener {

        void onZoomUpdated();

        void onZoomCompleted();

        void onZoomReset();
    }
}
