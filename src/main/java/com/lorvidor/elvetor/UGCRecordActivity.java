/*
 * Runs a full-screen camera page that records a video as one or more pause-separated segments, or
 * imports one from the gallery, and hands the result to an editor screen. onCreate resets shared
 * editing singletons, reads the allowed duration range, builds the views and footer fragment, then
 * either starts a login or opens the camera; the camera also opens once the TextureView surface
 * exists and again on every resume. Each capture tap is delayed 200 ms and toggles a MediaRecorder
 * that writes a new segment file tracked by mediaObject, while a 200 ms timer task adds to
 * recordedSeconds and switches the UI once the minimum is reached. Publishing stops recording,
 * then passes a lone segment straight to openEditor or merges several segments through
 * VideoMergeUtils first. The camera, mediaRecorder and isOperating fields are shared by all these
 * paths, and a recorder is only created while a camera is open.
 */
package com.lorvidor.elvetor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.eventbus.FinishRecordEvent;
import com.lorvidor.elvetor.fragment.UGCFootFragment;
import com.lorvidor.elvetor.param.log.SeeleModuleLaunch;
import com.lorvidor.elvetor.seele.SeeleModuleManager;
import com.lorvidor.elvetor.seele.SeeleUtil;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.MediaObject;
import com.lorvidor.elvetor.util.UriPathUtils;
import com.lorvidor.elvetor.util.TokenManager;
import com.lorvidor.elvetor.util.MainAppBridge;
import com.lorvidor.elvetor.util.EventBus2;
import com.lorvidor.elvetor.util.VideoMergeUtils;
import com.lorvidor.elvetor.utilView.RecordImageView;
import com.tormelix.other.util.LogUtils;
import com.tormelix.yhtool.ugcsource.UgcEditActivity;
import com.tormelix.yhtool.ugcsource.other.global.UgcGlobal;
import com.tormelix.yhtool.ugcsource.other.manager.BgmPlayerManager;
import com.tormelix.yhtool.ugcsource.other.manager.BgmSelectionController;
import com.tormelix.yhtool.ugcsource.other.manager.PlayerManager;
import com.tormelix.yhtool.ugcsource.other.manager.UgcSessionManager;
import com.tormelix.yhtool.ugcsource.other.model.ModelManager;
import com.tormelix.yhtool.ugcsource.other.mainapp.MainAppManager;
import com.zalretor.login.LoginManager2;
import com.zalretor.login.base.LoginCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 相机页面。
 */
public class UGCRecordActivity extends BaseActivity implements TextureView.SurfaceTextureListener {

    /**
     * Set in onSurfaceTextureAvailable and cleared in onSurfaceTextureDestroyed; openCamera does
     * nothing while it is null, so the camera can only start after the TextureView has a surface.
     */
    private SurfaceTexture surfaceTexture;

    /**
     * Total seconds across all segments of the current take, not just the running one; only
     * resetProgress sets it back to zero, so pausing and resuming keeps counting from where it
     * stopped.
     */
    private float recordedSeconds; // 已拍摄时间。
    /**
     * Surface wrapper around the preview texture, handed to MediaRecorder.setPreviewDisplay so
     * recording keeps drawing into the same view.
     */
    private Surface previewSurface;
    private FragmentManager fragmentManager;
    String source;
    private String vcId;

    ImageView backButton;
    ImageView switchCameraButton;
    TextView tipsText;
    RecordImageView captureButton;
    ImageView phoneAlbumButton;
    ImageView cancelButton;
    ImageView publishButton;
    TextureView cameraView;
    int categoryId;
    String category;
    private ScrollView scrollView;

    /**
     * Pattern for segment file names; dashes instead of colons keep the name usable as a file name
     * on external storage.
     */
    private final SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US);
    /**
     * Directory for both segment files and the merged upload file; startMediaRecorder creates it
     * on demand.
     */
    String downloadDir = Environment.getExternalStorageDirectory() + "/LazyDownload/";

    MediaRecorder mediaRecorder;
    boolean useBackCamera = true;
    Camera camera;
    /**
     * One Timer thread serves every recording segment; only the scheduled task is swapped, and
     * onDestroy cancels the Timer itself, after which it cannot schedule again.
     */
    Timer timer = new Timer();
    TimerTask recordTimerTask;
    Camera.Size previewSize;
    Camera.Size videoSize;
    /**
     * Defaults in seconds, overwritten by loadRecordTimeConfig before initViews passes them to the
     * capture button.
     */
    float minRecordTime = 5;
    float maxRecordTime = 60;

    boolean stopRequested = false;
    /**
     * Holds the list of recorded segment files; buildMediaPart adds one per recorder start and
     * removePart drops a segment whose recording failed.
     */
    MediaObject mediaObject = new MediaObject();
    /**
     * Set by mergeAndPublish before either branch runs, so both the merge callback and the
     * single-segment path read the path that was chosen.
     */
    String mergedVideoPath;
    String outputPath;
    /**
     * Segment being written by the live recorder, kept so stopMediaRecorder can drop it if stop()
     * throws.
     */
    private MediaObject.MediaPart currentPart;
    String uploadFileName = "lazy_upload.mp4";

    /**
     * Both outcomes clear the segment list with true, so the take cannot be merged twice; UI work
     * is pushed to the main thread because the callback may arrive elsewhere.
     */
    VideoMergeUtils.MergeCallback mergeCallback = new VideoMergeUtils.MergeCallback() {
        @Override
        public void onSuccess() {
            // 恢复状态。
            mediaObject.clearAll(true);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    openEditor(mergedVideoPath);
                }
            });
        }

        @Override
        public void onFailure(Exception e) {
            // 恢复状态。
            mediaObject.clearAll(true);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(UGCRecordActivity.this, "合并失败，请重新录制");
                }
            });
        }
    };

    /**
     * Degrees computed by setCameraDisplayOrientation for the back camera; the front camera
     * recording adds 180, so a value of 90 becomes 270.
     */
    int orientationHint = 90;
    private boolean previewStarted = false;
    /**
     * Placeholders in pixels until onCreate reads the real window size; findBestSize compares
     * camera sizes against this aspect ratio.
     */
    private int windowHeight = 1920;
    private int windowWidth = 1080;

    /**
     * Order matters here: the duration config must be read before initViews hands it to the
     * capture button, and EventBus registration comes before any login flow that might post
     * FinishRecordEvent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_ugc);

        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        // Returning true consumes every touch, so the scroll view never scrolls under the camera
        // controls.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // 重置 ugc 标识符。
        UgcGlobal.resetting.set(true);
        // 重置播放器音乐，为拍摄做准备。
        BgmSelectionController.getInstance().reset();
        // With the resetting flag raised just above, background music, global state, session,
        // players and models are stopped or released one after another, and the flag is lowered
        // only after all of them.
        BgmPlayerManager.getInstance().stop();
        UgcGlobal.getInstance().clear();
        UgcSessionManager.getInstance().reset();
        BgmSelectionController.getInstance().release();
        PlayerManager.getInstance().release();
        ModelManager.getInstance().release();
        // 重置 ugc 标识符。
        UgcGlobal.resetting.set(false);

        // category_id falls back to 1 when the extra is missing; the string extras may be null and
        // are forwarded unchanged to the footer fragment and editor.
        this.categoryId = getIntent().getIntExtra("category_id", 1);
        this.vcId = getIntent().getStringExtra("vc_id");
        this.category = getIntent().getStringExtra("category");
        this.source = getIntent().getStringExtra("source");
        // Real window size, so windowHeight is the long side in portrait, e.g. 1920 for 1080 by
        // 1920, which findBestSize pairs with a camera size's width.
        windowHeight = getWindowRealWH().y;
        windowWidth = getWindowRealWH().x;
        // 读取拍摄时长限制。
        this.loadRecordTimeConfig();

        this.initViews();

        EventBus.getDefault().register(this);

        this.ensureLoggedIn();

        this.showFootFragment();
    }

    /**
     * When logged out, only the login is started and the camera is left closed here; it opens
     * later through onResume or onSurfaceTextureAvailable.
     */
    private void ensureLoggedIn(){
        if (!isLoggedIn()) {
            LoginManager2.getInstance().from(source).login(new LoginCallback());
        } else {
            this.openCamera();
        }
    }

    /**
     * The config string must hold two numbers separated by a comma, e.g. "5,60" gives
     * minRecordTime 5 and maxRecordTime 60; anything after a second comma is ignored.
     */
    private void loadRecordTimeConfig() {
        // 时长配置格式：最短,最长
        String config = AppConfig2.getRecordTimeRange();

        String[] rangeStrings = config.split(",");
        // Logged before parsing, so this shows the previous values, the field defaults 5 and 60 on
        // the first call.
        LogUtils.debug("minRecordTime == " + minRecordTime + " " + maxRecordTime);
        this.minRecordTime = Float.parseFloat(rangeStrings[0]);
        this.maxRecordTime = Float.parseFloat(rangeStrings[1]);
    }

    boolean isLoggedIn() {
        return AccountUtils.isLoggedIn(this);
    }

    private void initViews() {
        // 开启硬件加速。
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        this.cameraView =  findViewById(R.id.ugc_camera_view);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)this.cameraView.getLayoutParams();
        // Temporary fixed size; openCamera replaces width and height once the preview size is
        // known.
        params.height = 130;
        params.width = 508;
        this.cameraView.setLayoutParams(params);
        // Registering this activity makes onSurfaceTextureAvailable the point where the camera
        // first opens on a fresh page.
        this.cameraView.setSurfaceTextureListener(this);


        this.backButton = findViewById(R.id.ugc_back);
        this.backButton.setOnTouchListener(this.buttonTouchListener);

        this.switchCameraButton = findViewById(R.id.ugc_switch_camera);
        this.switchCameraButton.setOnTouchListener(this.buttonTouchListener);

        this.tipsText = findViewById(R.id.capture_tips);

        this.captureButton = findViewById(R.id.ugc_capture_start);
        this.captureButton.setOnTouchListener(this.buttonTouchListener);
        // The button draws its progress arc against these two marks, in the same seconds unit that
        // the timer task passes to setEndPointArc.
        this.captureButton.setMinRecordPoint(minRecordTime);
        this.captureButton.setTotalRecordTime(maxRecordTime);

        this.phoneAlbumButton = findViewById(R.id.ugc_phone_album);
        this.phoneAlbumButton.setOnTouchListener(this.buttonTouchListener);

        this.cancelButton = findViewById(R.id.ugc_capture_cancel);
        this.cancelButton.setOnTouchListener(this.buttonTouchListener);

        this.publishButton = findViewById(R.id.ugc_capture_to_publish);
        this.publishButton.setOnTouchListener(this.buttonTouchListener);
    }

    /**
     * 切换拍摄状态。
     */
    private void toggleRecording() {
        // isOperating blocks a second toggle while a start or stop is still running;
        // startMediaRecorder and stopMediaRecorder both clear it when they finish.
        if (this.isOperating) {
            ToastUtil.show(this, "操作太快，请稍后重试");
            return;
        }

        this.isOperating = true;

        // A null recorder means nothing is being captured, so the tap starts a new segment; the UI
        // variant depends on whether the accumulated time already reaches the minimum, e.g. 6 s
        // against a 5 s minimum shows the publish button.
        if (null == this.mediaRecorder) {
            // 开始拍摄。
            if (this.recordedSeconds < minRecordTime) {
                this.showRecordingUi();
            } else {
                this.showReadyToPublishUi();
            }

            // 开始拍摄。
            this.startMediaRecorder();
        } else {
            // 暂停拍摄。
            if (this.recordedSeconds < minRecordTime) {
                this.showPausedUi();
            } else {
                this.showPausedReadyUi();
            }
            // 暂停拍摄。
            this.stopMediaRecorder();
        }
    }

    /**
     * The footer fragment gets the same category and vc_id extras as the editor, tagged as coming
     * from the camera.
     */
    private void showFootFragment() {
        this.fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        UGCFootFragment fragment = new UGCFootFragment();
        Bundle mbundle = new Bundle();
        mbundle.putString("from", "camera");
        mbundle.putInt("category_id", this.categoryId);
        mbundle.putString("vc_id", this.vcId);
        mbundle.putString("category", this.category);
        fragment.setArguments(mbundle);
        transaction.replace(R.id.fragment_foot_layout, fragment);
        // Allows the commit even if the activity state has already been saved, instead of
        // throwing.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Stops the live segment first so its file is closed before the segment list is cleared and
     * progress set back to zero.
     */
    private void cancelRecording() {
        this.stopMediaRecorder();

        this.showInitialUi();
        // 直接删除全部片段文件。
        this.mediaObject.clearAll(true);

        this.resetProgress();
    }

    /**
     * Stopping first finalises the last segment file, so mergeAndPublish sees every segment,
     * including the one just recorded.
     */
    private void publishRecording() {
        this.stopMediaRecorder();

        this.showInitialUi();

        // 合并后打开编辑页。
        this.mergeAndPublish();
    }

    /**
     * 从本地视频文件导入。
     */
    private void pickLocalVideo() {
        ToastUtil.show(this, "正在搜索视频文件");

        // ACTION_PICK on the external video collection, wrapped in a chooser; the result comes
        // back in onActivityResult with request code 1024.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        try {
            startActivityForResult(Intent.createChooser(intent, "请选择一个视频文件"), 1024);
        } catch (ActivityNotFoundException ex) {
            ToastUtil.show(this, "请安装文件管理器");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick returns without a toast; only request code 1024 from pickLocalVideo is
        // handled.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 1024) {
            // The SDK level is parsed from the string form; from 19 upward the KitKat-aware
            // resolver turns the content Uri into a file path.
            String sdkString = Build.VERSION.SDK;
            int sdk = Integer.parseInt(sdkString);

            Uri uri = data.getData();

            String pathString;
            // A null path means the Uri could not be resolved to a file, and the user is asked to
            // pick again.
            if (sdk >= 19) {
                pathString = UriPathUtils.getPathKitKat(this, uri);
            } else {
                pathString = UriPathUtils.getPath(this, uri);
            }

            if (pathString == null) {
                ToastUtil.show(this, "文件有误，请重新选择");
            } else {
                // 打开编辑页面。
                this.openEditor(pathString);
            }
        }
    }

    /**
     * Launches the editor with a video file path, either through the module manager or the
     * built-in UgcEditActivity; the transition animation is applied in both cases.
     */
    private void openEditor(String videoPath) {
        // Six bridge instances are handed to MainAppManager before either editor variant starts.
        MainAppManager.getInstance().initMainAppManager(MainAppBridge.create(),MainAppBridge.create(),
                MainAppBridge.create(),MainAppBridge.create(),MainAppBridge.create(),MainAppBridge.create());

        Intent intent = SeeleModuleManager.getInstance().getLaunchIntent(SeeleUtil.ModuleType.UGC);
        // The module path is taken only when a launch intent exists and the WRAPPER_PACKAGE config
        // value is non-zero; otherwise the built-in editor activity opens.
        if (!(intent == null || AppConfig2.getInt(SeeleUtil.WRAPPER_PACKAGE) == 0)) {
            SeeleUtil.log(" 新app！");
            // Posts a launch record with the module's version_code extra, 0 when absent.
            EventBus2.getInstance().post(new SeeleModuleLaunch(SeeleUtil.WRAPPER_PACKAGE,intent.getIntExtra("version_code",0)));

            putEditorExtras(intent, videoPath);
            intent.putExtra("channelName",MainApplication.getInstance().getChannelName());
            intent.putExtra("originChannelName",MainApplication.getInstance().getOriginChannelName());
            intent.putExtra("melta",MainApplication.getInstance().getWechatClipData());
            intent.putExtra("vCode",MainApplication.getInstance().getVersionCode());
            intent.putExtra("uid",AccountUtils.getUid(this));
            intent.putExtra("udid",MainApplication.getInstance().getUdid2());
            intent.putExtra("token",TokenManager.getInstance().getToken());
            // Beyond the shared extras, this intent carries channel, version, uid, udid and
            // session token values read from the application and account helpers.
            SeeleModuleManager.getInstance().launch(intent);
        } else {
            Intent commonIntent = new Intent(this,UgcEditActivity.class);
            this.putEditorExtras(commonIntent, videoPath);
            SeeleUtil.log(" 默认app！");
            startActivity(commonIntent);
        }

        overridePendingTransition(R.anim.activity_push_bottom_in, R.anim.activity_right_middle);
    }

    /**
     * Shared extras for both editor variants; the editor reads the video path from ugc_video_path
     * and category data from the same keys the footer fragment gets.
     */
    private void putEditorExtras(Intent intent,String videoPath) {
        boolean isNewUgcWord = AppConfig2.isNewYearSubtitleStyle();
        intent.putExtra("ugc_subtitle_newyear_style", isNewUgcWord);
        String raw_source = "y";
        intent.putExtra("video_raw_info", raw_source);
        intent.putExtra("ugc_video_path", videoPath);
        intent.putExtra("category_id", this.categoryId);
        intent.putExtra("vc_id", this.vcId);
        intent.putExtra("category", this.category);
        intent.putExtra("fragmentId", "1");
    }


    /**
     * Configures and starts a MediaRecorder for one new segment; the setter order follows
     * MediaRecorder's state rules: camera, then sources, then output format, then encoders and
     * size, then output file, then prepare and start.
     */
    private void startMediaRecorder() {
        // Without an open camera nothing is recorded, and isOperating is cleared so the next tap
        // can try again.
        if (this.camera == null) {
            this.isOperating = false;

            return;
        }
        this.mediaRecorder = new MediaRecorder();
        if (this.camera != null) {
            // The camera must be unlocked before MediaRecorder can take it over with setCamera.
            this.camera.unlock();
        }

        this.mediaRecorder.setCamera(this.camera);
        this.mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        this.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        this.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        this.mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        this.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        try {
            // Sizes above 1280 by 720 on either side are replaced by exactly 1280 by 720, e.g.
            // 1920 by 1080 records at 1280 by 720; smaller sizes are used as found.
            if (this.videoSize.width > 1280 || this.videoSize.height > 720) {
                int w = this.videoSize.width;
                LogUtils.debug("startMediaRecorder == setVideoSize1  " + videoSize.width + " " + videoSize.height);
                // 缩放处理。
                LogUtils.debug("startMediaRecorder == w " + 1280.0f + " " + 720.0f);
                this.mediaRecorder.setVideoSize((int) 1280.0f, (int) 720.0f);
            } else {
                LogUtils.debug("startMediaRecorder == setVideoSize2  " + videoSize.width + " " + videoSize.height);
                this.mediaRecorder.setVideoSize(this.videoSize.width, this.videoSize.height);
            }
        } catch (Exception e) {
            this.isOperating = false;
            LogUtils.debug("startMediaRecorder == " + e.getMessage());
        }

        // 6 * 1024 * 1024 = 6,291,456 bits per second.
        this.mediaRecorder.setVideoEncodingBitRate(6*1024*1024);

        // The front camera is mirrored, so its hint is turned by another 180 degrees, e.g. 90
        // becomes 270.
        if (this.useBackCamera) {
            this.mediaRecorder.setOrientationHint(this.orientationHint);
        } else {
            this.mediaRecorder.setOrientationHint((this.orientationHint + 180) % 360);
        }

        this.mediaRecorder.setPreviewDisplay(this.previewSurface);

        File f = new File(this.downloadDir);
        if (!f.exists()) {
            f.mkdirs();
        }

        // Name from the current time; if that file exists, -1, -2 and so on are appended until a
        // free name is found, so two segments started in the same second get distinct files.
        String baseName = this.downloadDir + generateFileName();
        this.outputPath = baseName + ".mp4";
        for (int i = 1; new File(this.outputPath).exists(); i++) {
            this.outputPath = baseName + "-" + i + ".mp4";
        }
        // The segment is added to mediaObject before recording begins; every failure path below
        // removes it again.
        final MediaObject.MediaPart part = this.mediaObject.buildMediaPart(this.outputPath);
        this.currentPart = part;

        this.mediaRecorder.setOutputFile(this.outputPath);

        // A recorder error drops this segment so it never reaches the merge.
        this.mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                UGCRecordActivity.this.mediaObject.removePart(part, true);
            }
        });

        // On failure the recorder is reset and released, the segment removed and the camera locked
        // back so the preview keeps working; the timer only starts after start() succeeded.
        try {
            this.mediaRecorder.prepare();
            this.mediaRecorder.start();

            this.startRecordTimer();
        } catch (Exception e) {
            this.isOperating = false;
            this.mediaRecorder.reset();
            this.mediaRecorder.release();
            this.mediaRecorder = null;
            this.mediaObject.removePart(part, true);
            try {
                this.camera.lock();
            } catch (RuntimeException ex) {
                Log.e("UGCRecordActivity", "startRecord", ex);
            }

            LogUtils.debug("设置录制尺寸出错 " + e.getMessage());
            e.printStackTrace();
        }
        this.isOperating = false;
    }

    /**
     * Formats the current time with fileNameFormat to get the base name of a segment file.
     */
    private final String generateFileName() {
        GregorianCalendar calendar = new GregorianCalendar();
        return this.fileNameFormat.format(calendar.getTime());
    }

    /**
     * Safe to call with no active recorder: the timer is stopped and isOperating cleared in every
     * case, which is why onPause, cancel, publish and toggle all call it.
     */
    private void stopMediaRecorder() {
        this.cancelRecordTimer();

        if (mediaRecorder != null) {
            // Listeners and the preview surface are detached before stop, so a late error cannot
            // remove a segment that is being finalised.
            this.mediaRecorder.setOnErrorListener(null);
            this.mediaRecorder.setPreviewDisplay(null);

            try {
                this.mediaRecorder.stop();
            } catch (IllegalStateException e) {
                Log.e("UGCRecordActivity", "stopRecord", e);
                // MediaRecorder.stop throws a RuntimeException when no valid data was received,
                // e.g. after a very short segment, so that segment file is dropped from the list.
                this.mediaObject.removePart(this.currentPart, true);
            } catch (RuntimeException e) {
                Log.e("UGCRecordActivity", "stopRecord", e);
                this.mediaObject.removePart(this.currentPart, true);
            } catch (Exception e) {
                Log.e("UGCRecordActivity", "stopRecord", e);
            } finally {
                // Runs whether or not stop succeeded, so mediaRecorder is always null afterwards
                // and the next toggle starts a new segment.
                this.mediaRecorder.reset();
                this.mediaRecorder.release();
                this.mediaRecorder = null;
                this.isOperating = false;
            }

            // Locking the camera returns it from the recorder to this activity so the preview and
            // later recordings can use it.
            if (this.camera != null) {
                try {
                    this.camera.lock();
                } catch (RuntimeException e) {
                    this.isOperating = false;
                    Log.e("UGCRecordActivity", "stopRecord", e);
                }
            }
        }
        this.isOperating = false;
    }

    /**
     * The old camera must be released before the other one opens; openCamera then reads
     * useBackCamera to pick the facing.
     */
    private void switchCamera() {
        this.releaseCamera();
        this.useBackCamera = !this.useBackCamera;
        this.openCamera();
    }

    /**
     * Opens the chosen camera and starts the preview into the TextureView; returns early until the
     * surface exists, and finishes the activity when the device reports no preview or video sizes.
     */
    private void openCamera() {
        if (this.surfaceTexture == null) {
            return;
        }

        try {
            if (this.useBackCamera) {
                this.camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            } else {
                this.camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            }
            // Camera id 0 is passed for the back camera and 1 for the front one.
            this.setCameraDisplayOrientation(this.useBackCamera ? 0 : 1, this.camera);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                List<String> supportedSomethings = parameters.getSupportedFocusModes();
                // Each supported mode is checked in order and the last one that matches either
                // test is the one kept in parameters.
                for (String e : supportedSomethings) {
                    if (e.contains("continuous-video")) {
                        parameters.setFocusMode("continuous-video");
                    } else if (e.contains("auto")) {
                        parameters.setFocusMode("auto");
                    }
                }
                if(parameters.getSupportedPreviewSizes() == null){
                    ToastUtil.show(UGCRecordActivity.this,"该设备不可用～");
                    finish();
                    return;
                }
                // The preview size closest to the window's aspect ratio; see findBestSize.
                this.previewSize = this.findBestSize(parameters.getSupportedPreviewSizes(), this.windowHeight, this.windowWidth);

                // 该机型的录制尺寸直接使用预览尺寸。
                if("Huawei".equals(Build.BRAND)&&"HUAWEI P7-L09".equals(Build.MODEL)){
                    this.videoSize = this.previewSize;
                }else {
                    // For one device model matched above by brand and model strings, the preview
                    // size doubles as the recording size and this list is not queried.
                    List<Camera.Size> videoSizes = parameters.getSupportedVideoSizes();
                    if(videoSizes == null){
                        ToastUtil.show(UGCRecordActivity.this,"该设备不可用～");
                        finish();
                        return;
                    }
                    this.videoSize = this.findBestSize(videoSizes, this.windowHeight, this.windowWidth);
                }

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.cameraView.getLayoutParams();
                params.width = getWindowRealWH().x;
                // Camera sizes are landscape, so the view height scales the preview width by the
                // screen width over the preview height, e.g. 1080 / 1080 * 1920 gives a 1920 px
                // tall view for a 1920 by 1080 preview.
                params.height = (int)(((float)params.width/this.previewSize.height)*this.previewSize.width);
                this.cameraView.setLayoutParams(params);
                this.cameraView.requestLayout();
                parameters.setPreviewSize(this.previewSize.width, this.previewSize.height);
                // Tells the camera the preview is meant for video recording before the preview
                // starts.
                parameters.setRecordingHint(true);
                this.camera.setParameters(parameters);
                this.camera.setPreviewTexture(this.surfaceTexture);
                this.camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rotates the preview to match the display and stores the angle in orientationHint for the
     * recorder.
     */
    public void setCameraDisplayOrientation(int cameraId, Camera camera) {
        int degrees = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        // Display rotation constants 0 to 3 map to 0, 90, 180 and 270 degrees.
        int rotation = this.getWindowManager().getDefaultDisplay().getRotation();

        switch (rotation) {
            case 1:
                degrees = 90;
                break;
            case 2:
                degrees = 180;
                break;
            case 3:
                degrees = 270;
                break;
            case 0:
            default:
                degrees = 0;
        }

        // Front camera, mirrored: orientation 270 with rotation 0 gives 270, then (360 - 270) %
        // 360 = 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            this.orientationHint = (info.orientation + degrees) % 360;
            this.orientationHint = (360 - this.orientationHint) % 360;
        } else {
            // Back camera: orientation 90 with rotation 0 gives (90 - 0 + 360) % 360 = 90.
            this.orientationHint = (info.orientation - degrees + 360) % 360;
        }


        camera.setDisplayOrientation(this.orientationHint);
    }

    /**
     * 找一个与屏幕宽高比最接近的尺寸，宽度超过 1920 的排在后面。
     */
    private Camera.Size findBestSize(List<Camera.Size> previewSizes, final int windowHeight, final int windowWidth) {
        Camera.Size bestSize = Collections.min(previewSizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size o1, Camera.Size o2) {
                // The score difference is truncated to int, so sizes whose scores differ by less
                // than 1, i.e. ratio gaps under 0.01, compare as equal.
                return (int)(calculateSizeModulus(o1) - calculateSizeModulus(o2));
            }

            private float calculateSizeModulus(Camera.Size size) {
                // Gap between the window's height-to-camera-width and width-to-camera-height
                // ratios; with a 1080 by 1920 window, 1920 by 1080 and 1280 by 720 both score 0,
                // while 640 by 480 gives |3 - 2.25| = 0.75, i.e. 75 after scaling.
                float modulus = Math.abs((float)windowHeight / size.width - (float)windowWidth / size.height);

                // 将数值较大的排除掉。
                if (size.width >1920){
                    // Adding 1000 before the factor 100 puts any size wider than 1920 behind every
                    // other candidate, e.g. 2560 by 1440 scores 100000.
                    modulus += 1000;
                }
                modulus = modulus * 100;
                return modulus;
            }
        });

        return bestSize;
    }

    /**
     * The camera reference is cleared even if stopping the preview or releasing throws, so
     * openCamera always opens afresh.
     */
    private void releaseCamera() {
        if (this.camera != null) {
            try {
                this.camera.stopPreview();
                this.camera.release();
                this.camera = null;
            } catch (Exception e) {
                this.camera = null;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancelling the Timer also stops any segment timer task still scheduled on it.
        this.timer.cancel();

        super.onDestroy();
    }

    /**
     * Leaving the page stops any recording, gives up the camera and sets the progress count back
     * to zero.
     */
    @Override
    protected void onPause() {
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.stopMediaRecorder();
        this.releaseCamera();
        this.resetProgress();

        super.onPause();
    }

    /**
     * Reopens the camera released in onPause; this is a no-op until the surface is available,
     * which then triggers openCamera itself.
     */
    @Override
    protected void onResume() {
        this.openCamera();
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onResume();
    }

    /**
     * Sets the accumulated time to zero and empties the segment list with clearAll(false).
     */
    private void resetProgress() {
        this.recordedSeconds = 0;
        this.mediaObject.clearAll(false);
    }

    // region surfaceTextureListener

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Both the Surface for the recorder and the texture for the camera preview come from the
        // same SurfaceTexture.
        this.previewSurface = new Surface(surface);
        this.surfaceTexture = surface;
        this.openCamera();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The recorder's Surface wrapper is released and both fields cleared, so openCamera and
        // startMediaRecorder see no surface until a new one is available.
        if (this.previewSurface != null) {
            this.previewSurface.release();
        }
        this.previewSurface = null;
        this.surfaceTexture = null;

        // 释放相机。
        this.releaseCamera();

        // Returning false tells TextureView that the listener, not the view, takes over releasing
        // the SurfaceTexture.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    // endregion

    // region 按钮

    View.OnTouchListener buttonTouchListener = new View.OnTouchListener() {
        // Dims a button on press and restores it on release; the action runs only on ACTION_UP,
        // matched by view id.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(0.6f);

                    return true;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture only restores the button's look.
                    v.setAlpha(1f);
                    return true;
                case MotionEvent.ACTION_UP:
                    if (v.getId() == R.id.ugc_back) {
                        v.setAlpha(1f);
                        UGCRecordActivity.this.finish();
                    } else if (v.getId() == R.id.ugc_phone_album) {
                        UGCRecordActivity.this.pickLocalVideo();
                    } else if (v.getId() == R.id.ugc_switch_camera) {
                        UGCRecordActivity.this.switchCamera();
                    } else if (v.getId() == R.id.ugc_capture_start) {

                        // The capture toggle is debounced: a new tap within 200 ms replaces the
                        // pending runnable, so rapid taps lead to at most one toggle.
                        if (!isOperating){
                            handler.removeCallbacks(recordRunnable);
                            handler.postDelayed(recordRunnable, 200);
                        }

                    } else if (v.getId() == R.id.ugc_capture_cancel) {
                        UGCRecordActivity.this.cancelRecording();
                    } else if (v.getId() == R.id.ugc_capture_to_publish) {
                        UGCRecordActivity.this.publishRecording();
                    }
                    v.setAlpha(1f);
                    return true;
                default:
                    return true;
            }
        }
    };

    /**
     * Handler bound to the main thread, so the delayed toggle runs on the UI thread.
     */
    private Handler handler = new Handler();
    private RecordToggleRunnable recordRunnable = new RecordToggleRunnable();
    /**
     * True from the start of toggleRecording until the recorder start or stop completes, blocking
     * both new taps and a second toggle.
     */
    boolean isOperating = false;

    // 延迟切换录制状态。
    class RecordToggleRunnable implements Runnable{
        /**
         * Runs the toggle that the capture button posted 200 ms earlier.
         */
        @Override
        public void run() {
            UGCRecordActivity.this.toggleRecording();
        }
    }

    /**
     * Before recording: navigation, camera switch and tips visible; cancel and publish hidden.
     */
    private void showInitialUi() {
        this.backButton.setVisibility(View.VISIBLE);
        this.switchCameraButton.setVisibility(View.VISIBLE);
        this.tipsText.setVisibility(View.VISIBLE);

        this.captureButton.setVisibility(View.VISIBLE);
        this.captureButton.setImageDrawable(this.getResources().getDrawable(R.drawable.ugc_capture_init_status));

        this.cancelButton.setVisibility(View.GONE);
        this.publishButton.setVisibility(View.GONE);
    }

    /**
     * Recording below the minimum: only the capture button stays visible.
     */
    private void showRecordingUi() {
        this.backButton.setVisibility(View.GONE);
        this.switchCameraButton.setVisibility(View.GONE);
        this.tipsText.setVisibility(View.GONE);

        this.captureButton.setVisibility(View.VISIBLE);
        this.captureButton.setBackgroundBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.ugc_capture_record_status));

        this.phoneAlbumButton.setVisibility(View.GONE);
        this.cancelButton.setVisibility(View.GONE);
        this.publishButton.setVisibility(View.GONE);
    }

    /**
     * Paused below the minimum: back and cancel are available, but not publish.
     */
    private void showPausedUi() {
        this.backButton.setVisibility(View.VISIBLE);
        this.switchCameraButton.setVisibility(View.GONE);
        this.tipsText.setVisibility(View.GONE);

        this.captureButton.setVisibility(View.VISIBLE);
        this.captureButton.setBackgroundBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.ugc_capture_pause_status));

        this.phoneAlbumButton.setVisibility(View.GONE);
        this.cancelButton.setVisibility(View.VISIBLE);
        this.publishButton.setVisibility(View.GONE);
    }

    /**
     * Recording past the minimum: capture and publish visible; also shown by the timer task once
     * the minimum is crossed.
     */
    private void showReadyToPublishUi() {
        this.backButton.setVisibility(View.GONE);
        this.switchCameraButton.setVisibility(View.GONE);
        this.tipsText.setVisibility(View.GONE);

        this.captureButton.setVisibility(View.VISIBLE);
        this.captureButton.setBackgroundBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.ugc_capture_record_status));

        this.phoneAlbumButton.setVisibility(View.GONE);
        this.cancelButton.setVisibility(View.GONE);
        this.publishButton.setVisibility(View.VISIBLE);
    }

    /**
     * Paused past the minimum: back, cancel and publish are all available.
     */
    private void showPausedReadyUi() {
        this.backButton.setVisibility(View.VISIBLE);
        this.switchCameraButton.setVisibility(View.GONE);
        this.tipsText.setVisibility(View.GONE);

        this.captureButton.setVisibility(View.VISIBLE);
        this.captureButton.setBackgroundBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.ugc_capture_pause_status));

        this.phoneAlbumButton.setVisibility(View.GONE);
        this.cancelButton.setVisibility(View.VISIBLE);
        this.publishButton.setVisibility(View.VISIBLE);
    }

    // endregion

    // region 录制

    private void startRecordTimer() {
        // Any previous task is cancelled first, so at most one timer task adds to recordedSeconds.
        this.cancelRecordTimer();

        // Runs on the Timer's own thread every 200 ms, adding 0.2 s each time; with a 5 s minimum,
        // the 25th tick switches the UI, and with a 60 s maximum the 300th tick triggers
        // publishing.
        recordTimerTask = new TimerTask() {
            @Override
            public void run() {
                UGCRecordActivity.this.recordedSeconds = UGCRecordActivity.this.recordedSeconds + 0.2f;
                UGCRecordActivity.this.captureButton.setEndPointArc(recordedSeconds);
                LogUtils.debug("recordTime == " + recordedSeconds + " " + minRecordTime);

                if (recordedSeconds >= minRecordTime) {
                    // The publish button check keeps the UI switch from being posted again on
                    // every tick after the minimum.
                    if (!UGCRecordActivity.this.publishButton.isShown()) {
                        UGCRecordActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UGCRecordActivity.this.showReadyToPublishUi();
                            }
                        });
                    }
                }

                // 达到最大时长后直接进入发布流程。
                if (recordedSeconds >= maxRecordTime) {
                    // 切回主线程。
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            publishRecording();
                        }
                    });
                }
            }
        };
        // A first delay of 0 means the first 0.2 s is counted as soon as recording starts.
        this.timer.schedule(recordTimerTask, 0, 200);
    }

    /**
     * Cancels only the current task; the shared Timer keeps running for the next segment.
     */
    private void cancelRecordTimer() {
        if (this.recordTimerTask != null) {
            this.recordTimerTask.cancel();
            this.recordTimerTask = null;
        }
    }

    // endregion

    // region 视频拼接

    private void mergeAndPublish() {

        // No segments means nothing is published and no editor opens.
        if (this.mediaObject.getMedaParts().isEmpty()) {
            return;
        }
        else if (this.mediaObject.getMedaParts().size() > 1) {
            // Several segments are merged into one fixed file name in downloadDir, so each
            // multi-segment publish writes to the same path; mergeCallback then opens the editor.
            this.mergedVideoPath = this.downloadDir + uploadFileName;
            this.mergeMediaParts();
        }
        else {
            // 只有一段，直接使用。
            this.mergedVideoPath = this.mediaObject.getMedaParts().get(0).mediaPath;
            // The single segment's path is copied out before the list is cleared, so the editor
            // gets that file directly.
            this.mediaObject.clearAll(false);

            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    openEditor(mergedVideoPath);
                }
            });
        }
    }

    /**
     * Merges the segments in list order into mergedVideoPath and reports through mergeCallback.
     */
    private void mergeMediaParts() {
        // 合并全部片段。
        VideoMergeUtils.merge(this.mediaObject.getMedaParts(), this.mergedVideoPath, mergeCallback);
    }

    // endregion

    /**
     * 收到事件后关闭页面。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishRecordEvent messageEvent) {
        // Another screen can close this page by posting FinishRecordEvent; it runs on the main
        // thread because of the subscription mode.
        this.finish();
    }
}
