/*
 * Applies beauty processing to the camera feed of the RTC engine. When capture starts it reloads
 * the saved levels, replaces any old BDRISLibWrapper with a new one bound to the activity's GL
 * surface view, shares it with PushStreamManager and posts a BeautyApplyRunnable on the
 * RtcManager's handler. Each rendered frame's texture goes through the engine, and the engine's
 * output replaces the frame's texture when the returned id is positive. When capture stops,
 * pending handler work is cleared and the engine is released. The four levels use a 0 to 100 scale
 * that BeautyApplyRunnable reads.
 */
package com.zalretor.live.business.pushstream.activity;

import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.qiniu.droid.rtc.QNCaptureVideoCallback;
import com.qiniu.droid.rtc.QNTextureBuffer;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.stone.Stone;
import com.zalretor.live.business.pushstream.PushStreamManager;
import com.zalretor.rislib.BDRISLibWrapper;

import org.webrtc.VideoFrame;

class BeautyCaptureCallback implements QNCaptureVideoCallback {
    final LiveStreamPushActivity.RtcManager rtcManager;

    /**
     * Package visible so BeautyApplyRunnable can read them; the constructor's defaults stay unless
     * a saved value overrides them.
     */
    int beautyLevel, whitenLevel, eyeLevel, thinLevel;

    private float sharpness;

    /**
     * Null before the first capture and after a stop; every use checks for null first.
     */
    BDRISLibWrapper beautyEngine;


    BeautyCaptureCallback(LiveStreamPushActivity.RtcManager rtcManager) {
        this.rtcManager = rtcManager;

        // 美颜
        beautyLevel = 65;
        // 美白
        whitenLevel = 20;
        // 大眼
        eyeLevel = 30;
        // 瘦脸
        thinLevel = 40;
        sharpness = 0.1f;
    }

    // 读取保存的美颜 美白 大眼 瘦脸 设置，未设置时保留默认值
    private void readBeautyConfig(){
        // A saved 0 counts as unset and keeps the current value: with nothing saved for
        // whitenLevel it stays 20, while a saved 55 replaces it.
        int whitenLevel = AccountUtils.getInt("whitenLevel");
        int beautyLevel = AccountUtils.getInt("beautyLevel");
        int eyeLevel = AccountUtils.getInt("eyeLevel");
        int thinLevel = AccountUtils.getInt("thinLevel");
        this.whitenLevel = whitenLevel==0?this.whitenLevel:whitenLevel;
        this.beautyLevel = beautyLevel==0?this.beautyLevel:beautyLevel;
        this.eyeLevel = eyeLevel==0?this.eyeLevel:eyeLevel;
        this.thinLevel = thinLevel==0?this.thinLevel:thinLevel;
    }

    /**
     * Empty because raw preview bytes are not used; beauty works on textures in onRenderingFrame.
     */
    @Override
    public void onPreviewFrame(byte[] bytes, int width, int height, int rotation, int fmt, long tsInNanoseconds) {

    }

    @Override
    public void onCaptureStarted() {
        readBeautyConfig();
        // A capture restart without a stop releases the previous engine first, so two engines
        // never exist here at once.
        if (beautyEngine != null) {
            beautyEngine.destroyRenderers();
            beautyEngine.release2();
            beautyEngine = null;
        }

        // Without the activity's surface view no engine is built, and null is handed to
        // PushStreamManager.
        if (beautyEngine == null && rtcManager.activity.rtcSurfaceView != null) {
            beautyEngine = new BDRISLibWrapper(
                    AppManger.getInstance().getApp()
            );

            // The engine starts with the current levels and the camera id from PushStreamManager's
            // camera config.
            beautyEngine.init(
                    "YOUR_RIS_APP_ID",
                    Stone.get().obtainFolder("hot_patch").getStoragePath(),
                    PushStreamManager.getInstance().getCameraConfig().getReqCameraId(),
                    rtcManager.activity.rtcSurfaceView.getGlSurfaceView(),
                    PushStreamManager.buildBeautyParams(beautyLevel, whitenLevel, eyeLevel, thinLevel)
            );
        }
        // The 500 ms delayed BeautyApplyRunnable runs on RtcManager.handler, so onCaptureStopped
        // clearing that handler cancels it if capture stops first.
        PushStreamManager.getInstance().setBeautyEngine(beautyEngine);
        // 延迟应用美颜参数
        rtcManager.handler.postDelayed(new BeautyApplyRunnable(this), 500);
    }

    @Override
    public void onRenderingFrame(VideoFrame.TextureBuffer frame, long tsInNanoseconds) {
        if (beautyEngine != null) {
            // The engine draws the frame's texture at the frame's size and returns the id of the
            // texture holding the result.
            int newTextureId = beautyEngine.onDrawFrame(
                    frame.getTextureId(),
                    frame.getWidth(),
                    frame.getHeight(),
                    null,
                    BDRISLibWrapper.FrameType.RTC
            );

            // A zero or negative id leaves the original texture in the frame.
            if (newTextureId > 0) {
                ((QNTextureBuffer) frame).setTextureId(newTextureId);
            }
        }
    }

    @Override
    public void onCaptureStopped() {
        // Removes the pending delayed apply before the engine is freed.
        rtcManager.handler.removeCallbacksAndMessages(null);
        if (beautyEngine != null) {
            beautyEngine.destroyRenderers();
            beautyEngine.release2();
            beautyEngine = null;
        }
    }
}
