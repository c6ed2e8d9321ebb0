/*
 * Base screen for an anchor who is pushing a live stream. It gets a MediaStreamingManager from the
 * shared PushStreamManager singleton and registers itself as session, status and state listener.
 * It also offers camera, beauty and restart actions for subclasses to call from their UI. The RTC
 * environment is set up once, when the class loads. State and status callbacks go to two empty
 * hooks, onStreamingState and onStreamStatus, which subclasses override. On destroy, the stream is
 * stopped only when streamingStarted is true.
 */
package com.zalretor.live.business.pushstream.activity;

import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.qiniu.droid.rtc.QNRTCEnv;
import com.qiniu.droid.rtc.QNSurfaceView;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.zalretor.live.base.LiveBaseActivity;
import com.zalretor.live.business.pushstream.PushStreamManager;
import com.zalretor.record.util.ClickThrottle;

import java.net.URISyntaxException;
import java.util.List;

/**
 * 主播推流界面基类
 */
public abstract class LiveStreamPushBaseActivity<T extends BasePresenter> extends LiveBaseActivity<T>
        implements StreamStatusCallback, StreamingSessionListener, StreamingStateChangedListener {

    // 是否开始了推流
    protected boolean streamingStarted = false;

    static {
        // Runs once per class load with the application context, so every subclass instance finds
        // the RTC environment ready before onCreate.
        QNRTCEnv.init(AppContextHolder.getAppContext());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for as long as the window lives, so the device does not sleep
        // during a broadcast.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * This method does not set streamingStarted, so onDestroy stops the stream only if a subclass
     * sets that flag after calling here.
     */
    public void startStreaming(GLSurfaceView preview, QNSurfaceView rtcView, String pushUrl,
            String pushConfig) {

        try {
            MediaStreamingManager mediaStreamingManager = PushStreamManager.getInstance()
                    .initStreamingManager(AppContextHolder.getAppContext(), preview, rtcView, pushUrl, pushConfig);
            mediaStreamingManager.setStreamingSessionListener(this);
            mediaStreamingManager.setStreamStatusCallback(this);
            mediaStreamingManager.setStreamingStateListener(this);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            // When initStreamingManager throws URISyntaxException, no listeners get registered and
            // the screen closes instead of staying open without a stream.
            finish();
        }
    }

    public void restartStreaming() {
        PushStreamManager.getInstance().restartStreaming();
    }

    public void changeBeauty() {

        // Taps that ClickThrottle reports as too fast are ignored, which keeps rapid repeated taps
        // from reopening the panel.
        if (!ClickThrottle.isFastClick()) {
            PushStreamManager.getInstance().showBeautyPanel(getSupportFragmentManager());
        }
    }

    public void changeCamera() {
        if (!ClickThrottle.isFastClick()) {
            PushStreamManager.getInstance().switchCamera();
        }
    }
    /**
     * Unlike the overload with no arguments, this one is not throttled and asks the manager for
     * the given camera directly.
     */
    public void changeCamera(CameraStreamingSetting.CAMERA_FACING_ID id) {
        PushStreamManager.getInstance().changeCamera(id);
    }

    @Override
    public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
        return null;
    }

    @Override
    public int onPreviewFpsSelected(List<int[]> list) {
        return 0;
    }

    @Override
    public boolean onRecordAudioFailedHandled(int i) {
        return false;
    }

    @Override
    public boolean onRestartStreamingHandled(int i) {
        // Handles the library's restart request by itself and returns true to report it as
        // handled.
        restartStreaming();
        return true;
    }

    @Override
    public void onStateChanged(StreamingState streamingState, Object extra) {
        onStreamingState(streamingState, extra);
    }

    @Override
    public void notifyStreamStatusChanged(StreamingProfile.StreamStatus streamStatus) {
        onStreamStatus(streamStatus);
    }

    public void onStreamStatus(StreamingProfile.StreamStatus streamStatus) {

    }

    public void onStreamingState(StreamingState state, Object extra) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onDestroy() {
        // Stops the stream only when the flag is set, and does so before super.onDestroy tears
        // down the activity.
        if (streamingStarted) {
            PushStreamManager.getInstance().stopStreaming();
        }
        super.onDestroy();
    }
}
