/*
 * Wraps an AR face-beauty SDK as a push-stream beauty engine that turns each camera texture into a
 * beautified texture. The first onDrawFrame runs on the GL thread and calls onSurfaceCreated,
 * which creates an external texture and SurfaceTexture for the SDK's output and starts a
 * RenderThread that shares the current EGL context. When that thread reports its own
 * SurfaceTexture, setupInput uses it as the SDK input and starts the controller, and onSetup then
 * replays the cached beauty values. On each frame the camera texture is converted by an STGLRender
 * pre stage and handed to the render thread, and the SDK output texture is converted by a post
 * stage and returned. The lock guards every access to duMixController, and the static isSetup and
 * isDisabled flags are shared by all instances until release2 clears them.
 */
package com.zalretor.rislib;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;

import com.baidu.ar.DefaultParams;
import com.baidu.ar.DuMixCallback;
import com.baidu.ar.DuMixController;
import com.baidu.ar.DuMixErrorType;
import com.baidu.ar.DuMixInput;
import com.baidu.ar.DuMixOutput;
import com.baidu.ar.face.FaceListener;
import com.baidu.ar.face.FaceResultData;
import com.baidu.ar.face.IFace;
import com.baidu.ar.filter.FilterParam;
import com.baidu.minivideo.arface.ArFaceSdk;
import com.baidu.minivideo.arface.DuArResConfig;
import com.baidu.minivideo.arface.bean.BeautyType;
import com.renrenix.glutils.GlUtils;
import com.renrenix.utils.LogUtils;
import com.sensetime.stmobile.STGLRender;

import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

public class BDRISLibWrapper implements com.zalretor.live.business.pushstream.PushStreamManager.BeautyEngine {

    private float[] defaultValues = {0.45f, 0.4f, 0.3f, 0.4f, 0.0f, 0.5f, 0.0f, 0.0f, 0.0f, 0.5f,
            0.5f, 0.5f, 0.5f, 0.0f, 0.5f, 0.5f, 0.0f, 0.65f, 0.5f, 0.0f, 0.0f};

    /**
     * Indices 0 to 3 seed the smooth, whiten, eye and thin-face fields below, and onSetup sends
     * indices 4 to 17, one per shape filter, in that fixed order.
     */
    private float[] faceBeautyValues = {0.65f, 0.2f, 0.3f, 0.4f, 0.5f, 0.5f, 0.0f, 0.5f, 0.5f, 0.0f, 0.5f, 0.5f, 0.5f, 0.65f,
            0.0f, 0.5f, 0.5f, 0.0f};

    /**
     * These initializers read faceBeautyValues in declaration order, so that array must stay
     * declared above them; init overwrites all four from the caller's array, and every setter
     * updates its field even before setup has finished.
     */
    private float smoothValue = faceBeautyValues[0];
    private float whitenValue = faceBeautyValues[1];
    private float eyeValue = faceBeautyValues[2];
    private float faceValue = faceBeautyValues[3];

    /**
     * input wraps the render thread's SurfaceTexture and is built in setupInput, while output
     * wraps surfaceTexture and is built in setupTexture; release2 releases both surfaces.
     */
    private DuMixInput input;
    private DuMixOutput output;
    private Context context = null;
    private DuMixController duMixController = null;

    /**
     * Built by initArController around the controller and used by checkArInit before each
     * forwarded beauty update.
     */
    com.baidu.cloudar.dumixcam.ui.a.a_2 arFuncController = null;

    private int textureId = -1;                  // 纹理Id，连接DuMix与Renderer，DuMix渲染到纹理上，Renderer从纹理上读取
    /**
     * onDrawFrame overwrites both sizes on every frame with the incoming texture size, so 864x480
     * only applies until the first frame arrives.
     */
    private int outputHeight = 480;
    private int outputWidth = 864;
    private GLSurfaceView surfaceView;

    /**
     * Set by onSurfaceCreated and cleared by release2; onDrawFrame uses it to run the one-time GL
     * setup lazily on its own thread.
     */
    private boolean arInitialized = false;
    /**
     * Captured from whichever thread calls startRenderThread, so the render thread can share
     * textures with that GL context.
     */
    private EGLContext eglContext = null;
    private RenderThread renderThread = null;


    /**
     * Guards creation, setup, filter updates and release of duMixController, because the onSetup
     * callback, the setters and the release path can run on different threads.
     */
    private Object lock = new Object();
    StringBuffer logBuffer = null;
    StringBuffer pendingLog = new StringBuffer();

    private int spareId = -1;

    /**
     * Picks the pipeline in onDrawFrame: LIVE takes OES input through preProcess and postProcess,
     * while RTC takes RGB input through pre2Process and post2Process. It also decides whether new
     * output frames are latched on the GLSurfaceView thread.
     */
    public enum FrameType {
        LIVE(1),
        RTC(2);

        private final int typeId;

        private FrameType(int typeId) {
            this.typeId = typeId;
        }

        public int getType() {
            return typeId;
        }
    }

    /**
     * Hold the texture ids returned by the most recent pre and post stages.
     */
    private int postProcessedTexture = -1;
    private int preProcessedTexture = -1;
    /**
     * Written on every onDrawFrame and read by the frame-available listener, which can run on
     * another thread.
     */
    FrameType frameType = FrameType.LIVE;

    /**
     * Fired by the RenderThread once its SurfaceTexture exists; the qualified this.surfaceTexture
     * is this class's output surface, not the callback parameter, so SDK input and output stay on
     * separate surfaces.
     */
    RenderThread.SurfaceTextureCallback surfaceTextureCallback = new RenderThread.SurfaceTextureCallback() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture) {
            LogUtils.log("RIS", "arTex SurfaceTextureCallback++++" + Thread.currentThread(), new Object[0]);
            setupInput(surfaceTexture, BDRISLibWrapper.this.surfaceTexture);
        }
    };

    // 是否设置完成
    private boolean isSetupFinished = false;
    // SDK 回调接口
    DuMixCallback duMixCallback = new DuMixCallback() {
        // On success it loads the filter case, sets the LUT file with intensity 0.2, then replays
        // every cached value and registers the face listener. On failure nothing is set, so
        // isSetupFinished stays false and the setters keep only caching values.
        @Override
        public void onSetup(boolean result, DuMixInput input, DuMixOutput output) {
            LogUtils.log("BDRISLibWrapper", "onSetup, result = " + result + ", times = " + instanceCount
                    + " " + Thread.currentThread(), new Object[0]);

            synchronized (lock) {
                // releaseResources can null the controller on another thread, so it is checked
                // under the lock.
                if (result && duMixController != null) {
                    duMixController.updateFilterCase("/sdcard/Android/data/com.lorvidor.elvetor/cache/stone/hot_patch/arsource/arFilterInit");

                    if (duMixController != null) {
                        duMixController.updateFilter(BeautyType.lutFile.type, ArFaceSdk.getResConfig()
                                .getFilterYuanTuPath());
                        duMixController.updateFilter(BeautyType.lutIntensity.type, 0.2f);
                    }

                    // Must come before the setter calls, because each setter forwards to the
                    // controller only when this flag is true; the setters take lock again, which
                    // Java allows on the same thread.
                    isSetupFinished = true;

                    // Replays values cached by init or by setter calls made before setup finished.
                    setFaceBeautySmooth(smoothValue);
                    setFaceBeautyWhiten(whitenValue);
                    setFaceBeautyEye(eyeValue);
                    setFaceBeautyFace(faceValue);

                    if (duMixController != null) {
                        duMixController.updateFilter(BeautyType.eyeAngle.type, faceBeautyValues[4]);
                        duMixController.updateFilter(BeautyType.upCount.type, faceBeautyValues[5]);
                        duMixController.updateFilter(BeautyType.jawAngleWidth.type,
                                faceBeautyValues[6]);
                        duMixController.updateFilter(BeautyType.noseLength.type,
                                faceBeautyValues[7]);
                        duMixController.updateFilter(BeautyType.threeCounts.type,
                                faceBeautyValues[8]);
                        duMixController.updateFilter(BeautyType.faceWidth.type,
                                faceBeautyValues[9]);
                        duMixController.updateFilter(BeautyType.mouthWidth.type,
                                faceBeautyValues[10]);
                        duMixController.updateFilter(BeautyType.downCount.type,
                                faceBeautyValues[11]);
                        duMixController.updateFilter(BeautyType.eyebrowDistance.type,
                                faceBeautyValues[12]);
                        duMixController.updateFilter(BeautyType.middleCount.type,
                                faceBeautyValues[13]);
                        duMixController.updateFilter(BeautyType.noseWidth.type,
                                faceBeautyValues[14]);
                        duMixController.updateFilter(BeautyType.chinHeight.type,
                                faceBeautyValues[15]);
                        duMixController.updateFilter(BeautyType.eyeDistance.type,
                                faceBeautyValues[16]);
                        duMixController.updateFilter(BeautyType.cheekboneWidth.type,
                                faceBeautyValues[17]);
                    }

                    LogUtils.log("RIS111", "Ready to set setFaceListener" + Thread.currentThread(), new Object[0]);

                    // A missing proxy manager or face module returns early: the beauty and shape
                    // values are already applied, and only the face listener is skipped.
                    if (duMixController.getARProxyManager() == null) {
                        LogUtils.logError("RIS111", "mDuMixController.getARProxyManager() == null" + Thread.currentThread());
                        return;
                    }

                    IFace face = duMixController.getARProxyManager().getFaceAR();
                    if (face == null) {
                        LogUtils.logError("RIS111", "face == null" + Thread.currentThread());
                        return;
                    }
                    // 人脸检测回调数据输出
                    face.setFaceListener(new FaceListener() {
                        @Override
                        public void onFaceResult(Object resultModel) {
                            // With logging off the listener returns at once, so handleFaceInfo and
                            // point extraction run only while logs are enabled.
                            if( !LogUtils.isLogEnabled()) {
                                return;
                            }
                            LogUtils.log("RIS111", "onFaceResult++++ resultModel" + resultModel + Thread.currentThread(), new Object[0]);

                            if (resultModel == null) {
                                LogUtils.log("RIS111", "onFaceResult resultModel == null" + Thread.currentThread(), new Object[0]);
                                return;
                            }

                            // Results of any other type are only logged.
                            if (resultModel instanceof FaceResultData) {
                                FaceResultData faceResultData = (FaceResultData) resultModel;
                                faceResultData.isTracked();

                                LogUtils.log("RIS111", "onFaceResult trackSuccess == null" + Thread.currentThread(), new Object[0]);
                                float[] genderResult = faceResultData.getGenders();
                                int[] faceIds = faceResultData.getFaceIds();

                                handleFaceInfo(genderResult, faceIds);

                                List<?> trackedPointsList = faceResultData.getFacePoints();

                                if (trackedPointsList != null) {
                                    LogUtils.log("RIS111", "onFaceResult trackedPointsList =" + trackedPointsList.toString() + Thread.currentThread(), new Object[0]);

                                } else {
                                    LogUtils.log("RIS111", "onFaceResult trackedPointsList null" + Thread.currentThread(), new Object[0]);
                                }
                            } else {
                                LogUtils.log("RIS111", "resultModel not instanceof FaceResultData" + Thread.currentThread(), new Object[0]);
                            }
                        }

                        @Override
                        public void onTriggerFired(String resultData) {
                        }

                        @Override
                        public void onStickerLoadingFinished(List<String> successList) {
                        }
                    });
                }
            }
        }

        // These lifecycle callbacks only log; instanceCount in the messages tells which
        // construction of the wrapper they belong to.
        @Override
        public void onCaseCreate(boolean result, String caseName, String caseId) {
            LogUtils.log("BDRISLibWrapper", "onCaseCreate, caseId = " + caseId + "id = times = " + instanceCount + " " + Thread.currentThread(), new Object[0]);
        }
        @Override
        public void onCaseDestroy() {
            LogUtils.log("BDRISLibWrapper", "onCaseDestroy+++++times = " + instanceCount + " " + Thread.currentThread(), new Object[0]);
        }

        @Override
        public void onRelease() {
            LogUtils.log("BDRISLibWrapper", "onRelease++++times = " + instanceCount + " " + Thread.currentThread(), new Object[0]);
        }

        @Override
        public void onError(DuMixErrorType type, String message, String detail) {
            // Errors are only logged; no flag is reset, so a later successful onSetup still
            // applies the cached values.
            LogUtils.logError("BDRISLibWrapper", "onError, errorMessage = times = " + instanceCount + " " + message + Thread.currentThread());
        }
    };

    private FilterParam filterParam = null;
    private float intensity = 0.0f;
    private String filterPath = null;
    /**
     * Static, so they are shared by every instance: once any instance has called setup, setupInput
     * in any instance takes the resize branch until release2 clears isSetup. While isDisabled is
     * true, onDrawFrame returns -1 without drawing.
     */
    private static volatile boolean isDisabled = false;
    private static volatile boolean isSetup = false;
    /**
     * Incremented by each constructor and read only in log messages.
     */
    private static int instanceCount = 0;
    /**
     * Each STGLRender is created on first use with the output size and rotation of that moment;
     * later size changes do not resize it, and destroyRenderers disposes of it.
     */
    private STGLRender preRender = null;

    private STGLRender pre2Render = null;

    /**
     * Built by init, and preProcess, postProcess and post2Process read it, so init must run before
     * the first frame of either type.
     */
    CameraParams cameraParams = null;
    private STGLRender postRender = null;
    private STGLRender post2Render = null;

    public BDRISLibWrapper(Context context) {
        instanceCount++;
        this.context = context;
        com.baidu.arview.a.a_2.a(context);
    }

    /**
     * beauty needs at least four entries, in the order smooth, whiten, eye, thin face; any extra
     * entries are ignored. The values are only cached here and reach the SDK in onSetup. The
     * surface view is later used to queue LIVE frame latching onto its GL thread.
     */
    public void init(String ak, String sk, int facing , GLSurfaceView glSurfaceView, float[] beauty) {
        this.surfaceView = glSurfaceView;
        com.baidu.arview.a.a_2.a(context);
        com.baidu.cloudar.a_2.a().a(context, ak, sk);
        smoothValue = beauty[0];
        whitenValue = beauty[1];
        eyeValue = beauty[2];
        faceValue = beauty[3];
        cameraParams = createCameraParams(facing);
    }

    /**
     * Builds the controller with the face model path, texture IO off and logging on; it is
     * assigned under the lock because the setters and onSetup read it from other threads.
     */
    private void createController(Context context) {
        DefaultParams defaultParams = new DefaultParams();
        // AR引擎资源路径
        defaultParams.setFaceAlgoModelPath(com.baidu.cloudar.b_2.d());
        defaultParams.setUseTextureIO(false);
        defaultParams.enableLog(true);
        // 初始化 DuMixController
        synchronized (lock) {
            duMixController = DuMixController.getInstance(context.getApplicationContext(), defaultParams);
        }
    }

    public boolean isReady() {
        return arInitialized;
    }

    /**
     * Must run with a current EGL context, because it creates a GL texture and startRenderThread
     * captures that context. The texture comes first, since the render thread's callback leads to
     * setupInput, which needs output to call setup.
     */
    public void onSurfaceCreated() {

        LogUtils.log("RIS", "onSurfaceCreated++++ mDuMixTexture" + Thread.currentThread(), new Object[0]);

        setupTexture();

        startRenderThread();

        arInitialized = true;
    }

    /**
     * Only one render thread exists per instance; release2 halts it and nulls it so a later setup
     * can start a new one.
     */
    private void startRenderThread() {
        if (null == renderThread) {
                EGL10 egl = (EGL10) EGLContext.getEGL();
            eglContext = egl.eglGetCurrentContext();

            renderThread = new RenderThread(eglContext, surfaceTextureCallback, false);
            renderThread.start();
        }
    }

    /**
     * The SDK renders into this OES texture through the SurfaceTexture, and each new frame must be
     * latched with updateTexImage on a thread where the owning GL context is current. For LIVE
     * frames the listener queues updateTexture onto the GLSurfaceView thread; for RTC frames it
     * latches directly on the callback thread.
     */
    private void setupTexture() {
        textureId = GlUtils.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        surfaceTexture = new SurfaceTexture(textureId);
        output = new DuMixOutput(surfaceTexture, outputWidth, outputHeight);
        if (null != surfaceTexture) {
            surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                    LogUtils.log("RIS", "arTex onFrameAvailable++++ mDuMixOutput = " + String.valueOf(output) + Thread.currentThread(), new Object[0]);
                    if (frameType == FrameType.LIVE) {
                        surfaceView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.log("RIS", "LIVE type queueEvent onDrawFrame++++"+ Thread.currentThread(), new Object[0]);
                                updateTexture();
                            }
                        });
                    } else {
                        LogUtils.log("RIS", "RTC type queueEvent onDrawFrame++++" + Thread.currentThread(), new Object[0]);
                        updateTexture();
                    }
                }
            });
        }
    }

    /**
     * The per-frame entry point, called on the GL thread. It returns -1 while disabled and
     * otherwise returns the post stage's texture. The pre stage result goes to the render thread,
     * which feeds the SDK, and the post stage reads textureId as last latched by updateTexture,
     * not the frame handed over in this call.
     */
    public int onDrawFrame(int texId, int texWidth, int texHeight, float[] matrix, FrameType type) {
        if (isDisabled) {
            return -1;
        }

        frameType = type;

        LogUtils.log("RIS111222", "onDrawFrame++++, texId = " + texId + "texWidth =" + texWidth + " texHeight = " + texHeight + " type = "+ type.getType() + ", mType = " + frameType + Thread.currentThread(), new Object[0]);

        // Both types take the output size from the incoming texture, e.g. texWidth 720 and
        // texHeight 1280 set outputWidth 720 and outputHeight 1280.
        if (type == FrameType.LIVE){
            this.outputHeight = texHeight;
            this.outputWidth = texWidth;
        } else if (type == FrameType.RTC) {
            this.outputHeight = texHeight;
            this.outputWidth = texWidth;
        }

        // The first frame performs the GL setup here, on the drawing thread, where the EGL context
        // is current.
        if (!isReady()) {
            onSurfaceCreated();
        }

        if (type == FrameType.LIVE) {
            preProcessedTexture = preProcess(texId);
        } else if (type == FrameType.RTC) {
            preProcessedTexture = pre2Process(texId);
            LogUtils.log("sbbbbbbb", "preprocess one sb, in = " + texId + ", tmpPreId = " + preProcessedTexture, new Object[0]);


        }

        int resultId = preProcessedTexture;
        // The render thread receives the size as height then width, the same swapped order used
        // for DuMixInput.
        notifyRenderThread(resultId);

        int tmp;
        // textureId is the SDK's output texture, so the post stage processes the beautified frame
        // rather than the camera input.
        tmp = textureId;
        if( type == FrameType.LIVE) {
            postProcessedTexture = postProcess(tmp);
            LogUtils.log("sbbbbbbb", "postprocess one sb, in = " + tmp + ", last = " + postProcessedTexture, new Object[0]);
            return postProcessedTexture;
        } else {
            postProcessedTexture = post2Process(tmp);
            return postProcessedTexture;
        }
    }

    /**
     * The controller must exist before it is passed along with the license and before the wrapper
     * is built around it.
     */
    private void initArController() {
        createController(context);
        com.baidu.cloudar.dumixcam.a.a_2.a(duMixController, ArFaceSdk.getArLicense());
        arFuncController = new com.baidu.cloudar.dumixcam.ui.a.a_2(duMixController);
    }

    /**
     * Runs on the render thread through surfaceTextureCallback. On the first run it builds the
     * input with height and width swapped, starts the controller, waits, then calls setup under
     * the lock. On later runs it only resizes the output. An interrupt returns before isSetup is
     * set, so the next call tries the full setup again, and any other exception is printed and
     * swallowed.
     */
    private void setupInput(SurfaceTexture inputTexture, SurfaceTexture outputTexture) {

        try {
            if (!isSetup) {
                input = new DuMixInput(inputTexture, outputHeight, outputWidth);


                initArController();

                if (input != null && output != null) {
                    // 此处setup调用一次即可
                    LogUtils.log("RIS", "arTex setup" + Thread.currentThread(), new Object[0]);

                    // Blocks this thread until the list field a on that class is non-empty.
                    // Whatever fills it must call notify or notifyAll on the same class object, or
                    // setup never runs. An interrupt prints a trace, restores the interrupt flag
                    // and abandons setup.
                    synchronized (com.baidu.cloudar.dumixcam.a.a_2.class) {
                        while (com.baidu.cloudar.dumixcam.a.a_2.a.isEmpty()) {
                            try {
                                com.baidu.cloudar.dumixcam.a.a_2.class.wait();
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (e instanceof InterruptedException) {
                                    Thread.currentThread().interrupt();
                                    return;
                                }
                            }
                        }
                    }
                    // Checked under the lock because releaseResources may have released and nulled
                    // the controller during the wait.
                    synchronized (lock) {
                        if (duMixController != null) {
                            duMixController.setup(input, output, duMixCallback);
                        }
                    }
                }
                isSetup = true;
            } else {
                // Compares against the swapped pair, e.g. outputWidth 720 and outputHeight 1280
                // call changeOutputSize(1280, 720) unless the output already reports width 1280
                // and height 720.
                if (output.getOutputWidth() != outputHeight || output.getOutputHeight() != outputWidth) {
                    duMixController.changeOutputSize(outputHeight, outputWidth);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing before onSurfaceCreated starts the thread or after release2 has nulled it.
     */
    private void notifyRenderThread(int texId) {
        if (renderThread != null) {
               renderThread.updateFrame(texId, outputHeight, outputWidth);
        }
    }

    /**
     * The SDK's output surface bound to textureId; releaseResources releases and nulls it, after
     * which updateTexture does nothing.
     */
    private SurfaceTexture surfaceTexture;


    /**
     * Latches the newest SDK frame into textureId; exceptions are printed and swallowed so the
     * frame listener never throws.
     */
    public void updateTexture() {
        LogUtils.log("BDRISLibWrapper", "valid = " + com.baidu.license.a_2.a() + " " + Thread.currentThread() + "mDuMixTexture = " + surfaceTexture, new Object[0]);

        try {
            if (null != surfaceTexture) {
                surfaceTexture.updateTexImage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleFaceInfo(float[] genderResult, int[] faceIds) {
        LogUtils.log("RIS111", "onFaceResult drawGenderInfo == null" + "genderResult = " + genderResult + "faceIds = " + faceIds + Thread.currentThread(), new Object[0]);

        // No gender data means nothing to read; a non-null array is expected to hold at least one
        // score at index 0.
        if (genderResult == null) {
            return;
        }
        double score = genderResult[0];
        int gender;
        if (score > 0.80D) {
            gender = 1;
        } else if (score == 0.80D) {
            gender = 0;
        } else {
            gender = -1;
        }
    }

    /**
     * Calls b() on the wrapper when its a() returns false, so this runs before every forwarded
     * update; it is skipped while the wrapper is still null.
     */
    private void checkArInit() {
        LogUtils.log("RISLIB", "checkInit+++++  mARFuncController = " + arFuncController + ", isInited = " + (arFuncController == null?"":arFuncController.a()), new Object[0]);

        if (arFuncController != null && !arFuncController.a()) {
            arFuncController.b();
        }
    }

    /**
     * Like the other three setters, it always caches the value, then forwards it under the lock
     * only when a controller exists and onSetup has finished. It returns 0 when forwarded and -1
     * when only cached; cached values are replayed by onSetup.
     */
    public int setFaceBeautySmooth(float smooth) {
        // 美肤调节
        LogUtils.log("BDRISLibWrapper", "onInfo, updateFaceBeautySmooth = " + smooth + " mIsSetupFinish = " + isSetupFinished, new Object[0]);
        this.smoothValue = smooth;
        synchronized (lock) {
            if (duMixController != null && isSetupFinished) {
                checkArInit();
                duMixController.updateFilter(BeautyType.smooth.type, smooth);
                return 0;
            }
        }
        return -1;
    }

    /**
     * Same caching and forwarding rules as setFaceBeautySmooth, using the whiten filter type.
     */
    public int setFaceBeautyWhiten(float whiten) {
        // 美白调节
        LogUtils.log("BDRISLibWrapper", "onInfo, updateFaceBeautyWhiten = " + whiten + " mIsSetupFinish = " + isSetupFinished, new Object[0]);
        this.whitenValue = whiten;
        synchronized (lock) {
            if (duMixController != null && isSetupFinished) {
                checkArInit();
                duMixController.updateFilter(BeautyType.whiten.type, whiten);
                return 0;
            }
        }
        return -1;
    }

    /**
     * Same rules, using the eye filter type.
     */
    public int setFaceBeautyEye(float eye) {
        // 大眼调节
        this.eyeValue = eye;
        LogUtils.log("BDRISLibWrapper", "onInfo, updateFaceBeautyEye = " + eye + " mIsSetupFinish = " + isSetupFinished, new Object[0]);
        synchronized (lock) {
            if (duMixController != null && isSetupFinished) {
                LogUtils.log("BDRISLibWrapper", "onInfo, updateFaceBeautyEye checkInit ", new Object[0]);
                checkArInit();
                duMixController.updateFilter(BeautyType.eye.type, eye);
                return 0;
            }
        }
        return -1;
    }

    /**
     * Same rules, using the thinFace filter type.
     */
    public int setFaceBeautyFace(float face) {
        // 瘦脸调节
        LogUtils.log("BDRISLibWrapper", "onInfo, updateFaceBeautyFace = " + face + " mIsSetupFinish = " + isSetupFinished, new Object[0]);
        this.faceValue = face;
        synchronized (lock) {
            if (duMixController != null && isSetupFinished) {
                LogUtils.log("BDRISLibWrapper", "onInfo, updateFaceBeautyEye checkInit ", new Object[0]);
                checkArInit();
                duMixController.updateFilter(BeautyType.thinFace.type, face);
                return 0;
            }
        }
        return -1;
    }

    /**
     * Each renderer is destroyed and nulled only if it reports itself inited; one that exists but
     * is not inited stays set and is not recreated. release2 does not call this, so it must be
     * called on its own.
     */
    public void destroyRenderers() {
        LogUtils.log("BDRISLibWrapper", "BDRISLib destroy()++++ ", new Object[0]);
        if (null != postRender) {
            if (postRender.isInited()) {
                postRender.destroy();
                postRender = null;
            }
        }

        if (null != pre2Render) {
            if (pre2Render.isInited()) {
                pre2Render.destroy();
                pre2Render = null;
            }
        }

        if (null != post2Render) {
            if (post2Render.isInited()) {
                post2Render.destroy();
                post2Render = null;
            }
        }

        if (null != preRender) {
            if (preRender.isInited()) {
                preRender.destroy();
                preRender = null;
            }
        }
    }

    /**
     * Stops the render thread first so it stops feeding input, then releases the input surface,
     * the GL texture, the output surfaces and the controller. It then resets the flags, including
     * the static isSetup, so the next onDrawFrame repeats the full setup.
     */
    public void release2() {

        LogUtils.log("BDRISLibWrapper", " RISLIBS release ++++++ "  + ", times = " + instanceCount, new Object[0]);

        if (null != renderThread) {
            LogUtils.log("BDRISLibWrapper", "BDRISLib destroy() mRenderer halt ", new Object[0]);

            renderThread.halt();
            renderThread.release();
            renderThread = null;
        }

        if (input != null) {
            SurfaceTexture inputTexture = input.getInputSurface();
            if (inputTexture != null) {
                inputTexture.release();
            }
        }

        releaseResources();

        isSetup = false;
        arInitialized = false;
        isDisabled = false;
        isSetupFinished = false;
    }

    private void releaseResources() {
        // The -1 starting value means no texture was created, so nothing is deleted.
        if (textureId > 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }

        if (null != output) {
            Object surface = output.getOutputSurface();
            if (null != surface && surface instanceof SurfaceTexture) {
                ((SurfaceTexture) surface).release();
            }
        }


        if (null != surfaceTexture) {
            surfaceTexture.release();
            surfaceTexture = null;
        }

        // Released under the lock and nulled, so later setters and a late onSetup see no
        // controller and skip their SDK calls.
        synchronized (lock) {
            if (null != duMixController) {
                LogUtils.log("BDRISLibWrapper", "mDuMixController release = " + ", times = " + instanceCount, new Object[0]);
                duMixController.release();
                duMixController = null;
            }
        }
    }


    /**
     * LIVE pre stage: the renderer is created once with OES input. For a front camera at 270 it is
     * initialized with (270+180)%360 = 90 and its buffer with 270. A back camera uses 0 and 90,
     * except on the model matched by isSpecialDevice, where it uses the orientation (90) and
     * (90+180)%360 = 270.
     */
    public int preProcess(int texId) {
        LogUtils.log("RIS111", "preProcess +++ " + Thread.currentThread(), new Object[0]);
        if (preRender == null) {
            preRender = new STGLRender("pre_");
            int rotate = (cameraParams.getOrientation() + 180) % 360;
            LogUtils.log("test44", "front = " + cameraParams.isFront(), new Object[0]);
            preRender.init(outputWidth, outputHeight, cameraParams.isFront() ? rotate : (isSpecialDevice())?(cameraParams.getOrientation()) : 0);
            preRender.adjustTextureBuffer2(cameraParams.isFront() ? cameraParams.getOrientation() : (isSpecialDevice()) ? rotate : 90, false, false);
            LogUtils.log("test222", "Camera = " + cameraParams.getOrientation() + " w = " + outputWidth + " h=" + outputHeight + " rotate =" + rotate + " orientation = " + cameraParams.getOrientation() + " Horizon=" + cameraParams.isHorizontalFlip() + " Ver = " + cameraParams.isVerticalFlip(), new Object[0]);
        }
        return preRender.preProcess(texId, null, 0, Consts.Type.OES);
    }

    /**
     * RTC pre stage: it takes RGB input, is initialized with height and width swapped and a fixed
     * rotation of 90, and does not read cameraParams.
     */
    public int pre2Process(int texId) {
        if (pre2Render == null) {
            pre2Render = new STGLRender("pre2_");
            pre2Render.init(outputHeight, outputWidth, 90);
            pre2Render.adjustTextureBuffer(-2, false, false);
        }
        return pre2Render.preProcess(texId, null, 1, Consts.Type.RGB);
    }

    /**
     * Fills CameraInfo from facing alone rather than querying the camera: 0, the back camera,
     * gives orientation 90, and any other value gives 270.
     */
    private CameraParams createCameraParams(int facing) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        cameraInfo.facing = facing;
        if (cameraInfo.facing == 0) {
            cameraInfo.orientation = 90;
        } else {
            cameraInfo.orientation = 270;
        }

        CameraParams.CameraParamsBuilder builder = new CameraParams.CameraParamsBuilder().setFacing(facing).setCameraInfo(cameraInfo);
        return builder.build();
    }

    /**
     * Exact match on Build.MODEL; it is consulted only when the LIVE renderers are first created.
     */
    private boolean isSpecialDevice(){
        LogUtils.log("test444", "model = " + Build.MODEL, new Object[0]);
        if ("Nexus 5X".equals(Build.MODEL)){
            LogUtils.logError("test444", "error , special model = " + Build.MODEL);
            return true;
        }
        return false;
    }

    // 显示到屏幕上前的图像处理
    public int postProcess(int texId) {
        // For a front camera at 270 the renderer is initialized with (270+270)%360 = 180 and its
        // buffer with (270+180)%360 = 90. A back camera at 90 uses 90 and 270, except on the
        // matched model, where it uses 0 and 180.
        LogUtils.log("RIS111", "postProcess +++ " + Thread.currentThread() + " textureId = " + texId , new Object[0]);
        if (postRender == null) {
            postRender = new STGLRender("post_");

            int rotate = (cameraParams.getOrientation() + 270) % 360;

            int rotate2 = (cameraParams.getOrientation() + 180) % 360;
            int rotate3 = (cameraParams.getOrientation() + 90) % 360;

            int widthR = outputWidth;
            int heightR = outputHeight;

            postRender.init(widthR, heightR, (cameraParams.isFront() || isSpecialDevice()) ? rotate : cameraParams.getOrientation());
            postRender.adjustTextureBuffer(!cameraParams.isFront() && isSpecialDevice() ? rotate3 : rotate2,true,false);
        }

        return postRender.preProcess(texId, null, 0, Consts.Type.OES);
    }

        /**
         * RTC post stage: it uses a fixed init rotation of 180 and buffer rotation of 90 whatever
         * the camera, but still reads cameraParams, so init must have run first.
         */
        public int post2Process(int texId) {
        LogUtils.log("RIS111", "post2Process +++ " + Thread.currentThread() + " textureId = " + texId , new Object[0]);
        if (post2Render == null) {
            post2Render = new STGLRender("post2_");

            int rotate = (cameraParams.getOrientation() + 270) % 360;

            int rotate2 = (cameraParams.getOrientation() + 180) % 360;
            int rotate3 = (cameraParams.getOrientation() + 90) % 360;

            int widthR = outputWidth;
            int heightR = outputHeight;
            post2Render.init(widthR, heightR, 180);
            post2Render.adjustTextureBuffer(90,true,false);
        }

        return post2Render.preProcess(texId, null, 0, Consts.Type.OES);
        }

}
