package org.elvetor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLES10;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.IntBuffer;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.elvetor.common.Common;
import org.elvetor.common.FilterObject;
import org.elvetor.myUtils.FileMediaDataSource;
import org.elvetor.myUtils.Settings;
import org.elvetor.nativePort.CGEFrameRenderer;
import org.elvetor.nativePort.CGENativeLibrary;
import org.elvetor.texUtils.TextureRenderer;

import tv.danmaku.ijk.media.uhplayer.IMediaPlayer;
import tv.danmaku.ijk.media.uhplayer.IjkMediaPlayer;
import tv.danmaku.ijk.media.uhplayer.TextureMediaPlayer;

// VideoPlayerGLSurfaceView专门用于视频播放
public class VideoPlayerGLSurfaceView extends GLSurfaceView implements SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer {
    public static final String LOG_TAG = "zjzj";

    /**
     * Operation codes passed as the fourth argument of filterProcResult, so each reported result
     * is tagged as an add, a move, a single delete or a delete-all.
     */
    public enum procType {
        ADD_FILTER(1),
        MOVE_FILTER(2),
        DELETE_FILTER(3),
        DELETE_ALL(4);
        private final int value;
        procType(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    // 定义播放器的一些状态
    public enum playerStatus  {
        INITIALED,  // 初始化
        PREPARED,   // 准备就绪
        PLAYING,    // 正在播放
        /**
         * Besides an activity pause, this state is also set by onDrawFrame after the first-frame
         * pause and when a slice reaches its end; pausePlay never replaces it with another reason.
         */
        PAUSED_ACTIVITY,    // 被activity暂停
        PAUSED_SCREENOFF,   // 屏幕被熄灭
        STOPED      // 播放停止
    }


    /**
     * Rectangle, in view pixels, where the video is drawn; calcViewport fills it under mLockView,
     * onDrawFrame renders into it, and addMosaic, addPng and rectMove divide touch rectangles by
     * it. x and y go negative when crop mode enlarges the picture and shifts it past the view
     * edge.
     */
    private TextureRenderer.Viewport mRenderViewport = new TextureRenderer.Viewport();
    private CGEFrameRenderer mFrameRenderer;
    private SurfaceTexture mSurfaceTexture;
    private Uri mVideoUri;
    private Map<String, String> mHeaders;
    /**
     * 4x4 texture transform read from the SurfaceTexture on each draw and handed to the renderer's
     * update together with the texture name.
     */
    private float[] mTransformMatrix = new float[16];
    /**
     * External texture name behind mSurfaceTexture, obtained from Common.genSurfaceTextureID; 0
     * means none exists, which makes setVideoUri's GL event and onSurfaceCreated create a new
     * texture and SurfaceTexture.
     */
    private int mVideoTextureID;
    private boolean mIsUsingMask = false;
    /**
     * Aspect ratio calcViewport uses in place of the video's own ratio while mIsUsingMask is set.
     */
    private float mMaskAspectRatio = 1f;
    private int mViewWidth = 1000;  // 视窗宽度
    private int mViewHeight = 1000; // 视窗高度
    /**
     * Until onPrepared overwrites them with the real size, these 1000 defaults give calcViewport a
     * square picture and a non-zero divisor.
     */
    private int mVideoWidth = 1000; // 视频宽度
    private int mVideoHeight = 1000;    // 视频高度
    /**
     * Rotation reported by MEDIA_INFO_VIDEO_ROTATION_CHANGED, reset to 0 for each new URI; the
     * width/height swap in onPrepared uses the player's getRotate, not this field.
     */
    private int mVideoRotationDegree;
    private int mCropStartX = 0;    // 处理时裁剪区域左上角x坐标，默认0
    private int mCropStartY = 0;    // 处理时裁剪区域左上角y坐标，默认0
    /**
     * Slice bounds in the player's position units (the values given to seekTo and compared with
     * getCurrentPosition); setVideoUri sets both to -1 when slicing is off, and onPrepared clamps
     * them to 0 and the media duration.
     */
    private int mStartTime = 0;    // 处理时开始时间，默认0
    private int mEndTime = 0;      // 处理时结束时间，默认0
    private boolean mBeCrop = false; // 处理时是否裁剪
    /**
     * When true, startPlay, seekPlay, getDuration, getProgress and onDrawFrame confine playback
     * and positions to mStartTime..mEndTime; setVideoUri turns it off for an empty range and
     * stopPlay clears it.
     */
    private boolean mBeSlice = false;
    /**
     * false lets calcViewport letterbox the picture inside the view; true fills the view and lets
     * the longer side overflow it.
     */
    private boolean mFitFullView = false;
    private OnCreateCallback mOnCreateCallback;
    /**
     * Position last sent through playProgress; onDrawFrame sends again only after a move of more
     * than 100 forward or 350 backward. The -1000 start makes the first draw after prepare report,
     * since any position of 0 or more exceeds -900.
     */
    private int lastProgress = -1000; //上次告知app层的进度
    private playerStatus mPlayerStatus = playerStatus.INITIALED; //播放器状态 默认初始化状态
    /**
     * Index handed back in createOK, filterProcResult and playProgress and passed to the
     * renderer's init, so a host holding several views can tell their reports apart.
     */
    private int mViewIndex = -1; //view的索引

    public boolean isUsingMask() {
        return mIsUsingMask;
    }

    public int getViewWidth() {
        return mViewWidth;
    }
    public int getViewheight() {
        return mViewHeight;
    }

    /**
     * Called from onSurfaceCreated, on the GL thread, with mViewIndex every time the GL surface is
     * created.
     */
    public static interface OnCreateCallback {
        void createOK(int index);
    }

    PlayCompletionCallback mPlayCompletionCallback;
    PlayPreparedCallback mPreparedCallback;
    PlayerInitializeCallback mPlayerInitCallback;
    PlayerViewParamCallback mPlayerViewParamCallback;

    /**
     * Receives the rotation-corrected video size from onPrepared; when this callback is set the
     * view does not start the player itself, so starting is up to the callback, for example
     * through startPlay.
     */
    public static interface PlayPreparedCallback {
        void playPrepared(VideoPlayerGLSurfaceView v, int width,int height);
    }
    /**
     * playFailed's return value becomes the return of the player's error listener; for failures
     * during setup a false return makes the view call playComplete as well.
     */
    public static interface PlayCompletionCallback {
        boolean playFailed(IMediaPlayer mp, int what, int extra);
        void playComplete(IMediaPlayer mp);
    }

    /**
     * Given the player after its data source and Surface are set but before listeners are
     * installed and prepareAsync runs.
     */
    public static interface PlayerInitializeCallback {
        void initPlayer(IMediaPlayer mp);
    }

    public static interface SetMaskBitmapCallback {
        void setMaskOK(CGEFrameRenderer render);
    }

    /**
     * playerViewWHGet receives the GL surface size from onSurfaceChanged; videoInViewWHGet
     * receives the drawn rectangle each time calcViewport runs. Both run on the GL thread.
     */
    public static interface PlayerViewParamCallback {
        void playerViewWHGet(int viewWidth, int viewHeight);
        void videoInViewWHGet(int x, int y, int width, int height);
    }

    private Settings mSettings;
    private Context mAppContext;
    /**
     * mLockPlayer guards mMediaPlayer and most status changes; mLockView guards mFrameRenderer,
     * mSurfaceTexture, mSurface, the texture name and mRenderViewport. release takes them one
     * after the other rather than nested.
     */
    private Lock mLockPlayer = new ReentrantLock();  // Player保护锁
    private Lock mLockView = new ReentrantLock();    // View保护锁
    /**
     * When true, onDrawFrame draws one frame, then pauses the player and sets PAUSED_ACTIVITY;
     * onPrepared resets it to false.
     */
    private boolean mPresentFirstFrameThenPause = false;
    /**
     * Surface wrapped around mSurfaceTexture that the player decodes into; each _useUri releases
     * the previous one and creates a new one.
     */
    private Surface mSurface = null;
    private IMediaPlayer mMediaPlayer = null;
    /**
     * Number of consecutive draws with no active playback; onDrawFrame drops back to on-demand
     * rendering once it passes 6. seekPlay sets it to 3, so when not playing only the draws that
     * bring it to 4, 5 and 6 run before the mode is dropped.
     */
    private int endFrameCount = 0;
    /**
     * Set after each filter edit and seek so the next onDrawFrame draws even while paused or idle;
     * it is cleared only at the end of a draw that reaches the rendering step.
     */
    private boolean forcePresentOneFrame = false;
    /**
     * True from the moment seekPlay issues a seek until the player's seek-complete callback runs.
     */
    private boolean seeking = false;
    /**
     * Position and wall-clock time of the last accepted seek, which seekPlay uses to drop
     * near-duplicate requests.
     */
    private int lastSeekPos = 0;
    private long lastSeekTime = 0;

    /**
     * Channel for the image-load callback and for filterProcResult and playProgress reports; the
     * same instance is passed into every setFilterWidthConfig call.
     */
    CGENativeLibrary cgeNativeLibrary= new CGENativeLibrary();

    /**
     * Requests an OpenGL ES 2.0 context with 8-bit red, green, blue and alpha, an 8-bit depth
     * buffer and no stencil, sets the holder to RGBA_8888, draws only on request, and places the
     * surface on top of the window, so the transparent clear color from onSurfaceChanged leaves
     * uncovered areas see-through.
     */
    public VideoPlayerGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //android 中默认的surfaceView都是rgb888 设置format后更改为rgba8888
        setEGLContextClientVersion(2);    // 需要设置opengl es的版本
        setEGLConfigChooser(8, 8, 8, 8, 8, 0);
        getHolder().setFormat(PixelFormat.RGBA_8888);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        setZOrderOnTop(true);
        mAppContext = context.getApplicationContext();
        mSettings = new Settings(mAppContext);
    }

    /**
     * Frame-arrival counters kept by onFrameAvailable: frames seen and milliseconds elapsed in the
     * current one-second window, plus the time of the previous frame.
     */
    private long mTimeCount2 = 0;
    private long mFramesCount2 = 0;
    private long mLastTimestamp2 = 0;

    public void setPlayerInitializeCallback(PlayerInitializeCallback callback) {
        mPlayerInitCallback = callback;
    }

    public void setPlayerViewParamCallback(PlayerViewParamCallback callback) {
        mPlayerViewParamCallback = callback;
    }

    // 设置图片加载回调
    public void setLoadImageCallback(CGENativeLibrary.LoadImageCallback callback, Object arg) {
        if (cgeNativeLibrary != null)
            cgeNativeLibrary.setLoadImageCallback(callback, arg);
    }

    // 设置播放资源
    public synchronized void setVideoUri(Uri uri, boolean beCrop, int cropStartX, int cropStartY, boolean beSlice, int startTime, int endTime, int index, PlayPreparedCallback preparedCallback, PlayCompletionCallback callback) {
        // 播放新资源时自动停止旧资源的播放
        Log.i(LOG_TAG, "setVideoUri ..."+beSlice+" "+startTime+" "+endTime);

        // The old player is torn down synchronously on the caller's thread before the new
        // parameters are stored, so the queued _useUri builds a fresh player rather than resetting
        // the old one.
        localrelease();

        mVideoUri = uri;
        mPreparedCallback = preparedCallback;
        mPlayCompletionCallback = callback;
        mCropStartX = cropStartX;
        mCropStartY = cropStartY;
        mBeCrop = beCrop;
        mStartTime = startTime;
        mEndTime = endTime;
        mBeSlice = beSlice;
        seeking = false;
        mVideoRotationDegree = 0;
        lastSeekPos = 0;
        // An empty or reversed range turns slicing off; e.g. start 5000 and end 5000 become a full
        // play with both bounds set to -1.
        if (mEndTime <= mStartTime) {
            mBeSlice = false;
        }
        if (!mBeSlice){
            mEndTime = -1;
            mStartTime = -1;
        }

        mPlayerStatus = playerStatus.INITIALED;  //初始化标记

        mViewIndex = index; //记录所在的索引

        endFrameCount = 0;
        forcePresentOneFrame = false;

        // Texture and SurfaceTexture creation needs the GL context, so it runs on the GL thread;
        // if both already exist they are kept and only the player is rebuilt.
        queueEvent(new Runnable() {
            @Override
            public void run() {

                mLockView.lock();
                if (mSurfaceTexture == null || mVideoTextureID == 0) {
                    mVideoTextureID = Common.genSurfaceTextureID();
                    mSurfaceTexture = new SurfaceTexture(mVideoTextureID);
                    mSurfaceTexture.setOnFrameAvailableListener(VideoPlayerGLSurfaceView.this);
                }

                mLockView.unlock();

                // Marks INITIALED again on the GL thread, overriding any status change made
                // between setVideoUri returning and this event running, so filter edits stay
                // rejected until onPrepared sets PREPARED.
                mPlayerStatus = playerStatus.INITIALED; //播放器初始化
                _useUri();
            }
        });

    }

    // 马赛克参数是一个比例值
    public synchronized void addMosaic(float x, float y, float w, float h, int startTime, int endTime, int id) {
        // Converts the view-pixel rectangle into fractions of the drawn picture and adds a
        // mosaicadjust filter on the GL thread. E.g. viewport x 0, y 100, 1080x608 and a touch
        // rectangle at 540, 404 of size 108x60.8 give leftXRate 540/1080 = 0.5, leftYRate 304/608
        // = 0.5 and width and height rates of 0.1.
        queueEvent(new Runnable() {
            @Override
            public void run() {

                // Edits are refused before the player is prepared or after it stopped, with status
                // 1 and zero fractions in the report.
                if (mPlayerStatus == playerStatus.INITIALED || mPlayerStatus == playerStatus.STOPED) {
                    Log.e("zjzj", "addMosaic  播放状态不正确");
                    cgeNativeLibrary.filterProcResult(id, 1, mViewIndex, procType.ADD_FILTER.getValue(), x, y, w, h, 0,0,0,0);
                    return; //未初始化或停止状态下直接返回
                }

                int renderWidth = mRenderViewport.width;
                int renderHeight = mRenderViewport.height;

                // A zero-size viewport would make the rates below divide by zero, so the edit is
                // reported as failed first.
                if (mRenderViewport.width <= 0 || mRenderViewport.height <= 0) {
                    Log.e("zjzj", "addMosaic  mRenderViewport 宽高不正常");
                    cgeNativeLibrary.filterProcResult(id, 1, mViewIndex, procType.ADD_FILTER.getValue(), x, y, w, h, 0,0,0,0);
                    return;
                }

                float leftX = x - mRenderViewport.x;
                float leftY = y - mRenderViewport.y;

                // For a tall viewport in crop mode the touch y is offset by mViewHeight - (y +
                // height) instead of by y; e.g. view height 1000 with viewport y -300 and height
                // 1400 gives an offset of -100 rather than -300.
                if (mBeCrop) {
                    if (mRenderViewport.height > mRenderViewport.width) {
                        int upperHeight = mViewHeight - (mRenderViewport.y + mRenderViewport.height);
                        leftY = y - upperHeight;
                    }
                }

                float wRate = w/renderWidth;
                float hRate = h/renderHeight;
                float leftXRate = leftX/renderWidth;
                float leftYRate = leftY/renderHeight;

                // Clips the rectangle to the picture: a left or top overhang is taken off the size
                // and the origin moved to 0, and the far edge is capped at 1. E.g. leftXRate -0.2
                // with wRate 0.5 becomes 0 and 0.3; leftXRate 0.8 with wRate 0.5 keeps 0.8 and
                // becomes wRate 0.2.
                if (leftXRate < 0) {
                    wRate += leftXRate;
                    leftXRate=0;
                }
                if (leftXRate+wRate > 1) {
                    wRate = 1-leftXRate;
                }
                if (leftYRate < 0) {
                    hRate += leftYRate;
                    leftYRate=0;
                }
                if (leftYRate+hRate > 1) {
                    hRate = 1-leftYRate;
                }

                String filterConfig;
                // Equal or reversed times are written as -1 -1 instead of a start and end time;
                // otherwise the times are appended as given.
                if (startTime >= endTime) {
                    filterConfig = "@adjust mosaicadjust " + leftXRate + " " + leftYRate + " " + wRate + " " + hRate + " " + id + " -1 -1";
                } else {
                    filterConfig = "@adjust mosaicadjust " + leftXRate + " " + leftYRate + " " + wRate + " " + hRate + " " + id + " " + startTime + " " + endTime;
                }

                mLockView.lock();

                boolean bFilterWork = false;

                 // After clipping, the mosaic is still refused when nothing of it lies on the
                 // picture, e.g. leftXRate of 1 or more, or a left overhang larger than its width
                 // so the clipped width is 0 or less; the computed fractions are reported with the
                 // failure.
                 if (mFrameRenderer == null || (leftXRate <= -1 || leftYRate <= -1 || (leftXRate+wRate <= 0) || (leftXRate+wRate >= 2) || (leftYRate+hRate >= 2) || (leftXRate >= 1) || (leftYRate+hRate <= 0) || (leftYRate >= 1))) {
                    Log.e("zjzj", "addMosaic after release!!");
                    cgeNativeLibrary.filterProcResult(id, 1, mViewIndex, procType.ADD_FILTER.getValue(), x, y, w, h, leftXRate,leftYRate,wRate,hRate);
                     mLockView.unlock();
                    return; //渲染器不存在或区域超出范围时直接返回
                }

                bFilterWork = mFrameRenderer.setFilterWidthConfig(filterConfig, cgeNativeLibrary);

                // forcePresentOneFrame lets the requested draw go through even while paused or
                // past the idle limit, so the new layer shows at once.
                forcePresentOneFrame = true;
                requestRender();

                Log.e(LOG_TAG, "addMosaic ok!!" + filterConfig);
                // The boolean from setFilterWidthConfig becomes status 0 on success and 1 on
                // failure in the report.
                cgeNativeLibrary.filterProcResult(id, bFilterWork?0:1, mViewIndex, procType.ADD_FILTER.getValue(), x, y, w, h, leftXRate,leftYRate,wRate,hRate);
                mLockView.unlock();
            }
        });
    }

    // 添加水印
    public synchronized void addPng(final String key, float x, float y, float w, float h, int startTime, int endTime, int id) {

        // Same pixel-to-fraction conversion as addMosaic, but for a picOverlay filter naming the
        // image key and without clipping, so an overlay may hang off the picture. It is refused
        // only far out of range, e.g. leftXRate 1.5 with wRate 0.3 is accepted while leftXRate 2
        // or a right edge of 3 or more is refused.
        queueEvent(new Runnable() {
            @Override
            public void run() {

                if (mPlayerStatus == playerStatus.INITIALED || mPlayerStatus == playerStatus.STOPED) {
                    Log.e("zjzj", "addMosaic  播放状态不正确");
                    cgeNativeLibrary.filterProcResult(id, 1, mViewIndex, procType.ADD_FILTER.getValue(), x, y, w, h, 0,0,0,0);
                    return; //未初始化或停止状态下直接返回
                }

                int renderWidth = mRenderViewport.width;
                int renderHeight = mRenderViewport.height;

                if (mRenderViewport.width <= 0 || mRenderViewport.height <= 0) {
                    Log.e("zjzj", "addMosaic  mRenderViewport 宽高不正常");
                    cgeNativeLibrary.filterProcResult(id, 1, mViewIndex, procType.ADD_FILTER.getValue(), x, y, w, h, 0,0,0,0);
                    return;
                }

                float leftX = x - mRenderViewport.x;
                float leftY = y - mRenderViewport.y;

                if (mBeCrop) {
                    if (mRenderViewport.height > mRenderViewport.width) {
                        int upperHeight = mViewHeight - (mRenderViewport.y + mRenderViewport.height);
                        leftY = y - upperHeight;
                    }
                }

                float wRate = w/renderWidth;
                float hRate = h/renderHeight;
                float leftXRate = leftX/renderWidth;
                float leftYRate = leftY/renderHeight;


                String filterConfig;
                if (startTime >= endTime) {
                    filterConfig = "@adjust picOverlay " + key + " " + leftXRate + " " + leftYRate + " " + wRate + " " + hRate + " " + +id + " -1 -1";
                } else {
                    filterConfig = "@adjust picOverlay " + key + " " + leftXRate + " " + leftYRate + " " + wRate + " " + hRate + " " + id + " " + startTime + " " + endTime;
                }

                boolean bFilterWork = false;

                Log.i("zjzj", "addPng ..." + filterConfig + ","+x+","+y+","+mRenderViewport.width+","+mRenderViewport.height);

                mLockView.lock();

                if (mFrameRenderer == null || (leftXRate <= -2 || leftYRate <= -2 || (leftXRate+wRate <= -1) || (leftXRate+wRate >= 3) || (leftYRate+hRate >= 3) || (leftXRate >= 2) || (leftYRate+hRate <= -1) || (leftYRate >= 2))) {
                    Log.e("zjzj", "addPng after release!!");
                    cgeNativeLibrary.filterProcResult(id, 1, mViewIndex, procType.ADD_FILTER.getValue(), x, y, w, h, leftXRate,leftYRate,wRate,hRate);
                    mLockView.unlock();
                    return; //渲染器不存在或区域超出范围时直接返回
                }

                bFilterWork = mFrameRenderer.setFilterWidthConfig(filterConfig, cgeNativeLibrary);

                forcePresentOneFrame = true;
                requestRender();
                Log.i("zjzj", "addPng ok..." + bFilterWork);

                cgeNativeLibrary.filterProcResult(id, bFilterWork?0:1, mViewIndex, procType.ADD_FILTER.getValue(), x, y, w, h, leftXRate,leftYRate,wRate,hRate);
                mLockView.unlock();
            }
        });
    }

    // 贴图移动
    // 修改马赛克、水印移动
    // id为负时拦截
    // name如果为空或长度为0，则为马赛克，否则为水印
    public void rectMove(int id, float x, float y, float w, float h, int startTime, int endTime, final String name) {
        // Repositions an existing layer by id. With an empty name the mosaic is moved in place
        // through the renderer's rectMove; with a name the picOverlay layer is deleted and
        // re-added at the new rectangle with that image key. Negative ids are refused before any
        // lock is taken.
        queueEvent(new Runnable() {
            @Override
            public void run() {

                if (id < 0) {
                    cgeNativeLibrary.filterProcResult(id, 1, mViewIndex, procType.MOVE_FILTER.getValue(), x, y,w,h, 0,0,0,0);
                    return;
                }

                mLockView.lock();

                boolean bFilterWork = false;
                String filterConfig;

                if (mFrameRenderer != null) {

                    int renderWidth = mRenderViewport.width;
                    int renderHeight = mRenderViewport.height;

                    // A zero-size viewport is rejected before the rates are computed, releasing
                    // mLockView on this early return.
                    if (mRenderViewport.width <= 0 || mRenderViewport.height <= 0) {
                        Log.e("zjzj", "rectMove  mRenderViewport 宽高不正常");
                        cgeNativeLibrary.filterProcResult(id, 1, mViewIndex, procType.MOVE_FILTER.getValue(), x, y,w,h, 0,0,0,0);
                        mLockView.unlock();
                        return;
                    }

                    float leftX = x - mRenderViewport.x;
                    float leftY = y - mRenderViewport.y;

                    if (mBeCrop) {
                        if (mRenderViewport.height > mRenderViewport.width) {
                            int upperHeight = mViewHeight - (mRenderViewport.y + mRenderViewport.height);
                            leftY = y - upperHeight;
                        }
                    }

                    float wRate = w/renderWidth;
                    float hRate = h/renderHeight;
                    float leftXRate = leftX/renderWidth;
                    float leftYRate = leftY/renderHeight;

                    if (name == null || name.isEmpty() || name.length() <= 0) {
                        Log.i("zjzj", "rectMove ... "+leftXRate+" "  +leftYRate+" "+wRate+" "+hRate+" "+id);
                        // Mosaic moves are not clipped; a rectangle outside the allowed range is
                        // given a zero-size rectangle at 0,0 rather than deleted. E.g. leftXRate
                        // 1.1 leads to rectMove(id, 0, 0, 0, 0, ...) and a success status if the
                        // renderer accepts it.
                        if (leftXRate <= -2 || leftYRate <= -2 || (leftXRate+wRate <= 0) || (leftXRate+wRate >= 3) || (leftYRate+hRate >= 3) || (leftXRate >= 1) || (leftYRate+hRate <= 0) || (leftYRate >= 1)) {
                            Log.i("zjzj", "rectMove disappear");
                            // 马赛克消失
                            if (startTime >= endTime) {
                                bFilterWork = mFrameRenderer.rectMove(id, 0, 0, 0, 0, -1, -1);
                            } else {
                                bFilterWork = mFrameRenderer.rectMove(id, 0, 0, 0, 0, startTime, endTime);
                            }
                        } else {
                            if (startTime >= endTime) {
                                bFilterWork = mFrameRenderer.rectMove(id, leftXRate, leftYRate,wRate, hRate, -1, -1);
                            } else {
                                bFilterWork = mFrameRenderer.rectMove(id, leftXRate, leftYRate,wRate, hRate, startTime, endTime);
                            }
                        }
                    } else {
                        // 贴图移动后需要替换资源
                        bFilterWork = mFrameRenderer.deteleFilterAtIndex(id);
                        // If the delete fails no new layer is added and failure is reported; if
                        // the new rectangle is out of range the old layer has already been deleted
                        // and failure is reported as well.
                        if (bFilterWork) {
                            if (startTime >= endTime) {
                                filterConfig = "@adjust picOverlay " + name + " " + leftXRate + " "  +leftYRate + " "+wRate+" "+hRate+" "+id+" -1 -1";
                            } else {
                                filterConfig = "@adjust picOverlay " + name + " " + leftXRate + " "  +leftYRate + " "+wRate+" "+hRate+" "+id+" " + startTime + " " + endTime;
                            }
                            if (leftXRate <= -2 || leftYRate <= -2 || (leftXRate+wRate <= -1) || (leftXRate+wRate >= 3) || (leftYRate+hRate >= 3) || (leftXRate >= 2) || (leftYRate+hRate <= -1) || (leftYRate >= 2)) {
                                bFilterWork = false;
                            } else {
                                bFilterWork = mFrameRenderer.setFilterWidthConfig(filterConfig, cgeNativeLibrary);
                            }
                        }
                    }

                    // While the renderer exists, a redraw is forced and a MOVE_FILTER result
                    // reported for every outcome, including a failed move.
                    forcePresentOneFrame = true;
                    requestRender();

                    cgeNativeLibrary.filterProcResult(id, bFilterWork?0:1, mViewIndex, procType.MOVE_FILTER.getValue(), x, y,w,h, leftXRate,leftYRate,wRate,hRate);
                } else {
                    Log.e("zjzj", "rectMove after release!!");
                    cgeNativeLibrary.filterProcResult(id, 1, mViewIndex, procType.MOVE_FILTER.getValue(), x, y,w,h, 0,0,0,0);
                }

                mLockView.unlock();
            }
        });
    }

    // 删除所传index处的图层
    public synchronized void deleteFilterAtIndex(int id) {
        // Ids -2 and -1 are passed on to the renderer; only ids below -2 are refused, without
        // taking mLockView.
        queueEvent(new Runnable() {
            @Override
            public void run() {

                if (id < -2) {
                   cgeNativeLibrary.filterProcResult(id, 1, mViewIndex, procType.DELETE_FILTER.getValue(), 0,0,0,0, 0,0,0,0);
                   return;
                }

                mLockView.lock();
                Log.e(LOG_TAG, "deleteFilterAtIndex !!" + id);

                boolean bFilterDel = false;

                // The redraw is forced even when the delete returned false, and the result is
                // reported with zero rectangle values.
                if (mFrameRenderer != null) {
                    bFilterDel = mFrameRenderer.deteleFilterAtIndex(id);
                    forcePresentOneFrame = true;
                    requestRender();
                    cgeNativeLibrary.filterProcResult(id, bFilterDel?0:1, mViewIndex, procType.DELETE_FILTER.getValue(), 0,0,0,0, 0,0,0,0);
                } else {
                    Log.e("zjzj", "deleteFilterAtIndex after release!!");
                    cgeNativeLibrary.filterProcResult(id, 1, mViewIndex, procType.DELETE_FILTER.getValue(), 0,0,0,0, 0,0,0,0);
                }

                mLockView.unlock();
            }
        });
    }

    // 删除所有图层
    public void clearFilter() {
        // Reports a DELETE_ALL result with id 0: status 0 when the renderer existed and its
        // filters were cleared, 1 when it was already released.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mLockView.lock();

                if (mFrameRenderer != null) {
                    mFrameRenderer.clearFilter();
                    forcePresentOneFrame = true;
                    requestRender();
                    cgeNativeLibrary.filterProcResult(0, 0, mViewIndex, procType.DELETE_ALL.getValue(), 0,0,0,0, 0,0,0,0);
                } else {
                    Log.e("zjzj", "clearFilter after release!!");
                    cgeNativeLibrary.filterProcResult(0, 1, mViewIndex, procType.DELETE_ALL.getValue(), 0,0,0,0, 0,0,0,0);
                }

                mLockView.unlock();
            }
        });
    }

    // 设置滤镜
    public synchronized void setFilterWithConfig(final String config) {

        // Unlike the layer edits, this path sends no filterProcResult report; the boolean from
        // setFilterWidthConfig is dropped.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mLockView.lock();

                if (mFrameRenderer != null) {
                    Log.i("zjzj", "setFilterWithConfig ... "+config);
                    mFrameRenderer.setFilterWidthConfig(config,cgeNativeLibrary);
                    forcePresentOneFrame = true;
                    requestRender();
                } else {
                    Log.e("zjzj", "setFilterWithConfig after release!!");
                }

                mLockView.unlock();

            }
        });
    }

    // 按序号（从1开始）设置预置滤镜
    public synchronized void setBaseFilterWithIndex(final int index) {
        // Index 1 selects EFFECT_CONFIGS[0]; an index outside 1..length queues nothing and reports
        // nothing.
        if (index >= 1 && index <= FilterObject.EFFECT_CONFIGS.length) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (mFrameRenderer != null) {
                        mFrameRenderer.setFilterWidthConfig(FilterObject.EFFECT_CONFIGS[index - 1], cgeNativeLibrary);
                        requestRender();
                    } else {
                        Log.e("zjzj", "setFilterWithConfig after release!!");
                    }
                }
            });
        }
    }


    public void setFilterIntensity(final float intensity) {

        // Passed to the renderer on the GL thread without a render request, so the new intensity
        // shows with the next drawn frame.
        queueEvent(new Runnable() {
            @Override
            public void run() {

                if (mFrameRenderer != null) {
                    mFrameRenderer.setFilterIntensity(intensity);
                } else {
                    Log.e("zjzj", "setFilterIntensity after release!!");
                }
            }
        });
    }

    public void setMaskBitmap(Bitmap bmp, boolean shouldRecycle) {
        setMaskBitmap(bmp, shouldRecycle, null);
    }
    public void setMaskBitmap(final Bitmap bmp, final boolean shouldRecycle, final SetMaskBitmapCallback callback) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

   /**
    * Returns null before _useUri has created a player and after stopPlay, release or a player
    * error; in that case it only logs.
    */
   public synchronized IMediaPlayer getPlayer() {
       if (mMediaPlayer == null) {
           Log.e(LOG_TAG, "Player is not initialized!");
       }

       return mMediaPlayer;
   }

    /**
     * The first callback set is kept and later ones are ignored, while mViewIndex is updated on
     * every call.
     */
    public void setOnCreateCallback(OnCreateCallback callback, int viewIndex) {
        if (mOnCreateCallback == null) {
            mOnCreateCallback = callback;
        }
        mViewIndex = viewIndex;
    }

    /**
     * Runs on the GL thread each time the EGL context is created. When a URI is set but no texture
     * exists yet, it creates the texture and SurfaceTexture and loads the URI; with an existing
     * texture the player is left alone.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) { //gl线程回调
        Log.i(LOG_TAG, "video player onSurfaceCreated..."+mVideoTextureID+" ..."+mSurfaceTexture + "..." + mVideoUri) ;


        // 关闭深度测试和模板测试
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_STENCIL_TEST);

        //mVideoUri != null 时才初始化播放资源
        if (mVideoUri != null) {
            if (mSurfaceTexture == null || mVideoTextureID == 0) {
                mVideoTextureID = Common.genSurfaceTextureID();
                mSurfaceTexture = new SurfaceTexture(mVideoTextureID);
                mSurfaceTexture.setOnFrameAvailableListener(this);
                _useUri();
            }
        }

        // createOK fires on every surface creation, not only the first.
        if (mOnCreateCallback != null) {
            mOnCreateCallback.createOK(mViewIndex);
        }
    }

    /**
     * Stores the new surface size and recomputes the viewport under mLockView, so a resize or
     * rotation re-centres the picture; the clear color is fully transparent black.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {  //gl线程回调
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        mViewWidth = width;
        mViewHeight = height;

        mLockView.lock();
        calcViewport();
        mLockView.unlock();

        if (mPlayerViewParamCallback != null) {
            mPlayerViewParamCallback.playerViewWHGet(mViewWidth, mViewHeight);
        }

         Log.i(LOG_TAG, "video player onSurfaceChanged..."+mViewWidth + "," + mViewHeight);
    }


    /**
     * Runs on the GL thread because deleting the texture needs the GL context. Does nothing when
     * neither a player nor its Surface exists; after a stop or a playback error the Surface is still
     * released. The player is detached from its surface before the SurfaceTexture is released.
     */
    public void release() {

        Log.i(LOG_TAG, "Video player view release...");

        if (mMediaPlayer != null || mSurface != null) {

            // Every step in the event null-checks its object, so a second queued release has
            // nothing left to free.
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    mLockPlayer.lock();
                    if (mMediaPlayer != null) {
                        mMediaPlayer.setSurface(null);

                        if (mMediaPlayer.isPlaying()) {
                            mMediaPlayer.stop();
                        }

                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    }
                    // Status becomes STOPED even when no player existed, which makes later
                    // addMosaic and addPng calls fail until a new URI is prepared.
                    mPlayerStatus = playerStatus.STOPED;
                    mLockPlayer.unlock();

                    mLockView.lock();


                    // The renderer, SurfaceTexture, Surface and GL texture are freed under
                    // mLockView, the lock the filter edits and onDrawFrame hold around their use
                    // of these objects.
                    if (mFrameRenderer != null) {
                        mFrameRenderer.release();
                        mFrameRenderer = null;
                    }

                    if (mSurfaceTexture != null) {
                        mSurfaceTexture.release();
                        mSurfaceTexture = null;
                    }

                    if (mSurface != null) {
                        mSurface.release();
                        mSurface = null;
                    }

                    if (mVideoTextureID != 0) {
                        GLES20.glDeleteTextures(1,new int[]{mVideoTextureID},0);
                        mVideoTextureID = 0;
                    }

                    mLockView.unlock();

                    // Callbacks and mVideoUri are cleared, so a later onSurfaceCreated does not
                    // reload the old video.
                    mIsUsingMask = false;

                    // 销毁所有回调
                    mPreparedCallback = null;
                    mPlayCompletionCallback = null;
                    mVideoUri = null;
                    Log.i(LOG_TAG, "Video player view release OK");
                }
            });


        }
    }

    /**
     * Synchronous teardown on the calling thread, used by setVideoUri: detaches the Surface, stops
     * if playing, resets and releases the player, then gives up audio focus. Unlike release, it
     * keeps the renderer, SurfaceTexture, Surface and texture for the next URI.
     */
    public void localrelease() {

        if (mMediaPlayer != null) {
                    mLockPlayer.lock();
                    // Rechecked under the lock because another thread may have freed the player
                    // between the first check and taking the lock.
                    if (mMediaPlayer != null) {
                        mMediaPlayer.setSurface(null);

                        if (mMediaPlayer.isPlaying()) {
                            mMediaPlayer.stop();
                        }

                        mMediaPlayer.reset();

                        mMediaPlayer.release();
                        mMediaPlayer = null;
                        AudioManager am = (AudioManager) mAppContext.getSystemService(Context.AUDIO_SERVICE);
                        am.abandonAudioFocus(null);

                    }
                    mLockPlayer.unlock();

                    Log.i(LOG_TAG, " localrelease Video player view release OK");



        }

    }


    /**
     * With a player, playback restarts from the slice start when slicing with a positive end,
     * otherwise from 0, and rendering switches to continuous so every frame is drawn. Status
     * becomes PLAYING even when no player exists.
     */
    public void startPlay() {
        mLockPlayer.lock();
        if (mMediaPlayer != null) {
            endFrameCount = 0;
            if (mBeSlice && mEndTime > 0) {
                setRenderMode(RENDERMODE_CONTINUOUSLY);
                mMediaPlayer.seekTo(mStartTime);
                mMediaPlayer.start();
            } else {
                setRenderMode(RENDERMODE_CONTINUOUSLY);
                mMediaPlayer.seekTo(0);
                mMediaPlayer.start();
            }

        }
        
        mPlayerStatus = playerStatus.PLAYING;


        mLockPlayer.unlock();

        Log.i(LOG_TAG, "startPlay() end ");
    }

    /**
     * Continues from the current position only when both the player and the renderer exist and the
     * player is idle. Status is set to PLAYING in every case, which also clears a sticky
     * PAUSED_ACTIVITY.
     */
    public void resumePlay(playerStatus reason) {
        Log.i(LOG_TAG, "resumePlay()");
        mLockPlayer.lock();
        if (mMediaPlayer != null && mFrameRenderer != null) {
            if (!mMediaPlayer.isPlaying()) {
                endFrameCount = 0;
                setRenderMode(RENDERMODE_CONTINUOUSLY);
                mMediaPlayer.start();
            }
        }
        mPlayerStatus = playerStatus.PLAYING;
        mLockPlayer.unlock();
    }

    /**
     * PAUSED_ACTIVITY is sticky: after an activity pause, a later PAUSED_SCREENOFF pause leaves
     * the status at PAUSED_ACTIVITY, and only calls that set a status directly, such as resumePlay
     * or startPlay, replace it.
     */
    public void pausePlay(playerStatus reason) {
        Log.i(LOG_TAG, "pausePlay()");
        mLockPlayer.lock();
        if (mMediaPlayer != null && mFrameRenderer != null) {
            setRenderMode(RENDERMODE_WHEN_DIRTY);
            mMediaPlayer.pause();
        }

        if (mPlayerStatus != playerStatus.PAUSED_ACTIVITY) {// activity的暂停优先级高于其他
            mPlayerStatus = reason;
        }
        mLockPlayer.unlock();
    }

    /**
     * Releases the player entirely, so playing again needs a new setVideoUri, and turns slice mode
     * off; when the renderer is missing the player is left untouched but the status still becomes
     * STOPED.
     */
    public void stopPlay() {
        mLockPlayer.lock();
        if (mMediaPlayer != null && mFrameRenderer != null) { //只有真正启动了才能停止
            setRenderMode(RENDERMODE_WHEN_DIRTY);
            mMediaPlayer.stop();

            mMediaPlayer.reset();

            mMediaPlayer.release();
            mMediaPlayer = null;
            AudioManager am = (AudioManager) mAppContext.getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(null);
        }
        mPlayerStatus = playerStatus.STOPED;

        mBeSlice = false;   //停止后不再按片段播放

        mLockPlayer.unlock();

    }

    public void seekPlay(int seekPos) {
        mLockPlayer.lock();
        if (mMediaPlayer != null && mFrameRenderer != null ) { //只有真正启动了才能seek
            // A seek within 150 of the last accepted position and less than 300 ms after it is
            // dropped. E.g. after accepting 5000 at time t, a request for 5100 at t+200 is ignored
            // while 5200 is accepted because the offset is -200.
            int offset = lastSeekPos-seekPos;
            long interval = System.currentTimeMillis() - lastSeekTime;
            // 短时间内位置相近的seek直接忽略
            boolean isEquals = offset>=-150 && offset<=150;
            if (isEquals && interval<300) {
                mLockPlayer.unlock();
                return;
            }
            seeking = true;
            lastSeekPos = seekPos;
            lastSeekTime = System.currentTimeMillis();
            // Forces the next draw and leaves three idle draws of headroom, so the frame at the
            // new position is shown even while paused.
            forcePresentOneFrame = true;
            endFrameCount = 3;
            // For a slice, seekPos is relative to its start and clamped to its ends. E.g. slice
            // 10000..20000: seekPos 4000 seeks to 14000 and seekPos 12000 to 20000.
            if (mBeSlice && mEndTime > 0) {
                int watchProgress = mStartTime + seekPos;
                if (watchProgress <= mStartTime) {
                    mMediaPlayer.seekTo(mStartTime);
                } else if (watchProgress >= mEndTime) {
                    mMediaPlayer.seekTo(mEndTime);
                } else {
                    mMediaPlayer.seekTo(watchProgress);
                }
            } else {
                mMediaPlayer.seekTo(seekPos);
            }
        }
        mLockPlayer.unlock();
    }

    /**
     * For a valid slice returns its length whatever the player reports, e.g. 10000..20000 gives
     * 10000; otherwise the player's duration, or 0 without a player.
     */
    public int getDuration() {
        int duration;

        mLockPlayer.lock();
        if (mMediaPlayer != null) {
            duration = (int) mMediaPlayer.getDuration();
        } else {
            duration = 0;
        }
        Log.i(LOG_TAG, "getDuration()"+duration);
        mLockPlayer.unlock();

        if (mBeSlice && mEndTime > mStartTime) {
            return mEndTime-mStartTime;
        } else {
            return duration;
        }
    }

    /**
     * Maps the player position into the slice: at or before the start gives 0, at or past the end
     * gives the slice length. E.g. slice 10000..20000 at position 13500 returns 3500.
     */
    public int getProgress() {
        int pos;

        mLockPlayer.lock();
        if (mMediaPlayer != null){
            pos = (int)mMediaPlayer.getCurrentPosition();
        } else {
            pos = 0;
        }
        mLockPlayer.unlock();

        if (mBeSlice && mEndTime > mStartTime) {
            if (pos <= mStartTime) {
                pos = 0;
            } else if (pos >= mEndTime) {
                pos = mEndTime-mStartTime;
            } else {
                pos = pos - mStartTime;
            }
        }

        return pos;
    }

    /**
     * Values outside 0..1 are ignored rather than clamped, and the same level goes to both
     * channels.
     */
    public void setVolume(float percent) {
        if (percent < 0.0 || percent > 1.0) {
            return;
        }

        mLockPlayer.lock();
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(percent, percent);
        }
        mLockPlayer.unlock();
    }

    // 调用过一次requestRender后调用一次onDrawFrame，之后就不再调用了
    @Override
    public void onDrawFrame(GL10 gl10) {

        // Nothing is latched until the renderer exists, which happens in the GL event queued from
        // onPrepared.
        if (mSurfaceTexture == null || mFrameRenderer == null) {
            return;
        }
        // Latches the newest frame into the texture before the player checks below, so each
        // available frame is consumed even when it is not drawn.
        mSurfaceTexture.updateTexImage();   //获取前边请求的视频帧

        /*
         * 判断播放器状态
         */
        mLockPlayer.lock();

        if (mMediaPlayer == null) {
            mLockPlayer.unlock();
            return;
        }

        try {
            // Drawing continues while the player is playing, or once for the
            // first-frame-then-pause case, as long as a URI has been loaded and not stopped.
            if (mPlayerStatus != playerStatus.INITIALED && mPlayerStatus != playerStatus.STOPED
                    && (mMediaPlayer.isPlaying() || mPresentFirstFrameThenPause)) {
                // 加载完首帧后暂停播放
                if (mPresentFirstFrameThenPause) {
                    mPresentFirstFrameThenPause = false;
                    mPlayerStatus = playerStatus.PAUSED_ACTIVITY;
                    setRenderMode(RENDERMODE_WHEN_DIRTY);

                    if (mMediaPlayer == null) {
                        mLockPlayer.unlock();
                        return;
                    }
                    mMediaPlayer.pause();
                    mLockPlayer.unlock();

                } else {
                    mLockPlayer.unlock();
                    endFrameCount = 0;
                }
            } else {
                // 未初始化、已停止或未处于正常播放状态
                endFrameCount++;
                // 连续多帧未播放后停止请求渲染
                if (endFrameCount > 6 && !forcePresentOneFrame) {
                    // Seven idle draws in a row without a forced frame switch back to on-demand
                    // rendering; the idle draws before that still render, so the paused picture
                    // and recent filter changes stay visible.
                    setRenderMode(RENDERMODE_WHEN_DIRTY);
                    mLockPlayer.unlock();
                    return;
                } else {
                    mLockPlayer.unlock();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            mLockPlayer.unlock();
            return ;
        }

        int currentPlayTime = 0;

        if (mBeSlice && mEndTime > 0) {

            mLockPlayer.lock();
            if (mMediaPlayer == null) {
                mLockPlayer.unlock();
                return;
            }

            int progress = (int)mMediaPlayer.getCurrentPosition();

            // At or past the slice end the player is paused, status becomes PAUSED_ACTIVITY and
            // playComplete is called on the GL thread with nothing drawn; a forced frame, such as
            // after a seek to the end, is drawn instead.
            if (progress >= mEndTime && !forcePresentOneFrame) {

                mMediaPlayer.pause();
                mPlayerStatus = playerStatus.PAUSED_ACTIVITY;
                mLockPlayer.unlock();

                if (mPlayCompletionCallback != null) {
                    mPlayCompletionCallback.playComplete(mMediaPlayer);
                }
                return;
            }

            // Converts to slice-relative time for progress and for runProc; e.g. slice
            // 10000..20000 at position 12500 gives 2500.
            if (progress <= mStartTime) {
                currentPlayTime = 0;
            } else if (progress > mEndTime) {
                currentPlayTime = mEndTime-mStartTime;
            } else {
                currentPlayTime = progress - mStartTime;
            }
            mLockPlayer.unlock();

        } else {
            mLockPlayer.lock();
            if (mMediaPlayer == null) {
                mLockPlayer.unlock();
                return;
            }

            currentPlayTime = (int)mMediaPlayer.getCurrentPosition();
            mLockPlayer.unlock();

        }

        // 上报进度
        if (currentPlayTime + 350 < lastProgress || currentPlayTime > lastProgress+100) {
            // A report is sent when the position moves more than 100 forward or more than 350
            // backward from the last one. E.g. with 5000 last reported, 5101 reports, 4700 does
            // not, and 4649 does.
            final int p = currentPlayTime;
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    int duration;

                    if (mBeSlice && mEndTime > mStartTime) {
                        duration = mEndTime-mStartTime;
                        if (duration > 0) {
                            // Percent is truncated and clamped to 0..100, and at 100 the full
                            // duration is sent in place of the position. E.g. 4990 of 5000 gives
                            // 99 and sends 4990.
                            int pro = (int)((float) p / duration * 100);
                            if (pro < 0) {
                                pro = 0;
                            } else if (pro > 100) {
                                pro = 100;
                            }
                            if (pro == 100) // 进度满时上报总时长
                                cgeNativeLibrary.playProgress(mViewIndex, duration, pro);
                            else
                                cgeNativeLibrary.playProgress(mViewIndex, p, pro);
                        }
                    } else {
                        mLockPlayer.lock();
                        if (mMediaPlayer == null) {
                            mLockPlayer.unlock();
                            return ;
                        }
                        // The full duration is read under mLockPlayer; a duration of 0 or less
                        // sends nothing.
                        duration = (int) mMediaPlayer.getDuration();
                        if (duration > 0) {
                            int pro = (int)((float) p / duration * 100);
                            if (pro < 0) {
                                pro = 0;
                            } else if (pro > 100) {
                                pro = 100;
                            }
                            if (pro == 100) // 进度满时上报总时长
                                cgeNativeLibrary.playProgress(mViewIndex, duration, pro);
                            else
                                cgeNativeLibrary.playProgress(mViewIndex, p, pro);
                        }
                        mLockPlayer.unlock();
                    }
                }
            });
            // Updated when the report is queued, not when it runs, so rapid draws do not queue
            // duplicates.
            lastProgress = currentPlayTime;
        }

        mLockView.lock();
        if (mSurfaceTexture != null && mFrameRenderer != null) { // 防止等待锁时对象生命周期改变
            // 获取纹理矩阵，可以实现各种矩阵变换
            mSurfaceTexture.getTransformMatrix(mTransformMatrix);

            // Alpha blending is switched on only for this draw and off again below, so filters and
            // overlays with transparency mix over the video frame.
            GLES20.glEnable(GLES20.GL_BLEND);     // 开启混合模式
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);     //设置混合方式
            GLES10.glEnable(GLES10.GL_POINT_SMOOTH);
            GLES10.glEnable(GLES10.GL_LINE_SMOOTH);
            GLES10.glHint(GLES10.GL_POINT_SMOOTH_HINT, GLES10.GL_NICEST);
            GLES10.glHint(GLES10.GL_LINE_SMOOTH_HINT, GLES10.GL_NICEST);

            // Order matters: update receives the new texture and its matrix, runProc receives the
            // slice-relative time, and only then is the default framebuffer bound and cleared
            // before render draws into mRenderViewport.
            mFrameRenderer.update(mVideoTextureID, mTransformMatrix);   //核心数据操作
            mFrameRenderer.runProc(currentPlayTime);    // 按当前播放时间处理单帧
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);     // 绑定0时渲染到默认渲染目标
            // glClear用于清除指定的 Buffer 以及将其恢复到初始状态
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            mFrameRenderer.render(mRenderViewport.x, mRenderViewport.y, mRenderViewport.width, mRenderViewport.height);

            GLES20.glDisable(GLES20.GL_BLEND);
            GLES20.glDisable(GLES10.GL_POINT_SMOOTH);
            GLES20.glDisable(GLES10.GL_LINE_SMOOTH);
        }
        mLockView.unlock();

        // Cleared only after a draw that reached this point; the early returns above leave a
        // pending forced frame for the next call.
        forcePresentOneFrame = false;
    }

    /**
     * Clears seeking under mLockPlayer once the player finishes a seek.
     */
    private IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
             mLockPlayer.lock();
            seeking = false;
             mLockPlayer.unlock();
        }
    };

    // 播放信息回调，打印日志并记录旋转角度
    private IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    Log.d(LOG_TAG, "MEDIA_INFO_VIDEO_RENDERING_START:");
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                    Log.d(LOG_TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                    break;
                case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                    Log.d(LOG_TAG, "MEDIA_INFO_NETWORK_BANDWIDTH: " + extra);
                    break;
                case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                    Log.d(LOG_TAG, "MEDIA_INFO_BAD_INTERLEAVING:");
                    break;
                case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                    Log.d(LOG_TAG, "MEDIA_INFO_NOT_SEEKABLE:");
                    break;
                case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                    Log.d(LOG_TAG, "MEDIA_INFO_METADATA_UPDATE:");
                    break;
                case IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                    Log.d(LOG_TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                    break;
                case IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                    Log.d(LOG_TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                    mVideoRotationDegree = extra;
                    Log.d(LOG_TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                    break;
                case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                    Log.d(LOG_TAG, "MEDIA_INFO_AUDIO_RENDERING_START:");
                    break;
            }
            // Returning true marks every info event as handled, including those not listed in the
            // switch.
            return true;
        }
    };

    // 当surface的纹理数据被更新时onFrameAvailable()会被调用
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        //当surface更新后调用requestRender 然后会在GL线程拿到帧图纹理
        requestRender();

        // profile
        if (mLastTimestamp2 == 0) {
            mLastTimestamp2 =  System.currentTimeMillis();
        }
        // Accumulates the time between frames; each time the total reaches 1000 ms one second is
        // taken off and the frame count restarts, so mFramesCount2 counts frames in the current
        // second.
        long timestamp = System.currentTimeMillis();
        ++mFramesCount2;
        mTimeCount2 += (timestamp-mLastTimestamp2);
        mLastTimestamp2 = timestamp;
        if (mTimeCount2 >= 1000.0) {
            mTimeCount2 -= 1000f;
            mFramesCount2 = 0;
        }
    }

    // 计算绘制区域，如果视频与视窗比例不同，则保持视频比例进行拉伸，保证展示部分的中心点位于视窗中心
    private void calcViewport() {
        // Callers hold mLockView; it runs from onSurfaceChanged and after renderer init in
        // onPrepared, so the result follows whichever of the view and video sizes changed last.
        float displayAspectRatio;

        if (mIsUsingMask) {
            displayAspectRatio = mMaskAspectRatio;
        } else {
            displayAspectRatio = mVideoWidth / (float)mVideoHeight;
        }

        float viewAspectRatio = mViewWidth/(float)mViewHeight;

        // Above 1 the picture is wider than the view. E.g. 1920x1080 video (1.778) in a 1080x1920
        // view (0.5625) gives 3.16, so fit mode uses 1080x607 placed at y (1920-607)/2 = 656,
        // while fill mode uses 3413x1920.
        float relativeAspectRatio = displayAspectRatio / viewAspectRatio;
        int width, height;
        if (mFitFullView) {
            if (relativeAspectRatio > 1.0f) {
                width = (int) (mViewHeight * displayAspectRatio);
                height = mViewHeight;
            } else {
                width = mViewWidth;
                height = (int) (mViewWidth / displayAspectRatio);
            }
        } else {
            if (relativeAspectRatio > 1.0f) {
                width = mViewWidth;
                height = (int) (mViewWidth / displayAspectRatio);
            } else {
                width = (int) (mViewHeight * displayAspectRatio);
                height = mViewHeight;
            }
        }

        mRenderViewport.width = width;
        mRenderViewport.height = height;
        mRenderViewport.x = (mViewWidth - mRenderViewport.width) / 2;
        mRenderViewport.y = (mViewHeight - mRenderViewport.height) / 2;

        // Crop mode acts only on a square view: the fitted picture is scaled so its short side
        // fills the view and shifted so the crop start lands on the view edge.
        if (mBeCrop) {
            if (viewAspectRatio == 1.0f) {
                // E.g. 1920x1080 video in a 1000x1000 view: the fitted 1000x562 picture is scaled
                // by 1000/562 to about 1779x1000, and mCropStartX 420 becomes x = -(420 *
                // 1779/1920), about -389. The crop start must lie in 0..mVideoWidth-mVideoHeight.
                if (width > height && mCropStartX >= 0 && mCropStartX <= mVideoWidth -mVideoHeight &&height > 0) {
                    float baseRate = width/(float)height;
                    mRenderViewport.width = (int)(width*baseRate);
                    mRenderViewport.height = (int)(height*baseRate);
                    mRenderViewport.x = (mViewWidth - mRenderViewport.width) / 2;
                    mRenderViewport.y = (mViewHeight - mRenderViewport.height) / 2;
                    float rate = mRenderViewport.width/(float)mVideoWidth;
                    int crop_Start = (int) (mCropStartX*rate);
                    mRenderViewport.x = 0-crop_Start;

                } else if (width < height && mCropStartY >= 0 && mCropStartY <= mVideoHeight -mVideoWidth && width>0) {
                    // Portrait case: the y shift is based on the rows left after the crop window,
                    // mVideoHeight - mVideoWidth - mCropStartY, scaled by viewport height over
                    // video height; e.g. 1080x1920 video with mCropStartY 300 gives 540 rows.
                    int videoClipSpace = mVideoHeight - mVideoWidth - mCropStartY;
                    float baseRate = height/(float)width;
                    mRenderViewport.width = (int)(width*baseRate);
                    mRenderViewport.height = (int)(height*baseRate);
                    mRenderViewport.x = (mViewWidth - mRenderViewport.width) / 2;
                    mRenderViewport.y = (mViewHeight - mRenderViewport.height) / 2;
                    int crop_Start = (int)( videoClipSpace*(mRenderViewport.height/(float)mVideoHeight));
                    mRenderViewport.y = 0-crop_Start;
                } else if (width == height) {
                    // Square picture: baseRate is 1, so the viewport keeps its size and is pinned
                    // at 0,0.
                    float baseRate = height/(float)width;
                    mRenderViewport.width = (int)(width*baseRate);
                    mRenderViewport.height = (int)(height*baseRate);
                    mRenderViewport.x = 0;
                    mRenderViewport.y = 0;
                }

            }
        }

        // Reported after every recomputation, including the crop adjustments, so the host always
        // sees the final drawn rectangle.
        if (mPlayerViewParamCallback != null) {
            mPlayerViewParamCallback.videoInViewWHGet(mRenderViewport.x,mRenderViewport.y,mRenderViewport.width,mRenderViewport.height);
        }
    }

    private void _useUri() {
        // Holds mLockPlayer for its whole run and reads mSurfaceTexture, so both callers invoke it
        // on the GL thread. It requests music-stream audio focus, sets the data source, attaches a
        // new Surface, installs the listeners and starts prepareAsync; failures before prepare are
        // posted to playFailed on the UI thread.
        mLockPlayer.lock();

        AudioManager am = (AudioManager) mAppContext.getSystemService(Context.AUDIO_SERVICE);
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        // A leftover player is stopped and reset for reuse; otherwise a new one is built, which is
        // the case after setVideoUri's localrelease.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
        } else {
            mMediaPlayer = createPlayer();
        }

        try {
            String scheme = mVideoUri.getScheme();
            // On API 23 and up, with the setting on and a file or schemeless URI, the file is read
            // through FileMediaDataSource, with the URI's path for a file URI and its string form
            // otherwise.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    mSettings.getUsingMediaDataSource() &&
                    (TextUtils.isEmpty(scheme) || scheme.equalsIgnoreCase("file"))) {
                FileMediaDataSource dataSource = new FileMediaDataSource(new File(TextUtils.isEmpty(scheme) ? mVideoUri.toString() : mVideoUri.getPath()));
                mMediaPlayer.setDataSource(dataSource);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    mMediaPlayer.setDataSource(mAppContext, mVideoUri, mHeaders);
                } else {
                    mMediaPlayer.setDataSource(mVideoUri.toString());
                }
            }

            // Any previous Surface is released before a new one is wrapped around the current
            // SurfaceTexture and handed to the player.
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            mSurface = new Surface(mSurfaceTexture);

            mMediaPlayer.setSurface(mSurface);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "useUri failed");

            if (mPlayCompletionCallback != null) {
                // The failure is posted to the UI thread; if playFailed returns false,
                // playComplete is called as well.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayCompletionCallback != null) {
                            if (!mPlayCompletionCallback.playFailed(mMediaPlayer, 1, -1010)) {
                                mPlayCompletionCallback.playComplete(mMediaPlayer);
                            }
                        }

                    }
                });
            }
            mLockPlayer.unlock();
            return;
        }

        // The host can change player options here, after the data source and Surface are set and
        // before prepareAsync.
        if (mPlayerInitCallback != null) {
            mPlayerInitCallback.initPlayer(mMediaPlayer);
        }

        // For a slice the player is paused at completion; in every case playComplete is then
        // called and rendering drops to on-demand.
        mMediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                try {
                    // 片段播放完毕时暂停播放器
                    if (mBeSlice && mEndTime > 0) {
                        mLockPlayer.lock();
                        mp.pause();
                        mLockPlayer.unlock();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mLockPlayer.unlock();
                }
                if (mPlayCompletionCallback != null) {
                    mPlayCompletionCallback.playComplete(mMediaPlayer);
                }
                setRenderMode(RENDERMODE_WHEN_DIRTY);
            }
        });
        mMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final IMediaPlayer mp) {

                try {

                    // Width and height are swapped for a rotation of 90 or 270, e.g. a 1920x1080
                    // stream rotated 90 becomes 1080x1920, so calcViewport and the renderer see
                    // the displayed shape.
                    mVideoWidth = mp.getVideoWidth();
                    mVideoHeight = mp.getVideoHeight();
                    int rotate = mp.getRotate();
                    if (rotate == 90 || rotate == 270) { //如果视频有旋转角度 则需要对应更换宽高
                        int temp = mVideoWidth;
                        mVideoWidth = mVideoHeight;
                        mVideoHeight = temp;
                    }

                    mp.getMediaInfo();

                    // PREPARED is what lets addMosaic and addPng proceed, even before the queued
                    // renderer init below has run.
                    mPlayerStatus = playerStatus.PREPARED;  // 播放器初始化完成

                    // 渲染器初始化需要opengl上下文环境，放到GL线程执行
                    queueEvent(new Runnable() {
                        @Override
                        public void run() {

                            mLockView.lock();
                            // 初始化纹理渲染器
                            if (mFrameRenderer == null) {
                                mFrameRenderer = new CGEFrameRenderer();
                            }
                            // init receives the corrected video size as both source and target
                            // size plus mViewIndex; on failure the renderer stays assigned and
                            // only an error is logged.
                            if (mFrameRenderer.init(mVideoWidth, mVideoHeight, mVideoWidth, mVideoHeight, mViewIndex)) {
                                //OpenGL 反向的坐标系， 需要翻转。
                                mFrameRenderer.setSrcFlipScale(1.0f, -1.0f);
                                mFrameRenderer.setRenderFlipScale(1.0f, -1.0f);
                            } else {
                                Log.e("zjzj", "Frame Recorder init failed!");
                            }
                            mLockView.unlock();

                            // The viewport is recomputed in a second lock section after init, so
                            // it matches the new video size before the first frame is drawn.
                            mLockView.lock();
                            calcViewport(); // 依赖videowidth和videoheight，计算视窗（正确显示视频）
                            mLockView.unlock();
                        }
                    });

                    // mBeSlice为true则播放片段
                    if (mBeSlice) {
                        // Slice bounds are clamped to 0..duration and the player jumps to the
                        // slice start before the prepared callback runs; e.g. end 90000 with
                        // duration 60000 becomes 60000.
                        int duration = (int) mp.getDuration();
                        if (mStartTime < 0) {
                            mStartTime = 0;
                        }
                        if (mEndTime > duration) {
                            mEndTime = duration;
                        }
                        mLockPlayer.lock();
                        mp.seekTo(mStartTime); //跳到片段开始处
                        mLockPlayer.unlock();
                        Log.i(LOG_TAG, "mp.seekTo(mStartTime) "+mStartTime);

                    }


                    mPresentFirstFrameThenPause = false;

                    // Reset so the first draw after prepare reports progress.
                    lastProgress = -1000;

                    // 有准备回调时交由回调处理，否则直接开始播放
                    if (mPreparedCallback != null) {
                        // With a prepared callback set, starting playback is left to it;
                        // start-on-prepared is off in createPlayer, so without either nothing
                        // would play.
                        mPreparedCallback.playPrepared(VideoPlayerGLSurfaceView.this,mVideoWidth, mVideoHeight);
                    } else {
                        mp.start();
                    }

                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // The failed player is reset and released under mLockPlayer, and the field is
                // cleared only if it still refers to this player, so a newer one created meanwhile
                // is kept. playFailed's result is returned to the player; without a callback the
                // error counts as handled.
                Log.i("zjzj", "mPlayer.onError " + what+" "+extra);

                try {
                    if (mp != null) {
                        mLockPlayer.lock();
                        try {
                            mp.reset();
                            mp.release();
                            if (mMediaPlayer == mp) {
                                mMediaPlayer = null;
                            }
                        } finally {
                            mLockPlayer.unlock();
                        }
                    }
                    if (mPlayCompletionCallback != null) {

                        return mPlayCompletionCallback.playFailed(mp, what, extra);
                    } else {
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
            }
        });
        mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
        mMediaPlayer.setOnInfoListener(mInfoListener);

        try {
            // prepareAsync returns at once and setup continues in onPrepared; an exception thrown
            // here is reported like a setup failure.
            mMediaPlayer.prepareAsync(); //该接口是通过OnPreparedListener回调告知是否准备好
        } catch (Exception e) {
            Log.i("zjzj", String.format("Error handled: %s, play failure handler would be called!", e.toString()));

            if (mPlayCompletionCallback != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayCompletionCallback != null) {
                            if (!mPlayCompletionCallback.playFailed(mMediaPlayer, 1, -1010)) {
                                mPlayCompletionCallback.playComplete(mMediaPlayer);
                            }
                        }
                    }
                });
            }
        }
        mLockPlayer.unlock();
    }


    public static interface TakeShotCallback {
        void takeShotOK(Bitmap shot);
    }


    // 获取缩略图
    public synchronized void takeShot(final TakeShotCallback callback) {
        // The renderer is checked on the caller's thread, and the callback gets null at once if it
        // is missing; otherwise the pixels are read on the GL thread and the callback runs there.
        if (mFrameRenderer == null) {
            Log.e("zjzj", "Drawer not initialized!");
            callback.takeShotOK(null);
            return;
        }

        queueEvent(new Runnable() {

            @Override
            public void run() {
                // Reads the viewport rectangle of the current framebuffer as RGBA bytes, which are
                // copied unchanged into an ARGB_8888 bitmap.
                IntBuffer ib = IntBuffer.allocate(mRenderViewport.width * mRenderViewport.height);
                //glReadPixels：从帧缓存中读取像素数据
                GLES20.glReadPixels(mRenderViewport.x, mRenderViewport.y, mRenderViewport.width, mRenderViewport.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ib);
                Bitmap bmp = Bitmap.createBitmap(mRenderViewport.width, mRenderViewport.height, Bitmap.Config.ARGB_8888);
                bmp.copyPixelsFromBuffer(ib);
                Bitmap __bmp = Bitmap.createBitmap(mRenderViewport.width, mRenderViewport.height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(__bmp);

                // 上下翻转
                Matrix matrix = new Matrix();
                // Flips about the horizontal centre line: move the centre to 0, mirror y, move
                // back; glReadPixels returns rows bottom-first, so the copy would otherwise be
                // upside down.
                matrix.setTranslate(0, -mRenderViewport.height / 2.0f);
                matrix.postScale(1.0f, -1.0f);
                matrix.postTranslate(0, mRenderViewport.height / 2.0f);

                canvas.drawBitmap(bmp, matrix, null);
                // The unflipped copy is recycled here; the callback receives the flipped bitmap.
                bmp.recycle();
                callback.takeShotOK(__bmp);
            }
        });

    }


    // 通过反射为MediaPlayer设置字幕控制器
    private MediaPlayer getMediaPlayer(Context context) {
        // Below KitKat the plain player is returned. Otherwise a SubtitleController is built by
        // reflection, a new Handler is set into its private mHandler field, and it is attached
        // through setSubtitleAnchor; any reflection failure is swallowed and the player is still
        // returned.
        MediaPlayer mp = new MediaPlayer();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return mp;
        try {
            Class<?> cMediaTimeProvider = Class.forName( "android.media.MediaTimeProvider" );
            Class<?> cSubtitleController = Class.forName( "android.media.SubtitleController" );
            Class<?> iSubtitleControllerAnchor = Class.forName( "android.media.SubtitleController$Anchor" );
            Class<?> iSubtitleControllerListener = Class.forName( "android.media.SubtitleController$Listener" );

            Constructor constructor = cSubtitleController.getConstructor(new Class[]{Context.class, cMediaTimeProvider, iSubtitleControllerListener});

            Object subtitleInstance = constructor.newInstance(context, null, null);

            Field f = cSubtitleController.getDeclaredField("mHandler");

            f.setAccessible(true);
            try {
                f.set(subtitleInstance, new Handler());
            }
            catch (IllegalAccessException e) {return mp;}
            finally {
                f.setAccessible(false);
            }

            Method setsubtitleanchor = mp.getClass().getMethod("setSubtitleAnchor", cSubtitleController, iSubtitleControllerAnchor);

            setsubtitleanchor.invoke(mp, subtitleInstance, null);
        } catch (Exception e) {}

        return mp;
    }

    /**
     * Builds an IjkMediaPlayer configured from Settings: hardware decoding with its HEVC,
     * auto-rotate and resolution-change options, OpenSL ES audio, the overlay pixel format
     * (SDL_FCC_RV32 when unset), frame dropping, no start on prepare, and accurate seeking. When
     * the detached-surface setting is on, the player is wrapped in a TextureMediaPlayer.
     */
    public IMediaPlayer createPlayer() {
        IjkMediaPlayer ijkMediaPlayer = null;
        if (mVideoUri != null) {
            ijkMediaPlayer = new IjkMediaPlayer();
            IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);

            if (mSettings.getUsingMediaCodec()) {

                Log.i(LOG_TAG, String.format("mediacodec use glsurface"));
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);//是否开启硬解码
                if (mSettings.getUsingH265()) {
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 1);
                }
                if (mSettings.getUsingMediaCodecAutoRotate()) {
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
                } else {
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
                }
                if (mSettings.getMediaCodecHandleResolutionChange()) {
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
                } else {
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0);
                }
            } else {
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);//是否开启硬解码
            }



            if (mSettings.getUsingOpenSLES()) {
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 1);
            } else {
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
            }
            String pixelFormat = mSettings.getPixelFormat();
            if (TextUtils.isEmpty(pixelFormat)) {
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
            } else {
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", pixelFormat);
            }
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
            // start-on-prepared 0 leaves starting to onPrepared or the prepared callback, so a
            // slice can first seek to its start.
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);

            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);

            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        }

        IMediaPlayer mediaPlayer = null;

        if (mSettings.getEnableDetachedSurfaceTextureView()) {
            mediaPlayer = new TextureMediaPlayer(ijkMediaPlayer);
        } else {
            mediaPlayer = ijkMediaPlayer;
        }


        return mediaPlayer;
    }
}
