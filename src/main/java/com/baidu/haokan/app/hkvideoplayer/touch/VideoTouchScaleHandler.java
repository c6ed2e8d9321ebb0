/*
 * Turns pinch and drag gestures on the bottom-screen player into TextureView transforms and
 * fullscreen switches. A ScaleGestureDetector drives onScaleBegin, onScale and onScaleEnd. onScale
 * waits until the span has moved past a threshold, then applyScaleGesture either switches between
 * fullscreen and half screen or, in fullscreen, scales and shifts baseMatrix and gives its values
 * to the TextureView. onScroll pans the same baseMatrix once the image is zoomed. baseMatrix,
 * mScale and the focus and span fields are state shared across these calls. The clamping needs
 * containerRect and the view size from onLayout, which the posted LayoutRunnable supplies, and
 * player events reset everything through resetFromPlayer.
 */
package com.baidu.haokan.app.hkvideoplayer.touch;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.view.VideoPlayerView;
import com.baidu.haokan.app.hkvideoplayer.ui.TouchOverlay;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.rm.utils.LogUtils;
import com.baidu.searchbox.player.event.LayerEvent;
import com.baidu.searchbox.player.event.VideoEvent;

/**
 * 底屏手势缩放时的处理（支持全屏和半屏）
 * 控制播放器view缩放时的变化
 */
public class VideoTouchScaleHandler implements ScaleGestureDetector.OnScaleGestureListener {

    private static final String TAG = "VideoTouchScaleHandler";

    /**
     * Ratios between the current span and the last applied span: in fullscreen, below 0.8 exits
     * fullscreen; in half screen, above 1.2 enters it.
     */
    private final static float MIN_SCALE_RATIO = 0.8f;     // 触发视频缩小最小比率
    private final static float MAX_SCALE_RATIO = 1.2f;     // 触发视频放大最小比率

    /**
     * Zoom range for baseMatrix in fullscreen; scaleMatrixClamped keeps MSCALE_X between these
     * bounds.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 3.0f;
    /**
     * Tolerance for treating a scale as 1.0: isScaledBeyond needs at least 1.01.
     */
    private static final float SCALE_EPSILON = 0.01f;

    public VideoPlayerView playerHost;                         // 底屏播放器
    public FrameLayout mContainer;                          // 底屏播放器的父容器
    public Context mContext;

    public TouchOverlay scaleIndicator;                      // 手势缩放指示器

    public boolean scaleTouching;                      // 当前是否在进行缩放操作
    public boolean zoomSwitched;                        // 是否已通过缩放手势切换全屏/半屏
    public boolean startedUnscaled;                    // 开始手势时是否是原始大小
    public boolean gestureEnabled = true;              // 是否允许高级手势操作
    public boolean scaleEnded;                                 // 缩放手势已结束
    public boolean scaleStarted;

    public Rect containerRect;                              // 容器的位置大小

    /**
     * Created on the first onScaleBegin that finds a TextureView and kept afterwards; resetMatrix
     * resets it to identity rather than dropping it.
     */
    public Matrix baseMatrix;                                  // 缩放矩阵
    public float[] matrixValues = new float[9];                // 缩放矩阵参数
    public int viewWidth;                                   // 容器宽度
    public int viewHeight;                                  // 容器高度
    /**
     * Mirrors MSCALE_X of baseMatrix after each update. Only X is read because every postScale
     * here uses one factor for both axes.
     */
    public float mScale;                                        // 当前视频图像的缩放比例
    public float minScale = MIN_SCALE;
    public float maxScale = MAX_SCALE;

    public float beginFocusX;
    public float beginFocusY;
    public float beginSpan;
    public float centerX;
    public float centerY;
    public float currentSpan;
    public float lastFocusX;
    public float lastFocusY;
    public float lastSpan;

    /**
     * Placeholder until initData replaces it with the platform's scaled touch slop.
     */
    public float touchSlop = 80;
    /**
     * Span change a pinch needs before it counts, set to twice the slop; e.g. a slop of 16 px
     * gives 32 px.
     */
    public float scaleThreshold;

    public VideoTouchScaleHandler(Context context, FrameLayout container, VideoPlayerView player) {
        mContext = context;
        mContainer = container;

        playerHost = player;
        scaleIndicator = new TouchOverlay(context, container);
        initData();
    }

    private void initData() {
        ViewConfiguration vc = ViewConfiguration.get(Application.get());
        touchSlop = vc.getScaledTouchSlop();
        scaleThreshold = touchSlop * 2;

        // Posting defers reading the container bounds to a later main-thread pass, so getLeft and
        // getRight are read after layout has had a chance to run.
        mContainer.post(new LayoutRunnable(this));
        // Player events reach resetFromPlayer through this listener.
        playerHost.setListener(new PlayerEventListener(this));
    }

    /**
     * 容器大小发生变化时强制调用
     */
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        LogUtils.d(TAG, "onLayout left=" + l + ", top=" + t + ", right=" + r + ", bottom=" + b);
        // When changed is false, the earlier rect and size are kept; once the rect exists it is
        // reused.
        if (changed) {
            if (containerRect == null) {
                containerRect = new Rect(l, t, r, b);
            } else {
                containerRect.set(l, t, r, b);
            }

            viewWidth = r - l;
            viewHeight = b - t;
        }
    }

    /////////////////////////////////////////
    /// 以下是手势处理
    /////////////////////////////////////////

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Events that arrive after onScaleEnd or resetMatrix has cleared scaleTouching are
        // ignored.
        if (scaleTouching && gestureEnabled) {
            currentSpan = detector.getCurrentSpan();
            if (!scaleStarted) {
                // This latches. Once the span has moved more than scaleThreshold from beginSpan,
                // later events skip the test until the next onScaleBegin.
                scaleStarted = Math.abs(currentSpan - beginSpan) > scaleThreshold;
            }
            if (!scaleStarted) {
                return false;
            }

            centerX = detector.getFocusX();
            centerY = detector.getFocusY();
            // The last* fields only advance when a step was applied, so small pinches that
            // returned false keep being measured against the same reference span.
            if (applyScaleGesture()) {
                lastFocusX = centerX;
                lastFocusY = centerY;
                lastSpan = currentSpan;
            }
        }
        // The result is always false. This code never uses the detector's scale factor, only the
        // spans and focus points it tracks itself.
        return false;
    }


    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        TextureView textureSuf = playerHost.getTextureView();
        if (null != textureSuf) {
            scaleTouching = true;
            // Only the first gesture copies the view's matrix; later gestures continue from the
            // stored baseMatrix.
            if (baseMatrix == null) {
                baseMatrix = new Matrix(textureSuf.getMatrix());
                updateScaleFromMatrix(baseMatrix);
            }
        }
        LogUtils.d(TAG, "getCurrentSpanX=" + detector.getCurrentSpanX() + ", getFocusX=" + detector.getFocusX() + ", " + detector.getCurrentSpan());
        // Computed from the mScale left by earlier gestures, even when there is no TextureView. A
        // scale of 1.0 counts as unscaled; 1.01 does not.
        startedUnscaled = !isScaledBeyond(mScale);

        beginFocusX = detector.getFocusX();
        beginFocusY = detector.getFocusY();
        beginSpan = detector.getCurrentSpan();
        // Reset so that each gesture must clear scaleThreshold again.
        scaleStarted = false;

        lastFocusX = beginFocusX;
        lastFocusY = beginFocusY;
        lastSpan = beginSpan;

        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        LogUtils.d(TAG, "onScaleEnd " + (scaleTouching && gestureEnabled) + ", mIsScaleTouch=" + scaleTouching);
        // Only a gesture still marked as touching notifies the indicator; a gesture already cut
        // off by resetMatrix does not.
        if (scaleTouching) {
            scaleIndicator.onGestureEnd();
            scaleTouching = false;
            scaleEnded = true;
        }
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Panning only applies while the image is zoomed past 1.01 and a matrix exists.
        if (isScaledBeyond(mScale) && baseMatrix != null) {
            TextureView textureSuf = playerHost.getTextureView();
            if (null != textureSuf) {
                // Scroll distances are the previous position minus the current one, so they are
                // negated to move the image with the finger.
                translateMatrixClamped(baseMatrix, -distanceX, -distanceY);
                updateScaleFromMatrix(baseMatrix);
                Matrix matrix = new Matrix(textureSuf.getMatrix());
                matrix.set(baseMatrix);
                textureSuf.setTransform(matrix);
                return true;
            }
        }
        return false;
    }

    private boolean applyScaleGesture() {
        VideoEntity entity = playerHost.getVideoEntity();
        // The ratio is taken against the last applied span; e.g. lastSpan 500 and currentSpan 380
        // give 0.76.
        float diffScale = currentSpan / lastSpan;
        LogUtils.d(TAG, "onScale diffScale=" + diffScale);
        if (playerHost.isFullScreen()) {
            // In fullscreen, pinching in from an unscaled start can only leave fullscreen. Ratios
            // from 0.8 up to 1 return false and wait for a larger pinch.
            if (diffScale < 1 && startedUnscaled) {
                // With the example above, 0.76 < 0.8, so the player leaves fullscreen.
                if (diffScale < MIN_SCALE_RATIO) {
                    zoomSwitched = true;
                    // The matrix is reset before leaving fullscreen, so half screen shows the
                    // video unscaled.
                    resetMatrix();
                    playerHost.exitFullscreen();
                    KPILog.sendClickLog("zoomtohalf", "", entity.videoStatisticsEntity.tab, entity.contentTag);
                    return true;
                }
            } else {
                if (baseMatrix == null) {
                    return false;
                }

                float dx = centerX - lastFocusX;
                float dy = centerY - lastFocusY;
                // Scales around the previous focus, then shifts by how far the focus moved, both
                // clamped, so the image follows the fingers.
                scaleMatrixClamped(baseMatrix, diffScale, lastFocusX, lastFocusY);
                translateMatrixClamped(baseMatrix, dx, dy);

                updateScaleFromMatrix(baseMatrix);
                TextureView textureSuf = playerHost.getTextureView();
                if (null != textureSuf) {
                    Matrix matrix = new Matrix(textureSuf.getMatrix());
                    matrix.set(baseMatrix);
                    textureSuf.setTransform(matrix);
                }
                // The indicator shows a percentage; e.g. mScale 1.5 shows 150.
                scaleIndicator.showScale((int) (mScale * 100));
                showTouchDialog();
                // Once zoom passes 1.01, this gesture can no longer exit fullscreen, even if the
                // user pinches back in.
                startedUnscaled &= mScale < MIN_SCALE + SCALE_EPSILON;
                return true;
            }
        } else {
            // In half screen, only a pinch out beyond 1.2 matters. It switches to fullscreen
            // unless an ad is showing, and smaller ratios keep accumulating.
            if (diffScale > 1 && diffScale > MAX_SCALE_RATIO) {
                if (!playerHost.isAdShowing()) {
                    zoomSwitched = true;
                    resetMatrix();
                    playerHost.enterFullscreen();
                    KPILog.sendClickLog("zoomtofull", "", entity.videoStatisticsEntity.tab, entity.contentTag);
                    return true;
                }
            }
        }

        return false;
    }

    private void updateScaleFromMatrix(Matrix matrix) {
        matrix.getValues(matrixValues);
        mScale = matrixValues[Matrix.MSCALE_X];
    }

    /**
     * 复位
     */
    private void resetMatrix() {
        // The indicator is dismissed even when there is no matrix or TextureView.
        scaleIndicator.dismiss();

        TextureView textureSuf = playerHost.getTextureView();
        if (null != baseMatrix && null != textureSuf) {
            // Clearing scaleTouching turns the remaining onScale calls of this gesture into no-ops
            // and keeps onScaleEnd from notifying the indicator.
            scaleTouching = false;
            baseMatrix.reset();
            updateScaleFromMatrix(baseMatrix);
            Matrix matrix = new Matrix(textureSuf.getMatrix());
            // The view gets an identity transform, which matches baseMatrix and mScale 1.0.
            matrix.reset();
            textureSuf.setTransform(matrix);
        }
    }

    // 缩放时将缩放比例限制在 minScale 与 maxScale 之间
    private void scaleMatrixClamped(Matrix matrix, float scale, float px, float py) {
        matrix.getValues(matrixValues);
        float currentScale = matrixValues[Matrix.MSCALE_X];

        // If the matrix is already at a bound (within 0.001) and the gesture pushes past it,
        // nothing changes.
        if ((scale < 1 && Math.abs(currentScale - minScale) < 0.001f)
                || (scale > 1 && Math.abs(currentScale - maxScale) < 0.001f)) {
            return;
        }

        // An overshoot is cut to land exactly on the bound; e.g. current 2.5 with scale 1.5 would
        // give 3.75, so scale becomes 3.0 / 2.5 = 1.2.
        float newScale = currentScale * scale;
        if (scale < 1 && newScale < minScale) {
            scale = minScale / matrixValues[Matrix.MSCALE_X];
        } else if (scale > 1 && newScale > maxScale) {
            scale = maxScale / matrixValues[Matrix.MSCALE_X];
        }

        matrix.postScale(scale, scale, px, py);
    }

    // 平移时限制图像不超出容器边界
    private void translateMatrixClamped(Matrix matrix, float dx, float dy) {
        matrix.getValues(matrixValues);
        final float scale = matrixValues[Matrix.MSCALE_X];
        // The cast truncates toward zero, so the edge tests work on whole pixels.
        int translateXValue = (int) (matrixValues[Matrix.MTRANS_X] + dx);

        // Width of the scaled image, taking it to span viewWidth at scale 1.
        int allowSlideWidth = (int) (viewWidth * scale);

        // At minimum scale the image is pinned: when the new position is at or left of the
        // container's left edge the move is dropped; otherwise it snaps back to
        // containerRect.left.
        if (Math.abs(scale - minScale) <= 0.001f) {
            if (translateXValue <= containerRect.left) {
                dx = 0;
            } else {
                dx = containerRect.left - matrixValues[Matrix.MTRANS_X];
            }
        } else if (dx > 0 && translateXValue > containerRect.left) {
            dx = containerRect.left - matrixValues[Matrix.MTRANS_X];
        } else if (dx < 0 && translateXValue + allowSlideWidth < containerRect.right) {
            dx = containerRect.right - allowSlideWidth - matrixValues[Matrix.MTRANS_X];
        }

        int translateYValue = (int) (matrixValues[Matrix.MTRANS_Y] + dy);
        int allowSlideHeight = (int) (viewHeight * scale);

        // The same rules apply vertically with top and bottom; here the current translation is
        // truncated to int before subtracting.
        if (Math.abs(scale - minScale) <= 0.001f) {
            if (translateYValue <= containerRect.top) {
                dy = 0;
            } else {
                dy = containerRect.top - (int) matrixValues[Matrix.MTRANS_Y];
            }
        } else if (dy > 0 && translateYValue > containerRect.top) {
            dy = containerRect.top - (int) matrixValues[Matrix.MTRANS_Y];
        } else if (dy < 0 && translateYValue + allowSlideHeight < containerRect.bottom) {
            dy = containerRect.bottom - allowSlideHeight - (int) matrixValues[Matrix.MTRANS_Y];
        }

        matrix.postTranslate(dx, dy);
    }

    public boolean isZoomedOrScaling() {
        // True while a pinch is active or while the image is zoomed past 1.01.
        return isScaledBeyond(mScale) || scaleTouching;
    }

    private void showTouchDialog() {
        if (playerHost != null) {
            // Posted on every applied fullscreen zoom step.
            VideoEvent event = LayerEvent.obtainEvent("hk_show_touch_dialog");
            playerHost.postEvent(event);
        }
    }

    private boolean isScaledBeyond(float scale) {
        return scale >= 1 + SCALE_EPSILON;
    }

    /**
     * 当底屏视频状态改变时强制终止手势缩放
     * 1.屏幕旋转
     * 2.缓冲条显示
     */
    public static void resetFromPlayer(VideoTouchScaleHandler handler) {
        // Called from ResetEventAction when full mode or buffering changes. It ends any active
        // pinch and restores an unscaled image.
        handler.resetMatrix();
    }

}
