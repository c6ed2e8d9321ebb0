/*
 * A process-wide singleton holding the anchor's push session, built on the streaming SDK's
 * MediaStreamingManager. initStreamingManager must run before the start, stop, pause and camera
 * calls reach a stream. Before it and after release, those calls only change local state or do
 * nothing. The camera setting lives as long as the instance and survives release. Beauty levels
 * are stored per key through AccountUtils, and release tears down the session, the beauty engine
 * and the view references.
 */
package com.zalretor.live.business.pushstream;

import android.app.AlertDialog;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.qiniu.droid.rtc.QNSurfaceView;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.StreamingProfile;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * The anchor's camera stream: one streaming session (pushed to the show's address), the camera
 * in use, the preview surfaces and the beauty engine. While a PK (RTC) call runs, the listener
 * takes over the camera.
 */
public final class PushStreamManager {
    /** The RTC side that owns the camera during a PK. */
    public interface PushStreamListener {
        /** Joins the PK's RTC room (token from the invitation) and takes over the camera there. */
        void joinPkRoom(String token);
    }

    /** The beauty filter over the camera (the RIS wrapper); released with the stream. */
    public interface BeautyEngine {
        void destroyRenderers();

        void release2();
    }

    /**
     * Created lazily under the class lock. release does not clear it, so the same instance serves
     * the next stream.
     */
    private static PushStreamManager sInstance;

    /**
     * switchCamera reads the current facing from this setting to pick the other one.
     */
    private final CameraStreamingSetting cameraConfig = new CameraStreamingSetting();
    private MediaStreamingManager streamingManager;
    private StreamingProfile profile;
    private GLSurfaceView preview;
    private GLSurfaceView glSurfaceView;
    private QNSurfaceView rtcView;
    private PushStreamListener listener;
    private BeautyEngine beautyEngine;
    /**
     * Set by pause and cleared by resume; pauseStream and resumeStream leave it as it is.
     */
    private boolean paused;

    public static synchronized PushStreamManager getInstance() {
        if (sInstance == null) {
            sInstance = new PushStreamManager();
        }
        return sInstance;
    }

    /** Beauty, whiten, big-eye and thin-face levels (0-100) as the engine's 0-1 values. */
    public static float[] buildBeautyParams(int beauty, int whiten, int eye, int thin) {
        // Each level is divided by 100 with no clamping. For example, (50, 30, 0, 100) gives [0.5,
        // 0.3, 0.0, 1.0].
        return new float[]{beauty / 100f, whiten / 100f, eye / 100f, thin / 100f};
    }

    /**
     * Prepares the session that pushes to pushUrl (an rtmp address) from the preview; pushConfig is
     * the cloud's streaming settings (JSON), empty for the defaults.
     */
    public MediaStreamingManager initStreamingManager(Context context, GLSurfaceView preview, QNSurfaceView rtcView,
                                                      String pushUrl, String pushConfig) throws URISyntaxException {
        // A malformed pushUrl throws URISyntaxException before any state changes; a null url is
        // checked as empty.
        new URI(pushUrl == null ? "" : pushUrl);
        this.preview = preview;
        this.rtcView = rtcView;
        // An earlier session is destroyed so that only one manager exists at a time.
        if (streamingManager != null) {
            streamingManager.destroy();
        }
        streamingManager = new MediaStreamingManager(context);
        // The profile carries the publish url and is prepared before the manager is returned.
        profile = new StreamingProfile().setPublishUrl(pushUrl);
        streamingManager.prepare(profile);
        return streamingManager;
    }

    public void bindPreview(GLSurfaceView preview) {
        this.preview = preview;
    }

    public void setGlSurfaceView(GLSurfaceView view) {
        this.glSurfaceView = view;
    }

    public void setPushStreamListener(PushStreamListener listener) {
        this.listener = listener;
    }

    public CameraStreamingSetting getCameraConfig() {
        return cameraConfig;
    }

    public void setBeautyEngine(BeautyEngine engine) {
        this.beautyEngine = engine;
    }

    public BeautyEngine getBeautyEngine() {
        return beautyEngine;
    }

    public boolean startStreaming() {
        // Returns false when there is no session, otherwise the SDK's own result.
        return streamingManager != null && streamingManager.startStreaming();
    }

    /**
     * Stops and then starts the same session; without a session nothing happens.
     */
    public void restartStreaming() {
        if (streamingManager != null) {
            streamingManager.stopStreaming();
            streamingManager.startStreaming();
        }
    }

    public void stopStreaming() {
        if (streamingManager != null) {
            streamingManager.stopStreaming();
        }
    }

    public void switchCamera() {
        // Any facing other than front switches to front.
        CameraStreamingSetting.CAMERA_FACING_ID next =
                cameraConfig.getCameraFacingId() == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT
                        ? CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK
                        : CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        changeCamera(next);
    }

    public void changeCamera(CameraStreamingSetting.CAMERA_FACING_ID id) {
        // The setting is updated even without a session, so getCameraConfig reflects the choice.
        cameraConfig.setCameraFacingId(id);
        if (streamingManager != null) {
            streamingManager.switchCamera(id);
        }
    }

    /** The anchor's beauty levels, each on a slider; a change is stored for the next start. */
    public void showBeautyPanel(FragmentManager fragmentManager) {
        // The context comes from the preview, otherwise from the GL surface. With neither bound,
        // no panel is shown.
        Context context = preview != null ? preview.getContext() : glSurfaceView != null ? glSurfaceView.getContext() : null;
        if (context == null) {
            return;
        }
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        // keys and names are parallel arrays, and each key is also the AccountUtils key for that
        // slider's level.
        String[] keys = {"beautyLevel", "whitenLevel", "eyeLevel", "thinLevel"};
        String[] names = {"美颜", "美白", "大眼", "瘦脸"};
        for (int i = 0; i < keys.length; i++) {
            final String key = keys[i];
            TextView label = new TextView(context);
            label.setText(names[i]);
            SeekBar bar = new SeekBar(context);
            bar.setMax(100);
            bar.setProgress(AccountUtils.getInt(key));
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags are stored, so the setProgress call during setup writes
                    // nothing back.
                    if (fromUser) {
                        AccountUtils.putInt(key, progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            panel.addView(label);
            panel.addView(bar);
        }
        // The positive button has no listener: levels are saved as the sliders move, so the button
        // only closes the dialog.
        new AlertDialog.Builder(context).setTitle("美颜").setView(panel).setPositiveButton("完成", null).show();
    }

    /** The page came back: the preview and the stream go on. */
    public void resume() {
        paused = false;
        if (preview != null) {
            preview.onResume();
        }
        if (streamingManager != null) {
            streamingManager.resume();
        }
    }

    public void pause() {
        paused = true;
        if (preview != null) {
            preview.onPause();
        }
        if (streamingManager != null) {
            streamingManager.pause();
        }
    }

    public void resumeStream() {
        // Starts only when the session is not already streaming, unlike restartStreaming, which
        // always stops first.
        if (streamingManager != null && !streamingManager.isStreaming()) {
            streamingManager.startStreaming();
        }
    }

    /**
     * Stops the push but, unlike pause, leaves the preview and the paused flag as they are.
     */
    public void pauseStream() {
        if (streamingManager != null) {
            streamingManager.stopStreaming();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void release() {
        if (streamingManager != null) {
            // The session, listener, engine and views are dropped. cameraConfig and paused stay,
            // and the singleton remains for reuse.
            streamingManager.destroy();
            streamingManager = null;
        }
        listener = null;
        if (beautyEngine != null) {
            // The renderers are destroyed before the engine itself is released.
            beautyEngine.destroyRenderers();
            beautyEngine.release2();
            beautyEngine = null;
        }
        preview = null;
        glSurfaceView = null;
        rtcView = null;
    }
}
