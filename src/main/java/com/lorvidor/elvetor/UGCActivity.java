/*
 * Records a video as one or more clips from the legacy Camera API into a TextureView preview, or
 * takes a video picked from the gallery, and hands the resulting path to an editor screen. Each
 * recording toggle starts or stops a MediaRecorder, and every clip is added as a MediaPart to
 * mediaObject. A 200 ms timer adds up recordTime across all clips and switches the buttons once
 * the configured minimum is reached. Confirming, or reaching the maximum, stops the recorder and
 * either merges the parts or reuses the single clip. The result goes to openEditor. The camera
 * opens only while a SurfaceTexture is held, and it is released on pause and when the texture is
 * destroyed.
 */
package com.lorvidor.elvetor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.commonlib.AccountUtil;
import com.lorvidor.elvetor.commonlib.ConfigUtil;
import com.lorvidor.elvetor.eventbus.CloseEvent;
import com.lorvidor.elvetor.fragment.UGCFootFragment;
import com.lorvidor.elvetor.param.log.SeeleModuleLaunch;
import com.lorvidor.elvetor.seele.SeeleLauncher;
import com.lorvidor.elvetor.seele.SeeleUtil;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.AppInitHelper;
import com.lorvidor.elvetor.util.EventBus;
import com.lorvidor.elvetor.util.PathUtil;
import com.lorvidor.elvetor.util.MediaObject;
import com.lorvidor.elvetor.util.MediaObject.MediaPart;
import com.lorvidor.elvetor.util.TokenManager;
import com.lorvidor.elvetor.util.VideoMerger;
import com.lorvidor.elvetor.util.VideoMerger.MergeListener;
import com.lorvidor.elvetor.utilView.RecordImageView;
import com.tormelix.other.util.LogUtil;
import com.tormelix.yhtool.ugcsource.UgcEditActivity;
import com.tormelix.yhtool.ugcsource.other.cache.CacheManager;
import com.tormelix.yhtool.ugcsource.other.mainapp.MainAppManager;
import com.tormelix.yhtool.ugcsource.other.manager.EditAssetManager;
import com.tormelix.yhtool.ugcsource.other.manager.EditDataManager;
import com.tormelix.yhtool.ugcsource.other.manager.EditResourceManager;
import com.tormelix.yhtool.ugcsource.other.manager.EditSessionManager;
import com.tormelix.yhtool.ugcsource.other.state.EditState;
import com.zalretor.login.LoginManager;
import com.zalretor.login.base.DefaultLoginCallback;
import com.zalretor.login.callback.LoginCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UGCActivity extends BaseActivity implements TextureView.SurfaceTextureListener {

	TextureView previewView;
	ImageView closeButton;
	ImageView switchCameraButton;
	RecordImageView recordButton;
	ImageView pickVideoButton;
	ImageView deleteButton;
	ImageView confirmButton;
	TextView tipText;

	private Surface surface;
	private SurfaceTexture surfaceTexture;
	MediaRecorder mediaRecorder;
	/**
	 * Output files are named to the millisecond, so two clips started within the same second get
	 * different paths.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd-HH-mm-ss-SSS", Locale.US);
	/**
	 * Clip files and the merged file are written under this folder on external storage;
	 * startMediaRecorder creates it when it is missing.
	 */
	String saveDir = Environment.getExternalStorageDirectory()
			+ "/LazyDownload/";
	String outputPath;
	/**
	 * Used as it stands: true makes openCamera open CAMERA_FACING_BACK and pass id 0 to
	 * setCameraOrientation. False opens CAMERA_FACING_FRONT with id 1, and startMediaRecorder adds
	 * 180 degrees to the hint.
	 */
	boolean useFrontCamera = true;
	Camera camera;
	Size previewSize;
	Size videoSize;

	/**
	 * A single Timer for the activity; startRecordTimer and cancelRecordTimer only swap the
	 * TimerTask scheduled on it.
	 */
	Timer timer = new Timer();
	TimerTask recordTimerTask;
	/**
	 * Total seconds recorded across all clips of the current session. Stopping a clip keeps it;
	 * only resetRecordTime sets it back to 0.
	 */
	float recordTime;
	/**
	 * Defaults only; readConfigTimes replaces both bounds in onCreate before bindViews hands them
	 * to the record button.
	 */
	float minRecordTime = 5f;
	float maxRecordTime = 60f;
	boolean pendingFlag = false;
	/**
	 * Holds the MediaParts, one per started clip, in recording order; stopRecording and mergeParts
	 * read the last part and the part count from it.
	 */
	MediaObject mediaObject = new MediaObject();
	/**
	 * A fixed name, so every multi-clip merge writes to the same file in saveDir.
	 */
	String mergedFileName = "lazy_upload.mp4";
	String mergedPath;

	/**
	 * Both callbacks clear the parts first and then switch to the UI thread; success opens the
	 * editor on mergedPath, which mergeParts sets before merging starts.
	 */
	VideoMerger.MergeListener mergeListener = new MergeListener() {

		@Override
		public void onMergeSuccess() {
			mediaObject.clearAll(true);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					openEditor(mergedPath);
				}
			});
		}

		@Override
		public void onMergeFailed(Exception e) {
			mediaObject.clearAll(true);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ToastUtil.show(UGCActivity.this, "合并失败，请重新录制");
				}
			});
		}
	};

	/**
	 * Starts at 90 and is overwritten by setCameraOrientation each time a camera is opened;
	 * startMediaRecorder reads it for the clip rotation.
	 */
	int orientationHint = 90;
	int categoryId;
	String category;
	String source;
	private boolean isBusy = false;
	private FragmentManager fragmentManager;
	/**
	 * Placeholder sizes, replaced in onCreate by the real window size, which findBestSize uses as
	 * its target shape.
	 */
	private int windowHeight = 1920;
	private int windowWidth = 1080;

	/**
	 * Consumes every event, so these buttons act on touch-up, not on click listeners.
	 * ACTION_CANCEL only restores the alpha, so a cancelled touch does not trigger the button.
	 */
	OnTouchListener touchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setAlpha(0.6f);
				break;
			case MotionEvent.ACTION_CANCEL:
				v.setAlpha(1f);
				break;
			case MotionEvent.ACTION_UP:
				if (v.getId() == R.id.close_button) {
					v.setAlpha(1f);
					finish();
				} else if (v.getId() == R.id.btn_biangbiang_src_choser) {
					pickVideoFile();
				} else if (v.getId() == R.id.switch_camera_button) {
					switchCamera();
				} else if (v.getId() == R.id.record_btn) {
					// The toggle is posted with a 200 ms delay, and any pending one is removed
					// first, so several taps within 200 ms lead to one toggle. Taps are ignored
					// while isStarting is true.
					if (!isStarting) {
						handler.removeCallbacks(recordTask);
						handler.postDelayed(recordTask, 200);
					}
				} else if (v.getId() == R.id.delete_button) {
					discardAndReset();
				} else if (v.getId() == R.id.confirm_button) {
					finishAndMerge();
				}
				v.setAlpha(1f);
				break;
			}
			return true;
		}
	};

	/**
	 * Created when the activity object is built, so it posts to the main thread's Looper;
	 * RecordTask therefore runs on the UI thread.
	 */
	private Handler handler = new Handler();
	private RecordTask recordTask = new RecordTask();

	/**
	 * The Runnable the record button posts through handler; each run flips between recording and
	 * stopped.
	 */
	class RecordTask implements Runnable {

		@Override
		public void run() {
			toggleRecording();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.ugc_activity);

		// Reset the editor module's state
		EditState.resetting.set(true);
		// EditState.resetting is true for all of these singleton resets and goes false only after
		// the cache clear.
		EditSessionManager.getInstance().resetAll();
		EditDataManager.getInstance().reset();
		EditState.getInstance().reset();
		EditAssetManager.getInstance().reset();
		EditSessionManager.getInstance().clearCache();
		EditResourceManager.getInstance().reset();
		CacheManager.getInstance().clear();
		EditState.resetting.set(false);

		// The category falls back to 1 when the caller sends none; it is passed on to the footer
		// fragment and the editor.
		categoryId = getIntent().getIntExtra("category_id", 1);
		category = getIntent().getStringExtra("category");
		source = getIntent().getStringExtra("source");
		// findBestSize is later called with these as (height, width), matching a portrait screen
		// against landscape camera sizes.
		windowHeight = getWindowRealWH().y;
		windowWidth = getWindowRealWH().x;

		// Must run before bindViews, which passes minRecordTime and maxRecordTime to the record
		// button.
		readConfigTimes();
		bindViews();

		// Needed for the CloseEvent handler at the end; onDestroy unregisters it.
		org.greenrobot.eventbus.EventBus.getDefault().register(this);
		// Only the logged-in branch opens the camera here. onResume and onSurfaceTextureAvailable
		// call openCamera whether or not the user is logged in.
		proceedAfterLoginCheck();
		setupFragment();
		AppInitHelper.getInstance().setUgcActive(true);
	}

	/**
	 * A user who is not logged in is sent to the login flow with the caller's source; the camera
	 * is not opened on that branch.
	 */
	private void proceedAfterLoginCheck() {
		if (!isLoggedIn()) {
			LoginManager.getInstance().from(source)
					.login((LoginCallback) new DefaultLoginCallback());
		} else {
			openCamera();
		}
	}

	/**
	 * Expects the config value as "min,max" in seconds, for example "5,60". A value without a
	 * comma throws ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
	 */
	private void readConfigTimes() {
		String[] times = ConfigUtil.getRecordTimeRange(this).split(",");
		// Logged before parsing, so this shows the field defaults, not the configured values.
		LogUtil.debug("minRecordTime == "+minRecordTime +" "+maxRecordTime );
		minRecordTime = Float.parseFloat(times[0]);
		maxRecordTime = Float.parseFloat(times[1]);
	}

	boolean isLoggedIn() {
		return AccountUtil.isLogin(this);
	}

	/**
	 * Every button shares touchListener, which tells them apart by view id on touch-up.
	 */
	private void bindViews() {
		previewView = (TextureView) findViewById(R.id.preview_view);
		previewView.setSurfaceTextureListener(this);
		closeButton = (ImageView) findViewById(R.id.close_button);
		closeButton.setOnTouchListener(touchListener);
		switchCameraButton = (ImageView) findViewById(R.id.switch_camera_button);
		switchCameraButton.setOnTouchListener(touchListener);
		tipText = (TextView) findViewById(R.id.tip_text);

		recordButton = (RecordImageView) findViewById(R.id.record_btn);
		recordButton.setOnTouchListener(touchListener);
		recordButton.setMinRecordPoint(minRecordTime);
		recordButton.setTotalRecordTime(maxRecordTime);
		pickVideoButton = (ImageView) findViewById(R.id.btn_biangbiang_src_choser);
		pickVideoButton.setOnTouchListener(touchListener);
		deleteButton = (ImageView) findViewById(R.id.delete_button);
		deleteButton.setOnTouchListener(touchListener);
		confirmButton = (ImageView) findViewById(R.id.confirm_button);
		confirmButton.setOnTouchListener(touchListener);
	}

	/**
	 * Set while a toggle is being handled; toggleRecording, startMediaRecorder and stopRecording
	 * each clear it on every exit.
	 */
	boolean isStarting = false;

	/**
	 * A null mediaRecorder means nothing is recording, so the call starts a clip; otherwise it
	 * stops the current one. The buttons are switched first, choosing the start or pause layouts
	 * by whether recordTime has reached minRecordTime.
	 */
	private void toggleRecording() {
		if (isStarting) {
			ToastUtil.show(UGCActivity.this, "操作太快，请稍后重试");
			return;
		}
		isStarting = true;
		if (mediaRecorder == null) {
			if (recordTime < minRecordTime) {
				showStartUi();
			} else {
				showEnoughUi();
			}
			startMediaRecorder();
		} else {
			if (recordTime < minRecordTime) {
				showPausedUi();
			} else {
				showPausedEnoughUi();
			}
			stopRecording();
		}
	}

	/**
	 * Puts the footer fragment into its container with the "camera" origin and the category.
	 * commitAllowingStateLoss lets the commit go through even after the state has been saved.
	 */
	private void setupFragment() {
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		UGCFootFragment fragment = new UGCFootFragment();
		Bundle bundle = new Bundle();
		bundle.putString("from", "camera");
		bundle.putInt("category_id", categoryId);
		bundle.putString("category", category);
		fragment.setArguments(bundle);
		fragmentTransaction.replace(R.id.earn_ticket_container, fragment);
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Stops any clip, shows the idle buttons, and drops every part. resetRecordTime then zeroes
	 * the counter, so the next recording starts a new session.
	 */
	private void discardAndReset() {
		stopRecording();
		showIdleUi();
		mediaObject.clearAll(true);
		resetRecordTime();
	}

	/**
	 * stopRecording runs first, so the last clip's file is finalized, or dropped if stop failed,
	 * before mergeParts reads the part list.
	 */
	private void finishAndMerge() {
		stopRecording();
		showIdleUi();
		mergeParts();
	}

	/**
	 * Opens a chooser over MediaStore videos; the answer arrives in onActivityResult under
	 * REQUEST_CODE_PICK_VIDEO.
	 */
	private void pickVideoFile() {
		ToastUtil.show(this, "正在搜索视频文件");
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				"video/*");
		try {
			startActivityForResult(
					Intent.createChooser(intent, "请选择一个视频文件"),
					REQUEST_CODE_PICK_VIDEO);
		} catch (ActivityNotFoundException ex) {
			ToastUtil.show(this, "请安装文件管理器");
		}
	}

	private static final int REQUEST_CODE_PICK_VIDEO = 1024;

	/**
	 * Cancelled or failed picks return without a message; only a path that resolves goes to the
	 * editor.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		if (requestCode == REQUEST_CODE_PICK_VIDEO) {
			String path;
			// Build.VERSION.SDK is the API level as a string; from 19 up the path is resolved with
			// the KitKat-aware helper.
			if (Integer.parseInt(Build.VERSION.SDK) >= 19) {
				path = PathUtil.getPathAboveKitKat(this, data.getData());
			} else {
				path = PathUtil.getPath(this, data.getData());
			}
			if (path == null) {
				ToastUtil.show(this, "文件有误，请重新选择");
				return;
			}
			openEditor(path);
		}
	}

	/**
	 * Used for both recorded and picked videos. The helper is registered six times with
	 * MainAppManager before launching. The editor is then started either as a separate module or
	 * as the built-in UgcEditActivity.
	 */
	private void openEditor(String path) {

		MainAppManager.getInstance().initMainAppManager(AppInitHelper.getInstance(),
				AppInitHelper.getInstance(), AppInitHelper.getInstance(),
				AppInitHelper.getInstance(), AppInitHelper.getInstance(),
				AppInitHelper.getInstance());
		Intent intent = SeeleLauncher.getInstance().getModuleIntent(SeeleUtil.ModuleType.UGC);
		// The module path is used only when SeeleLauncher returns an intent and the UGC module
		// switch in the config is non-zero; otherwise the built-in editor opens.
		if (intent != null
				&& ConfigUtil.getModuleSwitch(this, SeeleUtil.UGC_MODULE) != 0) {
			SeeleUtil.log(" 新app！");
			// Posts a launch event with the module's version_code extra, which is 0 when the
			// intent does not carry one.
			EventBus.getInstance()
					.post(new SeeleModuleLaunch(SeeleUtil.UGC_MODULE,
							intent.getIntExtra("version_code", 0)));
			putEditorExtras(intent, path);
			intent.putExtra("channelName", MainApplication.getInstance().getChannelName());
			intent.putExtra("originChannelName", MainApplication.getInstance().getOriginChannelName());
			intent.putExtra("melta", MainApplication.getInstance().getMelta());
			intent.putExtra("vCode", MainApplication.getInstance().getVersionCode());
			intent.putExtra("uid", AccountUtil.getUid(this));
			intent.putExtra("udid", MainApplication.getInstance().getUdid());
			intent.putExtra("token", TokenManager.getInstance().getToken());
			SeeleLauncher.getInstance().launch(intent);
		} else {
			Intent intent2 = new Intent(this, UgcEditActivity.class);
			putEditorExtras(intent2, path);
			SeeleUtil.log(" 默认app！");
			startActivity(intent2);
		}
		// Runs on both branches, right after the start call.
		overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
	}

	/**
	 * Extras shared by both editor paths; the video path goes under "ugc_video_path".
	 */
	private void putEditorExtras(Intent intent, String path) {
		intent.putExtra("ugc_subtitle_newyear_style",
				ConfigUtil.getSubtitleNewYearStyle(this));
		intent.putExtra("video_raw_info", "y");
		intent.putExtra("ugc_video_path", path);
		intent.putExtra("category_id", categoryId);
		intent.putExtra("category", category);
		intent.putExtra("fragmentId", "1");
	}

	/**
	 * Starts one clip on a new MediaRecorder. Without an open camera it clears isStarting and
	 * returns, leaving mediaRecorder null.
	 */
	private void startMediaRecorder() {
		if (camera == null) {
			isStarting = false;
			return;
		}
		mediaRecorder = new MediaRecorder();
		if (camera != null) {
			// The camera must be unlocked before MediaRecorder.setCamera so the recorder can use
			// it; stopRecording and the failure path below lock it again.
			camera.unlock();
		}
		mediaRecorder.setCamera(camera);
		// MediaRecorder requires this order: sources, then output format, then encoders and video
		// size, then prepare.
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		try {
			// Sizes up to 1280x720 are used as is; anything larger is forced to 1280x720. For
			// example, 1920x1080 records at 1280x720. A failure here is only logged, and setup
			// goes on.
			if (videoSize.width <= 1280 && videoSize.height <= 720) {
				LogUtil.debug("startMediaRecorder == setVideoSize2  "+videoSize.width+" "+videoSize.height);
				mediaRecorder.setVideoSize(videoSize.width, videoSize.height);
			}else {
				int w = videoSize.width ;
				LogUtil.debug("startMediaRecorder == setVideoSize1  "+videoSize.width+" "+videoSize.height);
				LogUtil.debug("startMediaRecorder == w "+ 1280f+" "+ 720f);
				mediaRecorder.setVideoSize((int)1280f, (int)720f);
			}
		} catch (Exception e) {
			isStarting = false;
			LogUtil.debug("startMediaRecorder == "+e.getMessage());
		}
		// 1024 * 1024 * 6 = 6291456 bits per second.
		mediaRecorder.setVideoEncodingBitRate(1024 * 1024 * 6);

		// With useFrontCamera false the stored hint is turned by 180 degrees, for example 90
		// becomes 270 and 270 becomes 90.
		if (useFrontCamera) {
			mediaRecorder.setOrientationHint((orientationHint));
		} else {
			mediaRecorder.setOrientationHint((orientationHint + 180) % 360);
		}
		mediaRecorder.setPreviewDisplay(surface);

		File file = new File(saveDir);
		if (!file.exists())
			file.mkdirs();
		// Each clip gets its own timestamped .mp4 under saveDir.
		outputPath = saveDir + generateFileName() + ".mp4";
		// The part is registered before recording starts. Every failure below removes it again, so
		// the list only keeps clips that started.
		final MediaPart part = mediaObject.buildMediaPart(outputPath);
		mediaRecorder.setOutputFile(outputPath);
		// An error reported while recording removes this clip's part; stopRecording detaches the
		// listener before stopping.
		mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
			@Override
			public void onError(MediaRecorder mr, int what, int extra) {
				mediaObject.removePart(part, true);
			}
		});
		try {
			// The timer starts only after start() returns, so a failed start never adds to
			// recordTime.
			mediaRecorder.prepare();
			mediaRecorder.start();
			startRecordTimer();
		} catch (Exception e) {
			// Frees the recorder, locks the camera again and drops the part. The buttons are then
			// put back to match what is left: idle with no parts, paused if the total is under the
			// minimum, and paused with confirm otherwise.
			isStarting = false;
			LogUtil.debug("设置录制尺寸出错 "+e.getMessage());
			e.printStackTrace();
			mediaRecorder.setOnErrorListener(null);
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
			try {
				camera.lock();
			} catch (RuntimeException re) {
				Log.e("UGCActivity", "startRecord", re);
			}
			mediaObject.removePart(part, true);
			if (mediaObject.getMedaParts().isEmpty()) {
				showIdleUi();
			} else if (recordTime < minRecordTime) {
				showPausedUi();
			} else {
				showPausedEnoughUi();
			}
		}
		// Cleared on success and failure alike, so the next tap on the record button is accepted.
		isStarting = false;
	}

	/**
	 * dateFormat is an instance field, so each activity keeps its own formatter.
	 */
	private final String generateFileName() {
		GregorianCalendar calendar = new GregorianCalendar();
		return dateFormat.format(calendar.getTime());
	}

	/**
	 * Always cancels the timer, even with no recorder, which makes it the single stop path for
	 * discard, confirm, pause and toggle.
	 */
	private void stopRecording() {
		cancelRecordTimer();

		if (mediaRecorder != null) {
			// The error listener is detached first so a late error cannot remove a part that stop
			// has just finished.
			mediaRecorder.setOnErrorListener(null);
			mediaRecorder.setPreviewDisplay(null);
			try {
				// MediaRecorder.stop throws a RuntimeException when no valid data was recorded,
				// e.g. stop right after start; it is logged, its part is removed and the recorder
				// is still released.
				mediaRecorder.stop();
			} catch (IllegalStateException e) {
				Log.e("UGCActivity", "stopRecord", e);
			} catch (RuntimeException e) {
				Log.e("UGCActivity", "stopRecord", e);
				// Only the last part is removed, and only if it belongs to this recorder's
				// outputPath, so earlier finished clips stay.
				if (!mediaObject.getMedaParts().isEmpty()) {
					MediaPart last = mediaObject.getMedaParts().get(
							mediaObject.getMedaParts().size() - 1);
					if (outputPath != null && outputPath.equals(last.mediaPath)) {
						mediaObject.removePart(last, true);
					}
				}
			} catch (Exception e) {
				Log.e("UGCActivity", "stopRecord", e);
			} finally {
				// Released and nulled in every case, so the next toggle always builds a new
				// recorder.
				mediaRecorder.reset();
				mediaRecorder.release();
				mediaRecorder = null;
				isStarting = false;
			}
			// Locking hands the camera back to this activity after MediaRecorder used it; a failed
			// lock is only logged.
			if (camera != null) {
				try {
					camera.lock();
				} catch (RuntimeException e) {
					isStarting = false;
					Log.e("UGCActivity", "stopRecord", e);
				}
			}
		}
		isStarting = false;
	}

	/**
	 * The camera is released before the flag is flipped, so openCamera opens the other camera from
	 * a released state.
	 */
	private void switchCamera() {
		releaseCamera();
		useFrontCamera = !useFrontCamera;
		openCamera();
	}

	/**
	 * Does nothing until a SurfaceTexture is available, then opens a camera, picks the preview and
	 * video sizes, fits the TextureView to the preview and starts it. A failure after opening is
	 * only printed.
	 */
	private void openCamera() {
		if (surfaceTexture == null) {
			return;
		}
		try {
			// The facing constant is passed to Camera.open as a camera id.
			if (useFrontCamera) {
				camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
			} else {
				camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
			}
			// The id passed is the inverse of useFrontCamera: 0 when it is true and 1 when it is
			// false.
			setCameraOrientation(useFrontCamera != true ? 1 : 0, camera);
		} catch (Exception e) {
			Log.e("UGCActivity", "openCamera", e);
		}
		// Camera.open failures are logged above; this null check turns them into a toast and
		// leaves the camera closed.
		if (camera == null) {
			ToastUtil.show(this, "相机打开失败，请稍后重试");
			return;
		}
		try {
			Camera.Parameters cParams = camera.getParameters();
			List<String> supportedFocusModes = cParams
					.getSupportedFocusModes();
			// "continuous-video" ends the search, so an "auto" listed after it does not
			// replace it.
			for (String supportedFocusMode : supportedFocusModes) {
				if (supportedFocusMode.contains("continuous-video")) {
					cParams.setFocusMode("continuous-video");
					break;
				} else {
					if (supportedFocusMode.contains("auto")) {
						cParams.setFocusMode("auto");
					}
				}
			}
			// When the list is missing, the screen toasts and closes; the same holds for the video
			// sizes below.
			List<Size> supportedPreviewSizes = cParams
					.getSupportedPreviewSizes();
			if (supportedPreviewSizes == null) {
				ToastUtil.show(this, "该设备不可用～");
				finish();
				return;
			}
			// Window height and width are passed as the target, so a 1920x1080 portrait screen
			// prefers 1280x720 or 1920x1080 preview sizes.
			previewSize = findBestSize(
					supportedPreviewSizes,
					windowHeight,
					windowWidth);
			// On this model the video size follows the preview size
			if ("Huawei".equals(Build.BRAND) && "HUAWEI P7-L09".equals(Build.MODEL)) {
				videoSize = previewSize;
			} else {
				List<Size> videoSizes = cParams.getSupportedVideoSizes();
				if (videoSizes == null) {
					ToastUtil.show(this, "该设备不可用～");
					finish();
					return;
				}
				videoSize = findBestSize(
						videoSizes,
						windowHeight,
						windowWidth);
			}
			// The view takes the full window width, and its height keeps the landscape preview
			// ratio turned to portrait. For example, width 1080 with a 1280x720 preview gives 1080
			// / 720 * 1280 = 1920.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewView
					.getLayoutParams();
			params.width = getWindowRealWH().x;
			params.height = (int) (((float) params.width / previewSize.height) * previewSize.width);
			previewView.setLayoutParams(params);

			// The recording hint is set with the preview size before startPreview, while the
			// camera is still locked to this activity.
			cParams.setPreviewSize(previewSize.width, previewSize.height);
			cParams.setRecordingHint(true);
			camera.setParameters(cParams);
			camera.setPreviewTexture(surfaceTexture);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets an optimal Camera Orientation
	 * 
	 * @param cameraId
	 *            desired camera ID
	 * @param camera
	 *            {@link Camera}
	 */
	public void setCameraOrientation(int cameraId, Camera camera) {

		// For camera id 0 or 1 this reads the sensor orientation and works out the display
		// rotation, stored in orientationHint as well.
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);

		int degrees = 0;
		// The current screen rotation in degrees, 0 for a portrait phone held upright.
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		switch (rotation) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}
		// Front camera: with a sensor at 270 and screen at 0, (360 - 270 % 360) % 360 = 90. Back
		// camera: with a sensor at 90 and screen at 0, (90 - 0 + 360) % 360 = 90.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			orientationHint = ((360 - (info.orientation + degrees) % 360) % 360);
		} else {
			orientationHint = ((info.orientation - degrees + 360) % 360);
		}
		camera.setDisplayOrientation(orientationHint);
	}

	/**
	 * Returns the size with the lowest score, where the score is 100 times |width / size.width -
	 * height / size.height|. With target 1920x1080, size 1280x720 scores 0 and 640x480 scores (3 -
	 * 2.25) * 100 = 75. A 3840x2160 size gets 1000 added, scoring 100000.
	 */
	private Camera.Size findBestSize(List<Size> sizeList, final int width,
			final int height) {
		return Collections.min(sizeList, new Comparator<Size>() {

			public int compare(Size s1, Size s2) {
				// The difference is cut to int, so scores less than 1 apart, meaning a ratio gap
				// under 0.01, compare as equal.
				return (int) (sizeScore(s1) - sizeScore(s2));
			}

			// Aspect-ratio distance, with sizes wider than 1920 pushed to the back
			private float sizeScore(Size size) {
				float oValue = Math.abs(width / (float) size.width - height
						/ (float) size.height);
				if (size.width > 1920) {
					oValue += 1000f;
				}
				return oValue * 100;
			}

		});
	}

	/**
	 * camera is set to null even when stopPreview or release throws, so openCamera always starts
	 * from a clean field.
	 */
	private void releaseCamera() {
		if (camera != null) {
			try {
				camera.stopPreview();
				camera.release();
				camera = null;
			} catch (Exception e) {
				camera = null;
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Leaving the screen stops any clip, releases the camera and resets recordTime, which also
	 * clears the parts with clearAll(false). A paused session cannot be resumed.
	 */
	@Override
	protected void onPause() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		stopRecording();
		releaseCamera();
		resetRecordTime();
		super.onPause();
	}

	/**
	 * Reopens the camera only if the TextureView still holds its texture; otherwise
	 * onSurfaceTextureAvailable opens it.
	 */
	@Override
	protected void onResume() {
		openCamera();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onResume();
	}

	/**
	 * Sets the total back to zero and clears the parts with the false flag, unlike the true flag
	 * used by discard and merge.
	 */
	private void resetRecordTime() {
		recordTime = 0;
		mediaObject.clearAll(false);
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture texture) {
	}

	/**
	 * Holds both the Surface, used as the recorder's preview display, and the texture, used as the
	 * camera preview target, before opening the camera.
	 */
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture texture, int width,
			int height) {
		this.surface = new Surface(texture);
		this.surfaceTexture = texture;
		openCamera();
	}

	/**
	 * Clearing both fields makes later openCamera calls return early until a new texture is
	 * available.
	 */
	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		if (this.surface != null) {
			this.surface.release();
		}
		this.surface = null;
		this.surfaceTexture = null;
		releaseCamera();
		// Returning true lets the TextureView release the SurfaceTexture.
		return true;
	}

	/**
	 * Idle layout: no recorded parts, so close, switch camera, tip and gallery pick are shown,
	 * while delete and confirm are hidden.
	 */
	private void showIdleUi() {
		closeButton.setVisibility(View.VISIBLE);
		switchCameraButton.setVisibility(View.VISIBLE);
		tipText.setVisibility(View.VISIBLE);
		recordButton.setVisibility(View.VISIBLE);
		recordButton.setImageDrawable(getResources().getDrawable(
				R.drawable.ic_start_record));
		pickVideoButton.setVisibility(View.VISIBLE);
		deleteButton.setVisibility(View.GONE);
		confirmButton.setVisibility(View.GONE);
	}

	/**
	 * Recording under the minimum: only the record button stays visible.
	 */
	private void showStartUi() {
		closeButton.setVisibility(View.GONE);
		switchCameraButton.setVisibility(View.GONE);
		tipText.setVisibility(View.GONE);
		recordButton.setVisibility(View.VISIBLE);
		recordButton
				.setBackgroundBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.yinhu_can_stop_record));
		pickVideoButton.setVisibility(View.GONE);
		deleteButton.setVisibility(View.GONE);
		confirmButton.setVisibility(View.GONE);
	}

	/**
	 * Stopped under the minimum: close and delete are shown, but confirm is not yet offered.
	 */
	private void showPausedUi() {
		closeButton.setVisibility(View.VISIBLE);
		switchCameraButton.setVisibility(View.GONE);
		tipText.setVisibility(View.GONE);
		recordButton.setVisibility(View.VISIBLE);
		recordButton.setBackgroundBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.yinhu_can_start_record));
		pickVideoButton.setVisibility(View.GONE);
		deleteButton.setVisibility(View.VISIBLE);
		confirmButton.setVisibility(View.GONE);
	}

	/**
	 * Recording at or past the minimum: confirm appears next to the record button.
	 */
	private void showEnoughUi() {
		closeButton.setVisibility(View.GONE);
		switchCameraButton.setVisibility(View.GONE);
		tipText.setVisibility(View.GONE);
		recordButton.setVisibility(View.VISIBLE);
		recordButton
				.setBackgroundBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.yinhu_can_stop_record));
		pickVideoButton.setVisibility(View.GONE);
		deleteButton.setVisibility(View.GONE);
		confirmButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Stopped at or past the minimum: close, delete and confirm are all shown.
	 */
	private void showPausedEnoughUi() {
		closeButton.setVisibility(View.VISIBLE);
		switchCameraButton.setVisibility(View.GONE);
		tipText.setVisibility(View.GONE);
		recordButton.setVisibility(View.VISIBLE);
		recordButton.setBackgroundBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.yinhu_can_start_record));
		pickVideoButton.setVisibility(View.GONE);
		deleteButton.setVisibility(View.VISIBLE);
		confirmButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Any earlier task is cancelled first, so only one task adds to recordTime at a time.
	 */
	private void startRecordTimer() {
		cancelRecordTimer();
		recordTimerTask = new TimerTask() {

			@Override
			public void run() {
				// Runs on the Timer's thread roughly every 200 ms and adds 0.2 s per tick. The
				// first tick comes at once, so with a 5 s minimum the threshold is crossed after
				// about 25 ticks.
				recordTime += 0.2f;
				recordButton.setEndPointArc(recordTime);
				LogUtil.debug("recordTime == "+recordTime +" "+minRecordTime);
				// Reading isShown keeps the confirm layout from being posted on every tick after
				// the minimum.
				if (recordTime >= minRecordTime && !confirmButton.isShown()) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							showEnoughUi();
						}
					});
				}
				// At the maximum the clip is stopped and merged on the UI thread, the same path
				// the confirm button takes.
				if (recordTime >= maxRecordTime) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							finishAndMerge();
						}
					});
				}
			}
		};
		// A 0 ms delay makes the first tick run right away, and the 200 ms period matches the 0.2
		// added per tick.
		timer.schedule(recordTimerTask, 0, 200);
	}

	private void cancelRecordTimer() {
		if (recordTimerTask != null) {
			recordTimerTask.cancel();
			recordTimerTask = null;
		}
	}

	/**
	 * Does nothing without parts. Several parts are merged into the fixed merged file, and
	 * mergeListener opens the editor when the merge ends. A single part is opened directly from
	 * its own file, and the list is cleared with false.
	 */
	private void mergeParts() {
		if (mediaObject.getMedaParts().isEmpty()) {
			return;
		}
		if (mediaObject.getMedaParts().size() > 1) {
			// A fixed name, so every merge writes to the same file.
			mergedPath = saveDir + mergedFileName;
			mergeVideos();
		} else {
			// No merge is needed, so the path is read before the parts are cleared.
			mergedPath = mediaObject.getMedaParts().get(0).mediaPath;
			mediaObject.clearAll(false);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					openEditor(mergedPath);
				}
			});
		}
	}

	/**
	 * Reads mergedPath and mergeListener, so mergeParts must set mergedPath before calling this.
	 */
	private void mergeVideos() {
		VideoMerger.merge(mediaObject.getMedaParts(), mergedPath, mergeListener);
	}

	/**
	 * Any CloseEvent posted on the default EventBus closes this screen on the main thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CloseEvent event) {
		finish();
	}

}
